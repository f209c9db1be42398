/*
 * Holds what a list row needs to show one of the user's responses and play its audio: the question
 * text, the formatted response date, and observable seek-bar maximum, progress and start and end
 * labels. A Handler reruns moveSeekBarThread once a second while the player is playing, updating
 * those observables. When playback stops, the runnable restores the play icon and stops
 * rescheduling itself.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.utils.DateUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Binds one of the user's own responses. An item makes its own MediaPlayer only when it sets one
 * up, and playback state is exposed as observable fields for the seek bar and timers.
 */
public class ItemMyResponseViewModel extends BaseObservable {
    private UserResponse userResponse;
    private ObservableInt seekBarMaxValue;
    private ObservableInt currentProgressValue;
    private MediaPlayer mediaPlayer;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so items must be built on a
     * thread that has one, normally the main thread.
     */
    private Handler seekHandler = new Handler();
    /**
     * Remembered from the last tap so the seek runnable can reset its icon when playback stops.
     */
    private ImageView playButton;
    private ObservableField<String> startTimer;
    private ObservableField<String> endTimer;

    /**
     * Each run publishes the position and reposts itself one second later. Once isPlaying is false
     * it sets the play icon and does not repost, which ends the loop.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                int mediaPos_new = mediaPlayer.getCurrentPosition();
                seekBarMaxValue.set(mediaPlayer.getDuration());
                currentProgressValue.set(mediaPos_new);
                startTimer.set(getTime(mediaPos_new));

                // Reaching the duration rewinds to 0 and pauses, so the next run finds isPlaying
                // false and restores the play icon.
                if (mediaPos_new >= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.pause();
                    currentProgressValue.set(0);
                }

                seekHandler.postDelayed(this, 1000);
            } else {
                playButton.setImageResource(R.drawable.ic_play_response);
            }
        }
    };

    public ItemMyResponseViewModel(UserResponse userResponse) {
        this.userResponse = userResponse;
        seekBarMaxValue = new ObservableInt();
        currentProgressValue = new ObservableInt();
        // Both labels read 00:00 until a prepared player's position and duration replace them.
        startTimer = new ObservableField<>("00:00");
        endTimer = new ObservableField<>("00:00");
    }

    private void setUpPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(userResponse.getAudioResponse().getUrl());
            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    play();
                }
            });
        } catch (IOException e) {
        }
    }

    public String getQuestion() {
        return this.userResponse.getQuestion();
    }


    public String getResponseDate() {
        return DateUtils.convertDateToString(new Date(userResponse.getResponseDate()), "MM-dd-yyyy");
    }

    public void setUserResponse(UserResponse userResponse) {
        notifyChange();
        this.userResponse = userResponse;
    }

    public ObservableInt getSeekBarMaxValue() {
        return seekBarMaxValue;
    }

    public ObservableInt getCurrentProgressValue() {
        return currentProgressValue;
    }

    public void onItemClick(View view) {
        playButton = (ImageView) view;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.ic_play_response);
        } else {
            mediaPlayer.start();
            ((ImageView) view).setImageResource(R.drawable.ic_pause_orange);
            seekHandler.postDelayed(moveSeekBarThread, 1000);
        }
    }

    /**
     * Publishes the current position and duration to the observables without starting playback;
     * playback starts only on a tap.
     */
    private void play() {
        currentProgressValue.set(mediaPlayer.getCurrentPosition());
        seekBarMaxValue.set(mediaPlayer.getDuration());
        startTimer.set(getTime(mediaPlayer.getCurrentPosition()));
        endTimer.set(getTime(mediaPlayer.getDuration()));
    }

    public ObservableField<String> getStartTimer() {
        return startTimer;
    }

    public ObservableField<String> getEndTimer() {
        return endTimer;
    }

    /**
     * Splits milliseconds into whole minutes and the seconds left over, e.g. 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, printed as 02.05; any part of a second is dropped.
     */
    private String getTime(int miliseconds) {
        return String.format("%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(miliseconds),
                TimeUnit.MILLISECONDS.toSeconds(miliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(miliseconds)));
    }
}
