/*
 * Plays one YouTube video full screen, taken from the "liveUrl" intent extra. onCreate starts the
 * player's asynchronous initialization, and the library answers through one of the two listener
 * callbacks. On success the video id is pulled out of the URL and played; on failure the user
 * either gets a recovery dialog, whose return restarts initialization, or a toast. The player
 * handed over on success is kept so onDestroy can release it.
 */
package com.evtaza.app.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.evtaza.app.R;
import com.evtaza.app.utils.Utils;

/**
 * Plays the live pregame show stream given in the "liveUrl" extra on the whole screen.
 */
public class YoutubeLivePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the recovery dialog; onActivityResult matches it to start initialization
     * again.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    /**
     * Set only in onInitializationSuccess; it stays null when initialization fails, hence the null
     * check in onDestroy.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Null when the intent has no extras or no "liveUrl"; it is passed to findYoutubeVideoId as it
     * is.
     */
    private String liveUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live_player);
        if (getIntent().getExtras() != null) {
            liveUrl = getIntent().getExtras().getString("liveUrl");
        }
        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        String videoId = Utils.findYoutubeVideoId(liveUrl);
        // A restored player comes back with its saved state, so a video is loaded only on a fresh
        // start; a null or empty id loads nothing.
        if (!wasRestored && !TextUtils.isEmpty(videoId)) {
            player.loadVideo(videoId);
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog's outcome returns through onActivityResult with RECOVERY_REQUEST.
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.player_error), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried for any result code of the recovery dialog.
        if (requestCode == RECOVERY_REQUEST) {
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
    }
}
