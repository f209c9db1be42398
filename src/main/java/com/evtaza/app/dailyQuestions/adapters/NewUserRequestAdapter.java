/*
 * Shows pending answer requests in a RecyclerView, each row with accept and decline buttons.
 * Decline marks the request seen with false and removes the row. Accept opens a dialog where the
 * user records an audio answer to one file path, can replay or re-record it, and submits it.
 * Submitting needs at least 10 seconds of audio and a connection; the file is converted to MP3,
 * then uploaded through the view model, and the row is marked seen with true and removed. The
 * recorder, player, timing values and flags are adapter fields, so every response dialog shares
 * them. Removing the last row dismisses the dialog given to setDialog.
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
import com.evtaza.app.dailyQuestions.models.RequestUser;
import com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel;
import com.evtaza.app.dailyQuestions.viewModels.UserRequestViewModel;
import com.evtaza.app.databinding.NewUserRequestItemBinding;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewUserRequestAdapter
        extends RecyclerView.Adapter<NewUserRequestAdapter.NewUserRequestViewHolder> {
    /**
     * Receives uploads and seen updates; only the submit path checks it for null, while decline
     * and upload call it directly.
     */
    private UserRequestViewModel viewModel;
    /**
     * Outer dialog hosting the list; it must be set before the last row is removed, because
     * removeUserAt dismisses it when the list empties.
     */
    private AlertDialog dialog;

    /**
     * Replaced by setRequestUserList and shrunk in place by removeUserAt, so the list handed in
     * must support remove.
     */
    @NonNull
    private List<RequestUser> requestUserList = new ArrayList<>();
    /**
     * The inflater and context are set in onCreateViewHolder, so they stay null until the first
     * row is created; addUserResponse and the permission check depend on them.
     */
    private LayoutInflater inflater;
    /**
     * Points at the timer text of the most recently opened response dialog; responseTimer and the
     * re-record button write to it.
     */
    private TextView timerView;
    /**
     * A no-argument Handler runs its posts on the looper of the thread that built the adapter; it
     * drives the half-second timer ticks.
     */
    private Handler recordTimerHandler = new Handler();
    private Runnable responseTimer;
    /**
     * Wall-clock milliseconds bracketing a recording; submit uses (end - start) / 1000, so 1000
     * and 13500 give 12 seconds and pass, while 1000 and 10999 give 9 and are rejected.
     */
    private long responseStartTime;
    private long responseEndTime;
    /**
     * One path per adapter, built once; every recording in every dialog overwrites this same file.
     */
    private String outputFile = null;
    /**
     * Null while idle; startRecording leaves it null on failure, which the record button checks to
     * roll back its state.
     */
    private MediaRecorder audioRecorder = null;
    /**
     * Reused for each playback; onPlay resets it before setting the data source, and the cancel
     * button swaps in a fresh one after releasing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Toggled by the record and play buttons and reset to false each time a response dialog opens.
     */
    private boolean isRecording;
    private boolean isPlaying;
    private Context context;
    private ProgressDialog pd;
    /**
     * Started and stopped in step with the recording timestamps.
     */
    private Stopwatch stopwatch;

    /**
     * Field initializers have already run, so outputFile is null here and the path is always
     * built: external storage root plus "/" plus the current millis plus "_android.aac".
     */
    public NewUserRequestAdapter(UserRequestViewModel viewModel) {
        this.viewModel = viewModel;
        long now = System.currentTimeMillis();

        stopwatch = new Stopwatch();

        if (outputFile == null) {
            File outputDir = Environment.getExternalStorageDirectory();
            outputFile =
                    outputDir.getAbsolutePath() + "/"
                            + String.valueOf(now) + "_android.aac";
        }
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public NewUserRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Captured on every row creation; later rows overwrite the same fields with their parent's
        // context.
        inflater = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        NewUserRequestItemBinding newUserRequestItemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.new_user_request_item, parent, false);

        // Loads the converter each time a row is created; both callbacks ignore the result, so
        // nothing here reports whether loading worked.
        AndroidAudioConverter.load(parent.getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
            }
        });

        return new NewUserRequestViewHolder(newUserRequestItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewUserRequestViewHolder holder, int position) {
        holder.bindRequests(requestUserList.get(position));
    }

    @Override
    public int getItemCount() {
        return requestUserList.size();
    }

    /**
     * Keeps the given list itself rather than a copy and rebinds every row.
     */
    public void setRequestUserList(List<RequestUser> requestUserList) {
        this.requestUserList = requestUserList;
        notifyDataSetChanged();
    }

    /**
     * Listens to both row buttons and dispatches on the clicked view's id, always acting on the
     * request at the holder's current adapter position.
     */
    class NewUserRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        NewUserRequestItemBinding newUserRequestItemBinding;

        NewUserRequestViewHolder(@NonNull NewUserRequestItemBinding itemView) {
            // The root item view is the binding's responseSingular view.
            super(itemView.responseSingular);
            newUserRequestItemBinding = itemView;
            newUserRequestItemBinding.acceptRequestBtn.setOnClickListener(this);
            newUserRequestItemBinding.declineRequestBtn.setOnClickListener(this);
        }

        /**
         * On rebinding, the existing item view model is updated in place; a new one is made only
         * for a fresh binding.
         */
        void bindRequests(RequestUser requestUser) {
            if (null == newUserRequestItemBinding.getRequestUser()) {
                newUserRequestItemBinding
                        .setRequestUser(new ItemNewUserRequestViewModel(requestUser));
            } else {
                newUserRequestItemBinding.getRequestUser().setRequestUser(requestUser);
            }
        }

        /**
         * Times are reset to 0 so a file left from an earlier dialog fails the end > start test
         * until a new recording is stopped.
         */
        private void addUserResponse(final RequestUser requestUser) {
            isRecording = false;
            isPlaying = false;
            responseStartTime = 0;
            responseEndTime = 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
            final View userResponseView = inflater.inflate(R.layout.add_user_response_layout,
                    null, false);

            final TextView updateButton = userResponseView
                    .findViewById(R.id.update_response_btn);
            TextView cancelButton = userResponseView.findViewById(R.id.cancel_response_btn);

            String questionDate = DateUtils.convertDateToString(requestUser.getQuestionDate(),
                    "MM/dd/yyyy");
            TextView questionDateText = userResponseView.findViewById(R.id.question_date);
            questionDateText.setText(questionDate);

            TextView questionText = userResponseView.findViewById(R.id.question);
            questionText.setText(requestUser.getQuestion());

            final ImageView recordButton = userResponseView
                    .findViewById(R.id.start_record_response);
            timerView = userResponseView.findViewById(R.id.question_time_text);
            final ImageView playButton = userResponseView.findViewById(R.id.play_response);
            final TextView resetRecording = userResponseView
                    .findViewById(R.id.record_again_text);

            // Shows time elapsed since responseStartTime and reposts itself every 500 ms until
            // removed; for example, 61500 ms elapsed is passed to Utils.milliSecondsToTimer.
            responseTimer = new Runnable() {
                @Override
                public void run() {
                    long millis = System.currentTimeMillis() - responseStartTime;
                    timerView.setText(Utils.milliSecondsToTimer(millis));
                    recordTimerHandler.postDelayed(this, 500);
                }
            };

            builder.setView(userResponseView);

            // This local dialog shadows the adapter's dialog field, so dismissals below close only
            // the response dialog, while removeUserAt still uses the field.
            final AlertDialog dialog = builder.show();

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Back press or an outside touch ends timing and the recorder, but leaves the media
            // player as it is.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    stopwatch.stop();
                    responseEndTime = System.currentTimeMillis();
                    recordTimerHandler.removeCallbacks(responseTimer);
                    stopRecording();
                }
            });

            // dismiss does not fire the cancel listener, so the same cleanup is repeated here,
            // plus stopping the player if it is playing.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                    } catch (IllegalStateException e) {
                        //not called start()
                    }
                    // Runs even when the player was idle, since the IllegalStateException catch
                    // only guards the player block.
                    stopwatch.stop();
                    responseEndTime = System.currentTimeMillis();
                    recordTimerHandler.removeCallbacks(responseTimer);
                    stopRecording();
                }
            });

            // The permission check comes first; when it returns false the tap shows a toast and
            // isRecording is left unchanged.
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestRecordAudioPermission()) {
                        isRecording = !isRecording;
                        if (isRecording) {
                            stopwatch.start();
                            responseStartTime = System.currentTimeMillis();
                            // The timer starts before startRecording; if the recorder ends up
                            // null, the branch below undoes the flag, stopwatch, timer and icon.
                            recordTimerHandler.postDelayed(responseTimer, 0);
                            recordButton.setImageResource(R.drawable.ic_rec_stop);
                            startRecording();
                            if (audioRecorder == null) {
                                isRecording = false;
                                stopwatch.stop();
                                recordTimerHandler.removeCallbacks(responseTimer);
                                recordButton.setImageResource(R.drawable.ic_rec_record);
                            }
                        } else {
                            // Stopping sets responseEndTime, the only place besides the cancel
                            // paths that lets end exceed start, and swaps in the play and
                            // re-record controls.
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
                        Toast.makeText(context,
                                R.string.please_permission_record,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Stops playback and restores the record button, but keeps the file and timestamps; a
            // new start makes start later than end, so submit is refused until that recording is
            // stopped.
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
                    // Icon and flag flip together; onPlay(true) restarts from the beginning
                    // instead of resuming.
                    isPlaying = !isPlaying;
                    if (isPlaying) {
                        playButton.setImageResource(R.drawable.ic_rec_stop);
                    } else {
                        playButton.setImageResource(R.drawable.ic_rec_play);
                    }
                    onPlay(isPlaying);
                }
            });

            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File audioFile = null;
                    if (outputFile != null) {
                        audioFile = new File(outputFile);
                    }
                    // The file must exist and a stop must follow the latest start; otherwise the
                    // "please record" toast appears.
                    if (audioFile != null && audioFile.exists()
                            && responseEndTime > responseStartTime) {
                        // Integer division truncates, so 9999 ms gives 9 seconds and hits the
                        // too-short toast.
                        final long seconds =
                                (responseEndTime - responseStartTime) / 1000;
                        if (seconds < 10) {
                            Toast.makeText(v.getContext(), R.string.record_voice_shorta_alert,
                                    Toast.LENGTH_LONG).show();
                        } else if (viewModel != null) {
                            if (Utils.isConnected(v.getContext())) {
                                pd = ProgressDialog.show(v.getContext(), "",
                                        "Please Wait", false);

                                final File finalAudioFile = audioFile;
                                // Conversion failure still uploads, sending the original AAC file
                                // instead of the MP3.
                                IConvertCallback callback = new IConvertCallback() {
                                    @Override
                                    public void onSuccess(File convertedFile) {
                                        upload(convertedFile, seconds, requestUser, dialog);
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Exception error) {
                                        upload(finalAudioFile, seconds, requestUser, dialog);
                                        pd.dismiss();
                                    }
                                };

                                AndroidAudioConverter
                                        .with(v.getContext())
                                        .setFile(audioFile)
                                        .setFormat(AudioFormat.MP3)
                                        .setCallback(callback)
                                        .convert();
                            } else {
                                // Without a connection the response dialog closes, and the
                                // recording stays on disk.
                                dialog.dismiss();
                                Toast.makeText(v.getContext(),
                                        R.string.is_connected,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(v.getContext(),
                                R.string.please_record_voice,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Runs from the converter callback; it uses the holder's position at that moment to mark
         * the request seen with true and remove the row, then closes the response dialog.
         */
        public void upload(File audioFile, long seconds, RequestUser requestUser,
                           AlertDialog dialog) {

            viewModel.uploadUserResponse(requestUser.getQuestionId(),
                    audioFile,
                    (int) seconds, 1);

            viewModel.updateRequestAsSeen(requestUserList
                    .get(getAdapterPosition())
                    .getId(), true);

            removeUserAt(getAdapterPosition());

            dialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.accept_request_btn:
                    addUserResponse(requestUserList.get(getAdapterPosition()));
                    break;
                // Decline marks the request seen with false and drops the row without opening any
                // dialog.
                case R.id.decline_request_btn:
                    viewModel.updateRequestAsSeen(requestUserList
                            .get(getAdapterPosition())
                            .getId(), false);

                    removeUserAt(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * After removal, rows from the removed position onward are rebound so their positions refresh;
     * emptying the list closes the outer dialog.
     */
    private void removeUserAt(int position) {
        requestUserList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, requestUserList.size());

        if (requestUserList.isEmpty()) {
            dialog.dismiss();
        }
    }

    private void startRecording() {
        // A recorder still held from an earlier start is reused, and its settings are set again.
        if (audioRecorder == null) {
            audioRecorder = new MediaRecorder();
        }
        // MediaRecorder needs this order, source then format then encoder then output file, all
        // before prepare.
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        audioRecorder.setOutputFile(outputFile);

        // A failure releases the recorder, leaves it null and shows the retry toast.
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

    /**
     * stop throws a RuntimeException when no valid audio was captured, such as stopping right
     * after starting; either way the recorder is released and set to null, so the next start
     * creates a new one.
     */
    private void stopRecording() {
        if (audioRecorder != null) {
            try {
                audioRecorder.stop();
                audioRecorder.release();
            } catch (RuntimeException e) {
                audioRecorder.release();
                if (context != null) {
                    Toast.makeText(context, "Unable To Record Please try Again", Toast.LENGTH_LONG)
                            .show();
                }
            }
            audioRecorder = null;
        }
    }

    /**
     * Starting resets the player and prepares asynchronously; playback begins in onPrepared.
     * Stopping acts only while it is playing, and any exception is printed and ignored.
     */
    private void onPlay(boolean start) {
        try {
            if (start) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(outputFile);
                mediaPlayer.prepareAsync();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
            } else {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks storage write and audio recording; readPermission actually holds the RECORD_AUDIO
     * result. On API 23 and above, a missing grant asks for both with request code 112 and returns
     * false, so the user must tap record again once granted. Below 23 it returns true.
     */
    private boolean requestRecordAudioPermission() {
        int apiVersion = Build.VERSION.SDK_INT;

        int writePermission = ActivityCompat
                .checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);

        if (apiVersion >= 23) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};

            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {

                // The stored context must be an AppCompatActivity for this cast to succeed.
                ActivityCompat
                        .requestPermissions((AppCompatActivity) context,
                                permissions, 112);

                return false;

            }
            return true;
        }

        return true;
    }
}
