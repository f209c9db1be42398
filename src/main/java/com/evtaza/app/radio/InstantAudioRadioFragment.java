/*
 * Plays a queue of radio media built from a list of RadioDto objects, sending audio through one
 * shared MediaPlayer and video through a modal dialog that holds a VideoView. onCreateView turns
 * each RadioDto into up to three queue entries and starts the first. Each audio completion,
 * rejected data source or dismissed video popup goes through onCompletion, which plays the entry
 * at currentIndex and moves the index on. When the queue runs out, onBack releases the player and
 * finishes the host activity. While audio plays, a Handler loop shows the remaining time on the
 * button, and onPause and onResume pause and restart playback across lifecycle changes.
 */
package com.evtaza.app.radio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtaza.app.R;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.radio.model.AudioMediaType;
import com.evtaza.app.radio.model.RadioContent;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.model.RadioType;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class InstantAudioRadioFragment extends BaseBackFragment implements MediaPlayer.OnCompletionListener {

    private static final String ARG_RADIO_URL = "radioUrl";
    private static final String ARG_DESCRIPTION = "description";
    ImageView coverImage;
    TextView textContent;
    Button mRadioBtn;
    private OnInstantRadioFragmentInteractionListener mListener;
    private VideoView videoView;
    private Dialog videoPopup;
    /**
     * Set from the arguments in onCreate and read once in onCreateView to build playListUrls.
     */
    private List<RadioDto> radioList;
    private String description;
    MediaPlayer mediaPlayer;
    /**
     * Set to true only when onPause stopped active playback, so onResume restarts only playback
     * that the user had not paused.
     */
    private boolean wasPlaying;
    List<RadioContent> playListUrls;
    /**
     * Holds the index of the next playlist entry, not the current one, because play is always
     * called with currentIndex++. For example, with three entries the first play leaves it at 1.
     * After the third entry completes it equals 3, the list size, and the session ends.
     */
    Integer currentIndex = 0;

    void showVideoPopup() {
        // The popup is built in onCreateView, but onBack and onDetach set it to null, so it is
        // rebuilt here when needed.
        if (videoPopup == null) {
            initializeVideoPopup();
        }
        videoPopup.show();
    }

    void initializeVideoPopup() {
        videoPopup = new Dialog(getContext());
        videoPopup.setContentView(R.layout.activity_video);
        // The back key and outside touches cannot close the popup. Only the close label, the end
        // of the video or an explicit dismiss close it.
        videoPopup.setCancelable(false);
        videoPopup.setCanceledOnTouchOutside(false);
        videoView = videoPopup.findViewById(R.id.videoView);
        TextView textView = videoPopup.findViewById(R.id.close_video);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPopup.dismiss();
            }
        });

        videoPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the popup moves on to the next playlist entry.
                if (mediaPlayer != null) {
                    // onBack and onDetach set mediaPlayer to null before they dismiss the popup,
                    // so this check stops teardown from starting the next entry.
                    onCompletion(mediaPlayer);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Dismissing fires the dismiss listener, which is how a finished video moves the
                // playlist on.
                videoPopup.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so VideoView applies its default
                // error handling.
                return false;
            }
        });
    }

    public InstantAudioRadioFragment() {
    }

    public static InstantAudioRadioFragment newInstance(List<RadioDto> radiolist, String description) {
        InstantAudioRadioFragment fragment = new InstantAudioRadioFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list implementation is Serializable.
        args.putSerializable(ARG_RADIO_URL, (Serializable) radiolist);
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the list that newInstance stored under ARG_RADIO_URL.
            radioList = (List<RadioDto>) getArguments().getSerializable(ARG_RADIO_URL);
            description = getArguments().getString(ARG_DESCRIPTION);
        }
    }

    // Shows the remaining time on the play button once a second while playing
    private Runnable moveSeekBarThread = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Remaining time in milliseconds. For example, a duration of 200000 and a position
                // of 75000 leave 125000.
                int mediaPos_new = mediaPlayer.getDuration()
                        - mediaPlayer.getCurrentPosition();

                // getDuration returns -1 when the duration is unknown, which makes the difference
                // negative, so nothing is shown in that case.
                if (mediaPos_new > 0) {
                    mRadioBtn.setText(getTime(mediaPos_new));
                }
                // Reschedules itself only while playing. After a pause the loop stops until
                // playback starts again and posts it.
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            }
        }
    };

    /**
     * Created in onCreateView on the UI thread, so the posted runnable also runs there and can
     * update mRadioBtn.
     */
    Handler seekHandler;

    /**
     * For example, 125000 gives "02:05".
     */
    private String getTime(int millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public void playSong(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // reset returns the player to the idle state so a new data source can be set.
                // Playback begins in onPrepared. A source that cannot be set skips to the next entry.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onCompletion(mediaPlayer);
        } catch (IllegalStateException e) {
            // Only logged. Unlike the other two failures, this one does not move the playlist on.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mediaPlayer);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instant_audio_radio, container, false);
        // Builds the popup up front so videoView exists before any FEATURED_VIDEO entry reaches
        // playVideo.
        initializeVideoPopup();
        coverImage = view.findViewById(R.id.coverImage);
        textContent = view.findViewById(R.id.paidText);
        mRadioBtn = view.findViewById(R.id.radio_play_btn);
        // One player is reused for every audio entry, and playSong resets it before each new
        // source.
        mediaPlayer = new MediaPlayer();
        seekHandler = new Handler();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after asynchronous preparation finishes, and the first
                // remaining-time update follows a second later.
                mp.start();
                if (seekHandler != null) {
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }
            }
        });

        mediaPlayer.setOnCompletionListener(this);
        playListUrls = new ArrayList<>();
        // Each RadioDto adds its optional start sound, then its main file, then its optional end
        // sound, and all of them share its extra-info text. For example, one item with both sounds
        // and one item with neither give four entries.
        for (RadioDto radio : radioList) {
            if (radio.getStartSound() != null) {
                // Start and end sounds get no cover image, so setViewContent shows the text for
                // them instead.
                playListUrls.add(getRadioContent(radio.getExtraInfo().getText(), radio.getStartSound().getAudioFileCloud().getUrl(), null, AudioMediaType.MUSIC, RadioType.FEATURED_AUDIO));
            }
            playListUrls.add(getRadioContent(radio.getExtraInfo().getText(), radio.getFileUrl(), radio.getCoverImageUrl(), radio.getAudioMediaType(), radio.getType()));
            if (radio.getEndSound() != null) {
                playListUrls.add(getRadioContent(radio.getExtraInfo().getText(), radio.getEndSound().getAudioFileCloud().getUrl(), null, AudioMediaType.MUSIC, RadioType.FEATURED_AUDIO));
            }
        }

        // With an empty list nothing plays and onCompletion is never reached.
        if (playListUrls.size() > 0) {
            play(playListUrls.get(currentIndex++));
        }

        mRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_36dp, 0, 0, 0);
                    mediaPlayer.pause();
                } else {
                    mRadioBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause, 0, 0, 0);
                    mediaPlayer.start();
                    // Removing before posting keeps only one update loop pending, even after
                    // repeated taps.
                    seekHandler.removeCallbacks(moveSeekBarThread);
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }

            }
        });
        return view;
    }

    private void play(RadioContent radioContent) {
        // Pausing the audio first keeps it from playing under the video.
        if (radioContent.getRadioType() == RadioType.FEATURED_VIDEO) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playVideo(radioContent.getUrl());
        } else {
            playSong(radioContent.getUrl());
        }
        setViewContent(radioContent);
    }

    /**
     * A cover image replaces the text. Without one, the image is cleared and hidden while keeping
     * its space, and the text is shown if it is non-empty. Empty text only clears the words and
     * leaves the text view's visibility as it was.
     */
    private void setViewContent(RadioContent radioContent) {
        if (radioContent.getCoverImageUrl() != null) {
            textContent.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            // The image is fitted and center-cropped into coverImage, with corners rounded at
            // radius 20 and no margin.
            Picasso.get().load(radioContent.getCoverImageUrl()).fit().centerCrop().placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20, 0)).into(coverImage);
        } else {
            coverImage.setImageResource(0);
            coverImage.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(radioContent.getContent())) {
                textContent.setVisibility(View.VISIBLE);
                textContent.setText(radioContent.getContent());
            } else {
                textContent.setText("");
            }
        }
    }

    /**
     * A null coverImage makes setViewContent treat the entry as text-only.
     */
    private RadioContent getRadioContent(String content, String url, String coverImage, AudioMediaType audioMediaType, RadioType radioType) {
        RadioContent radioContent = new RadioContent();
        radioContent.setContent(content);
        radioContent.setUrl(url);
        radioContent.setCoverImageUrl(coverImage);
        radioContent.setContent(content);
        radioContent.setRadioType(radioType);
        radioContent.setMediaType(audioMediaType);
        return radioContent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, otherwise attaching throws.
        if (context instanceof OnInstantRadioFragmentInteractionListener) {
            mListener = (OnInstantRadioFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (mediaPlayer != null) {
            // After release the field is set to null, so the null checks in onPause, onResume and
            // the dismiss listener skip the player.
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        if (videoPopup != null) {
            // Dismissing here runs the dismiss listener after mediaPlayer is already null, so no
            // next entry starts.
            videoPopup.dismiss();
            videoPopup = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            wasPlaying = true;
        }
    }


    @Override
    public void onResume() {
        addTitle();
        super.onResume();
        // Restarts only playback that onPause paused. A player the user paused stays paused.
        if (wasPlaying && mediaPlayer != null) {
            wasPlaying = false;
            mediaPlayer.start();
            seekHandler.removeCallbacks(moveSeekBarThread);
            seekHandler.postDelayed(moveSeekBarThread, 1000);
        }
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.radio_title));
    }

    /**
     * Stops and releases the player, stops any video and closes the popup, then finishes the host
     * activity unless it is already finishing. onCompletion also calls it at the end of the
     * playlist.
     */
    @Override
    public void onBack() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        if (videoPopup != null) {
            videoPopup.dismiss();
            videoPopup = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // The queue is used up once the next index equals its size. The player is reset before
        // onBack releases it.
        if (currentIndex == playListUrls.size()) {
            mp.reset();
            onBack();
        } else {
            // Plays the next entry, audio or video, and moves the index on.
            play(playListUrls.get(currentIndex++));
        }
    }

    public void playVideo(String url) {
        // An empty URL neither plays anything nor shows the popup.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            // Places the video surface above the rest of the dialog window so the surface is not
            // covered.
            videoView.setZOrderOnTop(true);
            videoView.requestFocus();
            videoView.start();
            showVideoPopup();
        }
    }

    /**
     * Has no methods. onAttach still requires the host activity to implement it.
     */
    public interface OnInstantRadioFragmentInteractionListener {

    }
}
