/*
 * Stand-in for the YouTube Android Player API (not served by a registry): the view of a player.
 * There is no video stream; the view shows which video is loaded and whether it plays.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView status;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reports on the main thread: a new player, or DEVELOPER_KEY_INVALID for an empty key.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            listener.onInitializationSuccess(this, new Player(), false);
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean released;

        @Override
        public void loadVideo(String videoId) {
            checkNotReleased();
            this.videoId = videoId;
            playing = videoId != null;
            show();
        }

        @Override
        public void play() {
            checkNotReleased();
            playing = videoId != null;
            show();
        }

        @Override
        public void release() {
            released = true;
            playing = false;
            show();
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        private void show() {
            status.setText(videoId == null ? "" : (playing ? "Playing " : "Paused ") + videoId);
        }
    }
}
