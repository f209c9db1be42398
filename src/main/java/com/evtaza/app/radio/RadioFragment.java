/*
 * Shows a horizontally paged feed of radio items, loaded page by page through a presenter, and
 * plays each item with a main MediaPlayer, a separate ad MediaPlayer and a VideoView inside a
 * popup dialog. Playback of an item runs as a chain: an optional start sound, then the profile
 * audio or video, then an optional end sound, then a scroll to the next item. onCompletion drives
 * that chain from shared flags such as startSound, endSound, isVideo, playAd and isPlaying.
 * Lifecycle callbacks pause the players and record what to restart, and activityPaused holds back
 * starts while the host is inactive. Each new view also fetches pending music responses, shows the
 * first one in a dialog, and sends like, flag, block, share and profile actions through the host
 * listener set in onAttach.
 */
package com.evtaza.app.radio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.AdMediaType;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.ShareDialog;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.music.impl.MusicViewModel;
import com.evtaza.app.music.model.MusicResponse;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.radio.adapters.RadioItemRecyclerViewAdapter;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.model.RadioExtraInfo;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.radio.model.RadioResponse;
import com.evtaza.app.radio.model.RadioType;
import com.evtaza.app.radio.presenter.RadioPresenter;
import com.evtaza.app.radio.presenter.RadioPresenterImpl;
import com.evtaza.app.radio.views.RadioView;
import com.evtaza.app.user.model.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of radio items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnRadioFragmentInteractionListener}
 * interface.
 */
public class RadioFragment extends Fragment implements RadioItemRecyclerViewAdapter.OnRadioAdapterInteractionListener,
        RadioView, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String TAG = RadioFragment.class.getCanonicalName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_RADIO_FILTER = "radio_filter";
    private static final String ARG_USE_FILTER = "arg_use_filter";
    /**
     * Main player for start sounds, profile voices and end sounds. It is created in onCreate only
     * when arguments are present, and onDetach releases it and sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Plays audio ads. Its completion also reaches onCompletion, where the playAd flag turns it
     * into a resume of the main player.
     */
    MediaPlayer adsMediaPlayer;
    /**
     * Created on the thread that runs onCreate, so the countdown runnable runs there too. It is
     * set to null in onDetach.
     */
    Handler seekHandler;
    /**
     * Belongs to the current video popup. initializeVideoPopup replaces it, and it is dropped when
     * the view is destroyed or the fragment detached.
     */
    private VideoView videoView;


    /**
     * Host activity, set in onAttach and cleared in onDetach. Network callbacks check it because
     * they can arrive after detach.
     */
    private OnRadioFragmentInteractionListener mListener;


    /**
     * True when the next play request for the current index must start the item afresh through
     * play instead of toggling the main player; checkPauseIfRequired sets it when another position
     * is left.
     */
    private boolean isNew = true;
    /**
     * Set by play while a start sound is pending or playing, so that onCompletion follows it with
     * the profile content.
     */
    private boolean startSound = false;
    /**
     * Set by play when the item has an end sound. onCompletion consumes it, and onNextRadio clears
     * it.
     */
    private boolean endSound = false;
    private String endSoundUrl = null;
    /**
     * True for a FEATURED_VIDEO item. It makes the content after the start sound open in the video
     * popup instead of the main player.
     */
    private boolean isVideo = false;
    /**
     * Playback on or off as the user chose. onRadioPlay flips it, and play only starts content
     * while it is true.
     */
    private boolean isPlaying = false;
    /**
     * True while an audio or video ad interrupts the main audio. Scrolling and onNextRadio stop an
     * audio ad and clear it.
     */
    private boolean playAd = false;
    /**
     * True from onPause, onDestroyView or onDetach until onResume. Prepared listeners and
     * showVideoPopup check it before starting or showing anything.
     */
    boolean activityPaused = false;
    // Set when a player is stopped while playing as the screen goes away, or is prepared while
    // the host is paused. onResume starts only a player whose flag is set.
    private boolean playOnResume = false;
    /**
     * Same role as playOnResume, for the ad player.
     */
    private boolean adOnResume = false;
    /**
     * Video dialog. It becomes null after a pause, a profile visit or view destruction, and
     * showVideoPopup builds it again.
     */
    private Dialog videoPopup;
    /**
     * Filter and flag passed to the presenter for every page. A filter without a user id also lets
     * an empty page restart the feed at page 0.
     */
    private RadioFilter filter;
    private Boolean useFilter;

    /**
     * Kept and reused across shares until a pause, a profile visit or view destruction dismisses
     * it.
     */
    private ShareDialog shareDialog;
    /**
     * Calls loadMoreData with the next page number as the list nears its end.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Pending music responses from the last fetch. It is emptied once the dialog for the first one
     * is shown.
     */
    private List<MusicResponse> musicResponses = new ArrayList<>();
    private RadioPresenter radioPresenter;

    /**
     * Adapter position last passed to play. The check methods compare against it, and onCompletion
     * hands it to onNextRadio to advance.
     */
    private int currentIndex;
    private int currentPage;
    /**
     * File URL of the current item, played after its start sound.
     */
    private String currentProfileUrl;
    /**
     * Item whose view may still be counted. It is cleared once the view has been checked at the
     * end sound or when moving on.
     */
    private RadioDto currentRadio;

    /**
     * Holder of the item last passed to play. The countdown writes its button text, and
     * onViewProfile resets its icon.
     */
    private RadioItemRecyclerViewAdapter.ViewHolder viewHolder;
    /**
     * Rates songs. It is made in onCreateView and reset in onDestroyView.
     */
    private MusicViewModel musicViewModel;

    /**
     * The framework re-creates fragments through this no-argument constructor, so settings travel
     * in the arguments set by newInstance.
     */
    public RadioFragment() {

    }

    /**
     * useFilter must not be null, because putBoolean takes a primitive and unboxing null throws.
     * The filter goes in as Serializable.
     */
    public static RadioFragment newInstance(RadioFilter filter, Boolean useFilter) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RADIO_FILTER, filter);
        args.putBoolean(ARG_USE_FILTER, useFilter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every second while the main player plays, it writes the remaining time on the play button.
     * It stops posting itself once the player is not playing, so each start must post it again, as
     * onPrepared, checkPlayIfRequired and onResume do.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {

                    int duration = mediaPlayer.getDuration();
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    // Remaining milliseconds. For example, duration 185000 and position 60000
                    // leave 125000, shown as 02:05.
                    int timeClipEnd = (duration - currentPosition);
                    // A zero or negative remainder, such as at the very end or with a duration the
                    // player does not know, leaves the text as it was.
                    if (timeClipEnd > 0) {
                        viewHolder.mPlayButton.setText(getTime(timeClipEnd));
                    }
                    seekHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // All setup, the players included, happens only when arguments exist. Making the players
        // here rather than in onCreateView lets them outlive a re-created view.
        if (getArguments() != null) {
            filter = (RadioFilter) getArguments().getSerializable(ARG_RADIO_FILTER);
            useFilter = getArguments().getBoolean(ARG_USE_FILTER);
            mediaPlayer = new MediaPlayer();
            seekHandler = new Handler();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // If the host is paused when preparation finishes, the start is put off, and
                    // onResume starts the player because of the flag set below.
                    if (!activityPaused) {
                        mediaPlayer.start();
                        if (seekHandler != null) {
                            seekHandler.postDelayed(moveSeekBarThread, 1000);
                        }
                    } else {
                        playOnResume = true;
                    }
                }
            });
            // Completion of any clip on the main player goes to onCompletion, which picks the next
            // step of the chain.
            mediaPlayer.setOnCompletionListener(this);

            adsMediaPlayer = new MediaPlayer();
            adsMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!activityPaused) {
                        mediaPlayer.start();
                    } else {
                        adOnResume = true;
                    }
                }
            });
            // Ad completion also goes to onCompletion. Because playAd is still set there, the main
            // player is resumed instead of moving on.
            adsMediaPlayer.setOnCompletionListener(this);

            // Neither a start sound nor an end sound is pending until play sets them.
            startSound = false;
            endSound = false;
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // setHasOptionsMenu in onCreate makes this run. The item is shown only if the host's menu
        // contains it.
        MenuItem game = menu.findItem(R.id.show_game_info);
        if (game != null) {
            game.setVisible(true);
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_item_list, container, false);

        // The popup and its videoView are built before the feed loads, so playVideo has a view to
        // use.
        initializeVideoPopup();

        // Everything below needs the layout root to be the RecyclerView, and mListener must
        // already be set by onAttach.
        if (view instanceof RecyclerView) {
            musicViewModel = new MusicViewModel(mListener.authentication(), this.getContext());
            radioPresenter = new RadioPresenterImpl(this);
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A horizontal list with a PagerSnapHelper snaps one item at a time into view, like
            // pages.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            RadioItemRecyclerViewAdapter adapter = new RadioItemRecyclerViewAdapter(new ArrayList<RadioDto>(), mListener, this);
            recyclerView.setAdapter(adapter);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            recyclerView.setScrollBarSize(1);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(1);
            // The page number comes from the endless listener, and loadMoreData hands it to the
            // presenter.
            scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadMoreData(page);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);

            // Any scroll stops an audio ad that is playing and clears playAd. The main player is
            // not restarted here.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (playAd) {
                        playAd = false;
                        if (adsMediaPlayer.isPlaying()) {
                            adsMediaPlayer.stop();
                        }
                    }
                }
            });

            // Requests the first page. appendRadioList adds its items when the presenter answers.
            loadMoreData(0);

            // Playback starts switched on, so the first play call starts content instead of
            // showing a play icon.
            isPlaying = true;
        }

        // Runs even if the root is not a RecyclerView, and needs mListener for the authenticated
        // client.
        showMusicResponse();
        return view;
    }

    /**
     * Pauses both players and closes the popup and share dialog without setting playOnResume or
     * adOnResume, so unlike onPause nothing restarts on resume.
     */
    public void stopAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (adsMediaPlayer != null && adsMediaPlayer.isPlaying()) {
            adsMediaPlayer.pause();
        }


        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        if (videoPopup != null) {
            videoPopup.dismiss();
            videoPopup = null;
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Builds the dialog once and reuses it. The shared link is built from the user id, and
     * getActivity must be attached for the fragment manager.
     */
    void showShareDialog(Integer userId) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog();
        }
        shareDialog.setShareTitle(getString(R.string.user_profile));
        shareDialog.setUrl("https://members.example/member/" + userId);
        shareDialog.show(getActivity().getSupportFragmentManager(), "share_dialog_fragment");
    }

    /**
     * An asynchronous Retrofit call. Its reply is used only if it succeeded and the host is still
     * attached, and failures are ignored, so nothing is shown.
     */
    private void showMusicResponse() {

        ApiClient.getAuthenticatedClient(mListener.authentication())
                .create(MusicService.class).getResponseList().enqueue(new Callback<List<MusicResponse>>() {
            @Override
            public void onResponse(Call<List<MusicResponse>> call, Response<List<MusicResponse>> response) {
                if (response.isSuccessful() && mListener != null) {
                    musicResponses = response.body();
                    showMusicResponseAlert();
                }
            }

            @Override
            public void onFailure(Call<List<MusicResponse>> call, Throwable t) {

            }
        });

    }

    /**
     * Shows a dialog for the first pending response only. Nothing is shown for a null or empty
     * list.
     */
    private void showMusicResponseAlert() {
        if (musicResponses == null || musicResponses.isEmpty()) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout.music_view_response_alert, null, false);
        TextView title = (TextView) dialogLayout.findViewById(R.id.status_change_title);
        TextView age = dialogLayout.findViewById(R.id.user_age);
        TextView message = dialogLayout.findViewById(R.id.message);

        TextView song = dialogLayout.findViewById(R.id.song);

        ImageView gender = dialogLayout.findViewById(R.id.user_gender);

        // Only this first entry is shown. The list is emptied at the end, so the rest are not
        // shown from this fetch.
        MusicResponse response = musicResponses.get(0);
        UserProfile userProfile = response.getMusicExchange().getToUser().getUserProfile();
        // Missing fields keep a single space, so the slot stays. For example, age 27, no address
        // and languages EN give "27/ /EN".
        String userAge = " ", userState = " ", speakingLanguages = " ";
        if (userProfile != null) {
            if (userProfile.getAge() != null) {
                userAge = userProfile.getAge().toString();
            }

            if (userProfile.getAddress() != null && userProfile.getAddress().getStateShort() != null) {
                userState = userProfile.getAddress().getStateShort();
            }

            if (userProfile.getSpeakingLanguagesAbb() != null) {
                speakingLanguages = userProfile.getSpeakingLanguagesAbb();
            }

        }
        age.setText(userAge + "/" + userState + "/" + speakingLanguages);

        // A null profile, or any gender other than MALE, gets the female icon.
        if (userProfile != null && userProfile.getGender() == Gender.MALE) {
            gender.setImageResource(R.drawable.male_icon);
        } else {
            gender.setImageResource(R.drawable.female_icon);
        }


        Integer userId = response.getMusicExchange().getToUser().getId();
        title.setText(getString(R.string.user_from_response) + userId);
        song.setText(response.getMusicExchange().getMusic().getTitle() + " - " + response.getMusicExchange().getMusic().getArtistName());
        Button noThanks = (Button) dialogLayout.findViewById(R.id.send_no_thanks_btn);
        Button sendSong = (Button) dialogLayout.findViewById(R.id.send_song_btn);
        alert.setView(dialogLayout);


        // show returns the dialog, which both button listeners need in order to dismiss it.
        final AlertDialog dialog = alert.show();
        final Integer musicResponseId = response.getId();
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining still reports the response as seen.
                updateMusicResponseSeen(musicResponseId);
                dialog.dismiss();
            }
        });
        sendSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateMusicResponseSeen(musicResponseId);

                // Opens the send-music view with the recipient's user id, read before the dialog
                // was shown.
                mListener.onShowSendMusicView(userId);
                dialog.dismiss();
            }
        });

        // Cleared so the same responses are not shown again from this list.
        musicResponses = new ArrayList<>();
    }

    /**
     * Fire and forget. Neither the reply nor a failure is handled, and mListener must be attached
     * when it is called.
     */
    private void updateMusicResponseSeen(Integer musicResponseId) {
        ApiClient.getAuthenticatedClient(mListener.authentication())
                .create(MusicService.class).updateMusicResponseSeen(musicResponseId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Rebuilds the popup when a pause, a profile visit or view destruction discarded it, and shows
     * it only while the host is active.
     */
    void showVideoPopup() {
        if (videoPopup == null) {
            initializeVideoPopup();
        }


        if (!activityPaused) {
            videoPopup.show();
        }
    }

    /**
     * The dialog cannot be cancelled. It closes only through the close label or when the video
     * completes, and closing goes on with the main sequence when playback is on and the host is
     * active. It always clears the ad flag, so a video ad never leaves it set.
     * Each call replaces videoView, so playVideo always uses the latest popup's view.
     */
    void initializeVideoPopup() {
        videoPopup = new Dialog(getContext());
        videoPopup.setContentView(R.layout.activity_video);
        videoPopup.setCancelable(false);
        videoPopup.setCanceledOnTouchOutside(false);
        videoView = (VideoView) videoPopup.findViewById(R.id.videoView);
        TextView closeDiv = (TextView) videoPopup.findViewById(R.id.close_video);
        closeDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses the dialog. The dismiss listener below decides what plays next.
                videoPopup.dismiss();
            }
        });

        videoPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!activityPaused && isPlaying) {
                    // The main player can be null after onDetach, so one is made to keep the
                    // onCompletion chain from failing.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }

                    // The video counts as finished: after an ad the main audio goes on, after a
                    // featured video the end sound or the next item follows.
                    onCompletion(mediaPlayer);
                }
                playAd = false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer videoPlayer) {

                // When the video ends, closing the popup runs the dismiss listener, which moves
                // the chain on.
                videoPopup.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                // Returning false leaves the error to VideoView's default handling.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails here. mListener is therefore
        // set from now until onDetach.
        if (context instanceof OnRadioFragmentInteractionListener) {
            mListener = (OnRadioFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Set first, so that dismissing the popup below does not restart the sequence through its
        // dismiss listener.
        activityPaused = true;
        mListener = null;

        if (radioPresenter != null) {
            radioPresenter.onDestroy();
            radioPresenter = null;
        }
        scrollListener = null;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // After release the players cannot be reused, so both fields are set to null further
            // down, and later checks see null.
            mediaPlayer.release();
        }

        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView = null;
        }

        if (videoPopup != null) {
            videoPopup.dismiss();
            videoPopup = null;
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (adsMediaPlayer != null) {
            if (adsMediaPlayer.isPlaying()) {
                adsMediaPlayer.pause();
            }
            adsMediaPlayer.release();
        }
        adsMediaPlayer = null;
        mediaPlayer = null;
        // A countdown already posted still runs once, finds mediaPlayer null and does not post
        // again.
        seekHandler = null;
    }


    /**
     * The players and the handler are only paused here. They were made in onCreate, so they stay
     * for a view made again from the back stack and are released in onDetach. The new view starts
     * its feed afresh, so nothing is left to start on resume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityPaused = true;
        playOnResume = false;
        adOnResume = false;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            // Only the reference is dropped. The next onCreateView builds a new popup and
            // VideoView.
            videoView = null;
        }

        if (videoPopup != null) {
            videoPopup.dismiss();
            videoPopup = null;
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (adsMediaPlayer != null) {
            if (adsMediaPlayer.isPlaying()) {
                adsMediaPlayer.pause();
            }
        }
        // The presenter is destroyed here, and the next onCreateView makes a new one.
        if (radioPresenter != null) {
            radioPresenter.onDestroy();
            radioPresenter = null;
        }

        // The view model is reset here, and the next onCreateView replaces it.
        musicViewModel.reset();
        scrollListener = null;
    }

    @Override
    public long getDuration(String fileurl) {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void onRadioPlay(RadioItemRecyclerViewAdapter.ViewHolder viewHolder, int postion) {
        // Flips the playback choice first. On a fresh start, play uses the flipped value; on a
        // toggle, checkPlayIfRequired sets isPlaying itself.
        isPlaying = !isPlaying;
        checkPlayIfRequired(viewHolder, postion);


    }

    @Override
    public void onAdsPlay(RadioItemRecyclerViewAdapter.ViewHolder viewHolder, int position) {

        if (viewHolder.mItem.getExtraInfo() == null) {
            return;
        }

        if (viewHolder.mItem.getExtraInfo().getMediaType() == AdMediaType.VIDEO) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playAd = true;
            playVideo(viewHolder.mItem.getExtraInfo().getMediaFileUrl());
            incrementAdsViews(viewHolder.mItem.getExtraInfo());
        } else {
            // A paused ad is not resumed. playAd resets it, so it starts from the beginning and
            // another view is counted.
            if (!adsMediaPlayer.isPlaying()) {
                viewHolder.playAdButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_ad_pause), null);
                playAd(viewHolder.mItem.getExtraInfo().getMediaFileUrl());
                incrementAdsViews(viewHolder.mItem.getExtraInfo());
            } else {
                viewHolder.playAdButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_ad_play), null);
                // Pausing the ad resumes the main audio only if playback is switched on.
                playAd = false;
                adsMediaPlayer.pause();

                if (isPlaying) {
                    mediaPlayer.start();
                }
            }
        }
    }

    public void onPreviousView(int position) {

    }

    @Override
    public void onRadioPause(RadioDto item, int position) {

    }

    @Override
    public void onViewProfile(Integer userId) {
        if (mListener != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playOnResume = true;
            }

            if (adsMediaPlayer != null && adsMediaPlayer.isPlaying()) {
                adsMediaPlayer.pause();
                adOnResume = true;
            }


            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }

            if (videoPopup != null) {
                videoPopup.dismiss();
                videoPopup = null;
            }

            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }

            // Shows the play icon for the current item without changing isPlaying.
            if (viewHolder != null) {
                int resId = R.drawable.ic_play_arrow_white_36dp;
                if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO ||
                        viewHolder.mItem.getType() == RadioType.FEATURED_AUDIO) {
                    resId = R.drawable.ic_ad_play;
                }
                viewHolder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            }

            mListener.showViewProfileFragment(userId);
        }
    }

    @Override
    public void onViewDetails(Integer id) {
        if (mListener != null) {
            mListener.onShowSongDetails(id);
        }
    }

    @Override
    public void openAdsUrl(RadioExtraInfo extraInfo) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(extraInfo.getUrl()));
            getActivity().startActivity(intent);
            incrementAdsViews(extraInfo);
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnRadioFragmentInteractionListener {
        void onListFragmentInteraction(RadioDto item);

        void onShowSongDetails(Integer musicId);

        /**
         * Called from the response dialog with the recipient's user id.
         */
        void onShowSendMusicView(Integer musicResponseId);

        void showViewProfileFragment(Integer userId);

        void showProgress(boolean show);

        void showToast(int resId);

        /**
         * Supplies the credentials for every network call in this fragment.
         */
        AuthenticationDto authentication();

        void toFlagUserActivity(ToUser toUser, String source);

        void toBlockUserActivity(ToUser toUser, String source);
    }


    /**
     * Makes the item current and sets its icon from isPlaying. If playback is on, it starts the
     * chain. Example for an audio item with both sounds: the start sound plays, onCompletion plays
     * the voice, onCompletion counts the view and plays the end sound, then onCompletion calls
     * onNextRadio(currentIndex).
     */
    public void play(int postion, RadioItemRecyclerViewAdapter.ViewHolder viewHolder) {
        currentIndex = postion;
        this.viewHolder = viewHolder;
        RadioDto item;
        if (viewHolder != null) {
            item = viewHolder.mItem;
            int iconResourceId = R.drawable.ic_pause;
            // Featured items use the ad icons: ad_play when off and ad_pause when on. Other items
            // use play_arrow and pause.
            if (!isPlaying) {
                iconResourceId = R.drawable.ic_play_arrow_white_36dp;
                if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO ||
                        viewHolder.mItem.getType() == RadioType.FEATURED_AUDIO) {
                    iconResourceId = R.drawable.ic_ad_play;
                }
                viewHolder.setPlaying(false);
            } else {
                if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO ||
                        viewHolder.mItem.getType() == RadioType.FEATURED_AUDIO) {
                    iconResourceId = R.drawable.ic_ad_pause;
                }
                viewHolder.setPlaying(true);
            }


            if (viewHolder.mItem.getType() != RadioType.FEATURED_VIDEO &&
                    viewHolder.mItem.getType() != RadioType.FEATURED_AUDIO) {
                viewHolder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
            } else {
                viewHolder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
            }

            isVideo = RadioType.FEATURED_VIDEO == item.getType();
            currentProfileUrl = item.getFileUrl();
            currentRadio = item;
            // Assumed pending, then cleared below when the item has no start sound. When playback
            // is off it stays set.
            startSound = true;

            if (isPlaying) {
                if (item.getStartSound() == null || item.getStartSound().getAudioFileCloud() == null) {
                    startSound = false;
                    // Without a start sound, a video opens at once in the popup, and the main
                    // player is paused so audio does not overlap.
                    if (isVideo) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        playVideo(currentProfileUrl);
                    } else {
                        playProfileVoice(currentProfileUrl);
                    }


                } else {
                    playSong(item.getStartSound().getAudioFileCloud().getUrl());
                }

                // The end sound is only remembered here. onCompletion plays it after the content
                // finishes, and onNextRadio discards it when the user skips ahead. An item without
                // one clears the one an earlier item left.
                if (item.getEndSound() != null && item.getEndSound().getAudioFileCloud() != null) {
                    endSound = true;
                    endSoundUrl = item.getEndSound().getAudioFileCloud().getUrl();
                } else {
                    endSound = false;
                    endSoundUrl = null;
                }
            }


        }


    }

    public void playVideo(String videoUrl) {
        // An empty URL does nothing. Otherwise the current videoView starts, and the popup shows
        // only while the host is active.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setZOrderOnTop(true);
            videoView.requestFocus();
            videoView.start();
            showVideoPopup();
            isVideo = true;
        }
    }

    public void playSong(String songUrl) {

        try {
            // reset puts the player back to idle so a new data source can be set from any state.
            // prepareAsync then leads to onPrepared, which starts the player or puts the start off
            // while paused.
            if (!TextUtils.isEmpty(songUrl)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(songUrl);
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void playProfileVoice(String voiceUrl) {
        // Profile voices go through the same main player, so their completion also reaches
        // onCompletion.
        playSong(voiceUrl);
    }

    void incrementAdsViews(RadioExtraInfo extraInfo) {
        try {
            // Counts only ads-type products. Any exception, such as radioPresenter having been
            // cleared in onDestroyView, is only logged.
            if (extraInfo.getType() == ProductType.ads && mListener != null) {
                radioPresenter.incrementViews(extraInfo.getId(), mListener.authentication());
            }
        } catch (Exception ex) {
            Log.i("ERROR VIews", "Failed to increment views");
        }
    }

    void incrementRadioContentViews(RadioDto radioDto, Integer viewedSeconds) {
        try {
            // Counted only when both station and content ids exist. viewedSeconds is the position
            // in whole seconds.
            if (radioDto.getRadioContentId() != null &&
                    radioDto.getRadioStationId() != null &&
                    mListener != null) {
                radioPresenter.
                        incrementRadioViews(
                                radioDto.getRadioStationId(),
                                radioDto.getRadioContentId(),
                                radioDto.getId().longValue(), viewedSeconds, mListener.authentication());
            }
        } catch (Exception ex) {
            Log.i("ERROR VIews", "Failed to increment views");
        }
    }

    public void playAd(String adUrl) {
        try {
            if (TextUtils.isEmpty(adUrl)) {
                return;
            }

            // The main audio stays paused until the ad completes, and onCompletion's playAd branch
            // then starts it again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playAd = true;
            adsMediaPlayer.reset();
            adsMediaPlayer.setDataSource(adUrl);
            adsMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNextRadio(int position) {
        // The end sound of the item being left is dropped, so skipping ahead does not play it.
        endSound = false;
        endSoundUrl = null;
        if (currentRadio != null) {
            Integer duration = mediaPlayer.getDuration();
            Integer currentPos = mediaPlayer.getCurrentPosition();
            // Count a view once more than 60% of the content was played
            if (duration > 0 && (double) currentPos / duration > 0.6) {
                incrementRadioContentViews(currentRadio, currentPos / 1000);
            }
        }

        // Cleared so the same item is not counted again.
        currentRadio = null;
        if (playAd) {
            playAd = false;
            if (adsMediaPlayer.isPlaying()) {
                adsMediaPlayer.stop();
            }
        }
        View view = getView();
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Scrolls to the item after the given position.
            recyclerView.scrollToPosition(position + 1);
            // When playback is off, currentIndex is set to the given position, not the one
            // scrolled to.
            if (!isPlaying) {
                currentIndex = position;
            }
        }
    }

    /**
     * Formats milliseconds as minutes and seconds. 125000 gives 2 minutes and 125 minus 120, that
     * is 5 seconds, so "02:05". Minutes are not capped at 59, so 3900000 gives "65:00".
     */
    private String getTime(int millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes((long) millis),
                TimeUnit.MILLISECONDS.toSeconds((long) millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) millis))
        );
    }

    @Override
    public void onLikeUser(int userId) {
        // Likes and unlikes go through the presenter, and only while the host is attached.
        if (mListener != null) {
            radioPresenter.likeUser(userId, mListener.authentication());
        }
    }

    @Override
    public void onFlagUser(RadioDto radioDto) {
        if (mListener != null) {
            // Flagging and blocking wrap the item's user in a ToUser and tag the source as RADIO.
            mListener.toFlagUserActivity(new ToUser(radioDto), "RADIO");
        }
    }

    @Override
    public void onBlockUser(RadioDto radioDto) {
        if (mListener != null) {
            mListener.toBlockUserActivity(new ToUser(radioDto), "RADIO");
        }
    }

    @Override
    public void onUnLikeUser(int userId) {
        if (mListener != null) {
            radioPresenter.unlikeUser(userId, mListener.authentication());
        }
    }

    @Override
    public void showToast(int resId) {
        mListener.showToast(resId);
    }

    @Override
    public void onRateSong(Integer songId, int rating) {
        musicViewModel.rate(songId, rating, false);
    }

    @Override
    public void share(Integer userId) {
        showShareDialog(userId);
    }

    @Override
    public void showProgress(boolean show) {
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }


    @Override
    public void checkPlayIfRequired(RadioItemRecyclerViewAdapter.ViewHolder viewHolder, int postion) {
        // Decides between toggling the current item and starting an item afresh. A featured video
        // forces playback on and a pending start sound.
        int iconResourceId = R.drawable.ic_pause;
        if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO) {
            isPlaying = true;
            startSound = true;
            isVideo = true;
        } else {
            isVideo = false;
        }


        if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO ||
                viewHolder.mItem.getType() == RadioType.FEATURED_AUDIO) {
            iconResourceId = R.drawable.ic_ad_pause;
        }
        // On a first tap on the current index, a main player that is already playing switches to
        // toggle mode. Otherwise the item starts afresh below.
        if (isNew && currentIndex == postion) {
            isNew = !mediaPlayer.isPlaying();
        }

        // Toggle mode resumes with the countdown reposted, or pauses and shows the play icon for
        // the item type.
        if (!isNew && currentIndex == postion) {
            if (!mediaPlayer.isPlaying()) {
                isPlaying = true;
                viewHolder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
                mediaPlayer.start();
                if (seekHandler != null) {
                    seekHandler.postDelayed(moveSeekBarThread, 1000);
                }
            } else {
                mediaPlayer.pause();

                iconResourceId = R.drawable.ic_play_arrow_white_36dp;
                if (viewHolder.mItem.getType() == RadioType.FEATURED_VIDEO ||
                        viewHolder.mItem.getType() == RadioType.FEATURED_AUDIO) {
                    iconResourceId = R.drawable.ic_ad_play;
                }
                viewHolder.mPlayButton.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
                isPlaying = false;
            }
        } else {
            // For another position, or a fresh start, play runs the chain from the start sound.
            isNew = false;
            play(postion, viewHolder);
        }
    }

    @Override
    public void checkPauseIfRequired(RadioItemRecyclerViewAdapter.ViewHolder viewHolder, int position) {
        isNew = false;
        if (currentIndex != position) {
            isNew = true;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
        }

    }

    /**
     * Needs an attached host and a presenter. The progress shown here is hidden by appendRadioList
     * or onFailLoading.
     */
    public void loadMoreData(int page) {
        Log.i("Radio Fragment", "page " + page);
        if (mListener != null) {
            mListener.showProgress(true);
            radioPresenter.loadRadioPage(page, filter, useFilter, mListener.authentication());
        }
    }

    @Override
    public void appendRadioList(RadioResponse radioResponse) {
        if (mListener != null) {
            mListener.showProgress(false);
            View view = getView();

            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RadioItemRecyclerViewAdapter adapter = (RadioItemRecyclerViewAdapter) recyclerView.getAdapter();
                if (radioResponse != null && radioResponse.getRadioPage().getContent().size() > 0) {
                    adapter.appendList(radioResponse.getRadioPage().getContent());
                    adapter.notifyDataSetChanged();
                } else if ((filter.getUserId() == null || filter.getUserId() == 0) && adapter.getmValues().size() > 0) {
                    loadMoreData(0);
                }
            }
        }
    }

    @Override
    public void showEmptyResultResponse() {
        this.showToast(R.string.radio_filter_no_result);
    }

    @Override
    public void onFailLoading(int message) {
        if (mListener != null) {
            mListener.showProgress(false);
            showToast(message);
        }
    }

    /**
     * Both players report here, and so does the video popup when it closes, so the branches run
     * in a fixed order. An active ad comes first, then a pending start sound, then a pending end
     * sound, and otherwise the list moves to the next item. A start sound therefore always leads
     * into the profile content, and the end sound follows it.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (playAd) {
            playAd = false;
            // Resumes the main player field, not the parameter, which may be the ad player that
            // just finished.
            this.mediaPlayer.start();
        } else if (startSound) {
            isNew = false;
            startSound = false;
            if (isVideo) {
                mediaPlayer.pause();
                playVideo(currentProfileUrl);
            } else {
                playProfileVoice(currentProfileUrl);
            }
        } else if (endSound) {
            if (currentRadio != null) {
                // Checks the view of the content that just finished, using the same 60% rule as
                // onNextRadio, before its end sound replaces it.
                Integer duration = mediaPlayer.getDuration();
                Integer currentPos = mediaPlayer.getCurrentPosition();
                if (duration > 0 && (double) currentPos / duration > 0.6) {
                    incrementRadioContentViews(currentRadio, currentPos / 1000);
                }
            }

            // Cleared so that onNextRadio, reached after the end sound, does not count the item
            // again.
            currentRadio = null;
            playSong(endSoundUrl);
            endSound = false;
            endSoundUrl = null;
        } else {
            // Nothing is pending, so the list moves past the current index.
            onNextRadio(currentIndex);
        }
    }

    /**
     * activityPaused is cleared before super.onResume(), so callbacks fired during resume see the
     * host as active. Only a player that was playing when it was stopped, or that was prepared
     * while paused, is started again, and the countdown is reposted for the main one.
     */
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        activityPaused = false;
        super.onResume();
        if (mediaPlayer != null && playOnResume && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (seekHandler != null) {
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            }
        }
        if (adsMediaPlayer != null && adOnResume && !adsMediaPlayer.isPlaying()) {
            adsMediaPlayer.start();
        }
        // Both flags are cleared whether or not anything was started.
        playOnResume = false;
        adOnResume = false;
    }

    /**
     * activityPaused is set before the video popup is dismissed. Its dismiss listener checks this
     * flag, so it will not go on with the main sequence.
     */
    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
        Log.e("DEBUG", "OnPause of HomeFragment");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playOnResume = true;
        }


        if (adsMediaPlayer != null && adsMediaPlayer.isPlaying()) {
            adsMediaPlayer.pause();
            adOnResume = true;
        }


        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        if (videoPopup != null) {
            videoPopup.dismiss();
            // The popup is discarded, so a video does not resume. showVideoPopup builds a new one
            // when it is needed.
            videoPopup = null;
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

}
