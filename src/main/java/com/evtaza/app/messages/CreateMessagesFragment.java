/*
 * Records a voice message of up to two minutes for a user chosen by id, lets the sender play it
 * back and pick a language, then converts it to MP3 and hands an order to the hosting activity.
 * onAttach takes the host as OnMessagesFragmentInteractionListener, which supplies authentication
 * for the UserViewModel and receives navigation and the finished order. Taps on the record, play,
 * record-again and send views flip isRecording and isPlaying and drive onRecord and onPlay, which
 * share mFileName, startTime and endTime with sendMessage. Two Handler loops update mDisplatTime:
 * timerRunnable while recording and moveSeekBarThread while playing. The recorder and player are
 * released in onStop.
 */
package com.evtaza.app.messages;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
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
import com.evtaza.app.common.Stopwatch;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.messages.listeners.OnMessagesFragmentInteractionListener;
import com.evtaza.app.payments.model.MessageOrderDetails;
import com.evtaza.app.user.viewModels.UserViewModel;
import com.evtaza.app.utils.LanguageUtils;
import com.evtaza.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class CreateMessagesFragment extends BaseBackFragment
        implements View.OnClickListener, Observer,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String LOG_TAG = "AudioRecordTest";

    /**
     * Loads the recipient by userId; its ToUser fills the header in update and goes into the order
     * in sendMessage.
     */
    private UserViewModel userViewModel;

    private OnMessagesFragmentInteractionListener interactionListener;
    private TextView userDetails;

    private ImageView gender;

    /**
     * Stays 0 unless onCreate finds the argument; it is also handed back through goBack in onBack.
     */
    private int userId;

    private ImageButton mRecordStop;
    /**
     * onClick flips these before calling onRecord or onPlay, so each holds the state being
     * entered; timerRunnable and onStop clear isRecording before stopping.
     */
    public boolean isRecording = false;
    public boolean isPlaying = false;

    private Button send;
    private Spinner language;
    /**
     * Language code sent with the order; onCreateView sets it to en, and sendMessage refuses to go
     * on while it is empty.
     */
    private String selectedLanguage=null;

    public Stopwatch stopwatch;
    private ImageButton mPlayRecord;

    private TextView mRecordAgainText;
    private TextView mDisplatTime;

    private Context mContext;

    private ProgressDialog pd;

    /**
     * Wall-clock start of the latest take; timerRunnable measures elapsed time from it and
     * onRecord uses it to name the output file.
     */
    long startTime;

    /**
     * Set when a take stops; sendMessage uses endTime minus startTime to reject recordings under
     * ten seconds.
     */
    long endTime;

    Handler timerHandler = new Handler();
    /**
     * Reposts itself every 500 ms while recording and shows the elapsed time; e.g. at 125000 ms
     * elapsed it has passed the 120000 ms limit, so it stops the recording instead of reposting.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            mDisplatTime.setText(Utils.milliSecondsToTimer(millis));

            // Recording stops automatically after two minutes
            if (millis > 120000) {
                // Cleared first so the flag matches the stopped recorder and the next record tap
                // starts a new take.
                isRecording = false;
                onRecord(false);
            } else {
                timerHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Stores userId under "userId"; onCreate reads it back with getInt, so a null id leaves userId
     * at 0.
     */
    public static CreateMessagesFragment newInstance(Integer userId) {
        CreateMessagesFragment fragment = new CreateMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mFileName = null;

    private MediaRecorder mRecorder = null;

    private MediaPlayer mPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.userId = getArguments().getInt("userId");
        }

        // Loads the converter ahead of the MP3 conversion in sendMessage; neither callback acts on
        // the outcome.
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.message_send, container, false);

        // interactionListener is already set here, because onAttach runs before onCreateView.
        userViewModel = new UserViewModel(interactionListener.authentication(), getContext());
        userViewModel.fetchById(userId);
        setupObserver(userViewModel);
        userDetails = (TextView) view.findViewById(R.id.user_details);
        gender = (ImageView) view.findViewById(R.id.gender);
        mRecordStop = (ImageButton) view.findViewById(R.id.btn_record_start);
        mPlayRecord = (ImageButton) view.findViewById(R.id.btn_play);
        mRecordAgainText = (TextView) view.findViewById(R.id.txt_record);
        language = (Spinner) view.findViewById(R.id.spinner_language);
        ArrayAdapter<CharSequence> gender_adapter = ArrayAdapter
                .createFromResource(getContext(), R.array.languages,
                        R.layout.spinner_text_item);
        language.setAdapter(gender_adapter);
        mDisplatTime = (TextView) view.findViewById(R.id.time_text);

        mRecordStop.setOnClickListener(this);
        mPlayRecord.setOnClickListener(this);
        mRecordAgainText.setOnClickListener(this);
        send = (Button) view.findViewById(R.id.send_btn);
        send.setOnClickListener(this);
        // Send stays disabled until onRecord has stopped a recording.
        send.setEnabled(false);

       LinearLayout userDetail = (LinearLayout) view.findViewById(R.id.user_detail);

        // Tapping the recipient header opens that user's profile.
        userDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactionListener.showViewProfileFragment(userId);
            }
        });

        // Play and record-again only appear after a recording stops.
        mPlayRecord.setVisibility(View.INVISIBLE);
        mRecordAgainText.setVisibility(View.GONE);

        stopwatch = new Stopwatch();

        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String selectedLanguageOnScreen = language.getSelectedItem().toString();
                // Position 0 is skipped, so choosing it keeps the code chosen before rather than
                // clearing it.
                if(pos != 0){
                    selectedLanguage = LanguageUtils.getLanguageCode(selectedLanguageOnScreen);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects English, falling back to position 0 when the map has no en entry;
        // selectedLanguage is set directly so a language is present even before the spinner
        // reports a selection.
        Integer index = LanguageUtils.CODETOINDEX.get("en");
        language.setSelection(index != null ? index : 0);
        selectedLanguage = "en";
        // Asks for the permissions as soon as the view is built; the record button checks them
        // again on every tap.
        requestRecordAudioPermission();
        return view;
    }

    /**
     * Returns true only when storage and microphone are both granted, or on API levels below 23,
     * where permissions are granted at install time. Otherwise it starts a request and returns
     * false, so the tap that called it does nothing and the user must tap again after granting.
     */
    private boolean requestRecordAudioPermission() {

        int resultStorage = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int resultAudio = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            if (resultStorage == PackageManager.PERMISSION_GRANTED && resultAudio == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // REQUEST is the code matched in onRequestPermissionsResult.
                requestPermissions(permissions, REQUEST);
                return false;
            }
        }

        return true;
    }

    private final int REQUEST = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is storage because it comes first in the request
        // array; a denial just shows a toast.
        if (requestCode == REQUEST)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(mContext, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
            }
    }


    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.send_message_title));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the elapsed-time loop while paused, which also suspends its two-minute auto-stop;
        // a take still running is stopped in onStop.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        if (context instanceof OnMessagesFragmentInteractionListener) {
            // The host must implement the listener; otherwise attaching throws.
            interactionListener = (OnMessagesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener null, onBack and sendMessage(File) do nothing; the progress dialog is
        // dismissed so it does not outlive the fragment.
        interactionListener = null;
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_record_start:
                if (requestRecordAudioPermission()) {
                    // The flag is flipped first and its new value passed on: false to true starts
                    // recording, true to false stops it. Without permission nothing flips.
                    onRecord(isRecording = !isRecording);
                }
                break;
            case R.id.btn_play:
                // Same toggle for playback: the new value of isPlaying picks start or stop.
                onPlay(isPlaying = !isPlaying);
                break;
            case R.id.txt_record:
                mRecordStop.setImageResource(R.drawable.ic_rec_record);
                mRecordStop.setVisibility(View.VISIBLE);
                mPlayRecord.setVisibility(View.INVISIBLE);
                mRecordAgainText.setVisibility(View.INVISIBLE);
                mDisplatTime.setText(getTime(0));
                // Clearing the file name makes sendMessage report that nothing was recorded, even
                // though send is still enabled from the earlier stop.
                mFileName = null;
                break;
            case R.id.send_btn:
                sendMessage();
                break;
        }
    }

    @Override
    public void onBack() {
        if (interactionListener != null) {
            interactionListener.goBack(userId);
        }
    }

    /**
     * Checks run in order: language, an existing recorded file, a length of at least ten seconds,
     * then connectivity. Each failure shows a dialog or toast and nothing is sent.
     */
    private void sendMessage() {

        if (TextUtils.isEmpty(selectedLanguage)) {
            showMessage(getResources().getString(R.string.message_error_title),
                    getContext().getResources().getString(R.string.message_recording_lang));
        } else {

            File file = null;
            if (mFileName != null) {
                file = new File(mFileName);
            }
            if (file == null || !file.exists()) {
                showMessage(getContext().getResources().getString(R.string.message_error_title),
                        getContext().getResources().getString(R.string.message_record_msg));
            } else {

                // Integer division of milliseconds; e.g. 9999 ms gives 9 and is rejected, while
                // 10000 ms gives 10 and passes.
                long gap = (endTime - startTime) / 1000;
                if (gap < 10) {
                    showMessage(getContext().getResources().getString(R.string.message_error_title),
                            getResources().getString(R.string.message_recording_too_short));
                } else if (interactionListener != null) {

                    if (Utils.isConnected(getContext())) {
                        // Shown until a conversion callback has passed the file on; onDetach also
                        // dismisses it.
                        pd = ProgressDialog.show(getContext(), "", "Please Wait", false);
                        final File finalFile = file;
                        // Falls back to the original recording if the MP3 conversion fails
                        IConvertCallback callback = new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                sendMessage(convertedFile);
                                pd.dismiss();
                            }

                            @Override
                            public void onFailure(Exception error) {
                                sendMessage(finalFile);
                                pd.dismiss();
                            }
                        };

                        AndroidAudioConverter.with(getContext())
                                .setFile(file)
                                .setFormat(AudioFormat.MP3)
                                .setCallback(callback)
                                .convert();

                    } else {
                        interactionListener.showToast(R.string.is_connected);
                    }
                }

            }

        }
    }


    public void sendMessage(File file) {
        if (interactionListener == null) {
            return;
        }
        // Each message is priced as quantity 1 at 1.5, with the path of the converted or original
        // file and the selected language.
        MessageOrderDetails orderDetails = createOrderDetails(1.5,
                1, file.getPath(), selectedLanguage);
        interactionListener.showSendMessageFragment(orderDetails, userViewModel.getToUser());
    }

    public MessageOrderDetails createOrderDetails(Double amount, Integer quantity, String fileName, String language) {
        return new MessageOrderDetails(amount, quantity, fileName, language);
    }

    private void showMessage(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
        // AlertDialog creates its buttons when shown, so the color can only be set after show().
        Button defaultButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        defaultButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }


    /**
     * true starts a take: new cache file, timer, recorder, send disabled. false stops it: records
     * endTime, stops the timer and recorder, swaps the record button for play and record-again,
     * and enables send.
     */
    private void onRecord(boolean start) {
        if (start) {
            stopwatch.start();
            startTime = System.currentTimeMillis();
            mFileName = getContext().getCacheDir().getAbsolutePath();
            // Names the file after the start time, e.g. a startTime of 12345 gives
            // <cacheDir>/12345_android.aac, so each take gets its own file.
            mFileName += "/" + String.valueOf(startTime)+"_android.aac";
            System.out.println(mFileName);
            // A delay of 0 updates the display at once rather than after the first 500 ms.
            timerHandler.postDelayed(timerRunnable, 0);
            mRecordStop.setImageResource(R.drawable.ic_rec_stop);
            startRecording();
            send.setEnabled(false);
        }

        if (!start) {
            stopwatch.stop();
            endTime = System.currentTimeMillis();
            mRecordStop.setImageResource(R.drawable.ic_rec_play);
            timerHandler.removeCallbacks(timerRunnable);
            stopRecording();
            mRecordStop.setVisibility(View.INVISIBLE);
            mPlayRecord.setVisibility(View.VISIBLE);
            mRecordAgainText.setVisibility(View.VISIBLE);
            send.setEnabled(true);
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
            mPlayRecord.setImageResource(R.drawable.ic_rec_stop);
        } else {
            stopPlaying();
            mPlayRecord.setImageResource(R.drawable.ic_rec_play);
        }
    }

    /**
     * Reuses one MediaPlayer; reset returns it to the idle state that setDataSource requires,
     * including after stopPlaying has left it stopped.
     */
    private void startPlaying() {
        try {

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }

            mPlayer.reset();
            mPlayer.setDataSource(mFileName);
            mPlayer.prepareAsync();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts in this anonymous listener once async preparation ends.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
            // First check after one second; moveSeekBarThread then reposts itself while audio
            // plays.
            seekHandler.postDelayed(moveSeekBarThread, 1000);

        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    Handler seekHandler = new Handler();
    /**
     * While audio plays, shows the remaining time each second; e.g. duration 15000 and position
     * 4000 show " 0:11". Once playback has ended or stopped, it shows the full duration and resets
     * isPlaying and the icon so the next tap plays again.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                int mCurrentPosition = mPlayer.getCurrentPosition();
                int media_total_time = mPlayer.getDuration();
                int gap = media_total_time - mCurrentPosition;
                mDisplatTime.setText(getTime(gap));
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            } else {
                if (mPlayer != null) {
                    int media_total_time = mPlayer.getDuration();
                    mDisplatTime.setText(getTime(media_total_time));
                }
                isPlaying = false;
                mPlayRecord.setImageResource(R.drawable.ic_rec_play);
            }
        }
    };

    /**
     * Formats milliseconds as minutes and leftover seconds, the minutes padded to two characters
     * with a space; e.g. 75000 gives 1 minute and 75 - 60 = 15 seconds, so " 1:15".
     */
    private String getTime(int duration) {

        return String.format("%2d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );

    }

    /**
     * Does nothing unless audio is actually playing; afterwards the display shows the full
     * duration.
     */
    private void stopPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            int media_total_time = mPlayer.getDuration();
            mDisplatTime.setText(getTime(media_total_time));
        }
    }

    private void startRecording() {
        try {

            // A new recorder for every take; source, format, encoder and file must be set in this
            // order before prepare and start.
            mRecorder = new MediaRecorder();

            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MPEG-4 container with AAC audio, even though the file name ends in .aac.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFileName);

            mRecorder.prepare();
            mRecorder.start();

        } catch (Exception e) {
            // A setup failure only shows a toast; the screen stays in recording state until
            // stopped, and stopRecording then catches the failing stop and releases the recorder.
            Toast.makeText(getContext(), "Unable To Record", Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    private void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, such as
                // stopping right after starting.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Toast.makeText(getContext(), "Unable To Record Please try Again", Toast.LENGTH_LONG).show();
                Log.e(LOG_TAG, "stop() failed");
            }
            // Released and cleared even after a failed stop, so the next recording always builds
            // a new recorder.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A take still in progress is finished through onRecord, so endTime is set and send
        // enabled just as after a normal stop.
        if (isRecording) {
            isRecording = false;
            onRecord(false);
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        // Released and cleared here, so startPlaying builds a new player next time.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Skips the update when the fragment has no context or its activity is gone or finishing,
        // since views and resources may not be usable then.
        if (getActivity() != null && !getActivity().isFinishing() && getContext() != null) {
            if (observable instanceof UserViewModel) {
                ToUser user = userViewModel.getToUser();
                // Shows age / state / language, with a null state shown as a blank; e.g. age 30,
                // null state and language en give "30 /   / en".
                userDetails.setText(user.getAge() + " / " +
                        (user.getState() != null ? user.getState() : " ") +
                        " / " + user.getLanguage());
                // Case-insensitive match on MALE; any other gender value shows the female icon.
                if (user.getGender().equalsIgnoreCase("MALE")) {
                    gender.setImageResource(R.drawable.male_icon);
                } else {
                    gender.setImageResource(R.drawable.female_icon);
                }
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }
}
