/*
 * Lets the user record and submit a profile voice recording and a timed spoken answer to the
 * latest daily question, play either recording or the stored cloud recording, and see a dialog of
 * new user requests. onCreateView builds two view models, registers the fragment as their Observer
 * and starts the question and first-page request fetches; update() then fills in the question or
 * shows the request dialog. Clicks go through onClick to record and play helpers that share one
 * MediaRecorder and one MediaPlayer, with boolean flags telling startPlaying which source to load.
 * Before upload, submitted AAC files are converted to MP3, and the unconverted file is sent if
 * conversion fails. A successful profile upload replaces this fragment with a fresh instance built
 * from the returned Lovstamp.
 */
package com.evtaza.app.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.Stopwatch;
import com.evtaza.app.dailyQuestions.adapters.NewUserRequestAdapter;
import com.evtaza.app.dailyQuestions.models.DailyQuestion;
import com.evtaza.app.dailyQuestions.models.RequestUser;
import com.evtaza.app.dailyQuestions.viewModels.DailyQuestionViewModel;
import com.evtaza.app.dailyQuestions.viewModels.UserRequestViewModel;
import com.evtaza.app.dailyQuestions.views.QuestionsFragment;
import com.evtaza.app.dailyQuestions.views.UserResponsesFragment;
import com.evtaza.app.user.api.UploadVoiceApiTask;
import com.evtaza.app.user.model.Lovstamp;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.LanguageUtils;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class UpdateVoiceFragment extends Fragment implements View.OnClickListener, UploadVoiceApiTask.OnUploadVoiceLinstener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, Observer {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST = 112;

    private OnFragmentVoiceListener mListener;

    private static final String ARG_ACTION = "action";
    private static final String ARG_PROFILE = "memberProfile";
    public static final String TAG = "fragment_voice";
    private String mAction;
    private Lovstamp voice;
    private Long questionId;
    // Play or resord lovstamp
    public boolean isRecording = false;
    /**
     * These three flags pick the playback source: onClick flips one and clears the others,
     * startPlaying reads them to choose a data source, and the completion listener clears all
     * three.
     */
    public boolean isPlaying = false;
    public boolean isNewResponsePlaying = false;
    public boolean isNewProfileRecordingPlaying = false;
    /**
     * seekHandler runs moveSeekBarThread, timerHandler runs timerRunnable and recordTimerHandler
     * runs responseTimer; each Handler is bound to the looper of the thread that builds the
     * fragment.
     */
    Handler seekHandler = new Handler();
    private static final String LOG_TAG = "AudioRecordTest";
    Handler timerHandler = new Handler();
    Handler recordTimerHandler = new Handler();
    private NewUserRequestAdapter userRequestAdapter;
    private RecyclerView newUserRequests;
    private UserRequestViewModel requestViewModel;
    private DailyQuestionViewModel viewModel;
    private AlertDialog dialog;
    private boolean isResponseRecording = false;
    private Spinner language;
    private String selectedLanguage = null;
    /**
     * Held while an upload runs and dropped in onDetach; the task reports back through
     * onSuccessUploadVoice or onFailUploadVoice.
     */
    private UploadVoiceApiTask uploadVoiceApiTask = null;
    /**
     * Both paths stay null until the permission grant or the first record action names them.
     * Submitting checks that the file exists, so a name alone does not mean anything was recorded.
     */
    private String mResponseFileName = null;
    private String mProfileAudioFileName = null;
    private MediaRecorder mRecorder = null;

    /**
     * Ticks every 500 ms while a profile recording runs and shows the time elapsed since
     * startTime. Past 240000 ms (four minutes) it stops the recording itself and does not repost.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            mDisplayTime.setText(Utils.milliSecondsToTimer(millis));
            if (millis > 240000) {
                // The flag is cleared before stopping so the next tap on the record button toggles
                // it back to true and starts a new recording.
                isRecording = false;
                onRecord(false);
            } else {
                timerHandler.postDelayed(this, 500);
            }
        }
    };
    private TextView dailyQuestionView;
    private TextView dailyQuestionDate;
    private TextView activeTimmer;
    private TextView responseTimerView;
    private Button saveResponseButton;
    private TextView responseResetView;
    private ImageView startRecordingView;
    private ImageView playRecordingView;
    /**
     * Does the same for the response recording, measured from responseStartTime, and stops it
     * automatically after 120000 ms. For example, a stop at 120400 ms gives 120 seconds after
     * integer division, which still passes submitResponse's upper limit of 120.
     */
    Runnable responseTimer = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - responseStartTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            responseTimerView.setText(Utils.milliSecondsToTimer(millis));
            if (millis > 120000) {
                isResponseRecording = false;
                onResponseRecord(false);
            } else {
                recordTimerHandler.postDelayed(this, 500);
            }
        }
    };

    public Stopwatch stopwatch;
    private MediaPlayer mPlayer = null;
    private ImageButton mRecordProfileAudio;
    private ImageButton playCurrentProfileRecordingButton;
    private ImageButton playNewRecordingButton;
    private TextView mDisplayTime;
    private TextView profileResponseTimerView;
    private TextView mRecordAgainText;
    private TextView labelText;
    private Button submitVoice;
    private ProgressDialog pd;
    /**
     * Set by onRecord when recording starts and stops. SubmitVoice turns their difference into
     * whole seconds, so before any stop endTime is 0 and the difference is negative.
     */
    long startTime, endTime;
    long responseStartTime, responseEndTime;

    public UpdateVoiceFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the action string and the Lovstamp (as a Serializable) into the arguments, which
     * onCreate reads back. onSuccessUploadVoice uses this to rebuild the screen with "UPDATE" and
     * the returned voice.
     */
    public static UpdateVoiceFragment newInstance(String action, Lovstamp voice) {
        UpdateVoiceFragment fragment = new UpdateVoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION, action);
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
        // Loads the converter once per fragment creation, with empty callbacks. Both submit paths
        // still upload if a later conversion fails, because their onFailure sends the original
        // file.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        // This local shadows the field of the same name. It only chooses the language of the
        // fetched question, defaulting to "en", while the field holds the recording language that
        // is sent with uploads.
        SharedPreferences prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String selectedLanguage = prefs.getString("selectedLanguage", "en");
        // mListener must already be set by onAttach here, since both view models take its
        // authentication.
        viewModel = new DailyQuestionViewModel(mListener.authentication(), getContext());
        requestViewModel = new UserRequestViewModel(mListener.authentication(), getContext());
        viewModel.fetchLatestQuestion(selectedLanguage);
        // The observer is registered before loadMoreData(0) so the first page of requests reaches
        // update(). Page 0 becomes request page 1.
        addObserver(requestViewModel);
        loadMoreData(0);
        addObserver(viewModel);
        // Builds the requests dialog without showing it; update() shows it once a non-empty list
        // arrives.
        showNewRequests(getContext());
        TextView recordDateView = view.findViewById(R.id.record_date);
        // This player gets the cloud URL below. onStop releases it, after which startPlaying
        // builds a new one.
        mPlayer = new MediaPlayer();
        mRecordProfileAudio = (ImageButton) view.findViewById(R.id.btn_record_start);
        playCurrentProfileRecordingButton = (ImageButton) view.findViewById(R.id.btn_play);
        playNewRecordingButton = (ImageButton) view.findViewById(R.id.btn_record_play);
        mRecordAgainText = view.findViewById(R.id.txt_record);
        labelText = view.findViewById(R.id.label_text);
        language = (Spinner) view.findViewById(R.id.spinner_language);
        mDisplayTime = (TextView) view.findViewById(R.id.time_text);
        TextView pastResponses = view.findViewById(R.id.past_responses);
        TextView pastQuestions = view.findViewById(R.id.past_questions);
        mRecordProfileAudio.setOnClickListener(this);
        playCurrentProfileRecordingButton.setOnClickListener(this);
        mRecordAgainText.setOnClickListener(this);
        pastResponses.setOnClickListener(this);
        pastQuestions.setOnClickListener(this);
        playNewRecordingButton.setOnClickListener(this);
        startRecordingView = view.findViewById(R.id.start_record_response);
        dailyQuestionView = view.findViewById(R.id.daily_question_text);
        dailyQuestionDate = view.findViewById(R.id.question_date);
        responseTimerView = view.findViewById(R.id.question_time_text);
        saveResponseButton = view.findViewById(R.id.save_recording);
        responseResetView = view.findViewById(R.id.record_again_text);
        playRecordingView = view.findViewById(R.id.listen_response);
        profileResponseTimerView = view.findViewById(R.id.time_text1);
        startRecordingView.setOnClickListener(this);
        dailyQuestionDate.setOnClickListener(this);
        saveResponseButton.setOnClickListener(this);
        responseResetView.setOnClickListener(this);
        playRecordingView.setOnClickListener(this);
        submitVoice = view.findViewById(R.id.profile_record_submit);
        submitVoice.setOnClickListener(this);
        stopwatch = new Stopwatch();
        // Position 0 leaves selectedLanguage unchanged. Any other position turns the item's text
        // into a code through LanguageUtils.getLanguageCode.
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = language.getSelectedItem().toString();
                if (i != 0) {
                    UpdateVoiceFragment.this.selectedLanguage = LanguageUtils.getLanguageCode(text);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (voice != null) {
            if (voice.getUpdatedOn() != null) {
                // getUpdatedOn is used as epoch milliseconds to build the Date shown as
                // MM/dd/yyyy.
                Date updatedOn = new Date(voice.getUpdatedOn());
                recordDateView.setText(getString(R.string.recorded) + " : " + DateUtils.convertDateToString(updatedOn, "MM/dd/yyyy"));
            }
            if (voice.getAudioFileCloud() != null && voice.getAudioFileCloud().getUrl() != null) {
                try {
                    // A failure to set the source is ignored here, because startPlaying resets the
                    // player and sets its source again before every playback.
                    mPlayer.setDataSource(voice.getAudioFileCloud().getUrl());
                } catch (IOException e) {
                }
                if (voice.getFormatedTime() != null) {
                    profileResponseTimerView.setText(voice.getFormatedTime());
                }
            }

            if (voice.getLanguage() != null && voice.getLanguage().getAbbreviation() != null) {
                // The abbreviation is lowercased for the index lookup, and an unknown code selects
                // position 0. The field keeps the abbreviation as given, so submitting without
                // touching the spinner sends that value.
                Integer pos = LanguageUtils.CODETOINDEX.get(voice.getLanguage().getAbbreviation().toLowerCase());
                language.setSelection(pos != null ? pos : 0);
                this.selectedLanguage = voice.getLanguage().getAbbreviation();
            }
        }
        if (mPlayer != null) {
            // The listener, also given to players built in startPlaying, clears every playing flag
            // and restores all play icons, because any of the three sources may have been the one
            // that finished.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlaying = false;
                    isNewResponsePlaying = false;
                    isNewProfileRecordingPlaying = false;
                    playRecordingView.setImageResource(R.drawable.ic_rec_play);
                    playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_play);
                    playNewRecordingButton.setImageResource(R.drawable.ic_rec_play);
                    mRecordProfileAudio.setClickable(true);
                    startRecordingView.setClickable(true);
                }
            });
        }
        return view;
    }

    private void addObserver(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Returns true when both storage and audio permissions are held, or on releases before runtime
     * permissions (API 23). Otherwise it starts the system request and returns false, so callers
     * skip the action and the user must tap again after granting.
     */
    private boolean requestRecordAudioPermission() {
        int writeExternalStorage = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordAudio = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            if (writeExternalStorage == PackageManager.PERMISSION_GRANTED &&
                    recordAudio == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            requestPermissions(permissions, REQUEST);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // When the first result is a grant, both paths are named from one timestamp T, as
                // T_response_android.aac and T_android.aac in the external cache dir. Any earlier
                // recording path is replaced, so an earlier file is no longer used for submit or
                // playback.
                long currentTimeMillis = System.currentTimeMillis();
                mResponseFileName = getActivity().getExternalCacheDir().getAbsolutePath();
                mResponseFileName += "/" + String.valueOf(currentTimeMillis) + "_response_android.aac";
                mProfileAudioFileName = getActivity().getExternalCacheDir().getAbsolutePath();
                mProfileAudioFileName += "/" + String.valueOf(currentTimeMillis) + "_android.aac";
            } else {
                Toast.makeText(getContext(), "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
            }
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the on-screen timers from ticking while paused. The recorder keeps running until
        // onStop releases it.
        timerHandler.removeCallbacks(timerRunnable);
        recordTimerHandler.removeCallbacks(responseTimer);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentVoiceListener; any other host fails here with
        // a RuntimeException.
        if (context instanceof OnFragmentVoiceListener) {
            mListener = (OnFragmentVoiceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, updateVoice and the upload callbacks find mListener null and return
        // without acting.
        mListener = null;
        uploadVoiceApiTask = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops playback and restores the profile section to its ready-to-record state. It
            // does not start recording; a later tap on btn_record_start does that.
            case R.id.txt_record:
                stopPlaying();
                if (requestRecordAudioPermission()) {
                    mRecordProfileAudio.setImageResource(R.drawable.ic_rec_record_50);
                    mRecordProfileAudio.setVisibility(View.VISIBLE);
                    playNewRecordingButton.setVisibility(View.INVISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    submitVoice.setVisibility(View.INVISIBLE);
                    mRecordAgainText.setVisibility(View.INVISIBLE);
                    mDisplayTime.setText("0:00");
                }
                break;
            // Each tap flips isRecording, so the first tap starts a profile recording and the
            // second stops it.
            case R.id.btn_record_start:
                if (requestRecordAudioPermission()) {
                    mRecordAgainText.setVisibility(View.VISIBLE);
                    submitVoice.setVisibility(View.VISIBLE);
                    mDisplayTime.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.INVISIBLE);
                    isRecording = !isRecording;
                    onRecord(isRecording);
                } else {
                    Toast.makeText(getContext(), R.string.please_permission_record, Toast.LENGTH_LONG).show();
                }
                break;
            // Clearing both new-recording flags makes startPlaying take its first branch, which
            // plays the stored cloud URL.
            case R.id.btn_play:
                isPlaying = !isPlaying;
                isNewProfileRecordingPlaying = false;
                isNewResponsePlaying = false;
                activeTimmer = profileResponseTimerView;
                onPlay(isPlaying);
                break;
            // isPlaying is not cleared here. startPlaying's cloud branch requires both new flags
            // to be false, so a true isNewProfileRecordingPlaying still routes to the local
            // profile file.
            case R.id.btn_record_play:
                isNewProfileRecordingPlaying = !isNewProfileRecordingPlaying;
                isNewResponsePlaying = false;
                activeTimmer = mDisplayTime;
                onPlayUpdateResponse(isNewProfileRecordingPlaying);
                break;
            // Toggles the response recording the same way; the response timer stops it
            // automatically after two minutes.
            case R.id.start_record_response:
                if (requestRecordAudioPermission()) {
                    isResponseRecording = !isResponseRecording;
                    onResponseRecord(isResponseRecording);

                } else {
                    Toast.makeText(getContext(), R.string.please_permission_record, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.record_again_text:
                stopPlaying();
                if (requestRecordAudioPermission()) {
                    startRecordingView.setImageResource(R.drawable.ic_rec_record);
                    saveResponseButton.setVisibility(View.INVISIBLE);
                    responseResetView.setVisibility(View.INVISIBLE);
                    startRecordingView.setVisibility(View.VISIBLE);
                    playRecordingView.setVisibility(View.INVISIBLE);
                    responseTimerView.setText("0:00");
                }

                break;
            case R.id.save_recording:
                submitResponse();
                break;
            case R.id.listen_response:
                // activeTimmer is set after playback starts. This still works because
                // moveSeekBarThread first reads it 1000 ms later.
                isNewResponsePlaying = !isNewResponsePlaying;
                isNewProfileRecordingPlaying = false;
                onPlayNewResponse(isNewResponsePlaying);
                activeTimmer = responseTimerView;
                break;
            case R.id.past_questions:
                // Detaches this fragment by its tag and adds the questions list on the back stack,
                // so Back reattaches this fragment with its state.
                if (getActivity() != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.detach(getActivity().getSupportFragmentManager().findFragmentByTag(UpdateVoiceFragment.TAG));
                    ft.add(R.id.main_frame, new QuestionsFragment(), QuestionsFragment.TAG);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
            case R.id.past_responses:
                if (getActivity() != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.detach(getActivity().getSupportFragmentManager().findFragmentByTag(UpdateVoiceFragment.TAG));
                    ft.add(R.id.main_frame, new UserResponsesFragment(), UserResponsesFragment.TAG);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
            case R.id.profile_record_submit:
                SubmitVoice();
                break;
        }
    }

    /**
     * Checks the profile recording in this order: a language must be chosen, the local file must
     * exist and last at least 20 seconds, and the device must be online before conversion and
     * upload. With no local file but an existing cloud voice, the current voice is treated as
     * submitted.
     */
    private void SubmitVoice() {
        if (TextUtils.isEmpty(selectedLanguage)) {
            showMessage(getString(R.string.error), getString(R.string.please_select_recording_language));
            Log.i(getString(R.string.error), "Please select the recording language." + mProfileAudioFileName);
        } else {
            File file = null;
            if (mProfileAudioFileName != null) {
                file = new File(mProfileAudioFileName);
            }
            if (file != null && file.exists()) {
                // Whole seconds between start and stop. For example, 15 seconds is rejected as too
                // short, and submitting before any stop gives a negative value, which is rejected
                // too.
                long svrb_time_sec = (endTime - startTime) / 1000;
                if (svrb_time_sec < 20) {
                    showMessage(getString(R.string.error), getString(R.string.record_voice_short_30_alert));
                } else if (mListener != null) {
                    if (Utils.isConnected(getContext())) {
                        // Progress stays visible until onSuccessUploadVoice or onFailUploadVoice
                        // hides it.
                        mListener.showProgress(true);

                        long finalSvrb_time_sec = svrb_time_sec;
                        File finalFile = file;
                        // If conversion succeeds, the MP3 is uploaded; if it fails, the original
                        // AAC file is uploaded with the same duration, so an upload is attempted
                        // either way.
                        IConvertCallback callback = new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                updateVoice(convertedFile, finalSvrb_time_sec);
                            }

                            @Override
                            public void onFailure(Exception error) {
                                updateVoice(finalFile, finalSvrb_time_sec);
                            }
                        };
                        AndroidAudioConverter.with(getContext())
                                .setFile(file)
                                .setFormat(AudioFormat.MP3)
                                .setCallback(callback)
                                .convert();

                    } else {
                        mListener.showToast(R.string.is_connected);
                    }
                }
            } else if (voice != null && voice.getAudioFileCloud() != null && voice.getAudioFileCloud().getUrl() != null) {
                // Nothing new was recorded, so the existing voice goes through the success path
                // and the screen is rebuilt without an upload.
                onSuccessUploadVoice(voice);
            } else {
                showMessage(getString(R.string.error), getString(R.string.please_record_voice));
            }
        }
    }

    /**
     * Returns if the fragment is detached. The duration is narrowed to int for the task, and the
     * task reports back to this fragment through the upload listener methods.
     */
    public void updateVoice(File file, long svrb_time_sec) {
        if (mListener == null) {
            return;
        }
        uploadVoiceApiTask = new UploadVoiceApiTask(file, (int) svrb_time_sec, selectedLanguage, mListener.authentication(), UpdateVoiceFragment.this);
        uploadVoiceApiTask.execute(new Void[0]);
    }

    /**
     * Response recordings must last from 10 to 120 seconds inclusive. For example, 9 seconds is
     * rejected, while 10 and 120 are accepted.
     */
    private void submitResponse() {
        if (TextUtils.isEmpty(selectedLanguage)) {
            showMessage(getString(R.string.error), getString(R.string.please_select_recording_language));
        } else {
            Log.i(getString(R.string.error), getString(R.string.please_select_recording_language) + mResponseFileName);
            File file = null;
            if (mResponseFileName != null) {
                file = new File(mResponseFileName);
            }
            if (file != null && file.exists()) {
                long svrb_time_sec = (responseEndTime - responseStartTime) / 1000;
                if (svrb_time_sec < 10) {
                    showMessage(getString(R.string.error), getString(R.string.record_voice_shorta_alert));
                } else if (svrb_time_sec > 120) {
                    showMessage(getString(R.string.error), getString(R.string.record_voice_long_alert));
                } else if (mListener != null) {
                    if (Utils.isConnected(getContext())) {
                        // The dialog is dismissed in both conversion callbacks right after upload
                        // is called, not when the upload itself finishes.
                        pd = ProgressDialog.show(getContext(), "", "Please Wait", false);
                        long finalSvrb_time_sec = svrb_time_sec;
                        File finalFile1 = file;
                        IConvertCallback callback = new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                upload(convertedFile, finalSvrb_time_sec);
                                pd.dismiss();
                            }

                            @Override
                            public void onFailure(Exception error) {
                                upload(finalFile1, finalSvrb_time_sec);
                                pd.dismiss();
                            }
                        };
                        AndroidAudioConverter.with(getContext())
                                .setFile(file)
                                .setFormat(AudioFormat.MP3)
                                .setCallback(callback)
                                .convert();
                    } else {
                        mListener.showToast(R.string.is_connected);
                    }
                }
            } else {
                showMessage(getString(R.string.error), getString(R.string.please_record_voice));
            }
        }
    }

    public void upload(File file, long svrb_time_sec) {
        // questionId comes from the last DailyQuestionViewModel update and is null if no question
        // has arrived yet.
        viewModel.uploadUserResponse(questionId, file, (int) svrb_time_sec,1);
    }

    private void showMessage(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The neutral button is colored only after show(), because AlertDialog creates its buttons
        // when the dialog is shown.
        alertDialog.show();
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        btn.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Names the profile file lazily if the permission callback has not. Starting records
     * startTime, starts the timer at once and disables the response record button so both
     * recordings cannot share mRecorder. Stopping records endTime, cancels the timer, releases the
     * recorder and shows the play and record-again controls.
     */
    private void onRecord(boolean start) {
        if (mProfileAudioFileName == null) {
            long currentTimeMillis = System.currentTimeMillis();
            mProfileAudioFileName = getActivity().getExternalCacheDir().getAbsolutePath();
            mProfileAudioFileName += "/" + String.valueOf(currentTimeMillis) + "_android.aac";
        }
        if (start) {
            stopwatch.start();
            startTime = System.currentTimeMillis();
            timerHandler.postDelayed(timerRunnable, 0);
            startRecordingView.setClickable(false);
            mRecordProfileAudio.setImageResource(R.drawable.ic_rec_stop_grey);
            startRecording(true);

        } else {
            stopwatch.stop();
            endTime = System.currentTimeMillis();
            mRecordProfileAudio.setImageResource(R.drawable.ic_rec_record_50);
            startRecordingView.setClickable(true);
            mRecordProfileAudio.setVisibility(View.INVISIBLE);
            playNewRecordingButton.setVisibility(View.VISIBLE);
            timerHandler.removeCallbacks(timerRunnable);
            stopRecording();
            mRecordAgainText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors onRecord for the response recording, using responseStartTime and responseEndTime and
     * the response file. While it runs, the profile record button is disabled.
     */
    private void onResponseRecord(boolean start) {
        if (mResponseFileName == null) {
            long currentTimeMillis = System.currentTimeMillis();
            mResponseFileName = getActivity().getExternalCacheDir().getAbsolutePath();
            mResponseFileName += "/" + String.valueOf(currentTimeMillis) + "_android.aac";
        }
        if (start) {
            stopwatch.start();
            responseStartTime = System.currentTimeMillis();
            recordTimerHandler.postDelayed(responseTimer, 0);
            mRecordProfileAudio.setClickable(false);
            startRecordingView.setImageResource(R.drawable.ic_rec_stop);
            startRecording(false);
        } else {
            stopwatch.stop();
            responseEndTime = System.currentTimeMillis();
            recordTimerHandler.removeCallbacks(responseTimer);
            saveResponseButton.setVisibility(View.VISIBLE);
            mRecordProfileAudio.setClickable(true);
            responseResetView.setVisibility(View.VISIBLE);
            startRecordingView.setImageResource(R.drawable.ic_rec_record);
            startRecordingView.setVisibility(View.INVISIBLE);
            playRecordingView.setVisibility(View.VISIBLE);
            stopRecording();
        }
    }

    /**
     * Each of the three play helpers sets every other play icon back to play, shows stop on its
     * own button and disables both record buttons, so the recorder and the player are never in use
     * together. Stopping enables them again.
     */
    private void onPlay(boolean start) {
        if (start) {
            playRecordingView.setImageResource(R.drawable.ic_rec_play);
            playNewRecordingButton.setImageResource(R.drawable.ic_rec_play);
            playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_stop_grey);
            mRecordProfileAudio.setClickable(false);
            startRecordingView.setClickable(false);
            startPlaying();
        } else {
            mRecordProfileAudio.setClickable(true);
            startRecordingView.setClickable(true);
            stopPlaying();
            playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_play);
        }
    }

    private void onPlayNewResponse(boolean start) {
        if (start) {
            playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_play);
            playNewRecordingButton.setImageResource(R.drawable.ic_rec_play);
            playRecordingView.setImageResource(R.drawable.ic_rec_stop);
            mRecordProfileAudio.setClickable(false);
            startRecordingView.setClickable(false);
            startPlaying();
        } else {
            mRecordProfileAudio.setClickable(true);
            startRecordingView.setClickable(true);
            stopPlaying();
            playRecordingView.setImageResource(R.drawable.ic_rec_play);
        }
    }

    private void onPlayUpdateResponse(boolean start) {
        if (start) {
            playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_play);
            playRecordingView.setImageResource(R.drawable.ic_rec_play);
            playNewRecordingButton.setImageResource(R.drawable.ic_rec_stop);
            mRecordProfileAudio.setClickable(false);
            startRecordingView.setClickable(false);
            startPlaying();
        } else {
            stopPlaying();
            mRecordProfileAudio.setClickable(true);
            startRecordingView.setClickable(true);
            playNewRecordingButton.setImageResource(R.drawable.ic_rec_play);
        }
    }

    /**
     * Reuses the player, or rebuilds it after onStop, and always calls reset(). A MediaPlayer only
     * accepts a new data source from the idle state, so without reset the second playback would
     * fail.
     */
    private void startPlaying() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPlaying = false;
                        isNewResponsePlaying = false;
                        isNewProfileRecordingPlaying = false;
                        playRecordingView.setImageResource(R.drawable.ic_rec_play);
                        playCurrentProfileRecordingButton.setImageResource(R.drawable.ic_rec_play);
                        playNewRecordingButton.setImageResource(R.drawable.ic_rec_play);
                        mRecordProfileAudio.setClickable(true);
                        startRecordingView.setClickable(true);
                    }
                });
            } else if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();

            // Source order: the cloud URL when neither new-recording flag is set, then the local
            // response file, then the local profile file. If none applies, it returns without
            // preparing, so nothing plays.
            if (voice != null && voice.getAudioFileCloud() != null && !isNewProfileRecordingPlaying && !isNewResponsePlaying) {
                mPlayer.setDataSource(voice.getAudioFileCloud().getUrl());
            } else if (mResponseFileName != null && isNewResponsePlaying) {
                mPlayer.setDataSource(mResponseFileName);
            } else if (mProfileAudioFileName != null && isNewProfileRecordingPlaying) {
                mPlayer.setDataSource(mProfileAudioFileName);
            } else {
                return;
            }
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepareAsync();
            // Playback starts in the prepared callback, because prepareAsync returns before the
            // media is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
            // The countdown runnable reposts itself only while the player is playing, so it keeps
            // running only if playback has begun by its first tick, one second from now.
            seekHandler.postDelayed(moveSeekBarThread, 1000);
        } catch (Exception e) {
            // Any failure, including a bad source or a call in the wrong player state, ends here
            // with a toast, and the flags stay as onClick set them.
            Toast.makeText(getContext(), "Unable To Play", Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    /**
     * For example, 95000 gives " 1:35", since %2d pads minutes to two characters with a space.
     */
    private String getTime(int millis) {
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return String.format("%2d:%02d", minutes, seconds);
    }

    /**
     * stop() leaves the player in the stopped state; the reset() in startPlaying makes it usable
     * again.
     */
    private void stopPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Uses a new recorder for each take, writing AAC in an MPEG-4 container to the profile or
     * response path. MediaRecorder requires this call order of source, format, encoder, output,
     * prepare and start.
     */
    private void startRecording(boolean isProfileAudio) {
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (isProfileAudio) {
                mRecorder.setOutputFile(mProfileAudioFileName);
            } else {
                mRecorder.setOutputFile(mResponseFileName);
            }

            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Unable To Record", Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    /**
     * MediaRecorder.stop() throws a RuntimeException when nothing valid was recorded, for example
     * when stop follows start almost at once. In that case the recorder is released, the
     * reference dropped and the half-written file stays on disk.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (RuntimeException stopException) {
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the recorder and the player when the fragment stops. The player's completion
        // listener from onCreateView is lost with it, which is why startPlaying installs its own
        // on a rebuilt player.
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
    public void onFailUploadVoice(int statusCode) {
        if (mListener != null) {
            mListener.showProgress(false);
            mListener.showToast(statusCode);
        }
    }

    @Override
    public void onSuccessUploadVoice(Lovstamp voice1) {
        // The new instance rebuilds the view from the returned voice, with its date, URL and
        // language. commitAllowingStateLoss lets the replace go through even when the callback
        // arrives after the activity has saved its state.
        if (mListener != null) {
            voice = voice1;
            mListener.showProgress(false);
            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.main_frame, UpdateVoiceFragment.newInstance("UPDATE", voice1), TAG);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Shows the time left, duration minus position, once a second while playing. For example,
     * duration 95000 and position 30000 give 65000, shown as " 1:05". When playback has stopped,
     * it shows the full duration and only resets the response play icon.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                int mediaPos_new = mPlayer.getCurrentPosition();
                int mediaMax_new = mPlayer.getDuration();
                int timerPos = mediaMax_new - mediaPos_new;
                activeTimmer.setText(getTime(timerPos));
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            } else {
                if (mPlayer != null) {
                    int mediaMax_new = mPlayer.getDuration();
                    activeTimmer.setText(getTime(mediaMax_new));

                }
                playRecordingView.setImageResource(R.drawable.ic_rec_play);
            }
        }
    };

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof DailyQuestionViewModel) {
            DailyQuestion question = ((DailyQuestionViewModel) observable).getDailyQuestion();
            questionId = question.getQuestionId();
            dailyQuestionView.setText(question.getQuestion());
            Date date = new Date(question.getQuestionDate());
            String questionDate = DateUtils.convertDateToString(date, "MM/dd/yyyy");
            dailyQuestionDate.setText(questionDate);
            if (saveResponseButton.isShown()) {
                saveResponseButton.setVisibility(View.INVISIBLE);
                responseResetView.setVisibility(View.INVISIBLE);
                startRecordingView.setVisibility(View.VISIBLE);
                playRecordingView.setVisibility(View.INVISIBLE);
                responseTimerView.setText("0:00");
            }
        }
        if (observable instanceof UserRequestViewModel && dialog != null) {
            List<RequestUser> requestList = requestViewModel.getRequestUserList();
            if (!requestList.isEmpty()) {
                dialog.show();
                ((NewUserRequestAdapter) newUserRequests.getAdapter()).setRequestUserList(requestList);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentVoiceListener {
        void backToMapProfileFragment();

        void onSuccessSubmitVoice(Lovstamp voice);

        /**
         * Supplies the credentials passed to both view models and to UploadVoiceApiTask.
         */
        AuthenticationDto authentication();

        void showToast(int statusCode);

        void showProgress(boolean isVisible);
    }


    /**
     * Builds the requests dialog with a horizontal list whose scroll listener pages through
     * loadMoreData. The adapter gets the dialog reference, and the transparent window background
     * lets the inflated layout draw its own frame.
     */
    private void showNewRequests(Context context) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View newUserRequestDialog = inflater.inflate(R.layout.new_user_requests_alert, null, false);
        newUserRequests = newUserRequestDialog.findViewById(R.id.user_request_list);
        userRequestAdapter = new NewUserRequestAdapter(requestViewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        newUserRequests.setLayoutManager(layoutManager);
        newUserRequests.setAdapter(userRequestAdapter);
        dialogBuilder.setView(newUserRequestDialog);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };
        newUserRequests.addOnScrollListener(endlessRecyclerViewScrollListener);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        userRequestAdapter.setDialog(dialog);
    }

    /**
     * Adds one to the page number, so page 0 from onCreateView fetches request page 1. Calls made
     * after detach, when mListener is null, are ignored.
     */
    public void loadMoreData(int page) {
        if (mListener != null) {
            requestViewModel.getMyRequests(page + 1);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
