/*
 * Two subscription tiers, each carrying a lowercase label. fromString maps incoming names to a
 * tier without regard to case.
 */
package com.evtaza.app.user.model;

public enum SubscriptionType {

    LITE("lite"),
    PREMIUM("premium");

    String text;

    SubscriptionType(String text) {
        this.text = text;
    }

    /**
     * "lite" or "lets go!" in any case gives LITE, and "premium" gives PREMIUM. Anything else,
     * null included, throws IllegalArgumentException. The text field plays no part in the match.
     */
    public static SubscriptionType fromString(String string) {
        if ("lite".equalsIgnoreCase(string) || "lets go!".equalsIgnoreCase(string)) {
            return LITE;
        } else if ("premium".equalsIgnoreCase(string)) {
            return PREMIUM;
        }
        throw new IllegalArgumentException(string + " has no corresponding value");
    }

}
