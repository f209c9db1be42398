/*
 * Backs a RecyclerView list of a user's recorded responses, where each row has play, edit and
 * delete controls. Row playback shares one MediaPlayer, tracked by playingPosition and
 * playingHolder, so starting another row releases the previous player and resets that row's icon.
 * Edit opens a dialog that records a new clip with MediaRecorder to a single file path fixed in
 * the constructor, lets the user preview it on a second player, then converts it to MP3 and hands
 * it to the view model. Delete asks for confirmation, tells the view model and removes the row
 * locally. onCreateViewHolder must run before any click, since it sets the context and inflater
 * that the dialogs and the permission check use.
 */
package com.evtaza.app.dailyQuestions.adapters;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.evtaza.app.R;
import com.evtaza.app.common.Stopwatch;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.viewModels.ItemMyResponseViewModel;
import com.evtaza.app.dailyQuestions.viewModels.UserResponseViewModel;
import com.evtaza.app.databinding.ResponsesItemBinding;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements Handler.Callback only so that uiUpdateHandler can be built with it. handleMessage
 * returns false, so messages fall through to the handler's own default handling.
 */
public class MyResponsesAdapter extends RecyclerView.Adapter<MyResponsesAdapter.MyResponseViewHolder> implements Handler.Callback {

    /**
     * Receives the delete and update calls. Upload and delete reach the data layer only through
     * this object.
     */
    private UserResponseViewModel viewModel;
    private LayoutInflater inflater;
    /**
     * Handler() binds to the looper of the thread that constructs the adapter. It drives the edit
     * dialog's elapsed-time label.
     */
    private Handler recordTimerHandler = new Handler();
    /**
     * Toggled by the record button. onEditClick resets it to false, so each dialog starts in the
     * not-recording state.
     */
    private boolean isRecording;
    /**
     * One path per adapter instance, reused by every recording. A new recording overwrites the
     * previous file, and preview and upload always read the latest clip.
     */
    private String outputFile = null;
    /**
     * Non-null only between a successful startRecording and stopRecording. startRecording leaves
     * it null on failure, and the record click checks for that.
     */
    private MediaRecorder audioRecorder = null;
    private boolean isPlaying;
    /**
     * Player for row playback. It is null before the first play and after releaseMediaPlayer, and
     * a new instance is created for each newly chosen row.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Separate preview player for the edit dialog. onPlay reuses it through reset instead of
     * recreating it.
     */
    private MediaPlayer responseMediaPlayer = new MediaPlayer();
    private Context context;
    /**
     * Rebuilt by every onEditClick, so it writes into the timer view of the dialog that is
     * currently open.
     */
    private Runnable responseTimer;
    /**
     * Wall-clock milliseconds. The upload length is (responseEndTime - responseStartTime) in whole
     * seconds.
     */
    private long responseStartTime;
    private long responseEndTime;
    /**
     * The list given to setResponseList is held by reference, and removeUserAt removes from it, so
     * that list must support removal.
     */
    private List<UserResponse> responseList = Collections.emptyList();
    private Handler uiUpdateHandler;
    private Stopwatch stopwatch;
    /**
     * Adapter position of the row whose audio is loaded in mediaPlayer, or -1 when none is loaded.
     */
    private int playingPosition = -1;
    /**
     * Holder whose play icon mirrors mediaPlayer. onBindViewHolder reassigns it when the playing
     * row is rebound.
     */
    private MyResponseViewHolder playingHolder;
    private ProgressDialog pd;


    /**
     * outputFile is still null here, so the check always passes and the path is built once. For
     * example, timestamp 12345 gives "<external storage root>/12345_android.aac".
     */
    public MyResponsesAdapter(UserResponseViewModel viewModel) {
        this.viewModel = viewModel;
        uiUpdateHandler = new Handler(this);
        long timestamp = System.currentTimeMillis();
        stopwatch = new Stopwatch();
        if (outputFile == null) {
            outputFile = Environment.getExternalStorageDirectory().getAbsolutePath();
            outputFile = outputFile + "/" + String.valueOf(timestamp) + "_android" + ".aac";
        }
    }

    @NonNull
    @Override
    public MyResponseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured from the parent on every call. The dialogs and the permission check use these,
        // so they stay null until at least one holder exists.
        inflater = LayoutInflater.from(parent.getContext());
        this.context = parent.getContext();
        ResponsesItemBinding responsesItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.responses_item, parent, false);
        // Loads the converter for each new holder and ignores the result. If loading fails, the
        // later convert call falls back through its onFailure callback to uploading the
        // unconverted file.
        AndroidAudioConverter.load(parent.getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure(Exception error) {
            }
        });
        return new MyResponseViewHolder(responsesItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyResponseViewHolder holder, int position) {
        // Reuses the holder's item view model when one already exists, swapping only its response.
        holder.bindEvents(responseList.get(position));
        // The position is read at click time with getAdapterPosition, so the listener follows rows
        // that shifted after removals rather than the position captured at bind time.
        holder.responsesItemBinding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick(responseList.get(holder.getAdapterPosition()));


            }
        });

        holder.responsesItemBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick(responseList.get(holder.getAdapterPosition()), holder.getAdapterPosition());

            }
        });

        // A rebound row at playingPosition becomes playingHolder so its icon tracks the player.
        // Every other row is forced to the play icon so a holder never keeps a stale pause icon.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }

    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    /**
     * Replaces the list reference and redraws every row. playingPosition is left unchanged, so it
     * keeps pointing at the same index in the new list.
     */
    public void setResponseList(List<UserResponse> responseList) {
        this.responseList = responseList;
        notifyDataSetChanged();
    }

    /**
     * Handles only the play button itself. The edit and delete buttons are wired in
     * onBindViewHolder.
     */
    class MyResponseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ResponsesItemBinding responsesItemBinding;

        ImageView ivPlayPause;
        AppCompatSeekBar seekBar;
        /**
         * Per-holder handler that posts moveSeekBarThread once a second while this row plays.
         */
        Handler seekHandler = new Handler();
        TextView startTimer, endTimer;
        ObservableInt currentProgressValue;
        ObservableInt seekBarMaxValue;


        MyResponseViewHolder(ResponsesItemBinding responsesItemBinding) {
            super(responsesItemBinding.responseSinglular);
            this.responsesItemBinding = responsesItemBinding;
            ivPlayPause = responsesItemBinding.playButton;
            ivPlayPause.setOnClickListener(this);
            seekBar = responsesItemBinding.playerProgress;
            startTimer = responsesItemBinding.startTime;
            endTimer = responsesItemBinding.endTime;
        }

        /**
         * A recycled holder keeps its existing ItemMyResponseViewModel and only receives the new
         * response, so the binding is created once per holder.
         */
        void bindEvents(UserResponse userResponse) {
            if (responsesItemBinding.getResponse() == null) {
                responsesItemBinding.setResponse(new ItemMyResponseViewModel(userResponse));
            } else {
                responsesItemBinding.getResponse().setUserResponse(userResponse);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the playing row toggles pause and resume on the existing player, and a
            // resume posts the seek updates again. Tapping a different row shows a loading
            // animation, resets the old holder's icon, releases the old player and prepares the
            // new URL.
            if (v.getId() == R.id.play_button) {
                if (getAdapterPosition() == playingPosition) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                        seekHandler.postDelayed(moveSeekBarThread, 1000);
                    }

                    playingHolder = this;
                    updatePlayingView();
                } else {
                    ivPlayPause.setImageResource(R.drawable.progress_animation_music);

                    // playingPosition is set before startMediaPlayer, so if setDataSource fails,
                    // releaseMediaPlayer puts it back to -1.
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder);
                        }
                        // The released instance is not reused. startMediaPlayer assigns a fresh
                        // MediaPlayer right after this.
                        mediaPlayer.release();
                    }

                    playingHolder = this;
                    startMediaPlayer(responseList.get(playingPosition).getAudioResponse().getUrl());
                }

            }

        }


        /**
         * prepareAsync lets preparation run in the background, and onPrepared then starts playback
         * and fills the seek bar and labels. When playback completes, releaseMediaPlayer resets
         * the icon and playingPosition, so the next tap on the row counts as a new start.
         */
        private void startMediaPlayer(String songUrl) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(songUrl);

            } catch (IOException ex) {
                // A bad URL or unreachable source ends here. The player is released at once and
                // the row returns to its play icon.
                ex.printStackTrace();
                releaseMediaPlayer();
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();

                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                    // Progress and max are both in milliseconds. For example, a duration of 65000
                    // ms sets the end label to "01.05".
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    seekBar.setMax(mediaPlayer.getDuration());
                    startTimer.setText(getTime(mediaPlayer.getCurrentPosition()));
                    endTimer.setText(getTime(mediaPlayer.getDuration()));
                    updatePlayingView();
                    // The first tick runs one second after playback starts, and the runnable
                    // reschedules itself from then on.
                    seekHandler.postDelayed(moveSeekBarThread, 1000);

                }
            });
        }


        // Updates the seek bar and elapsed time once a second while playing
        private Runnable moveSeekBarThread = new Runnable() {
            // Reschedules itself only while the player is playing. Once playback is paused,
            // finished or released, the loop stops and the icon returns to play, so every resume
            // must post it again, as onClick does.
            public void run() {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int mediaPos_new = mediaPlayer.getCurrentPosition();
                    int mediaMax_new = mediaPlayer.getDuration();
                    seekBar.setMax(mediaMax_new);
                    seekBar.setProgress(mediaPos_new);
                    startTimer.setText(getTime(mediaPos_new));
                    long millis = TimeUnit.MILLISECONDS.toSeconds(mediaPos_new);
                    if (millis > mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.pause();
                        seekBar.setProgress(0);
                    }
                    seekHandler.postDelayed(this, 1000);
                } else {
                    ivPlayPause.setImageResource(R.drawable.ic_play_response);

                }

            }
        };

        /**
         * Called on completion, when setDataSource fails, and from stopPlayer. It requires
         * mediaPlayer to be non-null. Afterwards no row counts as playing, because playingPosition
         * is -1.
         */
        private void releaseMediaPlayer() {

            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds joined by a dot. For example, 125000
     * ms is 2 minutes and 125 − 120 = 5 seconds, giving "02.05". Minutes are not capped, so 100
     * minutes prints three digits.
     */
    private String getTime(int millis) {
        return String.format("%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

    }

    /**
     * Ids equal positions, so an item's id changes when an earlier row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type. RecyclerView pools holders per type, so a holder is only
     * reused for the same position, and each new position goes through onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * When an earlier row is removed, playingPosition moves down by one. For example, with
     * position 5 playing, removing row 2 gives 4. Removing a later row, or the playing row itself,
     * leaves it unchanged. The range change rebinds the rows after the removed one.
     */
    private void removeUserAt(int position) {
        responseList.remove(position);
        if (position < playingPosition) {
            playingPosition--;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, responseList.size());
    }

    /**
     * currentPosition is captured when the delete button is tapped. Nothing is deleted unless the
     * user confirms in the dialog.
     */
    private void onDeleteClick(final UserResponse userResponse, final int currentPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
        View deleteView = inflater.inflate(R.layout.user_response_delete_layout, null, false);
        TextView deleteBtn = deleteView.findViewById(R.id.delete_response_btn);
        TextView cancelBtn = deleteView.findViewById(R.id.cancel_response_btn);
        builder.setView(deleteView);
        AlertDialog dialog = builder.show();
        // getWindow can be null, so it is checked. The transparent background lets the inflated
        // layout's own shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the view model and then edits the local list directly, so the row
                // disappears without waiting for a new list.
                viewModel.deleteUserResponse(userResponse);
                removeUserAt(currentPosition);
                dialog.dismiss();
            }
        });

    }


    /**
     * Clears the recording and preview state and the start and end times, so the length check
     * never uses numbers from a previous dialog.
     */
    private void onEditClick(final UserResponse userResponse) {
        isRecording = false;
        isPlaying = false;
        responseStartTime = 0;
        responseEndTime = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
        View editResponseView = inflater.inflate(R.layout.user_response_edit_layout, null, false);
        TextView updateResponseBtn = editResponseView.findViewById(R.id.update_response_btn);
        TextView cancelResponseBtn = editResponseView.findViewById(R.id.cancel_response_btn);
        ImageView recordButton = editResponseView.findViewById(R.id.start_record_response);
        TextView timerView = (TextView) editResponseView.findViewById(R.id.question_time_text);
        ImageView playButton = editResponseView.findViewById(R.id.play_response);
        TextView resetRecording = editResponseView.findViewById(R.id.record_again_text);

        // Refreshes twice a second, measuring from responseStartTime, so the label never lags more
        // than half a second behind.
        responseTimer = new Runnable() {
            @Override
            public void run() {
                long millis = System.currentTimeMillis() - responseStartTime;
                String time = Utils.milliSecondsToTimer(millis);
                timerView.setText(time);
                recordTimerHandler.postDelayed(this, 500);
            }
        };

        builder.setView(editResponseView);
        AlertDialog dialog = builder.show();
        // A back press or outside tap stops the stopwatch, timer and recorder just as the cancel
        // button does, so recording never continues after the dialog is gone.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                stopwatch.stop();
                recordTimerHandler.removeCallbacks(responseTimer);
                stopRecording();
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        cancelResponseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A released player is replaced at once, so a later preview never reuses it.
                try {
                    if (responseMediaPlayer != null && responseMediaPlayer.isPlaying()) {
                        responseMediaPlayer.stop();
                        responseMediaPlayer.release();
                        responseMediaPlayer = new MediaPlayer();
                    }
                } catch (java.lang.IllegalStateException ex) {

                }
                stopwatch.stop();
                responseEndTime = System.currentTimeMillis();
                recordTimerHandler.removeCallbacks(responseTimer);
                stopRecording();

            }
        });


        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, this only shows a toast and the state stays as it was. The
                // permission request is fired inside requestRecordAudioPermission.
                if (requestRecordAudioPermission()) {
                    isRecording = !isRecording;
                    if (isRecording) {
                        stopwatch.start();
                        responseStartTime = System.currentTimeMillis();
                        // The timer and icon change before startRecording. If the recorder comes
                        // back null, the block below rolls all of them back.
                        recordTimerHandler.postDelayed(responseTimer, 0);
                        recordButton.setImageResource(R.drawable.ic_rec_stop);
                        startRecording();
                        if (audioRecorder == null) {
                            isRecording = false;
                            stopwatch.stop();
                            recordTimerHandler.removeCallbacks(responseTimer);
                            recordButton.setImageResource(R.drawable.ic_rec_record);
                            Toast.makeText(context, "Unable To Record Please try Again", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Stopping hides the record button and shows preview and reset. The clip
                        // stays at outputFile for preview or upload.
                        stopwatch.stop();
                        responseEndTime = System.currentTimeMillis();
                        recordTimerHandler.removeCallbacks(responseTimer);
                        recordButton.setImageResource(R.drawable.ic_rec_record);
                        recordButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        resetRecording.setVisibility(View.VISIBLE);
                        stopRecording();

                    }
                } else {

                    Toast.makeText(context, R.string.please_permission_record,
                            Toast.LENGTH_LONG).show();
                }
            }
        });


        // Stops any preview and restores the record button. The clip on disk is overwritten only
        // when the next recording starts.
        resetRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                onPlay(false);
                isPlaying = false;
                playButton.setImageResource(R.drawable.ic_rec_play);
                resetRecording.setVisibility(View.INVISIBLE);
                timerView.setText("00:00");
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between preview start and stop. The icon shows the action the
                // next tap will take.
                isPlaying = !isPlaying;
                if (isPlaying) {
                    playButton.setImageResource(R.drawable.ic_rec_stop);
                } else {
                    playButton.setImageResource(R.drawable.ic_rec_play);
                }
                onPlay(isPlaying);
            }
        });
        updateResponseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload needs a file at outputFile and at least 10 whole seconds of recording.
                File file = null;

                if (outputFile != null) {
                    file = new File(outputFile);
                }

                if (file != null && file.exists()) {
                    // Integer division truncates. For example, 9999 ms gives 9 and is rejected,
                    // while 10000 ms gives 10 and passes.
                    final long duration = (responseEndTime - responseStartTime) / 1000;
                    if (duration < 10) {
                        Toast.makeText(v.getContext(), R.string.record_voice_shorta_alert, Toast.LENGTH_LONG).show();
                    } else {
                        // With a null view model nothing happens and the dialog stays open.
                        if (viewModel != null) {
                            if (Utils.isConnected(v.getContext())) {
                                pd = ProgressDialog.show(v.getContext(), "", "Please Wait", false);
                                final File finalFile = file;
                                // Convert the recording to MP3; the original file is uploaded if conversion fails
                                IConvertCallback callback = new IConvertCallback() {
                                    @Override
                                    public void onSuccess(File convertedFile) {
                                        upload(convertedFile, duration, userResponse, dialog);
                                        pd.dismiss();


                                    }

                                    @Override
                                    public void onFailure(Exception error) {
                                        upload(finalFile, duration, userResponse, dialog);
                                        pd.dismiss();
                                    }
                                };
                                // Both callbacks call upload and then dismiss the progress dialog.
                                // Success passes the MP3, and failure passes the original AAC
                                // file.
                                AndroidAudioConverter.with(v.getContext())
                                        .setFile(file)
                                        .setFormat(AudioFormat.MP3)
                                        .setCallback(callback)
                                        .convert();

                            } else {
                                // Offline, the edit dialog closes. The recording stays at
                                // outputFile.
                                dialog.dismiss();
                                Toast.makeText(v.getContext(), R.string.is_connected, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(v.getContext(), R.string.please_record_voice, Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * Casts the seconds to int for the view model, redraws all rows and closes the edit dialog.
     * The convert callbacks call it with either the converted or the original file.
     */
    public void upload(File file, long timer, UserResponse userResponse, AlertDialog dialog) {
        viewModel.updateUserResponse(userResponse, file, (int) timer);
        notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Returning false leaves any message to the Handler's default handling.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }


    /**
     * MediaRecorder requires this order: source, format, encoder, file, prepare, start. A failure
     * is logged and the recorder is released and left null.
     */
    private void startRecording() {
        // A recorder left over from an earlier start is reused. stopRecording nulls the field, so
        // a fresh recorder is normally created for each recording.
        if (audioRecorder == null) {
            audioRecorder = new MediaRecorder();
        }

        try {
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Writes to the same path every time, replacing any previous clip.
            audioRecorder.setOutputFile(outputFile);
            audioRecorder.prepare();
            audioRecorder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for example
     * right after start. release runs either way, and the field is nulled, so a second call does
     * nothing.
     */
    private void stopRecording() {
        if (audioRecorder != null) {
            try {
                audioRecorder.stop();
            } catch (RuntimeException ex) {
                if (context != null) {
                    Toast.makeText(context, "Unable To Record Please try Again", Toast.LENGTH_LONG).show();
                }
            }
            audioRecorder.release();
            audioRecorder = null;
        }
    }


    /**
     * Starting resets the preview player, so it can load outputFile again after a stop or an
     * earlier preview. Playback begins in onPrepared. Stopping acts only while the player is
     * playing. Any exception is logged and swallowed.
     */
    private void onPlay(boolean start) {

        try {
            if (start) {
                responseMediaPlayer.reset();
                responseMediaPlayer.setDataSource(outputFile);
                responseMediaPlayer.prepareAsync();
                responseMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                responseMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        responseMediaPlayer.start();

                    }
                });
            } else {
                if (responseMediaPlayer != null) {
                    if (responseMediaPlayer.isPlaying()) {
                        responseMediaPlayer.stop();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public entry point to halt row playback. It goes through playingHolder's release so the icon
     * and playingPosition reset too.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            playingHolder.releaseMediaPlayer();
        }
    }

    /**
     * On API 23 and above, both storage write and audio recording must be granted. Otherwise it
     * fires a request with code 112 and returns false without waiting, so the user must tap record
     * again after granting. Below API 23 it returns true.
     */
    private boolean requestRecordAudioPermission() {
        int permissionState1 = ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState2 = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);

        // if the permissions haven't been granted yet, ask for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionsList = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            if ((permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED)) {
                return true;
            }
            // The context is cast to AppCompatActivity, so the list must be hosted in one, or this
            // throws ClassCastException.
            ActivityCompat.requestPermissions((AppCompatActivity) context, permissionsList, 112);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires both mediaPlayer and playingHolder to be non-null. The icon shows pause while
     * playing and play otherwise.
     */
    private void updatePlayingView() {

        if (mediaPlayer.isPlaying()) {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
        } else {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_response);
        }
    }

    /**
     * Accepts a null holder, or one with no icon, and does nothing in that case.
     */
    private void updateNonPlayingView(MyResponseViewHolder holder) {
        if (holder != null && holder.ivPlayPause != null) {
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_response);
        }
    }
}
