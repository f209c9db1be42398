/*
 * Pairs each of four providers with a lowercase string key, which getProvider returns.
 */
package com.evtaza.app.common;

public enum SocialProvider {
    GOOGLE("google"), TWITTER("twitter"), FACEBOOK("facebook"), INSTAGRAM("instagram");
    String provider;

    private SocialProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
