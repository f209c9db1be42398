/*
 * Stand-in for Shareable (not served by a registry): shares a message and a link on a social
 * channel, by opening the channel's share page (ACTION_VIEW) or, for email and other channels,
 * by an ACTION_SEND chooser.
 */
package com.robertsimoes.shareable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Shareable {

    public static final int SHARE_FACEBOOK = 1;
    public static final int SHARE_TWITTER = 2;
    public static final int SHARE_TUMBLR = 3;
    public static final int SHARE_GOOGLE_PLUS = 5;
    public static final int SHARE_REDDIT = 6;
    public static final int SHARE_EMAIL = 8;

    private final Activity activity;
    private final String message;
    private final String url;
    private final int channel;

    private Shareable(Builder builder) {
        activity = builder.activity;
        message = builder.message == null ? "" : builder.message;
        url = builder.url == null ? "" : builder.url;
        channel = builder.channel;
    }

    public void share() {
        String text = Uri.encode(message);
        String link = Uri.encode(url);
        String page;
        switch (channel) {
            case SHARE_FACEBOOK:
                page = "https://www.facebook.com/sharer/sharer.php?u=" + link + "&quote=" + text;
                break;
            case SHARE_TWITTER:
                page = "https://twitter.com/intent/tweet?text=" + text + "&url=" + link;
                break;
            case SHARE_TUMBLR:
                page = "https://www.tumblr.com/widgets/share/tool?canonicalUrl=" + link + "&caption=" + text;
                break;
            case SHARE_GOOGLE_PLUS:
                page = "https://plus.google.com/share?url=" + link;
                break;
            case SHARE_REDDIT:
                page = "https://www.reddit.com/submit?url=" + link + "&title=" + text;
                break;
            default:
                page = null;
        }
        if (page != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(channel == SHARE_EMAIL ? "message/rfc822" : "text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, message)
                .putExtra(Intent.EXTRA_TEXT, message.isEmpty() ? url : message + " " + url);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static class Builder {
        private final Activity activity;
        private String message;
        private String url;
        private int channel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder socialChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Shareable build() {
            return new Shareable(this);
        }
    }
}
