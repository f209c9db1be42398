/*
 * Shows and edits the signed-in member's profile: saved location, preferred gender, height and age
 * range, speaking and seeking languages, four photos, and who may see the profile photo. The
 * MemberProfile comes in through the fragment arguments. onCreateView and its init helpers fill
 * the views from it, and onResume refreshes the photos from keys left in the host's
 * SharedPreferences. Choices stay in fields and views until the save button runs savePreferences,
 * which starts UpdatePreferencesApiTask; its onSuccess then sends a Retrofit access request if the
 * photo-access mode changed. A picked place reaches updateUI through MapHandler and is saved at
 * once with SaveAddressApiTask. Each successful change is written back to memberProfile and pushed
 * to UserSinglton, and the host activity must implement OnMyProfileFragmentInteractionListener for
 * authentication, toasts, preferences and navigation.
 */
package com.evtaza.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.tabs.TabLayout;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.common.Language;
import com.evtaza.app.common.map.MapHandler;
import com.evtaza.app.common.map.MapView;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.radio.model.PrefHeight;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.api.SaveAddressApiTask;
import com.evtaza.app.user.api.UpdatePreferencesApiTask;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.ProfilePicAccessRequest;
import com.evtaza.app.user.model.UpdateProfileRequest;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.LanguageUtils;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One object takes all the callbacks: view clicks, radio changes, both API task results and the
 * place selection that MapHandler reports through the MapView updateUI method.
 */
public class MyProfileFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener, SaveAddressApiTask.OnUserSaveLocation, View.OnClickListener, UpdatePreferencesApiTask.OnUpdatePreferencesListener, MapView {

    /**
     * Bundle key that newInstance writes the profile under and onCreate reads it back from.
     */
    private static final String ARG_MYPROFILE = "myProfile";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code checked in onActivityResult; a result is handled only with this code and
     * RESULT_OK.
     */
    private static final int REQUEST_IMAGE_GALLARY = 4;

    /**
     * Profile that every view is filled from. Successful saves update it and then hand it to
     * UserSinglton.
     */
    private MemberProfile memberProfile;
    private String mParam2;
    /**
     * Host activity, cast in onAttach and cleared in onDetach. savePreferences, saveLocation,
     * showError and showUploadPopUp check it for null, so after detach they do nothing.
     */
    private OnMyProfileFragmentInteractionListener mListener;
    private SaveAddressApiTask saveLocationApiTask;
    private UpdatePreferencesApiTask updatePreferencesApiTask;
    private ImageView profilePic, handImage, legImage, feetImage;
    private ImagePopup profileImagePopup, handsImagePopup3, legImagePopup, feetImagePopup;
    private TextView mPendingProfileText, mPendingHandText, mPendingFeetText, mPendingLegsText;
    private TextView mEditPrefrencesBtn;
    /**
     * True while the location field is editable (Save label) and false while it shows a saved
     * address (Edit label).
     */
    private boolean isLocationUpdated;
    private ImageView mUploadHandBtn, mUploadFeetBtn, mUploadLegsBtn, mUploadProfileBtn;
    private Button mPendingUsersButton, mAllowedUsersButton;
    private ImageButton intrestMale, intrestFemale, intrestBoth;
    private AutoCompleteTextView myLocation;
    private MapHandler mapHandler;
    /**
     * Address resolved from the last picked place in updateUI; it is what SaveAddressApiTask is
     * given.
     */
    Address address;
    private TagContainerLayout mTagContainerLocationLayout, mTagContainerSeekingLayout;
    private TextView mEditLocationView;
    private Spinner mSpeakingLanguagesSpinner, mSeekingLanguagesSpinner;
    private TabLayout tabLayout;
    private Button mSaveBtn;
    /**
     * Coordinates of the saved address at start, then of the last picked place.
     */
    private double latitude, longitude;
    private Spinner mAgeToSpinner, mAgeFromSpinner;
    /**
     * Null until a stored preference is loaded or an interest icon is clicked, and sent as it is
     * in the update request.
     */
    private Gender prefGender;
    /**
     * Set from the stored preference or from the selected height tab, and sent as it is in the
     * update request.
     */
    private PrefHeight prefHeight;
    /**
     * One of "hands", "legs", "feet" or "photo", set by uploadImage and passed to the upload
     * screen so it knows which slot the image fills.
     */
    private String mSelectedImageType;
    private View evtazaAlgoLayout;

    private HorizontalNumberPicker mTransactionPicker;
    private RadioButton mManagedRadioBtn, mPublicRadioBtn, mPrivateRadioBtn;
    /**
     * Built in initProfileImageAccessLayout. The radio buttons set its access mode, and onSuccess
     * sets the picker's transaction count just before it is sent.
     */
    private ProfilePicAccessRequest profilePicAccessRequest;
    private TextView minTransactionText;
    private TextView interactionView, mUploadDescription_1;
    /**
     * True while the selected radio mode differs from the stored access mode. While it is set, the
     * access-list buttons only show an error, and onSuccess sends an access request. Only a
     * successful access response clears it.
     */
    private boolean accessChanged;

    public MyProfileFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the profile and the second string in the arguments bundle so that onCreate can
     * restore them after the fragment is recreated.
     */
    public static MyProfileFragment newInstance(MemberProfile myProfile, String param2) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MYPROFILE, myProfile);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, memberProfile stays null.
        if (getArguments() != null) {
            memberProfile = (MemberProfile) getArguments().getSerializable(ARG_MYPROFILE);

            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Created first because the location field's autocomplete adapter comes from it a few
        // steps below. The fragment is passed as the MapView, so picked places come back to
        // updateUI.
        mapHandler = new MapHandler(getActivity(), this);
        mSaveBtn = view.findViewById(R.id.my_profile_save);
        mSaveBtn.setOnClickListener(this);
        handImage = view.findViewById(R.id.hand_image);
        legImage = view.findViewById(R.id.legs_image);
        feetImage = view.findViewById(R.id.feet_images);
        profilePic = view.findViewById(R.id.profile_image);
        mUploadHandBtn = view.findViewById(R.id.upload_hands_image);
        mUploadHandBtn.setOnClickListener(this);
        mUploadLegsBtn = view.findViewById(R.id.upload_legs_image);
        mUploadLegsBtn.setOnClickListener(this);
        mUploadFeetBtn = view.findViewById(R.id.upload_feet_image);
        mUploadFeetBtn.setOnClickListener(this);
        mUploadProfileBtn = view.findViewById(R.id.upload_profile_image);
        mUploadProfileBtn.setOnClickListener(this);

        mEditPrefrencesBtn = view.findViewById(R.id.edit_preferences);
        mEditPrefrencesBtn.setOnClickListener(this);
        myLocation = view.findViewById(R.id.profile_mylocation);
        // Suggestions start after two typed characters.
        myLocation.setThreshold(2);
        myLocation.setAdapter(mapHandler.getmPlaceArrayAdapter());
        myLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only forwards the chosen position. The resolved place returns asynchronously
                // through updateUI, which then saves the location.
                mapHandler.onItemSelected(getActivity(), i);
            }
        });
        mEditLocationView = view.findViewById(R.id.edit_location_btn);
        mEditLocationView.setOnClickListener(this);
        mSpeakingLanguagesSpinner = view.findViewById(R.id.filter_languages_spinner);
        mSeekingLanguagesSpinner = view.findViewById(R.id.filter_someone_who_speak);
        mTagContainerLocationLayout = (TagContainerLayout) view.findViewById(R.id.filter_langueage_tags);
        mTagContainerSeekingLayout = (TagContainerLayout) view.findViewById(R.id.filter_langueage_seeking_tags);
        // Each init helper runs only after the views it uses have been looked up: tag containers
        // and spinners here, the tab layout and the age spinners next.
        initiazlieSeekingAndSpeekingLanguages();
        tabLayout = view.findViewById(R.id.heighLayout);
        initializePrefHeight();
        mAgeToSpinner = view.findViewById(R.id.spinner_maxAge);
        mAgeFromSpinner = view.findViewById(R.id.spinner_minAge);
        initializeAge();
        mPendingProfileText = view.findViewById(R.id.view_profile_text);
        mPendingLegsText = view.findViewById(R.id.view_legs_text);
        mPendingHandText = view.findViewById(R.id.view_hand_text);
        mPendingFeetText = view.findViewById(R.id.view_feet_text);
        intrestMale = view.findViewById(R.id.interest_male);
        intrestFemale = view.findViewById(R.id.interest_female);
        intrestBoth = view.findViewById(R.id.interest_both);
        intrestMale.setOnClickListener(this);
        intrestFemale.setOnClickListener(this);
        intrestBoth.setOnClickListener(this);

        view.findViewById(R.id.view_hand_image).setOnClickListener(this);
        view.findViewById(R.id.view_leggs_image).setOnClickListener(this);
        view.findViewById(R.id.view_feet_image).setOnClickListener(this);
        view.findViewById(R.id.view_profile_image).setOnClickListener(this);
        // One background colour shared by all four full-screen image popups.
        int bgColor = getResources().getColor(R.color.backgroundBlue);

        profileImagePopup = new ImagePopup(getContext());
        profileImagePopup.setImageOnClickClose(true);
        profileImagePopup.setFullScreen(true);
        profileImagePopup.setBackgroundColor(bgColor);


        feetImagePopup = new ImagePopup(getContext());
        feetImagePopup.setImageOnClickClose(true);
        feetImagePopup.setFullScreen(true);
        feetImagePopup.setBackgroundColor(bgColor);


        legImagePopup = new ImagePopup(getContext());
        legImagePopup.setImageOnClickClose(true);
        legImagePopup.setFullScreen(true);
        legImagePopup.setBackgroundColor(bgColor);


        handsImagePopup3 = new ImagePopup(getContext());
        handsImagePopup3.setImageOnClickClose(true);
        handsImagePopup3.setFullScreen(true);
        handsImagePopup3.setBackgroundColor(bgColor);
        // Everything below that reads the profile is skipped when no profile was passed.
        if (memberProfile != null) {
            // Exactly one of the three interest icons gets its selected drawable, matching the
            // stored gender. With no stored gender all three keep their layout images.
            if (memberProfile.getPreferences() != null && memberProfile.getPreferences().getGender() != null) {
                prefGender = memberProfile.getPreferences().getGender();
                if (prefGender == Gender.MALE) {
                    intrestMale.setImageResource(R.drawable.selected_male_icon);
                    intrestFemale.setImageResource(R.drawable.female_icon);
                    intrestBoth.setImageResource(R.drawable.male_female);
                } else if (prefGender == Gender.FEMALE) {
                    intrestMale.setImageResource(R.drawable.male_icon);
                    intrestFemale.setImageResource(R.drawable.selected_female_icon);
                    intrestBoth.setImageResource(R.drawable.male_female);
                } else if (prefGender == Gender.BOTH) {
                    intrestMale.setImageResource(R.drawable.male_icon);
                    intrestFemale.setImageResource(R.drawable.female_icon);
                    intrestBoth.setImageResource(R.drawable.selected_male_female);
                }
            }
            // With a saved short address, the field is shown read-only with the Edit label.
            // Otherwise it starts editable with a search icon and the Save label, so a first
            // location needs no Edit tap.
            if (memberProfile.getAddress() != null && !TextUtils.isEmpty(memberProfile.getAddress().getShortAddress())) {
                latitude = memberProfile.getAddress().getLatitude();
                longitude = memberProfile.getAddress().getLongitude();
                myLocation.setText(memberProfile.getAddress().getShortAddress());
                myLocation.setFocusable(false);
                myLocation.setBackgroundColor(getResources().getColor(R.color.whiteColor));
                myLocation.setFocusableInTouchMode(false);
                myLocation.setClickable(false);
                myLocation.setCompoundDrawables(null, null, null, null);
                myLocation.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                isLocationUpdated = false;
                mEditLocationView.setText(R.string.edit);
            } else {
                myLocation.setTextColor(getResources().getColor(R.color.blackColor));
                myLocation.setFocusable(true);
                myLocation.setClickable(true);
                myLocation.setFocusableInTouchMode(true);
                myLocation.setBackground(getResources().getDrawable(R.drawable.edit_text_background));
                myLocation.setCompoundDrawables(null, null, getResources().getDrawable(android.R.drawable.ic_menu_search), null);
                mEditLocationView.setText(R.string.save_cap);
                isLocationUpdated = true;
            }

            // For each photo, the pending label shows when a file with a URL exists but is not
            // approved. The view button shows for the profile photo whenever it has a URL, and for
            // the other photos only when the skipped flag is explicitly false.
            if (memberProfile.getProfilePhotoCloudFile() != null && memberProfile.getProfilePhotoCloudFile().getUrl() != null) {
                if (memberProfile.getProfilePhotoCloudFile().getApproved() ==false)
                    mPendingProfileText.setVisibility(View.VISIBLE);
                view.findViewById(R.id.view_profile_image).setVisibility(View.VISIBLE);
            }

            if (memberProfile.getFeetCloudFile() != null && memberProfile.getFeetCloudFile().getUrl() != null) {
                if (memberProfile.getFeetCloudFile().getApproved() == false)
                    mPendingFeetText.setVisibility(View.VISIBLE);
                if (memberProfile.getFeetFileSkipped() != null && memberProfile.getFeetFileSkipped() == false)
                    view.findViewById(R.id.view_feet_image).setVisibility(View.VISIBLE);
            }

            // For legs, an unapproved file also makes the view button visible whatever the skipped
            // flag holds.
            if (memberProfile.getLegsCloudFile() != null && memberProfile.getLegsCloudFile().getUrl() != null) {
                if (memberProfile.getLegsCloudFile().getApproved() == false){
                    mPendingLegsText.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_leggs_image).setVisibility(View.VISIBLE);
                }
                if (memberProfile.getLegsFileSkipped() != null && memberProfile.getLegsFileSkipped() == false)
                    view.findViewById(R.id.view_leggs_image).setVisibility(View.VISIBLE);



            }

            if (memberProfile.getHandsCloudFile() != null && memberProfile.getHandsCloudFile().getUrl() != null) {
                if (memberProfile.getHandsCloudFile().getApproved() == false)
                    mPendingHandText.setVisibility(View.VISIBLE);
                if (memberProfile.getHandsFileSkipped() != null && memberProfile.getHandsFileSkipped() == false)
                    view.findViewById(R.id.view_hand_image).setVisibility(View.VISIBLE);


            }

            // Popups are preloaded from the profile URLs so the view buttons can open them
            // directly in onClick.
            profileImagePopup.initiatePopupWithPicasso(memberProfile.getProfilePhotoCloudFileUrl());


            feetImagePopup.initiatePopupWithPicasso(memberProfile.getFeetCloudFileUrl(true));

            legImagePopup.initiatePopupWithPicasso(memberProfile.getLegsCloudFileUrl(true));

            handsImagePopup3.initiatePopupWithPicasso(memberProfile.getHandsCloudFileUrl(true));


        }



        // Runs after initializePrefHeight has already selected a tab, then replaces the tab labels
        // and sets up the photo-access controls.
        initHeightView(view);
        initProfileImageAccessLayout(view);
        return view;
    }

    /**
     * Sets up the photo-access section: the three mode radio buttons, the transaction picker and
     * the two buttons that open the access lists. It then reflects the stored mode, and the radio
     * listener keeps accessChanged in step from then on.
     */
    void initProfileImageAccessLayout(View view) {
        mAllowedUsersButton = view.findViewById(R.id.allowed_access_btn);
        mPendingUsersButton = view.findViewById(R.id.not_allowed_access_btn);

        mAllowedUsersButton.setOnClickListener(this);
        mPendingUsersButton.setOnClickListener(this);
        evtazaAlgoLayout = view.findViewById(R.id.evtaza_algorithm_layout);
        mUploadDescription_1 = view.findViewById(R.id.profile_image_description);

        mManagedRadioBtn = view.findViewById(R.id.radio_managed_algorithm);
        // Checked before the listener is attached, so this default produces no onCheckedChanged
        // call.
        mManagedRadioBtn.setChecked(true);
        mManagedRadioBtn.setOnCheckedChangeListener(this);
        mPublicRadioBtn = view.findViewById(R.id.radio_button_public);
        mPublicRadioBtn.setOnCheckedChangeListener(this);
        mPrivateRadioBtn = view.findViewById(R.id.radio_manual_control);
        mPrivateRadioBtn.setOnCheckedChangeListener(this);
        profilePicAccessRequest = new ProfilePicAccessRequest();
        minTransactionText = view.findViewById(R.id.min_transaction_text);
        interactionView = view.findViewById(R.id.interaction_desc);
        mTransactionPicker = view.findViewById(R.id.horizontal_number_picker);
        mTransactionPicker.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        mTransactionPicker.getButtonMinusView().setTextColor(getResources().getColor(R.color.whiteColor));
        mTransactionPicker.getButtonPlusView().setTextColor(getResources().getColor(R.color.whiteColor));
        // setWidth on the picker's plus and minus views is in pixels.
        mTransactionPicker.getButtonPlusView().setWidth(55);
        mTransactionPicker.getButtonMinusView().setWidth(55);
        mTransactionPicker.getButtonPlusView().setText("+");
        mTransactionPicker.getButtonMinusView().setText("-");
        // The picker allows transaction counts from 3 to 100.
        mTransactionPicker.setMaxValue(100);
        mTransactionPicker.setMinValue(3);
        // For PUBLIC and PRIVATE, setChecked now fires onCheckedChanged because the listener is
        // attached. The chosen mode equals the stored one, so accessChanged comes out false. For
        // any other stored value, managed stays checked and the section keeps its layout
        // visibility.
        if ("MANAGED".equals(memberProfile.getProfilePictureAccess())) {

            mManagedRadioBtn.setChecked(true);
            mTransactionPicker.setValue(memberProfile.getTransactions());
            evtazaAlgoLayout.setVisibility(View.VISIBLE);
            mPendingUsersButton.setVisibility(View.VISIBLE);
            mAllowedUsersButton.setVisibility(View.VISIBLE);
            // Managed mode shows both the pending and allowed list buttons and the algorithm
            // section with its picker.
            mAllowedUsersButton.setText(R.string.allowed_user_photo_access);


        } else if ("PUBLIC".equals(memberProfile.getProfilePictureAccess())) {
            mPublicRadioBtn.setChecked(true);
            evtazaAlgoLayout.setVisibility(View.GONE);
            mPendingUsersButton.setVisibility(View.GONE);
            mAllowedUsersButton.setVisibility(View.VISIBLE);
            // In public mode the single visible button carries the not-allowed text, and onClick
            // opens the "rejected" list for it.
            mAllowedUsersButton.setText(R.string.not_allowed_user_photo_access);


        } else if ("PRIVATE".equals(memberProfile.getProfilePictureAccess())) {
            mPrivateRadioBtn.setChecked(true);
            evtazaAlgoLayout.setVisibility(View.GONE);
            mPendingUsersButton.setVisibility(View.GONE);
            mAllowedUsersButton.setVisibility(View.VISIBLE);
            mAllowedUsersButton.setText(R.string.allowed_user_photo_access);
        }

    }
    /**
     * Gives the four height tabs three-line, 10sp custom labels. The order shorter, taller, same,
     * no-matter must match the position switch in initializePrefHeight.
     */
    void initHeightView(View view) {
        TabLayout tabLayout = view.findViewById(R.id.heighLayout);
        TextView tab_header = new TextView(getContext());
        tab_header.setLines(3);
        tab_header.setMaxLines(3);
        tab_header.setText(R.string.shorter_height);
        tab_header.setTextSize(10f);
        tab_header.setTextColor(getResources().getColor(R.color.blackColor));
        // getTabAt assumes the layout already declares at least four tabs.
        tabLayout.getTabAt((int) 0).setCustomView(tab_header);
        tab_header = new TextView(getContext());
        tab_header.setLines(3);
        tab_header.setMaxLines(3);
        tab_header.setText(R.string.taller_height);
        tab_header.setTextSize(10f);
        tab_header.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt((int) 1).setCustomView(tab_header);
        tab_header = new TextView(getContext());
        tab_header.setLines(3);
        tab_header.setMaxLines(3);
        tab_header.setTextSize(10f);
        tab_header.setTextColor(getResources().getColor(R.color.blackColor));
        tab_header.setText(R.string.same_height);
        tabLayout.getTabAt((int) 2).setCustomView(tab_header);
        tab_header = new TextView(getContext());
        tab_header.setLines(3);
        tab_header.setMaxLines(3);
        tab_header.setText(R.string.height_no_matter);
        tab_header.setTextSize(10f);
        tab_header.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt((int) 3).setCustomView(tab_header);
        // The selected position is -1 when no tab is selected, and getTabAt then returns null,
        // hence the check. Otherwise the new custom view of the already selected tab has its
        // selected state cleared.
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null)
            tab.getCustomView().setSelected(false);
    }

    /**
     * Spinner index = age - 18 + 1, so index 0 stays free and savePreferences ignores it. For
     * example, min age 18 selects index 1 and max age 40 selects index 23. A missing age or one of
     * 17 or less leaves the spinner unchanged.
     */
    void initializeAge() {
        if (memberProfile.getPreferences() != null) {
            if (memberProfile.getPreferences().getMinAge() != null && memberProfile.getPreferences().getMinAge() > 17)
                mAgeFromSpinner.setSelection(memberProfile.getPreferences().getMinAge() - 18 + 1);
            if (memberProfile.getPreferences().getMaxAge() != null && memberProfile.getPreferences().getMaxAge() > 17)
                mAgeToSpinner.setSelection(memberProfile.getPreferences().getMaxAge() - 18 + 1);
        }
    }

    /**
     * Registers the tab listener that maps positions 0..3 to SHORTER, TALLER, SAME and
     * DOESNTMATTER, then selects the tab for the stored preference.
     */
    void initializePrefHeight() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The indicator starts transparent when no preference is stored, so the first
                // selection turns it black to make the choice visible.
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blackColor));
                switch (tab.getPosition()) {
                    case 0:
                        prefHeight = PrefHeight.SHORTER;
                        break;
                    case 1:
                        prefHeight = PrefHeight.TALLER;
                        break;
                    case 2:
                        prefHeight = PrefHeight.SAME;
                        break;
                    case 3:
                        prefHeight = PrefHeight.DOESNTMATTER;
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is registered first, so selecting a tab here also runs it; it assigns the
        // same prefHeight that is set directly below.
        UserPreference userPreference = memberProfile.getPreferences();
        if (userPreference != null && userPreference.getHeight() != null) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blackColor));
            prefHeight = memberProfile.getPreferences().getHeight();


            switch (userPreference.getHeight()) {
                case DOESNTMATTER:
                    tabLayout.getTabAt(3).select();
                    break;
                case SHORTER:
                    tabLayout.getTabAt(0).select();
                    break;
                case TALLER:
                    tabLayout.getTabAt(1).select();
                    break;
                case SAME:
                    tabLayout.getTabAt(2).select();
                    break;
            }
        } else {
            // No stored height means no visible indicator and prefHeight stays null.
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Styles both language tag containers identically, wires each spinner to add tags and each tag
     * click to remove one, then loads the stored languages. Tag text is the uppercased language
     * code followed by " X", and savePreferences converts these tags back to codes.
     */
    void initiazlieSeekingAndSpeekingLanguages() {
        // The theme is reset first so the explicit colours and background resource set after it
        // take effect.
        mTagContainerLocationLayout.setTheme(-1);
        mTagContainerLocationLayout.setTagBackgroundColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setBackgroundColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setBorderColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setTagBorderColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setTagTextColor(Color.WHITE);
        mTagContainerLocationLayout.setTagBackgroundResource(R.drawable.primary_button);
        mTagContainerLocationLayout.setBorderColor(getResources().getColor(R.color.whiteColor));

        mTagContainerLocationLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Clicking a tag removes it, which is the only way to drop a language.
                mTagContainerLocationLayout.removeTag(position);

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagLongClick(final int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        mSpeakingLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is not a language and is ignored.
                if (i != 0) {
                    // The spinner text is mapped to its code and formatted as a tag; a code of
                    // "de" would become "DE X".
                    String language = LanguageUtils.getLanguageCode(mSpeakingLanguagesSpinner.getSelectedItem().toString()).toUpperCase() + " X";
                    // A language already in the container is not added again.
                    if (!mTagContainerLocationLayout.getTags().contains(language))
                        mTagContainerLocationLayout.addTag(language);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mTagContainerSeekingLayout.setTheme(-1);
        mTagContainerSeekingLayout.setTagBackgroundColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setBorderColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setTagBorderColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setBackgroundColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setTagTextColor(Color.WHITE);
        mTagContainerSeekingLayout.setTagBackgroundResource(R.drawable.primary_button);
        mTagContainerSeekingLayout.setBorderColor(getResources().getColor(R.color.whiteColor));
        mTagContainerSeekingLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                mTagContainerSeekingLayout.removeTag(position);

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        mSeekingLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i != 0) {

                    // Same tag format and duplicate check as the speaking list, applied to the
                    // seeking container.
                    String language =
                            LanguageUtils.getLanguageCode(mSeekingLanguagesSpinner.getSelectedItem().toString()).toUpperCase() + " X";

                    if (!mTagContainerSeekingLayout.getTags().contains(language))
                        mTagContainerSeekingLayout.addTag(language);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Stored languages are written in the same format from their abbreviations, so the
        // spinners' duplicate check also matches them.
        if (memberProfile.getPreferences() != null && memberProfile.getPreferences().getSeekingLanguages() != null && memberProfile.getPreferences().getSeekingLanguages().size() > 0) {

            for (Language language : memberProfile.getPreferences().getSeekingLanguages()) {

                mTagContainerSeekingLayout.addTag(language.getAbbreviation().toUpperCase() + " X");
            }
        }

        // Stored speaking languages go into the speaking container; an empty or missing list adds
        // nothing.
        if (memberProfile.getSpeakingLanguages() != null && memberProfile.getSpeakingLanguages().size() > 0) {

            for (Language language : memberProfile.getSpeakingLanguages()) {

                mTagContainerLocationLayout.addTag(language.getAbbreviation().toUpperCase() + " X");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement the listener, because clicks, saves
        // and toasts all go through it.
        if (context instanceof OnMyProfileFragmentInteractionListener) {
            mListener = (OnMyProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the listener and task references, then releases the map handler.
        super.onDetach();
        mListener = null;
        saveLocationApiTask = null;
        updatePreferencesApiTask = null;
        mapHandler.onDestroy();
    }

    @Override
    public void onPause() {
        // The map handler is paused before the fragment's own pause.
        mapHandler.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for every click listener set in onCreateView and
        // initProfileImageAccessLayout, keyed by view id.
        switch (view.getId()) {
            case R.id.edit_preferences:
                // Opens the size preferences screen through the host, with the current profile.
                mListener.showSizePreferencesFragment(new UserCompleteProfile(memberProfile, true));
                break;
            case R.id.edit_location_btn:
                // The button's label records the mode. Edit unlocks the field for a new search,
                // and any other label saves the current address.
                if (mEditLocationView.getText().toString().equals(getString(R.string.edit))) {
                    mEditLocationView.setText(getString(R.string.save_cap));
                    isLocationUpdated = true;

                    myLocation.setBackground(getResources().getDrawable(R.drawable.edit_text_background));
                    myLocation.setTextColor(getResources().getColor(R.color.blackColor));
                    myLocation.setFocusable(true);
                    myLocation.setClickable(true);
                    myLocation.setFocusableInTouchMode(true);
                    myLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(android.R.drawable.ic_menu_search), null);
                    // Text is cleared so the user starts a fresh place search.
                    myLocation.setText(null);
                } else {

                    saveLocation();
                }
                break;
            case R.id.my_profile_save:

                savePreferences();
                break;
            case R.id.interest_both:
                // Each interest icon sets prefGender and swaps all three drawables so that only
                // the clicked one looks selected. Nothing is sent until save.
                prefGender = Gender.BOTH;
                intrestMale.setImageResource(R.drawable.male_icon);
                intrestFemale.setImageResource(R.drawable.female_icon);
                intrestBoth.setImageResource(R.drawable.selected_male_female);
                break;
            case R.id.interest_female:
                prefGender = Gender.FEMALE;
                intrestMale.setImageResource(R.drawable.male_icon);
                intrestFemale.setImageResource(R.drawable.selected_female_icon);
                intrestBoth.setImageResource(R.drawable.male_female);
                break;
            case R.id.interest_male:
                prefGender = Gender.MALE;
                intrestMale.setImageResource(R.drawable.selected_male_icon);
                intrestFemale.setImageResource(R.drawable.female_icon);
                intrestBoth.setImageResource(R.drawable.male_female);
                break;
            case R.id.allowed_access_btn:
                // A mode change that is not saved yet must be saved first, so the list opened
                // would match the stored mode.
                if (accessChanged){
                    showError(R.string.error_save_before);
                    return;
                }
                // Public mode opens the "rejected" list and every other mode opens "allowed".
                if ("PUBLIC".equals(memberProfile.getProfilePictureAccess())) {
                    toViewProfileAccessScreen("rejected");
                } else {
                    toViewProfileAccessScreen("allowed");
                }

                break;
            case R.id.not_allowed_access_btn:
                if (accessChanged){
                    showError(R.string.error_save_before);
                    return;
                }
                toViewProfileAccessScreen("pending");
                break;
            case R.id.upload_hands_image:
                uploadImage("hands");
                break;
            case R.id.upload_legs_image:
                uploadImage("legs");
                break;
            case R.id.upload_feet_image:
                uploadImage("feet");
                break;
            case R.id.upload_profile_image:
                uploadImage("photo");
                break;
            case R.id.view_feet_image:
                feetImagePopup.viewPopup();
                break;
            case R.id.view_hand_image:
                handsImagePopup3.viewPopup();
                break;
            case R.id.view_leggs_image:
                legImagePopup.viewPopup();
                break;
            case R.id.view_profile_image:
                profileImagePopup.viewPopup();
                break;
        }
    }

    /**
     * Starts the access list activity with the stored access mode and a filter of "allowed",
     * "rejected" or "pending".
     */
    private void toViewProfileAccessScreen(String filter) {
        Intent intent = new Intent(getActivity(), ViewProfileAccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("access", memberProfile.getProfilePictureAccess());
        bundle.putString("filter", filter);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    /**
     * Remembers which slot is being filled, then asks the host to show the upload screen with no
     * image yet.
     */
    private void uploadImage(String currentImage) {
        mSelectedImageType = currentImage;
        showUploadPopUp(null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with any other request code or result code is left to the superclass.
        if (requestCode == REQUEST_IMAGE_GALLARY && resultCode == Activity.RESULT_OK) {
            // Resolves the picked image to a file path through the MediaStore DATA column of the
            // first row. If the query returns no cursor, nothing is shown.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();
                Log.i("imagepath", imagePath);
                // The upload screen gets both the path and the URI, with the slot chosen earlier
                // in uploadImage.
                showUploadPopUp(imagePath, selectedImageUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both arguments are null when called from the upload buttons and filled after a gallery pick.
     */
    public void showUploadPopUp(String imagePath, Uri selectedImageUri) {
        if (mListener != null) {
            mListener.showUploadImageFragment(memberProfile, imagePath, selectedImageUri, mSelectedImageType);
        }
    }

    /**
     * Applies photo results left in the host's SharedPreferences, then reloads all four images.
     * Each key is removed and committed once applied, so a later resume does not apply it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mListener != null) {
            SharedPreferences prefs = mListener.getSharedPreferences();


            // For each of legs, hands and feet, a stored URL wins over the skip flag. A URL
            // installs a new unapproved file, shows the pending label and clears the skipped flag.
            // A skip flag clears the file, marks it skipped and hides the label.
            if (!TextUtils.isEmpty(prefs.getString("legsImageUrl", ""))) {

                memberProfile.setLegsCloudFile(new CloudStorageFile(prefs.getString("legsImageUrl", "")));
                memberProfile.setLegsFileSkipped(false);

                SharedPreferences.Editor editor = prefs.edit();
                mPendingLegsText.setVisibility(View.VISIBLE);
                editor.remove("legsImageUrl");
                editor.commit();
                // The updated profile is shared through the singleton right after each change.
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            } else if (prefs.getBoolean("skipLegsImage", false)) {

                memberProfile.setLegsCloudFile(null);
                memberProfile.setLegsFileSkipped(true);

                mPendingLegsText.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("skipLegsImage");
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            }


            if (!TextUtils.isEmpty(prefs.getString("handsImageUrl", ""))) {

                memberProfile.setHandsCloudFile(new CloudStorageFile(prefs.getString("handsImageUrl", "")));
                mPendingHandText.setVisibility(View.VISIBLE);
                memberProfile.setHandsFileSkipped(false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("handsImageUrl");
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            } else if (prefs.getBoolean("skipHandsImage", false)) {
                memberProfile.setHandsCloudFile(null);
                memberProfile.setHandsFileSkipped(true);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("skipHandsImage");
                mPendingHandText.setVisibility(View.INVISIBLE);
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            }

            if (!TextUtils.isEmpty(prefs.getString("feetImageUrl", ""))) {

                memberProfile.setFeetCloudFile(new CloudStorageFile(prefs.getString("feetImageUrl", "")));
                memberProfile.setFeetFileSkipped(false);
                mPendingFeetText.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("feetImageUrl");
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);

            } else if (prefs.getBoolean("skipFeetImage", false)) {

                memberProfile.setFeetCloudFile(null);
                memberProfile.setFeetFileSkipped(true);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("skipFeetImage");
                mPendingFeetText.setVisibility(View.INVISIBLE);
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);

            }


            // The profile photo has only a URL key and no skip flag.
            if (!TextUtils.isEmpty(prefs.getString("profileImageUrl", ""))) {

                memberProfile.setProfilePhotoCloudFile(new CloudStorageFile(prefs.getString("profileImageUrl", "")));

                mPendingProfileText.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("profileImageUrl");
                editor.commit();
                UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            }


            // A skipped slot or a slot with no URL shows its numbered placeholder drawable. A
            // skipped slot also hides its pending label.
            setImage((memberProfile.getProfilePhotoCloudFile() != null ? memberProfile.getProfilePhotoCloudFile().getUrl() : null), profilePic, R.drawable.profile_img_one);
            if (memberProfile.getHandsFileSkipped() != null && memberProfile.getHandsFileSkipped()) {
                mPendingHandText.setVisibility(View.INVISIBLE);
                setImage(null, handImage, R.drawable.profile_img_two);
            } else {
                setImage((memberProfile.getHandsCloudFile() != null ? memberProfile.getHandsCloudFile().getUrl() : null), handImage, R.drawable.profile_img_two);
            }
            if (memberProfile.getFeetFileSkipped() != null && memberProfile.getFeetFileSkipped()) {
                mPendingFeetText.setVisibility(View.INVISIBLE);
                setImage(null, feetImage, R.drawable.profile_img_three);
            } else {
                setImage((memberProfile.getFeetCloudFile() != null ? memberProfile.getFeetCloudFile().getUrl() : null), feetImage, R.drawable.profile_img_three);
            }
            if (memberProfile.getLegsFileSkipped() != null && memberProfile.getLegsFileSkipped()) {
                mPendingLegsText.setVisibility(View.INVISIBLE);
                setImage(null, legImage, R.drawable.profile_img_four);
            } else {
                setImage((memberProfile.getLegsCloudFile() != null ? memberProfile.getLegsCloudFile().getUrl() : null), legImage, R.drawable.profile_img_four);
            }


        }


    }

    /**
     * Loads either the URL or, when it is null, the placeholder drawable, with the same crop and
     * 20-pixel rounded corners. The progress animation shows while loading.
     */
    public void setImage(String imageUrl, ImageView imageView, int placeholder) {

        if (imageUrl != null) {
            // fit() waits until the ImageView has been measured, then scales the image to its size
            // before center-cropping.
            Picasso.get().load(imageUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        } else {

            Picasso.get().load(placeholder)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(imageView);
        }


    }

    /**
     * Called back by MapHandler once a suggestion has resolved to a place. The place is saved
     * straight away, without a second tap.
     */
    @Override
    public void updateUI(Place mPlace) {
        latitude = mPlace.getLatLng().latitude;
        longitude = mPlace.getLatLng().longitude;
        // Reverse geocodes the coordinates first. When that yields no address, the address is
        // built from the place itself.
        address = MapHandler.getAddress(latitude, longitude, getContext());
        if (address != null)
            Log.i("MY_LOCATION", address.toString());
        else {
            address = MapHandler.getAddress(mPlace);
            Log.i("Address MY_LOCATION", address.toString());
        }
        saveLocation();
    }

    /**
     * Sends the access mode and transaction count. Only a successful response copies them into the
     * profile and clears accessChanged, so a failure leaves the change pending and the access-list
     * buttons blocked.
     */
    public void accessProfilePhoto(final ProfilePicAccessRequest accessRequest, AuthenticationDto authenticationDto) {

        ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class).accessProfilePhoto(accessRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The save button showed the saving text since savePreferences; it is reset only
                // while the fragment is still attached to a context.
                if (isAdded())
                    mSaveBtn.setText(getContext().getResources().getString(R.string.save));
                if (response.isSuccessful()) {
                    accessChanged = false;
                    memberProfile.setProfilePictureAccess(accessRequest.getAccess());
                    memberProfile.setTransactions(accessRequest.getMaxTransactions());
                    UserSinglton.INSTANCE.setMemberProfile(memberProfile);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (isAdded())
                    mSaveBtn.setText(getContext().getResources().getString(R.string.save));
            }
        });


    }

    /**
     * Validates the form and starts UpdatePreferencesApiTask. Any failed check shows a toast and
     * sends nothing.
     */
    private void savePreferences() {
        if (mListener != null) {
            UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();

            // Ages are read only when a real entry is chosen; index 0 leaves them null and unsent.
            if (mAgeToSpinner.getSelectedItemPosition() > 0) {
                updateProfileRequest.setMaxAge(Integer.valueOf(mAgeToSpinner.getSelectedItem().toString()));
            }
            if (mAgeFromSpinner.getSelectedItemPosition() > 0) {
                updateProfileRequest.setMinAge(Integer.valueOf(mAgeFromSpinner.getSelectedItem().toString()));
            }
            // Each age given must be at least 18.
            if (updateProfileRequest.getMinAge() != null && (updateProfileRequest.getMinAge() < 18)) {
                showError(R.string.age_should_more_18);
                return;
            }
            if (updateProfileRequest.getMaxAge() != null && (updateProfileRequest.getMaxAge() < 18)) {
                showError(R.string.age_should_more_18);
                return;
            }

            // Both ages given must be in order; from 30 and to 25 fails here.
            if (updateProfileRequest.getMaxAge() != null && updateProfileRequest.getMinAge() != null && (updateProfileRequest.getMaxAge() < updateProfileRequest.getMinAge())) {
                showError(R.string.to_age_greater_than_from_age);
                return;
            }
            // At least one speaking and one seeking language tag is required.
            if (mTagContainerLocationLayout.getTags().size() == 0) {
                showError(R.string.speaking_languages_required);
                return;
            }
            if (mTagContainerSeekingLayout.getTags().size() == 0) {
                showError(R.string.seeking_languages_required);
                return;
            }
            updateProfileRequest.setSpeakinglanguages(LanguageUtils.prepeareLanguagesCode(mTagContainerLocationLayout.getTags()));
            updateProfileRequest.setSeekingLanguages(LanguageUtils.prepeareLanguagesCode(mTagContainerSeekingLayout.getTags()));
            // Gender and height may be null when nothing was stored or chosen.
            updateProfileRequest.setPrefGender(prefGender);
            updateProfileRequest.setPrefHeight(prefHeight);
            // Shows the saving text until onSuccess, onFail or the access request resets it.
            mSaveBtn.setText(getContext().getResources().getString(R.string.saving));
            updatePreferencesApiTask = new UpdatePreferencesApiTask(updateProfileRequest, this, mListener.authentication());
            updatePreferencesApiTask.execute();
        }
    }

    /**
     * Toasts only while a host is attached.
     */
    public void showError(int error) {
        if (mListener != null) {
            mListener.showToast(error);
        }
    }

    /**
     * Hides the keyboard and sends the current address. The result arrives in
     * onSuccessSaveLocation or onFail.
     */
    private void saveLocation() {
        if (mListener != null) {
            Utils.hideSoftKeyboard(getActivity());
            saveLocationApiTask = new SaveAddressApiTask(this, mListener.authentication(), address);
            saveLocationApiTask.execute();
        }
    }


    /**
     * Shared failure callback for both API tasks. It shows the message and resets the save button
     * label.
     */
    @Override
    public void onFail(int message) {

        if (getActivity() != null && isAdded()) {
            mListener.showToast(message);
            mSaveBtn.setText(getContext().getResources().getString(R.string.save));
        }
    }

    /**
     * Runs after preferences are saved. Of the sent values, only the preferred gender is copied
     * into the profile here.
     */
    @Override
    public void onSuccess(UpdateProfileRequest updateProfileRequest) {

        if (getActivity() != null && isAdded()) {

            // A profile without preferences gets an empty one so the gender can be stored.
            if (memberProfile.getPreferences() == null)
                memberProfile.setPreferences(new UserPreference());
            memberProfile.getPreferences().setGender(updateProfileRequest.getPrefGender());
            // With a pending access change, the access request goes next and the button keeps its
            // saving text until that request returns.
            if (accessChanged) {
                if (mListener != null) {
                    profilePicAccessRequest.setMaxTransactions(mTransactionPicker.getValue());
                    accessProfilePhoto(profilePicAccessRequest, mListener.authentication());
                }
            } else {
                mSaveBtn.setText(getContext().getResources().getString(R.string.save));
            }

            UserSinglton.INSTANCE.setMemberProfile(memberProfile);

        }


    }

    /**
     * Locks the field back to read-only with the saved short address, stores the address in the
     * profile and restores the Edit label.
     */
    @Override
    public void onSuccessSaveLocation(Address response) {

        if (getActivity() != null && isAdded()) {
            myLocation.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            myLocation.setFocusable(false);
            myLocation.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            myLocation.setFocusableInTouchMode(false);
            myLocation.setClickable(false);
            myLocation.setText(response.getShortAddress());
            myLocation.setCompoundDrawables(null, null, null, null);
            memberProfile.setAddress(response);
            UserSinglton.INSTANCE.setMemberProfile(memberProfile);
            isLocationUpdated = false;
            mEditLocationView.setText(R.string.edit);
        }
    }

    /**
     * Only the newly checked button acts; unchecked calls are ignored. Each mode sets the
     * request's access, shows its description, and shows the algorithm section only for managed
     * mode.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.radio_managed_algorithm:
                if (isChecked) {
                    // accessChanged is true when the selection differs from the stored mode. With
                    // PRIVATE stored, choosing public makes it true and hides both list buttons;
                    // choosing private again makes it false and shows the allowed button again.
                    accessChanged = !"MANAGED".equals(memberProfile.getProfilePictureAccess());
                    profilePicAccessRequest.setAccess("MANAGED");
                    evtazaAlgoLayout.setVisibility(View.VISIBLE);
                    mUploadDescription_1.setText(R.string.profile_image_description);
                    // In managed mode the list buttons are restored only when nothing changed;
                    // otherwise their visibility is left as it was.
                    if (!accessChanged) {
                        mPendingUsersButton.setVisibility(View.VISIBLE);
                        mAllowedUsersButton.setVisibility(View.VISIBLE);
                        mAllowedUsersButton.setText(R.string.allowed_user_photo_access);
                    }
                }
                break;
            case R.id.radio_button_public:


                if (isChecked) {
                    accessChanged = !"PUBLIC".equals(memberProfile.getProfilePictureAccess());
                    profilePicAccessRequest.setAccess("PUBLIC");
                    evtazaAlgoLayout.setVisibility(View.GONE);
                    mUploadDescription_1.setText(R.string.profile_image_description_public);
                    if (accessChanged) {
                        mPendingUsersButton.setVisibility(View.GONE);
                        mAllowedUsersButton.setVisibility(View.GONE);
                    } else {
                        mPendingUsersButton.setVisibility(View.GONE);
                        mAllowedUsersButton.setVisibility(View.VISIBLE);
                        mAllowedUsersButton.setText(R.string.not_allowed_user_photo_access);
                    }
                }

                break;
            case R.id.radio_manual_control:


                if (isChecked) {
                    accessChanged = !"PRIVATE".equals(memberProfile.getProfilePictureAccess());
                    profilePicAccessRequest.setAccess("PRIVATE");
                    evtazaAlgoLayout.setVisibility(View.GONE);
                    mUploadDescription_1.setText(R.string.profile_image_description_manual);
                    if (accessChanged) {
                        mPendingUsersButton.setVisibility(View.GONE);
                        mAllowedUsersButton.setVisibility(View.GONE);
                    } else {
                        mPendingUsersButton.setVisibility(View.GONE);
                        mAllowedUsersButton.setVisibility(View.VISIBLE);
                        mAllowedUsersButton.setText(R.string.allowed_user_photo_access);
                    }
                }

                break;
        }

    }

    /**
     * Required by a task listener interface; nothing is needed when a task finishes.
     */
    @Override
    public void onFinish() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnMyProfileFragmentInteractionListener {
        /**
         * Credentials passed to both API tasks and to the authenticated Retrofit client.
         */
        AuthenticationDto authentication();

        /**
         * Shows a string resource as a toast.
         */
        void showToast(int message);

        /**
         * Source of the photo keys consumed in onResume.
         */
        SharedPreferences getSharedPreferences();

        /**
         * Path and URI are null when no image has been picked yet; the last argument is the slot
         * name.
         */
        void showUploadImageFragment(MemberProfile memberProfile, String mCurrentPhotoPath, Uri currentPhotoUri, String selectedImageType);

        /**
         * Opens the size preferences screen for the given profile.
         */
        void showSizePreferencesFragment(UserCompleteProfile userCompleteProfile);
    }
}
