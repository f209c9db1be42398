/*
 * Lets the user pick the body sizes and age range they prefer in a partner, and writes each choice
 * into the UserPreference of the profile passed in through newInstance. onCreate reads the profile
 * and page mode back from the arguments, and onCreateView picks a layout by page mode, hides rows
 * that do not apply to the preferred gender and paints the choices already stored. onClick updates
 * the images and the preference as buttons are tapped, and the Next button runs next(), which
 * checks that the size groups required for the gender and the age range are filled before handing
 * the same profile object to the host. The host must implement OnSizesFragmentInteractionListener,
 * which onAttach enforces and onDetach clears.
 */
package com.evtaza.app.registration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.radio.model.Size;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.user.support.ProfilePages;

/**
 * Serves as the single click listener for all twelve buttons, so onClick tells them apart by view
 * id rather than by separate listener objects.
 */
public class CompleteProfileSizePreferencesFragment extends BaseCompleteProfileFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores the profile and page mode so that onCreate can
     * read them back after the fragment is recreated.
     */
    private static final String ARG_COMPLETE_PROFILE = "completeProfile";
    private static final String ARG_PROFILE_TYPE = "profileType";
    private static final String ARG_PREF_PROFILE = "prefProfile";

    /**
     * Decides both the layout inflated in onCreateView and the screen shown after a successful
     * Next; any value other than CompleteProfile, null included, takes the my-profile path.
     */
    private ProfilePages profilePage;

    /**
     * Edited in place by every tap and forwarded as-is to the host on Next, so the host receives
     * whatever the user selected here. onCreateView dereferences its preference without a check,
     * so it must be non-null before the view is built.
     */
    private UserCompleteProfile completeProfileRequest;

    /**
     * Either spinner may be null if the inflated layout lacks it; the age restore checks each one
     * separately, while next() skips all age handling unless both are present.
     */
    private Spinner mAgeToSpinner;
    private Spinner mAgeFromSpinner;
    /**
     * The size buttons form three single-choice groups; in each group exactly one button shows a
     * selected_ drawable once a value is chosen, and the rest show the plain drawable.
     */
    private ImageButton mPenisYesBtn;
    private ImageButton mPenisDMBtn;
    private ImageButton mBreastSmallBtn;
    private ImageButton mBreastMediumBtn;
    private ImageButton mBreastLargeBtn;
    private ImageButton mBreastDMBtn;
    private ImageButton mButtsSmallBtn;
    private ImageButton mButtsMediumBtn;
    private ImageButton mButtsLargeBtn;
    private ImageButton mButtsDMBtn;
    /**
     * Rows hidden by gender in onCreateView, matching which size groups next() later requires.
     */
    private TableRow penisTableRow;
    private TableRow breastTableRow;
    private TableRow buttTableRow;

    private Button mNextButton;
    private Button mBackButton;

    /**
     * Host callbacks, set in onAttach and cleared in onDetach; every use checks for null, so taps
     * after detach neither navigate nor show errors.
     */
    private OnSizesFragmentInteractionListener mListener;

    /**
     * Packs the profile and page mode into the arguments instead of passing them to a constructor,
     * because the system recreates fragments through the empty constructor and restores only the
     * arguments.
     */
    public static CompleteProfileSizePreferencesFragment newInstance(UserCompleteProfile completeProfile, ProfilePages type) {
        CompleteProfileSizePreferencesFragment fragment = new CompleteProfileSizePreferencesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMPLETE_PROFILE, completeProfile);
        args.putSerializable(ARG_PROFILE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public CompleteProfileSizePreferencesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which picks the my-profile layout and then
        // fails when onCreateView reads the profile's preference.
        if (getArguments() != null) {
           completeProfileRequest = (UserCompleteProfile) getArguments().getSerializable(ARG_COMPLETE_PROFILE);
           profilePage = (ProfilePages) getArguments().getSerializable(ARG_PROFILE_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        // The two layouts are expected to share the same view ids, since the lookups below do not
        // depend on which layout was chosen.
        if (profilePage == ProfilePages.CompleteProfile) {

            view = inflater.inflate(R.layout.fragment_complete_profile_size_preferences, container, false);

        } else {

            view = inflater.inflate(R.layout.fragment_my_profile_size_preferences, container, false);

        }

        mAgeToSpinner = (Spinner) view.findViewById(R.id.spinner_maxAge);
        mAgeFromSpinner = (Spinner) view.findViewById(R.id.spinner_minAge);

        mPenisYesBtn = (ImageButton) view.findViewById(R.id.penis_yes);
        mPenisDMBtn = (ImageButton) view.findViewById(R.id.penis_no);

        mBreastSmallBtn = (ImageButton) view.findViewById(R.id.boob_small);
        mBreastMediumBtn = (ImageButton) view.findViewById(R.id.boob_medium);
        mBreastLargeBtn = (ImageButton) view.findViewById(R.id.boob_large);
        mBreastDMBtn = (ImageButton) view.findViewById(R.id.boob_dosent_matter);

        mButtsSmallBtn = (ImageButton) view.findViewById(R.id.butt_small);
        mButtsMediumBtn = (ImageButton) view.findViewById(R.id.butt_medium);
        mButtsLargeBtn = (ImageButton) view.findViewById(R.id.butt_large);
        mButtsDMBtn = (ImageButton) view.findViewById(R.id.butt_dosent_matter);

        penisTableRow = (TableRow) view.findViewById(R.id.penis_row);
        breastTableRow = (TableRow) view.findViewById(R.id.breast_row);
        buttTableRow = (TableRow) view.findViewById(R.id.butts_row);

        mNextButton = (Button) view.findViewById(R.id.profile_next);

        mBackButton = (Button) view.findViewById(R.id.profile_back);

        // Gender decides which rows are visible: MALE hides the breast and butt rows, FEMALE hides
        // the penis row, and any other value, BOTH or null, leaves all three rows visible.
        UserPreference pref = completeProfileRequest.getPreference();
        if(pref.getGender() == Gender.MALE){
            breastTableRow.setVisibility(View.GONE);
            buttTableRow.setVisibility(View.GONE);
        }else if(pref.getGender() == Gender.FEMALE){
            penisTableRow.setVisibility(View.GONE);
        }

        // A null answer leaves both buttons with the images from the layout, so neither looks
        // chosen; true highlights the yes button and false highlights the other.
        if(pref.getPenisSizeMatter() != null) {
            mPenisYesBtn.setImageResource(pref.getPenisSizeMatter() ? R.drawable.selected_malesize_yes : R.drawable.malesize_yes);
            mPenisDMBtn.setImageResource(pref.getPenisSizeMatter() ? R.drawable.malesize_no : R.drawable.selected_malesize_no);
        }
        // Restores the stored bust choice by highlighting one button and resetting the other
        // three; a null size leaves the layout images untouched.
        if(pref.getBustSize() != null ){
            switch (pref.getBustSize()){
                case SMALL:
                    mBreastSmallBtn.setImageResource(R.drawable.selected_smlboob);
                    mBreastMediumBtn.setImageResource(R.drawable.medboob);
                    mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                    mBreastDMBtn.setImageResource(R.drawable.dmboob);
                    break;
                case MEDIUM:
                    mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                    mBreastMediumBtn.setImageResource(R.drawable.selected_medboob);
                    mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                    mBreastDMBtn.setImageResource(R.drawable.dmboob);
                    break;
                case LARGE:
                    mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                    mBreastMediumBtn.setImageResource(R.drawable.medboob);
                    mBreastLargeBtn.setImageResource(R.drawable.selected_lrgboob);
                    mBreastDMBtn.setImageResource(R.drawable.dmboob);
                    break;
                case DOESNTMATTER:
                    mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                    mBreastMediumBtn.setImageResource(R.drawable.medboob);
                    mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                    mBreastDMBtn.setImageResource(R.drawable.selected_dmboob);
                    break;
            }
        }
        // Same restore as the bust group, applied to the butt buttons.
        if( pref.getButtSize() != null ){
            switch (pref.getButtSize()){
                case SMALL:
                    mButtsSmallBtn.setImageResource(R.drawable.selected_smlbutt);
                    mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                    mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                    mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                    break;
                case MEDIUM:
                    mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                    mButtsMediumBtn.setImageResource(R.drawable.selected_medbutt);
                    mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                    mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                    break;
                case LARGE:
                    mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                    mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                    mButtsLargeBtn.setImageResource(R.drawable.selected_lrgbutt);
                    mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                    break;
                case DOESNTMATTER:
                    mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                    mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                    mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                    mButtsDMBtn.setImageResource(R.drawable.selected_dmbutt);
                    break;
            }
        }

        // Listeners are attached only after the stored choices are painted, and every button
        // routes to this fragment's onClick.
        mPenisYesBtn.setOnClickListener(this);
        mPenisDMBtn.setOnClickListener(this);
        mBreastSmallBtn.setOnClickListener(this);
        mBreastMediumBtn.setOnClickListener(this);
        mBreastLargeBtn.setOnClickListener(this);
        mBreastDMBtn.setOnClickListener(this);
        mButtsSmallBtn.setOnClickListener(this);
        mButtsMediumBtn.setOnClickListener(this);
        mButtsLargeBtn.setOnClickListener(this);
        mButtsDMBtn.setOnClickListener(this);

        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        // Spinner positions are offset by 17 from the age they show
        if(mAgeFromSpinner != null) {
            // Example: a stored minimum age of 25 selects position 8. A null or non-positive age
            // leaves the spinner at its layout default.
            if((pref.getMinAge() != null && pref.getMinAge() > 0)) {
                mAgeFromSpinner.setSelection(pref.getMinAge() - 17);
            }
        }
        if(mAgeToSpinner != null) {
            // Same mapping for the upper bound: a stored maximum of 40 selects position 23.
            if((pref.getMaxAge() != null && pref.getMaxAge() > 0)) {
                mAgeToSpinner.setSelection(pref.getMaxAge() - 17);
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the callback interface, because navigation
        // and error toasts depend entirely on it.
        if (context instanceof OnSizesFragmentInteractionListener) {
            mListener = (OnSizesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference avoids calling into a host the fragment is no longer attached to.
        mListener = null;
    }

    @Override
    public void onClick(View buttonPressed) {

        // The selection sound plays on every click, so Next and Back play it before their own
        // button sounds.
        SoundManager.getInstance().playSound(SoundManager.SELECTION_SOUND);
        int selectedSizeImage ;
        // Each size case repaints its whole group so that only the tapped button shows as
        // selected, then stores the matching value in the preference.
        switch (buttonPressed.getId()) {

            case R.id.penis_yes:
                selectedSizeImage = R.drawable.selected_malesize_yes;
                mPenisYesBtn.setImageResource(selectedSizeImage);
                mPenisDMBtn.setImageResource(R.drawable.malesize_no);
                // Stored as a Boolean; next() treats null as unanswered, so any tap here, true or
                // false, satisfies that check.
                completeProfileRequest.getPreference().setPenisSizeMatter(true);
                break;
            case R.id.penis_no:
                mPenisYesBtn.setImageResource(R.drawable.malesize_yes);
                mPenisDMBtn.setImageResource(R.drawable.selected_malesize_no);
                completeProfileRequest.getPreference().setPenisSizeMatter(false);
                break;
            case R.id.boob_small:
                mBreastSmallBtn.setImageResource(R.drawable.selected_smlboob);
                mBreastMediumBtn.setImageResource(R.drawable.medboob);
                mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                mBreastDMBtn.setImageResource(R.drawable.dmboob);
                // Size.SMALL, MEDIUM, LARGE and DOESNTMATTER map one-to-one onto the four bust
                // buttons, and the same order is used for the butt buttons below.
                completeProfileRequest.getPreference().setBustSize(Size.SMALL);
                break;
            case R.id.boob_medium:
                mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                mBreastMediumBtn.setImageResource(R.drawable.selected_medboob);
                mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                mBreastDMBtn.setImageResource(R.drawable.dmboob);
                completeProfileRequest.getPreference().setBustSize(Size.MEDIUM);
                break;
            case R.id.boob_large:
                mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                mBreastMediumBtn.setImageResource(R.drawable.medboob);
                mBreastLargeBtn.setImageResource(R.drawable.selected_lrgboob);
                mBreastDMBtn.setImageResource(R.drawable.dmboob);
                completeProfileRequest.getPreference().setBustSize(Size.LARGE);
                break;
            case R.id.boob_dosent_matter:
                mBreastSmallBtn.setImageResource(R.drawable.smlboob);
                mBreastMediumBtn.setImageResource(R.drawable.medboob);
                mBreastLargeBtn.setImageResource(R.drawable.lrgboob);
                mBreastDMBtn.setImageResource(R.drawable.selected_dmboob);
                completeProfileRequest.getPreference().setBustSize(Size.DOESNTMATTER);
                break;

            case R.id.butt_small:
                mButtsSmallBtn.setImageResource(R.drawable.selected_smlbutt);
                mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                completeProfileRequest.getPreference().setButtSize(Size.SMALL);
                break;
            case R.id.butt_medium:
                mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                mButtsMediumBtn.setImageResource(R.drawable.selected_medbutt);
                mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                completeProfileRequest.getPreference().setButtSize(Size.MEDIUM);
                break;
            case R.id.butt_large:
                mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                mButtsLargeBtn.setImageResource(R.drawable.selected_lrgbutt);
                mButtsDMBtn.setImageResource(R.drawable.dmbutt);
                completeProfileRequest.getPreference().setButtSize(Size.LARGE);
                break;
            case R.id.butt_dosent_matter:
                mButtsSmallBtn.setImageResource(R.drawable.smlbutt);
                mButtsMediumBtn.setImageResource(R.drawable.medbutt);
                mButtsLargeBtn.setImageResource(R.drawable.lrgbutt);
                mButtsDMBtn.setImageResource(R.drawable.selected_dmbutt);
                completeProfileRequest.getPreference().setButtSize(Size.DOESNTMATTER);
                break;
            // Validation and navigation happen in next(); nothing else in onClick checks the
            // preference.
            case R.id.profile_next:
                SoundManager.getInstance().playNextButton();
                next();
                break;
            case R.id.profile_back:
                SoundManager.getInstance().playBackButton();
                onBackButtonPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackButtonPressed() {
        // Both page modes send the user back through goBackToProfile; nothing happens while
        // detached.
        if (mListener != null) {
            if(profilePage == ProfilePages.CompleteProfile) {
                mListener.goBackToProfile();
            }else {
                mListener.goBackToProfile();
            }
        }
    }

    private void next(){
        if (mListener != null) {
            // Size checks follow the preferred gender: MALE needs the penis answer, and FEMALE
            // needs bust then butt size, stopping at the first gap with its own message. A null
            // gender skips all size checks.
            if(completeProfileRequest.getPreference().getGender() == Gender.MALE) {
                if(completeProfileRequest.getPreference().getPenisSizeMatter() == null) {
                   showError(R.string.penis_size_required);
                    return;
                }
            }else if( completeProfileRequest.getPreference().getGender() == Gender.FEMALE){
                if(completeProfileRequest.getPreference().getBustSize() == null ){
                    showError(R.string.breast_size_required);
                    return;
                }else if(completeProfileRequest.getPreference().getButtSize() == null ){
                    showError(R.string.butt_size_required);
                    return;
                }
            } if(completeProfileRequest.getPreference().getGender() == Gender.BOTH) {
                if(completeProfileRequest.getPreference().getPenisSizeMatter() == null) {
                    showError(R.string.penis_size_required);
                    return;
                }
                if(completeProfileRequest.getPreference().getBustSize() == null ){
                    showError(R.string.breast_size_required);
                    return;
                }
                if(completeProfileRequest.getPreference().getButtSize() == null ){
                    showError(R.string.butt_size_required);
                    return;
                }
            }
            // Age validation runs only when both spinners exist, so a layout without them goes
            // straight to navigation.
            if(mAgeToSpinner != null && mAgeFromSpinner != null) {
                // Position 0 is skipped, so the preference keeps its earlier value when no real
                // age is picked. Otherwise the item text is parsed as a whole number, which the
                // spinner items must therefore be.
                if(mAgeToSpinner.getSelectedItemPosition() >0){
                    completeProfileRequest.getPreference().setMaxAge(Integer.valueOf(mAgeToSpinner.getSelectedItem().toString()));
                }
                if(mAgeFromSpinner.getSelectedItemPosition() >0){
                    completeProfileRequest.getPreference().setMinAge(Integer.valueOf(mAgeFromSpinner.getSelectedItem().toString()));
                }

                // The minimum is checked first, then the maximum, then their order. Example: from
                // 30 and to 25 both pass the 18 floor, but 25 < 30 shows
                // to_age_greater_than_from_age and stays on this screen.
                if(completeProfileRequest.getPreference().getMinAge() == null || completeProfileRequest.getPreference().getMinAge() < 18){
                    showError(R.string.from_age_required);
                    return;
                }else if(completeProfileRequest.getPreference().getMaxAge() == null || completeProfileRequest.getPreference().getMaxAge()< 18 ){
                    showError(R.string.to_age_required);
                    return;
                }else if(completeProfileRequest.getPreference().getMaxAge() < completeProfileRequest.getPreference().getMinAge()){
                    showError(R.string.to_age_greater_than_from_age);
                    return;
                }
            }

            // On success the same profile object moves on: to the height screen while completing a
            // profile, otherwise to the lifestyle screen.
            if(profilePage == ProfilePages.CompleteProfile) {
                mListener.showHeightPrefFragment(completeProfileRequest);
            }else {
                mListener.showLifeStylesPrefFragment(completeProfileRequest);
            }
        }
    }

    private void submit(){
    }

    /**
     * Error messages go through the host as string resource ids, so this fragment never builds
     * text itself; nothing is shown while detached.
     */
    private void showError(int messageId) {
        if (mListener != null) {
            mListener.showToast(messageId);
        }
    }

    /**
     * Callbacks the host activity provides: two forward navigations that receive the edited
     * profile, a toast for validation errors, a way back, and access to the current
     * authentication.
     */
    public interface OnSizesFragmentInteractionListener {
        void showLifeStylesPrefFragment(UserCompleteProfile userCompleteProfile);
        void showHeightPrefFragment(UserCompleteProfile userCompleteProfile);
        void showToast(int message);
        void goBackToProfile();
        AuthenticationDto authentication();
    }


}
