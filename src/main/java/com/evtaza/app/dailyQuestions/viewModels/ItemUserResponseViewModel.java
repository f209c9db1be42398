/*
 * Drives one row that plays another user's recorded response. The constructor creates a
 * MediaPlayer and starts preparing it asynchronously from the response's audio URL; the prepared
 * callback sets isPrepared and publishes the start position and duration to the observable
 * seek-bar and timer fields. Each tap on the play view pauses or starts the player, and each start
 * schedules moveSeekBarThread to republish the position once a second while playing. release stops
 * the updater and frees the player, and the purchased flag is reread from the response on every
 * getter call.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.utils.DateUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ItemUserResponseViewModel extends BaseObservable {
    private UserResponse userResponse;
    private ObservableInt seekBarMaxValue;
    private ObservableInt currentProgressValue;
    /**
     * Created along with the item, so each row holds its own player from construction until
     * release; it cannot be used after release.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so items are built on a
     * thread that has one.
     */
    private Handler seekHandler = new Handler();
    /**
     * Set only in the prepared callback; onItemClick checks it so start is never called on a
     * player that is still preparing.
     */
    private boolean isPrepared;
    private ImageView playButton;
    /**
     * Starts false and is overwritten from the current response each time getIsPurchased runs.
     */
    private ObservableBoolean isPurchased = new ObservableBoolean(false);



    private ObservableField<String> startTimer;
    private ObservableField<String> endTimer;

    /**
     * Reposts itself every second while playing. Once the player pauses, from a tap or the
     * end-of-track branch below, the next run only restores the play icon and the loop ends.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                int mediaPos_new = mediaPlayer.getCurrentPosition();
                seekBarMaxValue.set(mediaPlayer.getDuration());
                currentProgressValue.set(mediaPos_new);
                startTimer.set(getTime(mediaPos_new));

                // At the end of the track, rewinds to 0, pauses and clears the progress bar.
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

    public ItemUserResponseViewModel(UserResponse userResponse) {
        this.userResponse = userResponse;
        seekBarMaxValue = new ObservableInt();
        currentProgressValue = new ObservableInt();
        startTimer = new ObservableField<>("00:00");
        endTimer = new ObservableField<>("00:00");
        // Preparation starts here, so building an item starts loading its audio over the network
        // at once.
        setUpPlayer();
    }

    private void setUpPlayer() {
        try {
            mediaPlayer.setDataSource(userResponse.getAudioResponse().getUrl());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    isPrepared = true;
                    play();
                }
            });
        } catch (IOException e) {
            // A data source that cannot be opened leaves isPrepared false for good, so taps on
            // this row do nothing.
            Log.e("ItemUserResponseVM", "Unable to open audio response", e);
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

    /**
     * Toggles playback on the tapped view, which must be an ImageView. Each start posts the seek
     * updater one second later. Taps before preparation finishes are ignored.
     */
    public void onItemClick(View view) {
        if (!isPrepared) {
            return;
        }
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
     * Runs from the prepared callback and publishes the position (normally 0) and the duration,
     * e.g. 65000 ms shows in endTimer as 01.05; playback itself waits for a tap.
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
     * Whole minutes and leftover whole seconds, e.g. 59999 ms is 0 minutes and 59 seconds, printed
     * as 00.59.
     */
    private String getTime(int miliseconds) {
        return String.format("%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(miliseconds),
                TimeUnit.MILLISECONDS.toSeconds(miliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(miliseconds)));
    }

    /**
     * Ends the item for good once its list goes: the seek updates stop and the player is freed.
     */
    public void release() {
        // Removes any pending updater run first, so the runnable cannot touch the player after it
        // is released.
        seekHandler.removeCallbacks(moveSeekBarThread);
        mediaPlayer.release();
    }

    public ObservableBoolean getIsPurchased() {
        // The observable is refreshed on every read; ObservableBoolean.set notifies bound views
        // only when the value actually changes.
        this.isPurchased.set(userResponse.getIsPurchased());
        return this.isPurchased;
    }
}
