/*
 * Shows a list of daily questions where each row either streams a stored answer or, if unanswered,
 * opens a dialog that records a new voice answer. Row taps go through the view holder: answered
 * rows share one streaming MediaPlayer tracked by playingPosition, playingHolder and
 * playerPrepared, so only one row plays at a time and bind, recycle and release keep the play
 * icons in step. Unanswered rows open addUserResponse, which records to one fixed file path, times
 * the take, plays it back through a second player and, on submit, converts it to MP3 and passes it
 * to the view model for upload. The inflater and context come from the first onCreateViewHolder
 * call, so the dialog, toasts and permission check need a holder to have been created first.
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
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.evtaza.app.R;
import com.evtaza.app.common.Stopwatch;
import com.evtaza.app.dailyQuestions.models.DailyQuestion;
import com.evtaza.app.dailyQuestions.viewModels.DailyQuestionViewModel;
import com.evtaza.app.dailyQuestions.viewModels.ItemDailyQuestionViewModel;
import com.evtaza.app.databinding.QuestionItemBinding;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsViewHolder> implements Handler.Callback {

    private ProgressDialog pd;
    private DailyQuestionViewModel viewModel;
    private LayoutInflater inflater;
    private Handler uiUpdateHandler;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; the record timer relies on that being the UI thread.
     */
    private Handler recordTimerHandler = new Handler();
    private Context context;
    private long responseStartTime;
    private long responseEndTime;
    private Runnable responseTimer;

    private String outputFile = null;
    private MediaRecorder audioRecorder = null;
    /**
     * Plays back the local take in the dialog, separate from mediaPlayer, which streams answered
     * responses for the list rows.
     */
    private MediaPlayer mediaPlayerRecorder = new MediaPlayer();

    private boolean isRecording;
    private boolean isPlaying;
    private List<DailyQuestion> dailyQuestionList = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    private QuestionsViewHolder playingHolder;
    /**
     * -1 means no row is playing. It is set when a row starts loading and reset to -1 only in
     * releaseMediaPlayer, or in stopPlayer when no holder is set.
     */
    private int playingPosition = -1;
    /**
     * False from the moment a row's player is created until onPrepared; taps on the loading row
     * are ignored while it is false.
     */
    private boolean playerPrepared;
    private TextView timerView;
    private Stopwatch stopwatch;

    /**
     * The output path is built once here from the external storage directory and the current time
     * in milliseconds, so every take made through this adapter overwrites the same file.
     */
    public QuestionsAdapter(DailyQuestionViewModel viewModel) {
        this.viewModel = viewModel;
        uiUpdateHandler = new Handler(this);
        long id = System.currentTimeMillis();
        stopwatch = new Stopwatch();

        if (outputFile == null) {
            outputFile = Environment.getExternalStorageDirectory().getAbsolutePath();
            outputFile = outputFile + "/" + String.valueOf(id) + "_android.aac";
        }

    }

    @NonNull
    @Override
    public QuestionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are kept from the parent so the response dialog, toasts and the
        // permission request can use them later.
        inflater = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        QuestionItemBinding holder =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.question_item, parent,
                        false);


        // Starts loading the audio converter each time a holder is created; both callbacks are
        // empty, so a failed load is only seen when a conversion fails.
        AndroidAudioConverter.load(parent.getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
            }
        });
        return new QuestionsViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsViewHolder holder, int position) {
        holder.bindQuestion(dailyQuestionList.get(position));
        // A recycled holder bound to the row that is playing becomes playingHolder again and its
        // icon is refreshed from the player's state; this path expects mediaPlayer to be non-null.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }
    }

    @Override
    public int getItemCount() {
        return dailyQuestionList.size();
    }

    public void clearDailyQuestionsList() {
        // The size is read before clearing so the removed range covers every old row; for example
        // 5 rows notify removal of positions 0 to 4.
        int size = this.dailyQuestionList.size();
        this.dailyQuestionList.clear();
        notifyItemRangeRemoved(0, size);
    }


    public void appendQuestionsList(List<DailyQuestion> dailyQuestionList) {
        // Incoming items are appended after the existing ones, then every row is rebound.
        this.dailyQuestionList.addAll(dailyQuestionList);
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull QuestionsViewHolder holder) {
        super.onViewRecycled(holder);
        // When the holder of the playing row leaves the screen its icon is reset and the reference
        // dropped, so later player callbacks do not change a view that now shows another row; the
        // audio keeps playing.
        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {

        // Returning false leaves every message to the Handler's own handling; nothing here reads
        // it.
        return false;
    }


    class QuestionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivPlayPause;

        QuestionItemBinding questionItemBinding;

        QuestionsViewHolder(QuestionItemBinding itemView) {
            super(itemView.responseSingular);

            ivPlayPause = itemView.playBtn;
            questionItemBinding = itemView;
            ivPlayPause.setOnClickListener(this);
        }

        /**
         * The item view model is created once per holder and then given each newly bound question,
         * so rebinding changes data instead of replacing the binding variable.
         */
        void bindQuestion(DailyQuestion dailyQuestion) {
            if (questionItemBinding.getQuestion() == null) {
                questionItemBinding.setQuestion(new ItemDailyQuestionViewModel(dailyQuestion));
            } else {
                questionItemBinding.getQuestion().setQuestion(dailyQuestion);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.play_btn: {
                    DailyQuestion question = dailyQuestionList.get(getAdapterPosition());
                    // Answered rows control playback; unanswered rows open the recording dialog
                    // for their question id.
                    if (question.getAnswered()) {
                        // Tapping the row that already owns the player toggles pause and resume,
                        // but only after preparation has finished.
                        if (getAdapterPosition() == playingPosition) {
                            if (!playerPrepared) {
                                return;
                            }
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                                ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                            }
                            playingHolder = this;
                            updatePlayingView();
                        } else {
                            // A different row shows the loading animation, takes playingPosition,
                            // and the old row's icon is reset and its player released before a new
                            // one is started for this row.
                            ivPlayPause.setImageResource(R.drawable.progress_animation_music);
                            playingPosition = getAdapterPosition();
                            if (mediaPlayer != null) {
                                if (playingHolder != null) {
                                    updateNonPlayingView(playingHolder);
                                }
                                mediaPlayer.release();
                            }
                            playingHolder = this;
                            startMediaPlayer(dailyQuestionList.get(playingPosition).getResponseUrl());
                        }
                    } else {
                        addUserResponse(dailyQuestionList.get(getAdapterPosition()).getQuestionId());
                    }
                }
            }

        }

        /**
         * Streams from the given location without blocking: preparation runs asynchronously and
         * playback starts in onPrepared. If the data source cannot be set, releaseMediaPlayer
         * resets the icon and playingPosition to -1.
         */
        private void startMediaPlayer(String resourceLocation) {
            playerPrepared = false;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(resourceLocation);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a response finishes, the player is released and the row shows the play
                    // icon again, so the next tap loads the response afresh.
                    releaseMediaPlayer();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mediaPlayer.start();
                    // The holder can be cleared by recycling while preparation runs; the icon is
                    // only updated when one is still attached.
                    if (playingHolder != null) {
                        playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                        updatePlayingView();
                    }
                }
            });
        }

        /**
         * Calls release on mediaPlayer and so needs it to be non-null. Resets the playing row's
         * icon, drops the player and clears playingPosition, so the next tap on any row starts a
         * fresh load.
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
     * Stops row playback from outside the list; with no attached holder it does the same release
     * without touching any icon.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            if (playingHolder != null) {
                playingHolder.releaseMediaPlayer();
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
                playingPosition = -1;
            }
        }
    }

    private void updatePlayingView() {
        // Chooses the icon from the player's live state: pause while audio runs, play otherwise.
        if (mediaPlayer.isPlaying()) {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
        } else {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_response);
        }
    }

    private void updateNonPlayingView(QuestionsViewHolder holder) {
        if (holder != null && holder.ivPlayPause != null)
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_response);
    }

    /**
     * Opens a dialog to record an answer for the given question. Recording flags and both
     * timestamps are reset on each opening, so durations are measured only within this dialog.
     */
    private void addUserResponse(final Long questionId) {
        isRecording = false;
        isPlaying = false;
        responseStartTime = 0;
        responseEndTime = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
        View view = inflater.inflate(R.layout.add_user_response_layout, null, false);
        final TextView updateResponseButton = view.findViewById(R.id.update_response_btn);
        final TextView cancelResponseButton = view.findViewById(R.id.cancel_response_btn);
        final ImageView recordButton = view.findViewById(R.id.start_record_response);
        timerView = view.findViewById(R.id.question_time_text);
        final ImageView playButton = view.findViewById(R.id.play_response);
        final TextView resetRecording = view.findViewById(R.id.record_again_text);
        // Shows the time since recording began and reposts itself every 500 ms until
        // removeCallbacks is called on stop or cancel.
        responseTimer = new Runnable() {
            @Override
            public void run() {
                long longTime = System.currentTimeMillis() - responseStartTime;
                timerView.setText(Utils.milliSecondsToTimer(longTime));
                recordTimerHandler.postDelayed(this, 500);
            }
        };
        builder.setView(view);

        final AlertDialog dialog = builder.show();
        // Cancelling the dialog with back or an outside tap runs the same cleanup as the cancel
        // button: timer, recorder and local playback are stopped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelResponseButton.performClick();
            }
        });

        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        cancelResponseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                stopwatch.stop();
                responseEndTime = System.currentTimeMillis();
                recordTimerHandler.removeCallbacks(responseTimer);
                stopRecording();
                try {
                    // The local player is only stopped, released and set to null while it is
                    // playing; onPlay builds a new one the next time it is needed.
                    if (mediaPlayerRecorder != null) {
                        if (mediaPlayerRecorder.isPlaying()) {
                            mediaPlayerRecorder.stop();
                            mediaPlayerRecorder.release();
                            mediaPlayerRecorder = null;
                        }
                    }
                } catch (IllegalStateException i) {

                }
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without both permissions the tap only requests them and shows a toast; the user
                // has to tap again once they are granted.
                if (requestRecordAudioPermission()) {
                    isRecording = !isRecording;
                    if (isRecording) {
                        stopwatch.start();
                        responseStartTime = System.currentTimeMillis();
                        recordTimerHandler.postDelayed(responseTimer, 0);
                        recordButton.setImageResource(R.drawable.ic_rec_stop);
                        // startRecording leaves audioRecorder null when it fails, and the check
                        // below then undoes the recording state, stopwatch, timer and icon.
                        startRecording();
                        if (audioRecorder == null) {
                            isRecording = false;
                            stopwatch.stop();
                            recordTimerHandler.removeCallbacks(responseTimer);
                            recordButton.setImageResource(R.drawable.ic_rec_record);
                        }
                    } else {
                        // Stopping saves the end time, hides the record button and shows play and
                        // record again; only this path and cancel set responseEndTime.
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
                    Toast.makeText(context, R.string.please_permission_record, Toast.LENGTH_LONG).show();
                }
            }
        });

        resetRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                // Stops local playback if it is running and resets the play state; the next take
                // overwrites the same output file.
                onPlay(false);
                isPlaying = false;
                playButton.setImageResource(R.drawable.ic_rec_play);
                resetRecording.setVisibility(View.INVISIBLE);
                timerView.setText("00:00");

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between playing and stopping the saved take, swapping the icon to
                // match.
                isPlaying = !isPlaying;
                if (isPlaying) {
                    playButton.setImageResource(R.drawable.ic_rec_stop);
                } else {
                    playButton.setImageResource(R.drawable.ic_rec_play);
                }
                onPlay(isPlaying);
            }
        });




        updateResponseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file;
                if (outputFile != null) {
                    file = new File(outputFile);
                } else {
                    file = null;
                }


                // The file can be left over from an earlier take, because the path is fixed for
                // the adapter, but the times are reset for each dialog.
                if (file != null && file.exists() ) {
                    // Integer division gives whole seconds: 9,999 ms becomes 9 and is rejected,
                    // 10,000 ms becomes 10 and is accepted. If a take was started but not stopped,
                    // the end time is still 0, so the result is negative and rejected as too
                    // short.
                    long duration = (responseEndTime - responseStartTime) / 1000;
                    if(duration < 10){
                        Toast.makeText(view.getContext(), R.string.record_voice_shorta_alert, Toast.LENGTH_LONG).show();
                    }else {
                        // With a null view model, submitting does nothing; without a connection
                        // the dialog is closed and a toast is shown.
                        if (viewModel != null){
                            if(Utils.isConnected(view.getContext())) {
                                pd = ProgressDialog.show(view.getContext(),"", "Please Wait", false);
                                IConvertCallback callback = new IConvertCallback() {
                                    @Override
                                    public void onSuccess(File convertedFile) {
                                        // Both callbacks upload and then dismiss the progress
                                        // dialog, so it closes whether or not conversion worked.
                                        upload(convertedFile, duration, questionId, dialog);
                                        pd.dismiss();

                                    }

                                    @Override
                                    public void onFailure(Exception error) {
                                        // Conversion failed: upload the original recording instead
                                        Toast.makeText(context, R.string.something_went_wrong , Toast.LENGTH_LONG).show();
                                        upload(file, duration, questionId, dialog);
                                        pd.dismiss();

                                    }
                                };

                                AndroidAudioConverter.with(view.getContext())
                                        .setFile(file)
                                        .setFormat(AudioFormat.MP3)
                                        .setCallback(callback)
                                        .convert();


                            }else{
                                dialog.dismiss();
                                Toast.makeText(view.getContext(), R.string.is_connected, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(view.getContext(), R.string.please_record_voice, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Hands the file and its duration in seconds to the view model; the fourth argument is always
     * 1 here. Every row is then rebound and the dialog is closed.
     */
    public void upload(File file, long duration, long questionId, AlertDialog dialog){
        viewModel.uploadUserResponse(questionId, file, (int) duration, 1);
        notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Reuses an existing recorder or creates one, then records from the microphone as AAC in an
     * MPEG-4 container to the fixed output path. If prepare or start throws, the recorder is
     * released and set to null, which is how the record button detects the failure.
     */
    private void startRecording() {
        if (audioRecorder == null) {
            audioRecorder = new MediaRecorder();
        }
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        audioRecorder.setOutputFile(outputFile);

        try {
            audioRecorder.prepare();
            audioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            audioRecorder.release();
            audioRecorder = null;
            if (context != null) {
                Toast.makeText(context, "Unable To Record Please try Again", Toast.LENGTH_LONG).show();
            }
        }

    }

    private void stopRecording() {
        if (null != audioRecorder) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stop follows start almost at once; the user is told and the
                // recorder is still released.
                audioRecorder.stop();
            } catch (RuntimeException stopException) {
                if (context != null) {
                    Toast.makeText(context, "Unable To Record Please try Again", Toast.LENGTH_LONG).show();
                }
            } finally {
                audioRecorder.release();
            }
            // Setting the field to null makes the next startRecording build a new recorder,
            // because a released one cannot be used again.
            audioRecorder = null;
        }
    }


    private void onPlay(boolean start) {
        try {
            if (start) {
                if (mediaPlayerRecorder == null) {
                    mediaPlayerRecorder = new MediaPlayer();
                }
                // reset returns a reused player to the idle state so the data source can be set
                // again for each playback.
                mediaPlayerRecorder.reset();
                mediaPlayerRecorder.setDataSource(outputFile);
                mediaPlayerRecorder.prepareAsync();
                mediaPlayerRecorder.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mediaPlayerRecorder.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayerRecorder.start();
                    }
                });
            } else {
                // Stopping only happens while audio is playing; any exception in either branch is
                // printed and ignored.
                if (mediaPlayerRecorder != null && mediaPlayerRecorder.isPlaying()) {
                    mediaPlayerRecorder.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats milliseconds as minutes and seconds within the minute; for example 75,000 ms gives 1
     * minute and 75 − 60 = 15 seconds, printed as " 1:15" because %2d pads to width two.
     */
    private String getTime(int duration) {
        return String.format("%2d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
        );
    }

    private boolean requestRecordAudioPermission() {
        // Both storage write and audio recording are needed; 112 is the request code passed with
        // the request.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        int request = 112;
        // runtime permissions are only needed from Android 6.0 on
        int permissionStorage = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionAudio = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionStorage == PackageManager.PERMISSION_GRANTED && permissionAudio == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The context from the parent view is cast to AppCompatActivity here, so the list
                // must be hosted in one.
                ActivityCompat.requestPermissions((AppCompatActivity) context, permissions, request);
                return false;
            }
        }
        return true;
    }
}
