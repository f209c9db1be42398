/*
 * Records a spoken voice sample, plays it back and uploads it as part of profile completion. The
 * host activity must implement OnFragmentVoiceListener, which onAttach enforces, and every
 * navigation, progress and upload-result signal goes through it. Recording starts either from the
 * main screen or from a script-helper dialog. Both paths share one MediaRecorder, one output file
 * path, the isRecording/isPlaying flags and startTime/endTime, and each passes its own buttons and
 * timer runnable into onRecord. On submit the AAC recording is converted to MP3 and handed to
 * UploadVoiceApiTask, which reports back through onSuccessUploadVoice or onFailUploadVoice.
 */
package com.evtaza.app.registration.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.common.Stopwatch;
import com.evtaza.app.user.api.UploadVoiceApiTask;
import com.evtaza.app.user.model.Lovstamp;
import com.evtaza.app.utils.LanguageUtils;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VoiceFragment extends BaseCompleteProfileFragment implements View.OnClickListener, UploadVoiceApiTask.OnUploadVoiceLinstener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Callers flip this before calling onRecord, and onRecord's start/stop argument is this value.
     * Only startRecording's failure path flips it back by itself.
     */
    public boolean isRecording = false;
    /**
     * Flipped by each play button before onPlay, so one button toggles between play and stop.
     * moveSeekBarThread clears it once playback has ended.
     */
    public boolean isPlaying = false;
    public Stopwatch stopwatch;
    /**
     * Set when recording starts. The timer runnables measure elapsed time from it, and SubmitVoice
     * takes (endTime - startTime) / 1000 as the recording length in whole seconds. Example: a
     * start at 1,000,000 ms and a stop at 1,025,400 ms give 25 seconds.
     */
    long startTime;
    long endTime;
    /**
     * Both Handlers are bound to the thread that constructs the fragment, so the runnables they
     * post run there and can update views. seekHandler drives the playback countdown and
     * timerHandler drives the recording timers.
     */
    Handler seekHandler = new Handler();
    Handler timerHandler = new Handler();
    /**
     * These dialog controls stay null until initPopUpWindow first builds the script dialog, which
     * is why timerRunnableDialog and onClick check mDisplatTimeDialog before using it.
     */
    ImageButton mPlayRecordDialog;
    ImageButton mRecordStopDialog;
    TextView textRecordDialog;
    LinearLayout doneLinearLayout;
    LinearLayout dontWantLinearLayout;
    /**
     * Holds the language code from LanguageUtils. It stays null until a spinner item other than
     * position 0 is chosen or an existing voice supplies one, and both SubmitVoice and
     * showScriptHelperPopup refuse to continue while it is empty.
     */
    private String selectedLanguage = null;
    private static final String ARG_ACTION = "action";
    private static final String ARG_PROFILE = "memberProfile";
    /**
     * startPlaying compares this against "UPDATE" to decide whether the already uploaded cloud
     * audio may be played.
     */
    private String mAction;
    private OnFragmentVoiceListener mListener;
    private Dialog mVoiceScriptPopupWindow;
    private Dialog mPreRegistrationPopupWindow;
    private Context mContext;
    private static final String LOG_TAG = "AudioRecordTest";
    private ImageButton mRecordStop;
    private ImageButton mPlayRecord;
    private TextView mRecordAgainText;
    private TextView mDisplatTime;
    private TextView mDisplatTimeDialog;
    /**
     * Points at whichever time text (main screen or dialog) the most recent play click targeted.
     * moveSeekBarThread and stopPlaying write the countdown to it.
     */
    private TextView activeTimmer;
    private Lovstamp voice;
    private Button submitVoice;
    private Spinner language;
    private Button sampleVoiceButn;
    private Button mBackBtn;
    private UploadVoiceApiTask uploadVoiceApiTask = null;

    int delay = 1000;

    /**
     * Main-screen recording timer. It reposts itself every 500 ms and shows the time elapsed since
     * startTime.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            mDisplatTime.setText(Utils.milliSecondsToTimer(millis));
            // 240000 ms is four minutes. Example: at millis 240,400 the recording is stopped
            // through onRecord and the runnable is not reposted, so the loop ends.
            if (millis > 240000L) {
                isRecording = false;
                onRecord(false, mRecordStop, mPlayRecord, mRecordAgainText, timerRunnable);
            } else {
                timerHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Same timer as timerRunnable, but for the dialog controls. On the automatic stop it also
     * swaps the dialog footer to the "done" layout, the same as a manual stop does.
     */
    Runnable timerRunnableDialog = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            if (mDisplatTimeDialog != null) {
                mDisplatTimeDialog.setText(Utils.milliSecondsToTimer(millis));
            }
            if (millis > 240000L) {
                isRecording = false;
                if (onRecord(false, mRecordStopDialog, mPlayRecordDialog, textRecordDialog, timerRunnableDialog)) {
                    doneLinearLayout.setVisibility(View.VISIBLE);
                    dontWantLinearLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                timerHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Built lazily once in onRecord and then reused, so every re-recording writes over the same
     * file. While it is null, SubmitVoice and startPlaying fall back to the existing cloud voice.
     */
    private String mFileName = null;
    /**
     * A new recorder is created for each startRecording. It is released in stopRecording and
     * onStop.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Created in onCreateView and recreated lazily by startPlaying after onStop has released it.
     */
    private MediaPlayer mPlayer = null;

    public VoiceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the action and the existing voice in the arguments Bundle so onCreate can read them
     * back. putSerializable requires Lovstamp to be Serializable.
     */
    public static VoiceFragment newInstance(String actionType, Lovstamp voice) {
        VoiceFragment fragment = new VoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION, actionType);
        args.putSerializable(ARG_PROFILE, voice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAction = getArguments().getString(ARG_ACTION);
            voice = (Lovstamp) getArguments().getSerializable(ARG_PROFILE);
        }
        // The introductory dialog is shown here, before the fragment's view exists; it closes
        // itself after ten seconds or on the continue button.
        showPreRegistrationPopUpView();
        // The converter must be loaded before SubmitVoice calls convert. Both load callbacks are
        // empty, so a load failure is ignored at this point.
        AndroidAudioConverter.load(getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_voice, container, false);
        // The player is created here so that an existing cloud recording can be attached to it
        // below.
        mPlayer = new MediaPlayer();
        mRecordStop = (ImageButton) view.findViewById(R.id.btn_record_start);
        mPlayRecord = (ImageButton) view.findViewById(R.id.btn_play);
        mRecordAgainText = (TextView) view.findViewById(R.id.txt_record);
        language = (Spinner) view.findViewById(R.id.spinner_language);
        mDisplatTime = (TextView) view.findViewById(R.id.time_text);
        mRecordStop.setOnClickListener(this);
        mPlayRecord.setOnClickListener(this);
        mRecordAgainText.setOnClickListener(this);

        sampleVoiceButn = (Button) view.findViewById(R.id.sample);
        sampleVoiceButn.setOnClickListener(this);

        submitVoice = (Button) view.findViewById(R.id.profile_next);
        submitVoice.setOnClickListener(this);

        mBackBtn = (Button) view.findViewById(R.id.profile_back);
        mBackBtn.setOnClickListener(this);

        // Only the record button shows at first. Play and record-again appear once a recording
        // exists or a cloud voice has been loaded.
        mPlayRecord.setVisibility(View.GONE);
        mRecordAgainText.setVisibility(View.GONE);

        stopwatch = new Stopwatch();

        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String selectedLanguageName = language.getSelectedItem().toString();
                // Position 0 is treated as a placeholder. Choosing it leaves the previous
                // selectedLanguage unchanged.
                if (position != 0) {
                    selectedLanguage = LanguageUtils.getLanguageCode(selectedLanguageName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The literal 113 equals REQUEST_NORMAL, so a grant from this prompt is handled by the
        // REQUEST_NORMAL branch of onRequestPermissionsResult.
        requestRecordAudioPermission(113);

        if (voice != null) {
            // Set audio file
            if (voice.getAudioFileCloud() != null && voice.getAudioFileCloud().getUrl() != null) {
                mRecordStop.setVisibility(View.GONE);
                mPlayRecord.setVisibility(View.VISIBLE);
                mRecordAgainText.setVisibility(View.VISIBLE);
                try {
                    // An IOException here is swallowed. Whatever source is set here is replaced
                    // anyway, because startPlaying resets the player before every play.
                    mPlayer.setDataSource(voice.getAudioFileCloud().getUrl());
                } catch (IOException e) {
                }
                // Set formatted time
                if (voice.getFormatedTime() != null) {
                    mDisplatTime.setText(voice.getFormatedTime());
                }
            }
            // Handle languages
            if (voice.getLanguage() != null && voice.getLanguage().getAbbreviation() != null) {
                // CODETOINDEX is keyed by lowercase code. An unknown code selects placeholder
                // index 0, but selectedLanguage still keeps the abbreviation, so the submit check
                // passes.
                Integer userLangIdx = LanguageUtils.CODETOINDEX.get(voice.getLanguage().getAbbreviation().toLowerCase());
                language.setSelection(userLangIdx != null ? userLangIdx : 0);
                selectedLanguage = voice.getLanguage().getAbbreviation();
            }
        }
        return view;
    }

    /**
     * Each request code tells onRequestPermissionsResult which interrupted action to resume: a
     * recording toggle inside the dialog (112) or a main-screen recording (113).
     */
    private final int REQUEST_DIALOG = 112;
    private final int REQUEST_NORMAL = 113;

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are already granted, or
     * when running below API 23. Otherwise it starts the system prompt and returns false, and the
     * caller's action resumes in onRequestPermissionsResult under request_code. The cast requires
     * the host context to be an AppCompatActivity.
     */
    private boolean requestRecordAudioPermission(int request_code) {
        int writePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };

        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (writePermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((AppCompatActivity) getContext(), PERMISSIONS, request_code);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.start_profile);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the main-screen timer from ticking while the fragment is paused.
        timerHandler.removeCallbacks(timerRunnable);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentVoiceListener) {
            mListener = (OnFragmentVoiceListener) context;
            // mContext is kept for the Toasts shown in onRequestPermissionsResult.
            mContext = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener turns late upload or conversion callbacks into no-ops, because
        // each of them checks mListener first.
        mListener = null;
        uploadVoiceApiTask = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_next:
                SubmitVoice();
                break;
            case R.id.profile_back:
                SoundManager.getInstance().playBackButton();
                onBack();
                break;
            case R.id.sample:
                SoundManager.getInstance().playSelection();
                if (mListener != null) {
                    mListener.toSampleActivity();
                }
                break;
            case R.id.btn_record_start:
                // While recording, this button stops the recording. Otherwise it opens the script
                // helper instead of recording directly; main-screen recording starts from that
                // dialog's "don't need script" button.
                if (isRecording) {
                    isRecording = false;
                    onRecord(false, mRecordStop, mPlayRecord, mRecordAgainText, timerRunnable);
                } else {
                    showScriptHelperPopup();
                }
                break;
            case R.id.btn_play:

                // isPlaying is flipped first, so onPlay receives the new state, and the countdown
                // is pointed at the main time text.
                isPlaying = !isPlaying;
                activeTimmer = mDisplatTime;
                onPlay(isPlaying, mPlayRecord);
                break;
            case R.id.txt_record:
                // "Record again" only stops playback and restores a fresh record button. The old
                // file stays in place until the next recording overwrites mFileName.
                stopPlaying();

                if (requestRecordAudioPermission(REQUEST_NORMAL)) {
                    mDisplatTime.setText("0:00");
                    if (mDisplatTimeDialog != null) {
                        mDisplatTimeDialog.setText("0:00");
                    }
                    // Reset button
                    mRecordStop.setImageResource(R.drawable.ic_rec_record_blue);
                    mRecordStop.setVisibility(View.VISIBLE);
                    mPlayRecord.setVisibility(View.GONE);
                    mRecordAgainText.setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    /**
     * A language is required first, because the dialog's script text and the upload both depend on
     * it.
     */
    private void showScriptHelperPopup() {
        if (TextUtils.isEmpty(selectedLanguage)) {
            showMessage(getString(R.string.error), getString(R.string.please_select_recording_language));
        } else {
            showVoiceScriptPopUpView();
        }
    }

    /**
     * Validates the recording and uploads it. If a local recording exists it is length-checked,
     * converted and uploaded. Otherwise an existing cloud voice is passed straight to
     * onSuccessUploadVoice without uploading, and with neither an error is shown.
     */
    private void SubmitVoice() {
        if (TextUtils.isEmpty(selectedLanguage)) {
            showMessage(getString(R.string.error), getString(R.string.please_select_recording_language));
        } else {
            File voiceFile = null;
            if (mFileName != null) {
                voiceFile = new File(mFileName);
            }
            if (voiceFile != null && voiceFile.exists()){
                // The length comes from the timestamps, not from the file, and is truncated to
                // whole seconds. Example: 19,999 ms gives 19 and is rejected, while 20,000 ms
                // gives 20 and passes.
                long nVoiceTime = (endTime - startTime)/1000;
                if (nVoiceTime < 20L) {
                    showMessage(getString(R.string.error), getString(R.string.record_voice_short_30_alert));
                } else if (mListener != null) {
                    if (Utils.isConnected(getContext())) {
                        mListener.showProgress(true);
                        // Compress and submit
                        final File localFile = voiceFile;
                        final long elapsed = nVoiceTime;
                        IConvertCallback callback = new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                updateVoice(convertedFile, elapsed);
                            }
                            @Override
                            public void onFailure(Exception error) {
                                // If conversion fails, the original AAC file is uploaded instead.
                                if (mListener != null) {
                                    updateVoice(localFile, elapsed);
                                }
                            }
                        };
                        // Converts the recording to MP3. The callback receives either the
                        // converted file or the error.
                        AndroidAudioConverter.with(getContext())
                                .setFile(voiceFile)
                                .setFormat(AudioFormat.MP3)
                                .setCallback(callback)
                                .convert();
                    } else {
                        mListener.showToast(R.string.is_connected);
                    }
                }
            }
            else {
                if (voice != null && voice.getAudioFileCloud() != null && voice.getAudioFileCloud().getUrl() != null) {
                    onSuccessUploadVoice(voice);
                } else {
                    showMessage(getString(R.string.error), getString(R.string.please_record_voice));
                }
            }
        }
    }

    /**
     * Sends the file, its length, the selected language and the host's authentication to
     * UploadVoiceApiTask. The task reports back through this fragment's onSuccessUploadVoice and
     * onFailUploadVoice. Does nothing once the fragment has been detached.
     */
    public void updateVoice(File voiceFile, long elapsedTimeInSeconds){
        if (mListener != null) {
            // The long seconds value is narrowed to int for the task.
            Integer aLengthInSeconds = (int)elapsedTimeInSeconds;
            String aLanguageCode = selectedLanguage;
            AuthenticationDto aAuthenticationDto = mListener.authentication();
            uploadVoiceApiTask = new UploadVoiceApiTask(voiceFile, aLengthInSeconds, aLanguageCode, aAuthenticationDto, this);
            uploadVoiceApiTask.execute();
        }
    }

    /**
     * Plays the error sound and shows a single-button alert dialog.
     */
    private void showMessage(String title, String message) {
        SoundManager.getInstance().playError();
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
        // AlertDialog creates its buttons during show(), so the button can only be recolored after
        // that call.
        Button positive = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        positive.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    // Returns true once no recording is running
    private boolean onRecord(boolean start, ImageButton imageButton, ImageButton imagePlayer, TextView txtRecord, Runnable runnable) {
        // The path is generated only once per fragment instance: the external cache directory plus
        // the current millisecond timestamp and "_android.aac". Example: a timestamp of 123 gives
        // "<cacheDir>/123_android.aac".
        if (mFileName == null) {
            // Generate mFileName
            long tsLong = System.currentTimeMillis();
            mFileName = getActivity().getExternalCacheDir().getAbsolutePath();
            mFileName += "/" + String.valueOf(tsLong) + "_android" + ".aac";
        }
        if (start) {
            SoundManager.getInstance().playStartRecord();
            // Start timer
            stopwatch.start();
            startTime = System.currentTimeMillis();
            // A delay of 0 starts the timer display immediately, with the first tick near zero.
            timerHandler.postDelayed(runnable, 0);
            // Reset button image
            imageButton.setImageResource(R.drawable.ic_rec_stop_blue);
            // If the recorder started, false reports that a recording is running. If it failed,
            // startRecording has already restored the stopped UI and flipped isRecording back, and
            // execution falls through to return true.
            if (startRecording(imageButton, imagePlayer, txtRecord, runnable)) {
                return false;
            }
        } else {
            SoundManager.getInstance().playStopRecord();
            // Stop timer
            stopwatch.stop();
            // endTime pairs with startTime to give SubmitVoice its recording length.
            endTime = System.currentTimeMillis();
            // Reset button image
            imageButton.setImageResource(R.drawable.ic_rec_play_blue);
            // Removing the runnable stops any further tick from reposting it.
            timerHandler.removeCallbacks(runnable);
            stopRecording();
            // The record button is replaced by play and record-again, because a take now exists.
            imageButton.setVisibility(View.GONE);
            imagePlayer.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Starts or stops playback and sets the matching icon on the button that was pressed.
     */
    private void onPlay(boolean start, ImageButton imageButton) {
        if (start) {
            startPlaying();
            imageButton.setImageResource(R.drawable.ic_rec_stop_blue);
        } else {
            stopPlaying();
            imageButton.setImageResource(R.drawable.ic_rec_play_blue);
        }
    }

    private void startPlaying() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again after an earlier play.
            mPlayer.reset();
            // The cloud URL is played only in UPDATE mode and only before any local recording has
            // been made. Once mFileName exists, the local take always wins.
            if (mAction.equalsIgnoreCase("UPDATE") && mFileName == null
                    && voice != null && voice.getAudioFileCloud() != null) {
                mPlayer.setDataSource(voice.getAudioFileCloud().getUrl());
            } else {
                if (mFileName == null) {
                    // With no local file and no usable cloud voice there is nothing to play, so
                    // the method returns without starting anything.
                    return;
                }
                mPlayer.setDataSource(mFileName);
            }
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation runs asynchronously so remote URLs do not block, and playback begins in
            // the prepared listener.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mPlayer.start();
                }
            });
            // The countdown starts after one second. If the player is not playing by then, for
            // example because it is still preparing, the countdown takes its finished branch and
            // restores the play icon.
            seekHandler.postDelayed(moveSeekBarThread, 1000);
        } catch (IOException e) {
            // An IOException from setDataSource is only logged. The button has already been
            // switched to the stop icon by onPlay.
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, with the minutes space-padded to width 2.
     * Example: 83,500 ms gives toMinutes 1 and toSeconds 83, and 83 - 60 = 23, so the result is "
     * 1:23".
     */
    private String getTime(int duration) {
        return String.format("%2d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * While the player is playing, this shows the remaining time each second and reposts itself.
     * Once playback stops, it shows the full duration, resets both play icons, clears isPlaying
     * and stops reposting. Example: duration 30,000 ms and position 12,400 ms leave 17,600 ms,
     * shown as " 0:17".
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                int mCurrentPosition = mPlayer.getCurrentPosition(); // In milliseconds
                int mMediaDuration = mPlayer.getDuration(); // In milliseconds
                activeTimmer.setText(getTime(mMediaDuration - mCurrentPosition));
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            } else {
                if (mPlayer != null) {
                    int mMediaDuration = mPlayer.getDuration();
                    activeTimmer.setText(getTime(mMediaDuration));
                }
                mPlayRecord.setImageResource(R.drawable.ic_rec_play_blue);
                if (mPlayRecordDialog != null) {
                    mPlayRecordDialog.setImageResource(R.drawable.ic_rec_play_blue);
                }
                isPlaying = false;
            }
        }
    };

    /**
     * Stops only a player that is currently playing, and then shows the full duration. A stopped
     * player needs reset and prepare before its next use, and startPlaying provides both.
     */
    private void stopPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            int mMediaDuration = mPlayer.getDuration();
            activeTimmer.setText(getTime(mMediaDuration));
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder requires: audio source, output format,
     * encoder, output file, then prepare and start. The output is AAC audio in an MPEG-4
     * container, written to mFileName. Returns true if recording started. On any exception it
     * restores the stopped state (isRecording flipped back, timer removed, play and record-again
     * shown, recorder released) and returns false.
     */
    private boolean startRecording(ImageButton imageButton, ImageButton imagePlayer, TextView txtRecord, Runnable runnable) {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFileName);
        try {
            mRecorder.prepare();
            mRecorder.start();
            return true;
        } catch (Exception e) {
            // The caller flipped isRecording to true before starting, so flipping it again here
            // marks the recording as not running.
            isRecording = !isRecording;
            Log.e(LOG_TAG, "prepare() failed" + e.getMessage());
            stopwatch.stop();
            endTime = System.currentTimeMillis();
            // Reset button image
            imageButton.setImageResource(R.drawable.ic_rec_play_blue);
            if (timerHandler != null && runnable != null) {
                timerHandler.removeCallbacks(runnable);
            }
            imageButton.setVisibility(View.GONE);
            imagePlayer.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
            stopRecording();
            SoundManager.getInstance().playStopRecord();
            stopwatch.stop();
            endTime = System.currentTimeMillis();
            // Reset button image
            imageButton.setImageResource(R.drawable.ic_rec_play_blue);
            if (timerHandler != null && runnable != null) {
                timerHandler.removeCallbacks(runnable);
            }
            stopRecording();
            imageButton.setVisibility(View.GONE);
            imagePlayer.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void stopRecording() {
        try {
            // stop throws a RuntimeException when no valid audio was captured, e.g. when stopping
            // right after start. In that case the recorder is released and the reference dropped.
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e) {
            // If mRecorder was null, the NullPointerException thrown by stop is caught here as
            // well, and there is then nothing to release.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both media objects are released when the fragment stops. startPlaying recreates the
        // player on demand, and onRecord creates a new recorder for each take.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onFailUploadVoice(int errormessage) {

        if (mListener != null) {
            mListener.showProgress(false);
            mListener.showToast(errormessage);
        }
    }

    @Override
    public void onSuccessUploadVoice(Lovstamp voice) {
        if (mListener != null) {
            mListener.onSuccessSubmitVoice(voice);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void dismissVoiceScriptPopUpView() {
        if (mVoiceScriptPopupWindow != null) {
            mVoiceScriptPopupWindow.dismiss();
        }
    }

    /**
     * The dialog is built once and reused, so its views and listeners persist across showings. The
     * show listener resets its footer each time it opens.
     */
    public void showVoiceScriptPopUpView() {
        SoundManager.getInstance().playPopUpSound();
        if (mVoiceScriptPopupWindow == null) {
            initPopUpWindow();
        }
        if (!mVoiceScriptPopupWindow.isShowing()) {
            mVoiceScriptPopupWindow.show();
        }
    }

    public void showPreRegistrationPopUpView() {
        if (mPreRegistrationPopupWindow == null) {
            initPreVoicePopUpWindow();
        }
        if (!mPreRegistrationPopupWindow.isShowing()) {
            mPreRegistrationPopupWindow.show();
        }
    }

    /**
     * Builds the non-cancelable introductory dialog. It closes after 10 * 1000 ms (ten seconds) or
     * on the continue button, and both paths cancel the Timer so it does not fire after a manual
     * close.
     */
    private void initPreVoicePopUpWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View precallView = layoutInflater.inflate(R.layout.dialog_voice_pre_registration, null, false);
        precallView.setFitsSystemWindows(true);
        precallView.setBackgroundColor(getResources().getColor(R.color.transparent));
        Button btnContinueVoice = (Button) precallView.findViewById(R.id.continue_voice);
        final Timer dismissTimer = new Timer();
        dismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPreRegistrationPopupWindow.dismiss();
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
            }
        }, 10 * 1000);
        btnContinueVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSelection();
                mPreRegistrationPopupWindow.dismiss();
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
            }
        });
        mPreRegistrationPopupWindow = new Dialog(getContext());
        mPreRegistrationPopupWindow.setContentView(precallView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With cancel and outside touch both disabled, only the continue button or the Timer can
        // close this dialog.
        mPreRegistrationPopupWindow.setCancelable(false);
        mPreRegistrationPopupWindow.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the script-helper dialog. It has its own recording and playback controls, a language
     * spinner that loads a sample script, and buttons that either keep the dialog's take ("done")
     * or close it and record on the main screen instead. Its controls drive the same recorder,
     * file and flags as the main screen.
     */
    private void initPopUpWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View precallView = layoutInflater.inflate(R.layout.dialog_voice_script_helper, null, false);
        precallView.setFitsSystemWindows(true);
        precallView.setBackgroundColor(getResources().getColor(R.color.transparent));

        Button btnDontNeedVoiceScript = (Button) precallView.findViewById(R.id.dont_need_script);
        ImageView image_close = (ImageView) precallView.findViewById(R.id.imageView_close);
        final TextView scriptText = (TextView) precallView.findViewById(R.id.text_guide);
        //Recording Elements
        mDisplatTimeDialog = (TextView) precallView.findViewById(R.id.time_text_dialog);
        textRecordDialog = (TextView) precallView.findViewById(R.id.txt_record_dialog);
        mRecordStopDialog = (ImageButton) precallView.findViewById(R.id.btn_record_start_dialog);
        mPlayRecordDialog = (ImageButton) precallView.findViewById(R.id.btn_play_dialog);
        doneLinearLayout = (LinearLayout) precallView.findViewById(R.id.done_layout);
        dontWantLinearLayout = (LinearLayout) precallView.findViewById(R.id.dont_want_layout);

        // The dialog's "record again" puts the dialog back into its ready-to-record state without
        // starting a recording.
        textRecordDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                if (requestRecordAudioPermission(REQUEST_DIALOG)) {
                    mRecordStopDialog.setImageResource(R.drawable.ic_rec_record_blue);
                    mRecordStopDialog.setVisibility(View.VISIBLE);
                    mPlayRecordDialog.setVisibility(View.GONE);
                    doneLinearLayout.setVisibility(View.INVISIBLE);
                    dontWantLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mRecordStopDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestRecordAudioPermission(REQUEST_DIALOG)) {
                    // Toggles recording inside the dialog. When onRecord reports that nothing is
                    // recording, the "done" footer replaces the "don't want script" footer.
                    isRecording = !isRecording;
                    if (onRecord(isRecording, mRecordStopDialog, mPlayRecordDialog, textRecordDialog, timerRunnableDialog)) {
                        doneLinearLayout.setVisibility(View.VISIBLE);
                        dontWantLinearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mPlayRecordDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlaying = !isPlaying;
                // Dialog playback sends its countdown to the dialog's time text.
                activeTimmer = mDisplatTimeDialog;
                onPlay(isPlaying, mPlayRecordDialog);
            }
        });


        Button btnDone = (Button) precallView.findViewById(R.id.done);
        // Carries the dialog's take over to the main screen: shows play and record-again there,
        // copies the time text and pauses playback. It then resets the dialog controls so the next
        // opening starts fresh.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSelection();
                mPlayRecord.setVisibility(View.VISIBLE);
                mRecordStop.setVisibility(View.GONE);
                mRecordStopDialog.setImageResource(R.drawable.ic_rec_record_blue);
                mRecordStopDialog.setVisibility(View.VISIBLE);
                mPlayRecordDialog.setVisibility(View.GONE);
                mRecordAgainText.setVisibility(View.VISIBLE);
                textRecordDialog.setVisibility(View.GONE);

                mDisplatTime.setText(mDisplatTimeDialog.getText());
                isPlaying = false;
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                mVoiceScriptPopupWindow.dismiss();
            }
        });

        final Spinner languageDialog = (Spinner) precallView.findViewById(R.id.spinner_languageDialog);
        languageDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String selectedLanguageName = languageDialog.getSelectedItem().toString();
                // A language picked here also updates the main spinner and loads that language's
                // sample script. Position 0 is ignored, as on the main screen.
                if (position != 0) {
                    selectedLanguage = LanguageUtils.getLanguageCode(selectedLanguageName);
                    language.setSelection(position);
                    scriptText.setText(getScriptText(LanguageUtils.getLanguageCode(selectedLanguageName).toLowerCase()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Set selected language
        if (!TextUtils.isEmpty(selectedLanguage)) {
            // Preselects the dialog spinner from the current language. A code missing from
            // CODETOINDEX falls back to position 0.
            Integer langIdx = LanguageUtils.CODETOINDEX.get(selectedLanguage.toLowerCase());
            languageDialog.setSelection(langIdx != null ? langIdx : 0);
        }

        // Refused while a recording is running. Otherwise it toggles recording with the
        // main-screen controls and timer, then closes the dialog, so the user records without the
        // script.
        btnDontNeedVoiceScript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    showMessage(getString(R.string.error), getString(R.string.voice_script_on_close_message));
                } else {
                    if (requestRecordAudioPermission(REQUEST_NORMAL)) {
                        SoundManager.getInstance().playSelection();
                        isRecording = !isRecording;
                        onRecord(isRecording, mRecordStop, mPlayRecord, mRecordAgainText, timerRunnable);
                        stopPlaying();
                        mVoiceScriptPopupWindow.dismiss();
                    }
                }
            }
        });

        mVoiceScriptPopupWindow = new Dialog(getContext());
        mVoiceScriptPopupWindow.setContentView(precallView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is not cancelable, so it can only be closed through its buttons, which refuse
        // to close while recording.
        mVoiceScriptPopupWindow.setCancelable(false);
        mVoiceScriptPopupWindow.setCanceledOnTouchOutside(false);
        mVoiceScriptPopupWindow.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                doneLinearLayout.setVisibility(View.INVISIBLE);
                dontWantLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        mVoiceScriptPopupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mVoiceScriptPopupWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    showMessage(getString(R.string.error), getString(R.string.voice_script_on_close_message));
                } else {
                    stopPlaying();
                    mVoiceScriptPopupWindow.dismiss();
                }
            }
        });

        // Every dismissal returns the dialog's controls to the ready-to-record state for the next
        // time it is shown.
        mVoiceScriptPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mRecordStopDialog.setImageResource(R.drawable.ic_rec_record_blue);
                mDisplatTimeDialog.setText("00:00");
                mRecordStopDialog.setVisibility(View.VISIBLE);
                mPlayRecordDialog.setVisibility(View.GONE);
                doneLinearLayout.setVisibility(View.INVISIBLE);
                dontWantLinearLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case REQUEST_DIALOG:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && allGranted(grantResults)) {
                    isRecording = !isRecording;

                    if (onRecord(isRecording, mRecordStopDialog, mPlayRecordDialog, textRecordDialog, timerRunnableDialog)){
                        doneLinearLayout.setVisibility(View.VISIBLE);
                        dontWantLinearLayout.setVisibility(View.INVISIBLE);
                    }

                } else {
                    Toast.makeText(mContext, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_NORMAL:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && allGranted(grantResults)) {
                    mDisplatTime.setText("0:00");
                    if (mDisplatTimeDialog != null) {
                        mDisplatTimeDialog.setText("0:00");
                    }
                    // Reset button
                    mRecordStop.setImageResource(R.drawable.ic_rec_record_blue);
                    mRecordStop.setVisibility(View.VISIBLE);
                    mPlayRecord.setVisibility(View.GONE);
                    mRecordAgainText.setVisibility(View.GONE);
                    isRecording = !isRecording;
                    onRecord(isRecording, mRecordStop, mPlayRecord, mRecordAgainText, timerRunnable);
                    stopPlaying();
                    dismissVoiceScriptPopUpView();
                } else {
                    Toast.makeText(mContext, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }

        }
    }

    /**
     * Returns true for an empty array, which is why both callers also check that grantResults is
     * not empty.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a lowercase language code to its sample script string. Any code not listed falls back
     * to the English script.
     */
    private String getScriptText(String currentLanguage) {
        int resourceId;
        switch (currentLanguage) {
            case "ar":
                resourceId = R.string.voice_script_guide_sample_ar;
                break;
            case "nl":
                resourceId = R.string.voice_script_guide_sample_nl;
                break;
            case "en":
                resourceId = R.string.voice_script_guide_sample_en;
                break;
            case "fr":
                resourceId = R.string.voice_script_guide_sample_fr;
                break;
            case "de":
                resourceId = R.string.voice_script_guide_sample_de;
                break;
            case "el":
                resourceId = R.string.voice_script_guide_sample_el;
                break;
            case "gu":
                resourceId = R.string.voice_script_guide_sample_gu;
                break;
            case "hi":
                resourceId = R.string.voice_script_guide_sample_hi;
                break;
            case "mr":
                resourceId = R.string.voice_script_guide_sample_mr;
                break;
            case "pa":
                resourceId = R.string.voice_script_guide_sample_pa;
                break;
            case "ta":
                resourceId = R.string.voice_script_guide_sample_ta;
                break;
            case "te":
                resourceId = R.string.voice_script_guide_sample_te;
                break;
            case "it":
                resourceId = R.string.voice_script_guide_sample_it;
                break;
            case "ja":
                resourceId = R.string.voice_script_guide_sample_ja;
                break;
            case "ko":
                resourceId = R.string.voice_script_guide_sample_ko;
                break;
            case "fa":
                resourceId = R.string.voice_script_guide_sample_fa;
                break;
            case "pl":
                resourceId = R.string.voice_script_guide_sample_pl;
                break;
            case "pt":
                resourceId = R.string.voice_script_guide_sample_pt;
                break;
            case "ru":
                resourceId = R.string.voice_script_guide_sample_ru;
                break;
            case "es":
                resourceId = R.string.voice_script_guide_sample_es;
                break;
            case "th":
                resourceId = R.string.voice_script_guide_sample_th;
                break;
            case "tr":
                resourceId = R.string.voice_script_guide_sample_tr;
                break;
            case "vi":
                resourceId = R.string.voice_script_guide_sample_vi;
                break;
            case "wu":
                resourceId = R.string.voice_script_guide_sample_wu;
                break;
            case "man":
                resourceId = R.string.voice_script_guide_sample_man;
                break;
            case "can":
                resourceId = R.string.voice_script_guide_sample_can;
                break;
            default:
                resourceId = R.string.voice_script_guide_sample_en;
        }

        return getResources().getString(resourceId);
    }

    @Override
    public void onBack() {
        if (mListener != null) {
            if (isRecording) {
                showMessage(getString(R.string.error), getString(R.string.voice_script_on_close_message));
            } else {
                if (mVoiceScriptPopupWindow != null && mVoiceScriptPopupWindow.isShowing()) {
                    stopPlaying();
                    mVoiceScriptPopupWindow.dismiss();
                }
                mListener.backFromVoiceFragment();
            }
        }
    }

    /**
     * Callbacks the host activity must provide. authentication() supplies the credentials for the
     * upload, showProgress and showToast take care of upload feedback (showToast takes a string
     * resource id), and the remaining methods handle navigation.
     */
    public interface OnFragmentVoiceListener {
        AuthenticationDto authentication();

        void onSuccessSubmitVoice(Lovstamp aLovstamp);

        void toSampleActivity();

        void showProgress(final boolean aShowProgress);

        void backFromVoiceFragment();

        void showToast(int aErrorMessageId);

    }
}
