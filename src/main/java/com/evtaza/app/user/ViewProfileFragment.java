/*
 * Shows another member's profile screen, looked up by the user id passed to newInstance.
 * onCreateView builds the views and starts two loads: the profile through UserProfileViewModel and
 * that member's daily-question answers through UserResponseViewModel. The fragment observes both.
 * update() fills the screen when either one notifies: photos, gender icons, flag badge, statuses
 * and voice clip. Buttons hand navigation, payment, blocking and flagging to the host activity
 * through OnViewProfileFragmentInteractionListener. Liking runs through LikeApiTask, which reports
 * back through onSuccessLike and onFail.
 */
package com.evtaza.app.user;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.dailyQuestions.adapters.UserResponsesAdapter;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.viewModels.UserResponseViewModel;
import com.evtaza.app.databinding.FragmentViewProfileBinding;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.payments.model.DailyQuestionOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.user.api.LikeApiTask;
import com.evtaza.app.user.impl.UserProfileViewModel;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.viewModels.ViewProfileViewModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Acts as its own click listener for every button and as the java.util.Observer for both view
 * models, so onClick and update each switch on the source to decide what to do.
 */
public class ViewProfileFragment extends BaseBackFragment implements View.OnClickListener, Observer, BaseView, LikeApiTask.OnLikeListener {

    /**
     * Bundle key that newInstance writes and onCreate reads back, so the two must stay identical.
     */
    private static final String ARG_USER_ID = "userId";
    public static final String TAG = ViewProfileFragment.class.getName();
    private OnViewProfileFragmentInteractionListener mListener;
    /**
     * Stays null when the fragment was created without arguments, and that null then goes to both
     * fetch calls in onCreateView.
     */
    private Integer userId;
    ImageView likeView;
    ImageView blockView;
    ImageView flagView;

    private LikeApiTask likeApiTask;
    private UserProfileViewModel userProfileViewModel;

    private FragmentViewProfileBinding fragmentViewProfileBinding;
    private ImageView mProfileImageView;
    private ImageView mHandsImageView;
    private ImageView mFeetImageView;
    private ImageView mLegsImageView;
    private TextView mProfileTextView;
    private TextView mHandsTextView;
    private TextView mFeetTextView;
    private TextView mLegsTextView;

    private UserResponsesAdapter adapter;
    private RecyclerView responsesListView;

    ImagePopup imagePopupPhoto;
    ImagePopup imagePopupHand;
    ImagePopup imagePopupLegs;
    ImagePopup imagePopupFoot;
    private Button mSendCredit;

    Switch profileAccessSwitch;
    private ImageView playButton;
    private ImageView genderImage;
    private ImageView seekGenderImage;
    TextView mflagCountView;
    /**
     * Latest profile shown on screen. Right after the fetch it holds whatever the view model
     * already has, which may be null, and each profile notification in update replaces it. Every
     * action in onClick that uses it checks for null first.
     */
    private MemberProfile memberProfile;

    private ImageView employed;
    private ImageView risktaker;
    private ImageView believeingod;
    private ImageView wantkids;
    private ImageView havekids;
    private ImageView attractmany;

    public ViewProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Single player for the member's voice clip. update swaps in a fresh instance whenever the
     * profile has an audio URL, and onDetach releases it.
     */
    MediaPlayer mp = new MediaPlayer();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId Parameter 1.
     * @return A new instance of fragment ViewProfileFragment.
     */
    public static ViewProfileFragment newInstance(Integer userId) {
        // The id travels in the arguments bundle rather than a constructor so that onCreate can
        // read it again after the system recreates the fragment.
        ViewProfileFragment viewProfileFragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        // putInt takes a primitive int, so passing a null userId throws NullPointerException
        // during unboxing.
        args.putInt(ARG_USER_ID, userId);
        viewProfileFragment.setArguments(args);
        return viewProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId keeps its previous value, which is null on a fresh instance.
        if (getArguments() != null) {
            userId = getArguments().getInt(ARG_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated through data binding so that update can attach a ViewProfileViewModel to the
        // layout and reach views such as buyResponseButton and userResponsesText directly.
        fragmentViewProfileBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_view_profile, container, false);

        View view = fragmentViewProfileBinding.getRoot();


        mSendCredit = view.findViewById(R.id.send_credit);
        mSendCredit.setOnClickListener(this);

        genderImage = view.findViewById(R.id.imageView4);
        seekGenderImage = view.findViewById(R.id.imageView10);
        mflagCountView = view.findViewById(R.id.badge_flag_count);

        // The flag badge stays hidden until update finds a positive flag count. INVISIBLE keeps
        // its layout space, so nothing shifts when it appears.
        mflagCountView.setVisibility(View.INVISIBLE);

        profileAccessSwitch = view.findViewById(R.id.switch_access_profile);

        responsesListView = view.findViewById(R.id.user_responses_list);

        // The list starts empty. The UserResponseViewModel branch of update fills it later through
        // setResponseList.
        adapter = new UserResponsesAdapter();
        responsesListView.setAdapter(adapter);
        responsesListView.setLayoutManager(new LinearLayoutManager(getContext()));

        playButton = view.findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        // The play button stays disabled until the MediaPlayer created in update reports that it
        // is prepared. This stops start() from being called on a player that has no source.
        playButton.setEnabled(false);
        playButton.setImageResource(R.drawable.ic_play_button_disable);

        // onDestroyView clears mListener, so it is taken again from the host checked in onAttach.
        mListener = (OnViewProfileFragmentInteractionListener) getContext();
        // A new profile view model is built on every view creation, using the host's
        // authentication.
        userProfileViewModel = new UserProfileViewModel(mListener.authentication(), getContext());
        // The responses view model lives only in this method; the observer registration below
        // keeps it reachable for notifications.
        UserResponseViewModel userResponseViewModel = new UserResponseViewModel(mListener.authentication(), getContext(), null);

        // Starts the profile load. The result arrives later through update, so memberProfile read
        // just below can still be null.
        userProfileViewModel.fetchUserById(userId);
        memberProfile = userProfileViewModel.getMemberProfile();

        // Must run before any profile notification, because update writes into the image views and
        // popups created there.
        initializeImages(view);

        userResponseViewModel.fetchResponsesByUserId(userId);
        setupObserver(userResponseViewModel);
        setupObserver(userProfileViewModel);

        Button giftButton = view.findViewById(R.id.send_gift_btn);
        giftButton.setOnClickListener(this);

        Button songButton = view.findViewById(R.id.send_song_btn);
        songButton.setOnClickListener(this);

        Button messageButton = view.findViewById(R.id.send_messages_btn);
        messageButton.setOnClickListener(this);

        likeView = view.findViewById(R.id.likeView);
        likeView.setOnClickListener(this);

        blockView = view.findViewById(R.id.blockView);
        blockView.setOnClickListener(this);

        flagView = view.findViewById(R.id.flag_view);;
        flagView.setOnClickListener(this);

        fragmentViewProfileBinding.buyResponseButton.setOnClickListener(this);

        employed = view.findViewById(R.id.employed);
        risktaker = view.findViewById(R.id.risktaker);
        believeingod = view.findViewById(R.id.believeingod);
        wantkids = view.findViewById(R.id.wantkids);
        havekids = view.findViewById(R.id.havekids);
        attractmany = view.findViewById(R.id.attractmany);

        // The switch grants or withdraws this member's access to the viewer's profile photo.
        profileAccessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A call is made only when the new switch state differs from
                // getProfilePicAccessed(). For example, checking the switch while access is
                // already true does nothing. With no profile loaded yet, every change is ignored.
                if(memberProfile != null) {
                    if (isChecked && !memberProfile.getProfilePicAccessed()) {
                        userProfileViewModel.enableAccessProfilePhoto(userId);
                    } else if (!isChecked && memberProfile.getProfilePicAccessed()){
                        userProfileViewModel.disableAccessProfilePhoto(userId);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Finds the four body-part image views with their caption views and gives each one a
     * full-screen popup. A popup gets its picture only when update calls initiatePopupWithPicasso.
     */
    private void initializeImages(View view) {

        // Read once and shared as the background of all four popups.
        int colorPrimary = this.getResources().getColor(R.color.colorPrimary);

        mFeetImageView = view.findViewById(R.id.upload_feet);
        mFeetImageView.setBackgroundColor(this.getResources().getColor(R.color.whiteColor));

        mHandsImageView = view.findViewById(R.id.upload_hand);
        mHandsImageView.setBackgroundColor(this.getResources().getColor(R.color.whiteColor));

        mLegsImageView = view.findViewById(R.id.upload_legs);
        mLegsImageView.setBackgroundColor(this.getResources().getColor(R.color.whiteColor));

        mProfileImageView = view.findViewById(R.id.upload_head);
        mProfileImageView.setBackgroundColor(this.getResources().getColor(R.color.whiteColor));

        mProfileTextView = view.findViewById(R.id.upload_profile_text);
        mHandsTextView = view.findViewById(R.id.upload_hand_text);
        mFeetTextView = view.findViewById(R.id.upload_feet_text);
        mLegsTextView = view.findViewById(R.id.upload_legs_text);

        //Generate popup from picasso
        imagePopupPhoto = new ImagePopup(getContext());
        // Each popup closes when its image is tapped and fills the screen on the primary colour.
        // All four are set up the same way.
        imagePopupPhoto.setImageOnClickClose(true);
        imagePopupPhoto.setFullScreen(true);
        imagePopupPhoto.setBackgroundColor(colorPrimary);

        imagePopupHand = new ImagePopup(getContext());
        imagePopupHand.setImageOnClickClose(true);
        imagePopupHand.setFullScreen(true);
        imagePopupHand.setBackgroundColor(colorPrimary);

        imagePopupLegs = new ImagePopup(getContext());
        imagePopupLegs.setImageOnClickClose(true);
        imagePopupLegs.setFullScreen(true);
        imagePopupLegs.setBackgroundColor(colorPrimary);

        imagePopupFoot = new ImagePopup(getContext());
        imagePopupFoot.setImageOnClickClose(true);
        imagePopupFoot.setFullScreen(true);
        imagePopupFoot.setBackgroundColor(colorPrimary);

        // Tapping a picture opens its popup. Any exception from viewPopup is logged and dropped,
        // so a device that cannot show the popup simply shows nothing.
        mProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePopupPhoto != null) {
                    try {
                        imagePopupPhoto.viewPopup();
                    } catch (Exception e) {
                        Log.i("DEVICE", "Not support this show popup");
                    }
                }
            }
        });

        mHandsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePopupHand != null) {
                    try {
                        imagePopupHand.viewPopup();
                    } catch (Exception e) {
                        Log.i("DEVICE", "Not support this show popup");
                    }
                }
            }
        });

        mLegsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePopupLegs != null) {
                    try {
                        imagePopupLegs.viewPopup();
                    } catch (Exception e) {
                        Log.i("DEVICE", "Not support this show popup");
                    }
                }
            }
        });

        mFeetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePopupFoot != null) {
                    try {
                        imagePopupFoot.viewPopup();
                    } catch (Exception e) {
                        Log.i("DEVICE", "Not support this show popup");
                    }
                }
            }
        });
    }

    /**
     * Registers this fragment with an Observable, so that the observable's notifyObservers calls
     * reach update here.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    /**
     * Opens the gift screen through the host. Unlike the gift button in onClick, this does not
     * wait for the profile to be loaded.
     */
    public void onSendGiftButtonPressed() {
        if (mListener != null) {
            mListener.onShowSendGiftView(userId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface. Any other host fails right
        // away with a RuntimeException instead of failing later on the first callback.
        if (context instanceof OnViewProfileFragmentInteractionListener) {
            mListener = (OnViewProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The player is paused if it is still playing and then released. The views are no longer
        // attached at this point, so the play button icon is left alone.
        if(mp != null){
            if(mp.isPlaying()){
                mp.pause();
            }
            mp.release();
        }

        // reset is also called in onDestroyView, so this call only repeats it after the view has
        // already gone.
        if (userProfileViewModel != null) {
            userProfileViewModel.reset();
        }

        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The answers' players go with the list that plays them.
        adapter.releasePlayers();
        // Resetting here runs together with dropping the host listener, so notifications that
        // arrive with no view get no host to forward progress to.
        if (userProfileViewModel != null) {
            userProfileViewModel.reset();
        }
        mListener = null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.view_profile));
    }

    @Override
    public void hideActionBar() {

    }

    @Override
    public void showActionBar() {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback stops when the screen leaves the foreground, and the icon returns to "play" so
        // a later tap resumes through onClick.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            playButton.setImageResource(R.drawable.ic_play_button);
        }
    }

    @Override
    public void onResume() {
        // Sets the action bar title from the view_profile string on every resume, before the base
        // class resume runs.
        addTitle();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every action below is ignored while no host is attached or the profile has not loaded,
        // except the play button, which relies on being disabled until its clip is prepared.
        switch (v.getId()) {
            case R.id.likeView : {
                if(mListener != null && memberProfile != null) {
                    // A blocked member cannot be liked or unliked. showToast is called and the
                    // method returns before anything changes.
                    if(memberProfile.getBlocked()){
                        showToast(R.string.the_user_is_blocked);
                        return;
                    }
                    // The icon and the local getIliked flag flip right away, before LikeApiTask
                    // reports back. Neither onFail nor onSuccessLike changes them again.
                    if (memberProfile.getIliked()) {
                        unlikeUser(memberProfile.getUserId(), mListener.authentication());
                        memberProfile.setIliked(false);
                        likeView.setImageResource(R.drawable.ic_like_blank);
                    } else {
                        likeUser(memberProfile.getUserId(), mListener.authentication());
                        likeView.setImageResource(R.drawable.ic_like_full);
                        memberProfile.setIliked(true);
                    }
                }

                break;
            }
            case R.id.blockView : {
                if(mListener != null && memberProfile != null) {
                    mListener.toBlockActivity(new ToUser(memberProfile));
                }
                break;
            }

            case R.id.flag_view : {
                if(mListener != null && memberProfile != null) {
                    mListener.toFlagActivity(new ToUser(memberProfile));
                }
                break;
            }

            // The gift, song and message buttons each pass only the numeric userId to the host,
            // not the loaded profile.
            case R.id.send_gift_btn:
                if (mListener != null && memberProfile != null) {
                    mListener.onShowSendGiftView(userId);
                }
                break;
            case R.id.send_song_btn:
                if (mListener != null && memberProfile != null) {
                    mListener.onShowSendMusicView(userId);
                }
                break;
            case R.id.send_messages_btn:
                if (mListener != null && memberProfile != null) {
                    mListener.onShowSendMessagesView(userId);
                }
                break;

            case R.id.buy_response_button:
                // Proceeds only when at least one answer is selected in the adapter. With nothing
                // selected the tap does nothing.
                if(mListener != null && memberProfile != null && adapter.getSelectedResponsesList().size() > 0) {
                    // The order's quantity is the number of selected answers and carries the
                    // selected list itself. For example, three selected answers give quantity 3.
                    // The first argument is fixed at 5.0 whatever the selection.
                    OrderDetails orderDetails = new DailyQuestionOrderDetails(5.0, adapter.getSelectedResponsesList().size(),
                            null, ProductType.dailyquestion, adapter.getSelectedResponsesList());
                    mListener.toPaymentActivity(orderDetails, new ToUser(memberProfile));
                }
                break;

            case R.id.send_credit:
                if(mListener != null && memberProfile != null) {
                    // The string VIEW_PROFILE is passed as the source argument, naming this screen
                    // to the host.
                    mListener.showSendCreditsFragment(new ToUser(memberProfile), "VIEW_PROFILE");
                }
                break;

            case R.id.playButton:
                // The tap toggles between pause and start on the same player. After a clip
                // finishes, the completion listener resets the icon, and start plays it again.
                if(mp.isPlaying()) {
                    mp.pause();
                    playButton.setImageResource(R.drawable.ic_play_button);
                } else {
                    mp.start();
                    playButton.setImageResource(R.drawable.ic_pause_button);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // The progress indicator is turned off on every notification, before the check that the
        // fragment is still attached.
        showProgress(false);
        // Profile notifications that arrive after the fragment has left its activity are dropped,
        // because they would touch views and resources that are gone.
        if (getActivity() != null && isAdded()) {
            if (observable instanceof UserProfileViewModel) {
                memberProfile = ((UserProfileViewModel) observable).getMemberProfile();
                // Binds a fresh ViewProfileViewModel built from this profile so that the
                // data-bound parts of the layout refresh.
                fragmentViewProfileBinding.setFragmentViewProfileBinding(new ViewProfileViewModel(getContext(), memberProfile));

                // Any gender other than MALE gets the female icon.
                if(memberProfile.getGender().equals(Gender.MALE)){
                    genderImage.setImageResource(R.drawable.male_icon);
                }else {
                    genderImage.setImageResource(R.drawable.female_icon);
                }

                // A null or zero count hides the badge. A count of 3 shows the badge with the text
                // "3".
                if(memberProfile.getFlagCount() != null && memberProfile.getFlagCount() > 0){
                    mflagCountView.setVisibility(View.VISIBLE);
                    mflagCountView.setText(String.valueOf(memberProfile.getFlagCount()));
                }else {
                    mflagCountView.setVisibility(View.INVISIBLE);
                }

                memberProfile.isVerifiedEmail();

                // The preferred gender has three outcomes: MALE, BOTH, and anything else, which
                // falls back to the female icon.
                if(memberProfile.getPreferences().getGender().equals(Gender.MALE)){
                    seekGenderImage.setImageResource(R.drawable.male_icon);
                }else if(memberProfile.getPreferences().getGender().equals(Gender.BOTH)) {
                    seekGenderImage.setImageResource(R.drawable.male_female);
                }else {
                    seekGenderImage.setImageResource(R.drawable.female_icon);
                }

                //HANDS
                if (memberProfile.getHandsFileSkipped() != null && memberProfile.getHandsFileSkipped()) {
                    mHandsTextView.setVisibility(View.VISIBLE);
                    mHandsTextView.setText(R.string.skip_hand_image);
                    mHandsImageView.setVisibility(View.GONE);
                } else if (memberProfile.getHandsCloudFile() != null && memberProfile.getHandsCloudFile().getUrl() != null && !memberProfile.getHandsCloudFile().getApproved()) {
                    mHandsTextView.setVisibility(View.VISIBLE);
                    mHandsTextView.setText(R.string.user_image_pending_approval);
                    mHandsImageView.setVisibility(View.GONE);
                } else {
                    mHandsTextView.setVisibility(View.GONE);
                    mHandsImageView.setVisibility(View.VISIBLE);

                    // A missing cloud file puts the upload_profile drawable in the view. The popup
                    // gets a picture only when a cloud file exists, so tapping a placeholder opens
                    // an empty popup.
                    setImage(memberProfile.getHandsCloudFile() != null ? memberProfile.getHandsCloudFile().getUrl() : null, mHandsImageView, R.drawable.upload_profile);
                    if (memberProfile.getHandsCloudFile() != null) {
                        imagePopupHand.initiatePopupWithPicasso(memberProfile.getHandsCloudFile().getUrl());
                    }
                }

                //FEET
                if (memberProfile.getFeetFileSkipped() != null && memberProfile.getFeetFileSkipped()) {
                    mFeetTextView.setVisibility(View.VISIBLE);
                    mFeetTextView.setText(R.string.skip_feet_image);
                    mFeetImageView.setVisibility(View.GONE);
                } else if (memberProfile.getFeetCloudFile() != null && memberProfile.getFeetCloudFile().getUrl() != null && !memberProfile.getFeetCloudFile().getApproved()) {
                    mFeetTextView.setVisibility(View.VISIBLE);
                    mFeetTextView.setText(R.string.user_image_pending_approval);
                    mFeetImageView.setVisibility(View.GONE);
                } else {
                    mFeetTextView.setVisibility(View.GONE);
                    mFeetImageView.setVisibility(View.VISIBLE);
                    setImage(memberProfile.getFeetCloudFile() != null ? memberProfile.getFeetCloudFile().getUrl() : null, mFeetImageView, R.drawable.upload_profile);
                    if (memberProfile.getFeetCloudFile() != null) {
                        imagePopupFoot.initiatePopupWithPicasso(memberProfile.getFeetCloudFile().getUrl());
                    }
                }

                //LEGS
                if (memberProfile.getLegsFileSkipped() != null && memberProfile.getLegsFileSkipped()) {
                    mLegsTextView.setVisibility(View.VISIBLE);
                    mLegsTextView.setText(R.string.skip_legs_image);
                    mLegsImageView.setVisibility(View.GONE);
                } else if (memberProfile.getLegsCloudFile() != null && memberProfile.getLegsCloudFile().getUrl() != null && !memberProfile.getLegsCloudFile().getApproved()) {
                    mLegsTextView.setVisibility(View.VISIBLE);
                    mLegsTextView.setText(R.string.user_image_pending_approval);
                    mLegsImageView.setVisibility(View.GONE);
                } else {
                    mLegsTextView.setVisibility(View.GONE);
                    mLegsImageView.setVisibility(View.VISIBLE);
                    if (memberProfile.getLegsCloudFile() != null) {
                        imagePopupLegs.initiatePopupWithPicasso(memberProfile.getLegsCloudFile().getUrl());
                    }
                    setImage(memberProfile.getLegsCloudFile() != null ? memberProfile.getLegsCloudFile().getUrl() : null, mLegsImageView, R.drawable.upload_profile);
                }

                // A profile picture marked PRIVATE is replaced by a caption before approval is
                // even checked. The other cases follow the same rules as the body-part pictures.
                if ("PRIVATE".equals(memberProfile.getProfilePictureAccess())) {
                    mProfileTextView.setVisibility(View.VISIBLE);
                    mProfileTextView.setText(R.string.private_profile_image);
                    mProfileImageView.setVisibility(View.GONE);
                } else if (memberProfile.getProfilePhotoCloudFile() != null && memberProfile.getProfilePhotoCloudFile().getUrl() != null && !memberProfile.getProfilePhotoCloudFile().getApproved()) {
                    mProfileTextView.setVisibility(View.VISIBLE);
                    mProfileTextView.setText(R.string.user_image_pending_approval);
                    mProfileImageView.setVisibility(View.GONE);
                } else {
                    mProfileTextView.setVisibility(View.GONE);
                    mProfileImageView.setVisibility(View.VISIBLE);
                    if(memberProfile.getProfilePhotoCloudFile() != null) {
                        imagePopupPhoto.initiatePopupWithPicasso(memberProfile.getProfilePhotoCloudFile().getUrl());
                    }
                    setImage(memberProfile.getProfilePhotoCloudFile() != null ? memberProfile.getProfilePhotoCloudFile().getUrl() : null, mProfileImageView, R.drawable.upload_profile);
                }

                // Brings the like icon back in line with the server's value after each profile
                // load, which overrides any earlier local toggle.
                if(memberProfile.getIliked()){
                    likeView.setImageResource(R.drawable.ic_like_full);
                }else {
                    likeView.setImageResource(R.drawable.ic_like_blank);
                }

                try {

                    // Nothing is done unless the voice, its cloud file and the URL are all
                    // present. In that case the existing player stays as it is, and the play
                    // button stays in its current state.
                    if(memberProfile.getVoice() != null &&
                            memberProfile.getVoice().getAudioFileCloud() != null &&
                            memberProfile.getVoice().getAudioFileCloud().getUrl() != null) {

                        // The old player is released before a new one is made, so each reload owns
                        // exactly one native player.
                        mp.release();
                        mp = new MediaPlayer();
                        // The button is disabled again while the new clip loads, so a tap cannot
                        // start an unprepared player.
                        playButton.setEnabled(false);
                        playButton.setImageResource(R.drawable.ic_play_button_disable);

                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setDataSource(memberProfile.getVoice().getAudioFileCloud().getUrl());
                        // Preparation runs in the background. The prepared listener enables the
                        // button once the stream can play.
                        mp.prepareAsync();

                        // listener
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                playButton.setEnabled(true);
                                playButton.setImageResource(R.drawable.ic_play_button);
                            }
                        });

                        // When the clip finishes, only the icon resets. The player stays prepared,
                        // so the next tap can start it again.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playButton.setImageResource(R.drawable.ic_play_button);
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs last because it reads memberProfile, which was just replaced above.
                updateStatuses();
            }
        }

        // This branch is outside the attachment check above. The responses reach the list through
        // the adapter set in onCreateView, and the text shows their count, for example "4" for
        // four answers.
        if (observable instanceof UserResponseViewModel) {
            List<UserResponse> responseList = ((UserResponseViewModel) observable).getResponseList();
            UserResponsesAdapter adapter = (UserResponsesAdapter) responsesListView.getAdapter();
            adapter.setResponseList(responseList);
            fragmentViewProfileBinding.userResponsesText.setText(String.valueOf(responseList.size()));
        }
    }

    private void updateStatuses() {

        // Only the six known keys change an icon. Other keys are ignored, and keys missing from
        // the map leave their icon as the layout drew it.
        for (Map.Entry<String, String> entry : memberProfile.getStatuses().entrySet()) {
            switch (entry.getKey()) {
                case "employed":
                    updateFlag(employed, entry.getValue());
                    break;
                case "risktaker":
                    updateFlag(risktaker, entry.getValue());
                    break;
                case "believeingod":
                    updateFlag(believeingod, entry.getValue());
                    break;
                case "wantkids":
                    updateFlag(wantkids, entry.getValue());
                    break;
                case "havekids":
                    updateFlag(havekids, entry.getValue());
                    break;
                case "attractmany":
                    updateFlag(attractmany, entry.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    public void updateFlag(ImageView imageView, String value){
        // Only "y" in either case counts as yes. For example, "Y" shows thumbs up, while "n", an
        // empty string or null show thumbs down.
        if(value != null && value.equalsIgnoreCase("y")){
            imageView.setImageResource(R.drawable.yes_thumbup_selected);
        }else {
            imageView.setImageResource(R.drawable.no_thumbdown_selected);
        }
    }

    public void setImage(String url, ImageView imageView, int defaultImage) {
        if (url != null) {
            // Picasso scales the image to the view's size, rounds the corners with radius 20 and
            // no margin, and shows the progress animation until the download completes.
            Picasso.get()
                    .load(url)
                    .fit()
                    .transform(new RoundedCornersTransformation(20, 0))
                    .placeholder(R.drawable.progress_animation)
                    .into(imageView);
        } else {
            // A null URL shows the given drawable at once, with no request.
            imageView.setImageResource(defaultImage);
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Forwards to the host only while one is attached; otherwise the call does nothing.
        if(mListener != null) {
            mListener.showProgress(show);
        }
    }

    /**
     * A new task is created for every request and kept in likeApiTask. It reports back to this
     * fragment through the OnLikeListener methods.
     */
    public void likeUser(Integer userId, AuthenticationDto authentication) {
        likeApiTask = new LikeApiTask(this, authentication);
        likeApiTask.execute(userId, LikeApiTask.LIKE);
    }

    public void unlikeUser(Integer userId, AuthenticationDto authentication) {
        likeApiTask = new LikeApiTask(this, authentication);
        likeApiTask.execute(userId, LikeApiTask.UNLIKE);
    }

    /**
     * The resource id from the task is not used; the generic error message is passed to showToast
     * instead.
     */
    @Override
    public void onFail(int resId) {
        showToast(R.string.something_went_wrong);
    }

    @Override
    public void onSuccessLike() {
        showToast(R.string.successfully_updated);
    }

    @Override
    public void onBack() {

        // Back navigation is handed to the host, and nothing happens when no host is attached.
        if(mListener != null) {
            mListener.onBackPressed();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnViewProfileFragmentInteractionListener {
        void onShowSendMessagesView(Integer userId);

        void onShowSendMusicView(Integer userId);

        void onShowSendGiftView(Integer userId);

        /**
         * Supplies the credentials that the view models and every LikeApiTask are built with.
         */
        AuthenticationDto authentication();

        void showRadioFragment(RadioFilter request, boolean toPlay);

        void showSendCreditsFragment(ToUser toUser, String source);

        void toPaymentActivity(OrderDetails orderDetails, ToUser toUser);

        void toBlockActivity(ToUser toUser);

        void toFlagActivity(ToUser toUser);

        void onBackPressed();

        void showProgress(boolean show);

    }
}
