/*
 * Shows one member's profile full screen from a MemberProfile passed in the arguments bundle.
 * newInstance stores the profile, onCreate reads it back, and onCreateView binds every view before
 * calling mapUser to fill them. mapUser sets the gender icons and hides size rows according to the
 * sought gender. For each body-part picture it chooses between a notice text and a loaded image,
 * and it formats the remaining text through getter methods that turn stored codes into localised
 * string resources. When the profile has a voice recording, mapUser prepares a MediaPlayer and
 * wires the play button to toggle playback, and onDestroyView releases that player.
 */
package com.evtaza.app.events.views.pregameshow;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.common.fragments.BaseFullScreenFragment;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.UserPreference;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Create instances through newInstance. onCreate sets memberProfile only from the "user" argument,
 * and mapUser and every getter dereference it without a null check.
 */
public class UserProfileDialogFragment extends BaseFullScreenFragment {


    public static final String TAG = UserProfileDialogFragment.class.getName();
    /**
     * These views are bound in onCreateView and written by mapUser. They belong to the current
     * view hierarchy, so they are only meaningful between onCreateView and onDestroyView.
     */
    private TextView userId;
    private TextView userAgeView;
    private TextView userAddressView;
    /**
     * Each body-part ImageView is paired with one of the TextViews below. In every branch of
     * mapUser, one view of each pair is made visible and the other is set to GONE.
     */
    private ImageView mProfileImageView;
    private ImageView mFeetImageView;
    private ImageView mHandsImageView;
    private ImageView mLegsImageView;
    private TextView mProfileTextView;
    private TextView mFeetTextView;
    private TextView mHandsTextView;
    private TextView mLegsTextView;
    /**
     * Bound to R.id.age_height, it shows getSeeking's output: the sought age range, then the
     * sought height.
     */
    private TextView userSeekingAgeView;
    /**
     * Bound to R.id.language_label, it shows getLanguages' output: the list of sought languages.
     */
    private TextView userSeekingLanguageView;
    private TextView userLanguageView;
    private TextView zodiacTitleView;
    private TextView maleSizeView;
    private TextView femaleBreastSizeView;
    private TextView femaleButtSizeView;
    private TextView userPreferenceView;
    private TextView userBehaviourView;
    // user sexual status
    private ImageView genderImage;
    private ImageView seekGenderImage;
    // user media
    private ImageView playButton;
    /**
     * Created in mapUser only when the profile has a voice URL. Otherwise it is null, and it is
     * set back to null after release in onDestroyView.
     */
    private MediaPlayer mPlayer;
    /**
     * Read from the arguments in onCreate; the mapping and formatting methods below read it on
     * each call.
     */
    private MemberProfile memberProfile;
    // user status
    private ImageView employed;
    private ImageView risktaker;
    private ImageView believeingod;
    private ImageView wantkids;
    private ImageView havekids;
    private ImageView attractmany;


    /**
     * Stores the profile as a Serializable in the arguments bundle, so the fragment can read it
     * back in onCreate, including after the system recreates it.
     */
    public static UserProfileDialogFragment newInstance(MemberProfile memberProfile) {
        UserProfileDialogFragment userProfile = new UserProfileDialogFragment();
        Bundle bundle = new Bundle();
        // The key "user" must match the key read in onCreate.
        bundle.putSerializable("user", memberProfile);
        userProfile.setArguments(bundle);
        return userProfile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, memberProfile stays null and the first dereference in mapUser fails,
        // so callers must go through newInstance.
        if (getArguments() != null) {
            memberProfile = (MemberProfile) getArguments().getSerializable("user");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_profile_dialog, container, false);

        // closeButton is declared in the base class, and this fragment is registered as its click
        // listener.
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        mFeetImageView = view.findViewById(R.id.upload_feet);
        mHandsImageView = view.findViewById(R.id.upload_hand);
        mLegsImageView = view.findViewById(R.id.upload_legs);
        mProfileImageView = view.findViewById(R.id.upload_head);
        mProfileTextView = view.findViewById(R.id.upload_profile_text);
        mHandsTextView = view.findViewById(R.id.upload_hand_text);
        mFeetTextView = view.findViewById(R.id.upload_feet_text);
        mLegsTextView = view.findViewById(R.id.upload_legs_text);
        userId = view.findViewById(R.id.user_id);
        userAgeView = view.findViewById(R.id.user_age);
        userAddressView = view.findViewById(R.id.user_address);
        userSeekingAgeView = view.findViewById(R.id.age_height);
        userSeekingLanguageView = view.findViewById(R.id.language_label);
        zodiacTitleView = view.findViewById(R.id.zodiac_title);
        maleSizeView = view.findViewById(R.id.male_size);
        femaleBreastSizeView = view.findViewById(R.id.female_breast_size);
        femaleButtSizeView = view.findViewById(R.id.female_butt_size);
        userPreferenceView = view.findViewById(R.id.user_prefer);
        userBehaviourView = view.findViewById(R.id.user_is_value);
        userLanguageView = view.findViewById(R.id.user_language);
        genderImage = view.findViewById(R.id.user_gender);
        seekGenderImage = view.findViewById(R.id.seeking_gender);
        playButton = view.findViewById(R.id.playButton);
        // The play button starts disabled, with the disabled icon and this fragment as its
        // listener. mapUser replaces the listener and enables the button only when a voice
        // recording exists and has finished preparing.
        playButton.setOnClickListener(this);
        playButton.setEnabled(false);
        playButton.setImageResource(R.drawable.ic_play_button_disable);
        employed = view.findViewById(R.id.employed);
        risktaker = view.findViewById(R.id.risktaker);
        believeingod = view.findViewById(R.id.believeingod);;
        wantkids = view.findViewById(R.id.wantkids);
        havekids = view.findViewById(R.id.havekids);;
        attractmany =  view.findViewById(R.id.attractmany);;

        // mapUser runs after every field above is bound, because it writes to all of them. It also
        // needs the inflated view to find and hide the size layouts.
        mapUser(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing here frees the native player tied to this view's lifetime. Nulling the field
        // keeps a later call from reusing a released player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }


    private void mapUser(View view){
        // getGender() must be non-null here because equals is called on it. Any value other than
        // MALE shows the female icon.
        if(memberProfile.getGender().equals(Gender.MALE))
            genderImage.setImageResource(R.drawable.male_icon);
        else
            genderImage.setImageResource(R.drawable.female_icon);

        // The constant-first equals lets a null sought gender fall through to the last branch.
        // That branch treats it like FEMALE: it hides only the male size row and fills the breast
        // and butt sizes.
        if (Gender.MALE.equals(memberProfile.getPreferences().getGender())) {
            seekGenderImage.setImageResource(R.drawable.male_icon);
            view.findViewById(R.id.female_breast_size_layout).setVisibility(View.GONE);
            view.findViewById(R.id.female_butt_size_layout).setVisibility(View.GONE);
            // getPenisSize returns null when the preference is unset, and setText(null) leaves the
            // view empty.
            maleSizeView.setText(getPenisSize());
        } else if(Gender.BOTH.equals(memberProfile.getPreferences().getGender())) {
            seekGenderImage.setImageResource(R.drawable.male_female);
            maleSizeView.setText(getPenisSize());
            femaleBreastSizeView.setText(getBreastSize());
            femaleButtSizeView.setText(getButtSize());
        } else {
            seekGenderImage.setImageResource(R.drawable.female_icon);
            view.findViewById(R.id.male_size_layout).setVisibility(View.GONE);
            femaleBreastSizeView.setText(getBreastSize());
            femaleButtSizeView.setText(getButtSize());
        }

        // The order of the checks decides the state. A skip flag wins first. Next comes a file
        // that has a URL but is not approved. Otherwise the image is shown. Example: not skipped,
        // URL present, approved false gives the pending-approval text; the same file approved
        // makes Picasso load the URL. With no file at all, setImage receives null and shows the
        // upload_hand drawable.
        if (memberProfile.getHandsFileSkipped() != null && memberProfile.getHandsFileSkipped().booleanValue()) {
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
            setImage(memberProfile.getHandsCloudFile() != null ? memberProfile.getHandsCloudFile().getUrl() : null, mHandsImageView, R.drawable.upload_hand);
        }
        // Feet follow the same three-step order as hands, with upload_feet as the drawable shown
        // when there is no URL.
        if (memberProfile.getFeetFileSkipped() != null && memberProfile.getFeetFileSkipped().booleanValue()) {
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
            setImage(memberProfile.getFeetCloudFile() != null ? memberProfile.getFeetCloudFile().getUrl() : null, mFeetImageView, R.drawable.upload_feet);
        }
        // Legs follow the same order, with upload_legs as the drawable shown when there is no URL.
        if (memberProfile.getLegsFileSkipped() != null && memberProfile.getLegsFileSkipped().booleanValue()) {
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
            setImage(memberProfile.getLegsCloudFile() != null ? memberProfile.getLegsCloudFile().getUrl() : null, mLegsImageView, R.drawable.upload_legs);
        }
        // The profile photo uses a case-sensitive "PRIVATE" access value in place of a skip flag.
        // A private photo shows the private notice even if an approved file exists.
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
            // setImage is called only when a file object exists. With no file, the image view is
            // visible but keeps whatever drawable the layout gave it, rather than upload_profile.
            if (memberProfile.getProfilePhotoCloudFile() != null) {
                setImage(memberProfile.getProfilePhotoCloudFile() != null ? memberProfile.getProfilePhotoCloudFile().getUrl() : null, mProfileImageView, R.drawable.upload_profile);
            }
        }
        // Each getter below builds its text from memberProfile at call time and returns it without
        // caching.
        userId.setText(getUserId());
        userAgeView.setText(getAgeHeight());
        userAddressView.setText(getAddress());
        userLanguageView.setText(getSpeak());
        userSeekingAgeView.setText(getSeeking());
        userSeekingLanguageView.setText(getLanguages());
        zodiacTitleView.setText(getZodiacSign());
        userPreferenceView.setText(getLifeStyles());
        userBehaviourView.setText(getPersonalities());



        // updateStatuses is called after this try, so an IOException from setDataSource does not
        // skip it.
        try {
            // The voice object, its cloud file and the URL must all be non-null; otherwise no
            // player is created and the play button stays disabled.
            if (memberProfile.getVoice() != null && memberProfile.getVoice().getAudioFileCloud() != null && memberProfile.getVoice().getAudioFileCloud().getUrl() != null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(memberProfile.getVoice().getAudioFileCloud().getUrl());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once and reports back through the prepared listener. The
                // button is enabled only there, so clicks cannot reach start() before preparation
                // has finished.
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mc) {
                        // Switches from the disabled icon to the play icon as the button becomes
                        // usable.
                        playButton.setEnabled(true);
                        playButton.setImageResource(R.drawable.ic_play_button);
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mc) {
                        // Completion resets the icon. The next click then sees isPlaying() false
                        // and calls start(), which replays the recording from the beginning.
                        playButton.setImageResource(R.drawable.ic_play_button);
                    }
                });
                // Replaces the listener set in onCreateView, so clicks on a voice profile toggle
                // playback here instead.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles playback: pausing keeps the position for the next start() and
                        // shows the play icon; starting shows the pause icon.
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            playButton.setImageResource(R.drawable.ic_play_button);
                        } else {
                            mPlayer.start();
                            playButton.setImageResource(R.drawable.ic_pause_button);
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateStatuses();

    }

    /**
     * Prefixes the id with "#". Example: user id 1042 gives "#1042".
     */
    public String getUserId() {
        return "#"+memberProfile.getUserId();
    }


    /**
     * Example: age 30, 5 ft 9 in gives "30 <years_old> - 5' 9"". Feet are marked with a single
     * quote mark and inches with a double quote mark.
     */
    public String getAgeHeight() {
        return memberProfile.getAge()+" "+getString(R.string.years_old)+" - "+ memberProfile.getHeightFt()+"' "+memberProfile.getHeightIn()+"\"";
    }

    public String getAddress() {
        // Joins the non-empty address parts with ", ", adding a separator only once something is
        // already present. Example: city "Austin", stateShort "TX", country "USA" gives "Austin,
        // TX, USA". A null address gives "".
        String address = "";
        if(memberProfile.getAddress()!= null) {
            if(!TextUtils.isEmpty(memberProfile.getAddress().getCity()))
                address += memberProfile.getAddress().getCity();
            // The short state wins over the country code, which is used only when stateShort is
            // empty. Example: no city, no state, country code "DE", country "Germany" gives "DE,
            // Germany".
            if(!TextUtils.isEmpty(memberProfile.getAddress().getStateShort()))
                address += (TextUtils.isEmpty(address) ? "" : ", ") +memberProfile.getAddress().getStateShort();
            else if(!TextUtils.isEmpty(memberProfile.getAddress().getCountryCode()))
                address += (TextUtils.isEmpty(address) ? "" : ", ") +memberProfile.getAddress().getCountryCode();
            if(!TextUtils.isEmpty(memberProfile.getAddress().getCountry()))
                address += (TextUtils.isEmpty(address) ? "" : ", ") +memberProfile.getAddress().getCountry();
        }
        return address;
    }

    public String getSpeak() {

        // getSpeakingLanguages() must be non-null. An empty list yields just the speaks label
        // followed by a space.
        Iterator<Language> speakingLanguages = memberProfile.getSpeakingLanguages().iterator();
        StringBuilder builder = new StringBuilder(getString(R.string.speaks));
        builder.append(" ");
        // i counts appended languages, so ", " goes before every language except the first.
        int i = 0;
        while (speakingLanguages.hasNext()) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(getLanguagesByCode(speakingLanguages.next().getAbbreviation()));
            i++;
        }
        return builder.toString();
    }

    public String getSeeking() {
        UserPreference userPreference = memberProfile.getPreferences();
        StringBuilder builder = new StringBuilder();
        // The age range appears only when both bounds are set; a single bound adds nothing.
        if (userPreference.getMinAge() != null && userPreference.getMaxAge() != null) {
            builder.append(userPreference.getMinAge());
            builder.append(" - ");
            builder.append(userPreference.getMaxAge());
        }
        // "; " is added even when no age range was written. Example: no ages plus a height gives
        // "; <height text>", while ages 25 and 35 with no height give "25 - 35".
        if (userPreference.getHeight() != null) {
            builder.append("; ");
            // getText() supplies a string resource id. Line breaks in that text become spaces so
            // the result fits on one line.
            builder.append(getString(userPreference.getHeight().getText()).replaceAll("\n", " "));
        }
        return builder.toString();
    }


    public String getLanguages() {
        List<Language> seekingLanguages = memberProfile.getPreferences().getSeekingLanguages();
        // Unlike getSpeak, no space follows the label. The separator goes after each language
        // except the last, so [en, fr] gives the label, then the en_lang text, ", " and the
        // fr_lang text.
        StringBuilder builder = new StringBuilder(getString(R.string.languages));
        int i = 0;
        while (i < seekingLanguages.size()) {
            builder.append(getLanguagesByCode(seekingLanguages.get(i).getAbbreviation()));
            if (i < seekingLanguages.size() - 1) {
                builder.append(", ");
            }
            i++;
        }
        return builder.toString();
    }

    public String getZodiacSign() {
        // Zero stands for "no known sign", whether the zodiac is null or unrecognised; in both
        // cases the result is the empty string.
        int zodiacRes = memberProfile.getZodiac() != null ? getZodiac(memberProfile.getZodiac()) : 0;
        return zodiacRes != 0 ? getString(zodiacRes) : "";
    }

    public boolean getPrefMale() {
        // True when the sought gender is MALE or BOTH; false when it is null or any other value.
        return memberProfile.getPreferences().getGender() != null && (memberProfile.getPreferences().getGender().equals(Gender.MALE) || memberProfile.getPreferences().getGender().equals(Gender.BOTH));
    }

    public boolean getPrefFemale() {
        // True when the sought gender is FEMALE or BOTH; false when it is null or any other value.
        return memberProfile.getPreferences().getGender() != null && (memberProfile.getPreferences().getGender().equals(Gender.FEMALE) || memberProfile.getPreferences().getGender().equals(Gender.BOTH));
    }

    public String getPenisSize() {
        Boolean penisSizeMatter = Boolean.valueOf(false);
        // Returns null when the preference was never set; otherwise it returns one of two fixed
        // phrases chosen by the Boolean.
        return memberProfile.getPreferences().getPenisSizeMatter() != null ?
                memberProfile.getPreferences().getPenisSizeMatter() ?  getString(R.string.size_matters) : getString(R.string.size_doesnt_matter) : null;
    }

    public String getBreastSize() {
        // The bust size value supplies its own string resource id; the method returns null when
        // the value is unset.
        return memberProfile.getPreferences().getBustSize() != null ? getString(memberProfile.getPreferences().getBustSize().getStringRes()) : null;
    }

    public String getButtSize() {
        // The same pattern as getBreastSize, applied to the butt size preference.
        return memberProfile.getPreferences().getButtSize() != null ? getString(memberProfile.getPreferences().getButtSize().getStringRes()) : null;
    }

    public String getPersonalities() {
        // Only the map values are translated; the keys are ignored. The order of the result
        // follows the map's own iteration order, and the map must be non-null.
        Map<String, String> personalities = memberProfile.getPersonalities();
        StringBuilder prsnl = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> value : personalities.entrySet()) {
            // Null values are skipped without consuming a separator.
            if (value.getValue() != null) {
                if (i > 0) {
                    prsnl.append(", ");
                }
                prsnl.append(translatePersonality(value.getValue()));
                // i also counts entries that translate to an empty string, so a separator still
                // precedes each entry after the first.
                i++;
            }
        }
        return prsnl.toString();
    }

    /**
     * Maps a stored personality code to its localised text by exact, case-sensitive match. An
     * unknown code returns "".
     */
    String translatePersonality(String personality) {
        int resourceId = 0;
        switch (personality) {
            case "big_spender":
                resourceId = R.string.big_spender;
                break;
            case "frugal":
                resourceId = R.string.frugal;
                break;
            case "morning_person":
                resourceId = R.string.morning_person;
                break;
            case "night_owl":
                resourceId = R.string.night_owl;
                break;
            case "extrovert":
                resourceId = R.string.extrovert;
                break;
            case "introvert":
                resourceId = R.string.introvert;
                break;
            case "indoorsy":
                resourceId = R.string.indoorsy;
                break;
            case "outdoorsy":
                resourceId = R.string.outdoorsy;
                break;
        }
        // Zero means that no case matched, because real resource ids are non-zero.
        if (resourceId != 0) {
            return getString(resourceId);
        } else {
            return "";
        }
    }

    public String getLifeStyles() {
        // The lifestyles map must be non-null. Values are translated in the map's iteration order,
        // and their keys are ignored.
        Map<String, String> lifestyles = memberProfile.getLifestyles();
        StringBuilder prsnl = new StringBuilder();
        int i = 0;
        // As in getPersonalities, entries with a null value are skipped before translation.
        for (Map.Entry<String, String> value : lifestyles.entrySet()) {
            if (value.getValue() == null) {
                continue;
            }
            if (i > 0) {
                prsnl.append(", ");
            }
            prsnl.append(translateLifeStyles(value.getValue()));
            i++;
        }
        return prsnl.toString();
    }

    /**
     * Codes must match exactly, including the hyphen in "no-habit". An unknown code returns "".
     */
    String translateLifeStyles(String lifestyles) {
        int resourceId = 0;
        switch (lifestyles) {
            case "dog":
                resourceId = R.string.dogs;
                break;
            case "cat":
                resourceId = R.string.cats;
                break;
            case "no_pets":
                resourceId = R.string.none;
                break;
            case "both_pets":
                resourceId = R.string.pets_dogs_and_cats_text;
                break;
            case "rural":
                resourceId = R.string.rural_neighbourhood;
                break;
            case "urban":
                resourceId = R.string.urban_neighbourhood;
                break;
            case "suburban":
                resourceId = R.string.suburban_neighbourhood;
                break;
            case "neighborhood":
                resourceId = R.string.neighborhood;
                break;
            case "liberal":
                resourceId = R.string.liberal;
                break;
            case "conservative":
                resourceId = R.string.conservative;
                break;
            case "independent":
                resourceId = R.string.independent;
                break;
            case "no_opinion":
                resourceId = R.string.no_opinion;
                break;
            case "smoker":
                resourceId = R.string.smoker;
                break;
            case "drinker":
                resourceId = R.string.drinker;
                break;
            case "user":
                resourceId = R.string.user;
                break;
            case "no-habit":
                resourceId = R.string.no_habits;
                break;
        }
        if (resourceId != 0) {
            return getString(resourceId);
        } else {
            return "";
        }
    }

    /**
     * Returns the zodiac string resource id for an exact lowercase sign name, or 0 when nothing
     * matches; getZodiacSign relies on that 0.
     */
    private int getZodiac(String zodiac) {
        int zodiacSignText = 0;
        switch (zodiac) {
            case "pisces":
                zodiacSignText = R.string.zodiac_pisces;
                break;
            case "aries":
                zodiacSignText = R.string.zodiac_aries;
                break;
            case "taurus":
                zodiacSignText = R.string.zodiac_taurus;
                break;
            case "gemini":
                zodiacSignText = R.string.zodiac_gemini;
                break;
            case "cancer":
                zodiacSignText = R.string.zodiac_cancer;
                break;
            case "leo":
                zodiacSignText = R.string.zodiac_leo;
                break;
            case "virgo":
                zodiacSignText = R.string.zodiac_virgo;
                break;
            case "libra":
                zodiacSignText = R.string.zodiac_libra;
                break;
            case "scorpio":
                zodiacSignText = R.string.zodiac_scorpio;
                break;
            case "sagittarius":
                zodiacSignText = R.string.zodiac_sagittarius;
                break;
            case "capricorn":
                zodiacSignText = R.string.zodiac_capricorn;
                break;
            case "aquarius":
                zodiacSignText = R.string.zodiac_aquarius;
                break;
        }
        return zodiacSignText;
    }

    /**
     * The code must be non-null. An unmatched code falls back to its upper-case form; for example,
     * "sw" gives "SW".
     */
    private String getLanguagesByCode(String code) {
        int languagesText = 0;
        // Matching is case-insensitive.
        switch (code.toLowerCase()) {
            case "ar":
                languagesText = R.string.ar_lang;
                break;
            case "en":
                languagesText = R.string.en_lang;
                break;
            case "de":
                languagesText = R.string.de_lang;
                break;
            case "nl":
                languagesText = R.string.nl_lang;
                break;
            case "fr":
                languagesText = R.string.fr_lang;
                break;
            case "it":
                languagesText = R.string.it_lang;
                break;
            case "gu":
                languagesText = R.string.gu_lang;
                break;
            case "ru":
                languagesText = R.string.ru_lang;
                break;
            case "es":
                languagesText = R.string.es_lang;
                break;
            case "hi":
                languagesText = R.string.hi_lang;
                break;
            case "te":
                languagesText = R.string.te_lang;
                break;
            case "mr":
                languagesText = R.string.mr_lang;
                break;
            case "ta":
                languagesText = R.string.ta_lang;
                break;
            case "fa":
                languagesText = R.string.fa_lang;
                break;
            case "pa":
                languagesText = R.string.pa_lang;
                break;
            case "ko":
                languagesText = R.string.ko_lang;
                break;
            case "th":
                languagesText = R.string.th_lang;
                break;
            case "vi":
                languagesText = R.string.vi_lang;
                break;
            case "ja":
                languagesText = R.string.ja_lang;
                break;
            case "wu":
                languagesText = R.string.wu_lang;
                break;
            case "man":
                languagesText = R.string.man_lang;
                break;
            case "can":
                languagesText = R.string.can_lang;
                break;
            case "tr":
                languagesText = R.string.tr_lang;
                break;
            case "pt":
                languagesText = R.string.pt_lang;
                break;
            case "pl":
                languagesText = R.string.pl_lang;
                break;
        }
        // Matched resource ids are positive, so this test separates a match from the initial 0.
        if (languagesText > 0) {
            return getString(languagesText);
        }
        // Upper-casing the raw code makes unknown languages still display as a readable
        // abbreviation.
        return code.toUpperCase();
    }

    /**
     * Keys are matched exactly and unknown keys are ignored. A status icon whose key is absent
     * keeps the drawable set by the layout. The statuses map must be non-null.
     */
    private void updateStatuses() {
        for (Map.Entry<String, String> value : memberProfile.getStatuses().entrySet()) {
            String key = value.getKey();
            String value1 = value.getValue();

            switch (key) {

                case "employed":
                    updateFlag(employed,value1);
                    break;

                case "risktaker":
                    updateFlag(risktaker,value1);
                    break;

                case "believeingod":
                    updateFlag(believeingod,value1);
                    break;
                case "wantkids":
                    updateFlag(wantkids,value1);
                    break;
                case "havekids":
                    updateFlag(havekids,value1);
                    break;
                case "attractmany":
                    updateFlag(attractmany,value1);
                    break;

            }

        }
    }
    /**
     * "y" in either case shows the thumbs-up icon; any other value, including null, shows the
     * thumbs-down icon.
     */
    public void updateFlag(ImageView imageView , String status) {

        if (status != null && status.equalsIgnoreCase("y")) {
            imageView.setImageResource(R.drawable.yes_thumbup_selected);
        } else {
            imageView.setImageResource(R.drawable.no_thumbdown_selected);
        }

    }

    /**
     * A null URL shows the given default drawable at once. Otherwise Picasso loads the URL into
     * the view asynchronously.
     */
    public void setImage(String imageUrl, ImageView imageView, int defultImage) {
        if (imageUrl!=null) {
            // fit() scales the image to the view's measured size and waits until the view is laid
            // out. The transformation rounds the corners with radius 20 and margin 0, and the
            // placeholder animation shows while the image loads.
            Picasso.get().load(imageUrl)
                    .fit().transform(new RoundedCornersTransformation(20, 0))
                    .placeholder(R.drawable.progress_animation).into(imageView);
        }else{
            imageView.setImageResource(defultImage);
        }


    }
}
