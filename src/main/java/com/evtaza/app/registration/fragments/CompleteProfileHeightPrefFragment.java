/*
 * Registration step that collects the user's own height, in centimetres or in feet and inches, the
 * preferred partner height from a four-tab strip, and two lists of languages shown as removable
 * tags. A UserCompleteProfile arrives through the arguments bundle from newInstance and is read in
 * onCreate. onCreateView wires every listener and then fills the widgets back from that profile.
 * Tab listeners write the height preference straight into the profile, while spinner choices wait
 * in selectedFeet and selectedIn until Next. onNextButtonPressed validates in a fixed order,
 * writes the remaining values and hands the same profile object to the host activity, which
 * onAttach requires to implement OnHeighFragmentInteractionListener.
 */
package com.evtaza.app.registration.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.android.material.tabs.TabLayout;
import com.evtaza.app.R;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.radio.model.PrefHeight;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.utils.LanguageUtils;
import com.evtaza.app.utils.Utils;

/**
 * Implements both click and checked-change listeners so the two buttons and the two radio buttons
 * all route back to this instance.
 */
public class CompleteProfileHeightPrefFragment extends BaseCompleteProfileFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String ARG_COMPLETE_PROFILE = "completeProfile";
    private static final String ARG_PREF_PROFILE = "prefProfile";

    /**
     * The one profile object this step edits: tab listeners change its preference at once,
     * onNextButtonPressed fills heights and languages, and both navigation callbacks pass this
     * same instance on.
     */
    private UserCompleteProfile completeProfileRequest;

    /**
     * Set in onAttach and cleared in onDetach; Next, Back and toasts all check it for null, so
     * while detached those actions do nothing and errors only play a sound.
     */
    private OnHeighFragmentInteractionListener mListener;
    private Button mNextButton;
    private Button mBackButton;
    private RadioButton mFTRadioBtn;
    private RadioButton mCmRadioBtn;
    private TextView mFtTextText;
    private Spinner mFTSpinner;
    private TextView mInTextText;
    private Spinner mInSpinner;
    private EditText mCmEditText;
    private TextView mCmTextText;
    private TagContainerLayout mTagContainerSeekingLayout;
    private TagContainerLayout mTagContainerLocationLayout;
    private Spinner mSpeakingLanguagesSpinner;
    private Spinner mSeekingLanguagesSpinner;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param completeProfile CompleteProfile object.
     * @return A new instance of fragment CompleteProfileHeightPrefFragment.
     */
    public static CompleteProfileHeightPrefFragment newInstance(UserCompleteProfile completeProfile) {
        CompleteProfileHeightPrefFragment fragment = new CompleteProfileHeightPrefFragment();
        Bundle args = new Bundle();
        // The profile travels as a Serializable under ARG_COMPLETE_PROFILE, which onCreate reads
        // back.
        args.putSerializable(ARG_COMPLETE_PROFILE, completeProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments this stays null and onCreateView fails at its first getPreference
            // call, so instances must come from newInstance.
            completeProfileRequest = (UserCompleteProfile) this.getArguments().getSerializable(ARG_COMPLETE_PROFILE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complete_profile_height_pref, container, false);
        mNextButton = (Button) view.findViewById(R.id.profile_height_next);
        mBackButton = (Button) view.findViewById(R.id.profile_height_back);
        // Both buttons share onClick, which tells them apart by view id.
        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        mCmRadioBtn  = (RadioButton) view.findViewById(R.id.profile_cm);
        mCmRadioBtn.setOnCheckedChangeListener(this);
        mFTRadioBtn  =  (RadioButton) view.findViewById(R.id.profile_feet);
        mFTRadioBtn.setOnCheckedChangeListener(this);

        mFTSpinner = (Spinner) view.findViewById(R.id.et_ft_height );
        mFtTextText = (TextView) view.findViewById(R.id.tv_ft_height );
        mInSpinner = (Spinner) view.findViewById(R.id.et_in_height );
        mInTextText = (TextView) view.findViewById(R.id.tv_in_height );
        mCmEditText = (EditText) view.findViewById(R.id.et_cm_height);
        mCmTextText = (TextView) view.findViewById(R.id.tv_cm_height );

        mFTSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

                // Position 0 is skipped, so choosing it again keeps the previously chosen feet
                // rather than resetting selectedFeet to 0; other items are parsed as integers from
                // their text.
                if(position != 0){
                    selectedFeet = Integer.parseInt(mFTSpinner.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* Intentionally blank */ }
        });

        mInSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

                // Same rule for inches: position 0 never sets selectedIn, so it stays null until a
                // real item is picked, and onNextButtonPressed reads that null as no inches
                // chosen.
                if(position != 0){
                    selectedIn = Integer.parseInt(mInSpinner.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* Intentionally blank */ }
        });

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.heighLayout);
        tabLayout.setFillViewport(true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Utils.hideSoftKeyboard(getActivity());
                SoundManager.getInstance().playSelection();
                // The indicator starts transparent when no preference is stored, so turning it
                // black here is what makes a chosen tab visible.
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blackColor));

                // Positions map to PrefHeight in the same order the restore switch uses, 0
                // SHORTER, 1 TALLER, 2 SAME, 3 DOESNTMATTER; changing one order without the other
                // would restore the wrong tab.
                switch(tab.getPosition()) {
                    case 0:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.SHORTER);
                        break;
                    case 1:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.TALLER);
                        break;
                    case 2:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.SAME);
                        break;
                    case 3:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.DOESNTMATTER);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Repeats the write from onTabSelected without the sound, so tapping the already
                // selected tab, or calling select() on it during restore, still records the
                // preference.
                Utils.hideSoftKeyboard(getActivity());

                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blackColor));

                switch(tab.getPosition()) {
                    case 0:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.SHORTER);
                        break;
                    case 1:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.TALLER);
                        break;
                    case 2:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.SAME);
                        break;
                    case 3:
                        completeProfileRequest.getPreference().setHeight(PrefHeight.DOESNTMATTER);
                        break;
                }
            }
        });

        mSpeakingLanguagesSpinner = (Spinner) view.findViewById(R.id.filter_languages_spinner);
        mSeekingLanguagesSpinner = (Spinner) view.findViewById(R.id.filter_someone_who_speak);

        // The Location container holds the speaking-language tags, fed by
        // mSpeakingLanguagesSpinner and checked against speaking_languages_required on Next.
        mTagContainerLocationLayout = (TagContainerLayout) view.findViewById(R.id.filter_langueage_tags);
        mTagContainerSeekingLayout = (TagContainerLayout) view.findViewById(R.id.filter_langueage_seeking);

        mTagContainerLocationLayout.setTheme(-1);
        mTagContainerLocationLayout.setTagBackgroundColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setBorderColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setTagBorderColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setBackgroundColor(Color.TRANSPARENT);
        mTagContainerLocationLayout.setBorderColor(getResources().getColor(R.color.whiteColor));
        mTagContainerLocationLayout.setTagTextColor(Color.WHITE);
        mTagContainerLocationLayout.setTagBackgroundResource(R.drawable.primary_button);
        mTagContainerLocationLayout.setBorderColor(getResources().getColor(R.color.whiteColor));

        mTagContainerSeekingLayout.setTheme(-1);
        mTagContainerSeekingLayout.setTagBackgroundColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setBorderColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setTagBorderColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setBackgroundColor(Color.TRANSPARENT);
        mTagContainerSeekingLayout.setTagTextColor(Color.WHITE);
        mTagContainerSeekingLayout.setTagBackgroundResource(R.drawable.primary_button);
        mTagContainerSeekingLayout.setBorderColor(getResources().getColor(R.color.whiteColor));


        mTagContainerLocationLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

                // Tapping a tag removes it at its position; long press, drag and cross clicks do
                // nothing.
                mTagContainerLocationLayout.removeTag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
        mSpeakingLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Utils.hideSoftKeyboard(getActivity());
                if(pos != 0){
                    // Tags are the uppercased language code plus " X", so a code "en" becomes "EN
                    // X"; the contains check on that exact text keeps one tag per language, and
                    // restored languages below use the same format.
                    String tag = LanguageUtils.getLanguageCode( mSpeakingLanguagesSpinner.getSelectedItem().toString()).toUpperCase()+ " X";
                    if(!mTagContainerLocationLayout.getTags().contains(tag))
                        mTagContainerLocationLayout.addTag(tag);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* Intentionally blank */ }
        });

        mTagContainerSeekingLayout.setBorderColor(getResources().getColor(R.color.whiteColor));
        mTagContainerSeekingLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

                // Same tap-to-remove behaviour as the speaking list.
                mTagContainerSeekingLayout.removeTag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });


        mSeekingLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Utils.hideSoftKeyboard(getActivity());
                if(pos != 0){
                    String tag = LanguageUtils.getLanguageCode( mSeekingLanguagesSpinner.getSelectedItem().toString()).toUpperCase()+ " X";
                    if(!mTagContainerSeekingLayout.getTags().contains(tag))
                        mTagContainerSeekingLayout.addTag(tag);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* Intentionally blank */ }
        });


        // Must run before the tab restore below, because tab.select() fires the tab listeners,
        // which call setHeight on the preference.
        if(completeProfileRequest.getPreference() == null)
            completeProfileRequest.setPreference(new UserPreference());

        if(completeProfileRequest.getPreference().getHeight() == null){
            // With no stored preference the indicator is hidden, so no tab appears chosen until
            // the user taps one.
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        }

        UserPreference pref = completeProfileRequest.getPreference();

        if(pref.getHeight() != null) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blackColor));
            // Each stored value selects its tab; select() also fires onTabSelected or
            // onTabReselected, which writes the same value back to the preference.
            switch (pref.getHeight()) {

                case SHORTER:
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    tab.select();
                    break;
                case TALLER:
                    TabLayout.Tab tallerTab = tabLayout.getTabAt(1);
                    tallerTab.select();
                    break;
                case SAME:
                    TabLayout.Tab sameTab = tabLayout.getTabAt(2);
                    sameTab.select();
                    break;
                case DOESNTMATTER:
                    TabLayout.Tab doesntMatterTab = tabLayout.getTabAt(3);
                    doesntMatterTab.select();
                    break;
            }
        }

        // Centimetres win whenever a positive heightCm is stored, even if feet and inches are set
        // too; feet and inches are shown only when both pass the range guard, and otherwise the
        // radio buttons are left as inflated.
        if(completeProfileRequest.getHeightCm() != null && completeProfileRequest.getHeightCm()> 0){
            mCmRadioBtn.setChecked(true);
            mFTRadioBtn.setChecked(false);
            mFTSpinner.setVisibility(View.GONE);
            mFtTextText.setVisibility(View.GONE);
            mInSpinner.setVisibility(View.GONE);
            mInTextText.setVisibility(View.GONE);
            mCmEditText.setVisibility(View.VISIBLE);
            mCmTextText.setVisibility(View.VISIBLE);
            mCmEditText.setText(completeProfileRequest.getHeightCm().toString());
        }else if (completeProfileRequest.getHeightFt() != null && completeProfileRequest.getHeightFt() > 0
                        && completeProfileRequest.getHeightFt() < 8 && completeProfileRequest.getHeightIn() != null
                        && completeProfileRequest.getHeightIn() >= 0 && completeProfileRequest.getHeightIn() < 12){
            mFTRadioBtn.setChecked(true);
            mCmRadioBtn.setChecked(false);
            mCmEditText.setVisibility(View.GONE);
            mCmTextText.setVisibility(View.GONE);
            mFTSpinner.setVisibility(View.VISIBLE);
            mFtTextText.setVisibility(View.VISIBLE);
            mInSpinner.setVisibility(View.VISIBLE);
            mInTextText.setVisibility(View.VISIBLE);
            // The feet spinner is indexed by value (position 1 holds 1), while inches start one
            // slot later (position 1 holds 0), hence the +1. The guard above only restores feet
            // 1..7 and inches 0..11. The selection later reaches onItemSelected, which is what
            // fills selectedFeet and selectedIn.
            mFTSpinner.setSelection(completeProfileRequest.getHeightFt());
            mInSpinner.setSelection(completeProfileRequest.getHeightIn() + 1);
        }

        if(completeProfileRequest.getSeekingLanguages() != null && completeProfileRequest.getSeekingLanguages().size() > 0){
            for (String language: completeProfileRequest.getSeekingLanguages()
                    ) {

                // Restored languages become tags in the same "CODE X" format as spinner picks, but
                // without the duplicate check, so a repeated stored code shows twice.
                mTagContainerSeekingLayout.addTag(language.toUpperCase() + " X");
            }
        }

        if(completeProfileRequest.getSpeakinglanguages() != null && completeProfileRequest.getSpeakinglanguages().size() > 0){
            for (String language: completeProfileRequest.getSpeakinglanguages()
                    ) {

                mTagContainerLocationLayout.addTag(language.toUpperCase() + " X");
            }
        }

        initHeightView(view);
        return view;
    }

    /**
     * Puts three-line, 10sp black TextViews built in code into tabs 0 to 3, so the layout must
     * define at least four tabs under heighLayout or getTabAt returns null. It runs after the
     * restore above, then clears the selected state of the custom view in the selected tab; the
     * null check covers no tab being found at that position.
     */
    void initHeightView(View view){
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.heighLayout);

        TextView tabOne = new TextView(getContext());
        tabOne.setLines(3);
        tabOne.setMaxLines(3);
        tabOne.setText(R.string.shorter_height);
        tabOne.setTextSize(10);

        tabOne.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = new TextView(getContext());
        tabTwo.setLines(3);
        tabTwo.setMaxLines(3);
        tabTwo.setText(R.string.taller_height);
        tabTwo.setTextSize(10);

        tabTwo.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = new TextView(getContext());
        tabThree.setLines(3);
        tabThree.setMaxLines(3);
        tabThree.setTextSize(10);
        tabThree.setText(R.string.same_height);
        tabThree.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabFour = new TextView(getContext());
        tabFour.setLines(3);
        tabFour.setMaxLines(3);
        tabFour.setText(R.string.height_no_matter);
        tabFour.setTextSize(10);

        tabFour.setTextColor(getResources().getColor(R.color.blackColor));
        tabLayout.getTabAt(3).setCustomView(tabFour);

        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null)
            tab.getCustomView().setSelected(false);
    }

    /**
     * Feet and inches picked in the spinners, held until Next. 0 for selectedFeet and null for
     * selectedIn mean nothing was picked; switching units does not reset them.
     */
    int selectedFeet;
    Integer selectedIn;
    /**
     * Checks stop at the first failure with a toast, in this order: height for the checked unit,
     * height preference, a parsable centimetre value, at least one speaking and one seeking
     * language. Only when all pass are languages written and the next step shown. If neither radio
     * button is checked, no height is required.
     */
    public void onNextButtonPressed() {
        if (mListener != null) {

            if(mFTRadioBtn.isChecked()) {
                // Example: nothing picked gives height_required; feet 5 with no inches gives
                // height_feet_required; inches picked with no feet also ends in
                // height_feet_required because selectedFeet is 0.
                if(selectedFeet == 0 && selectedIn == null){
                    showError(R.string.height_required);
                    return;
                }
                if(selectedFeet > 0 && selectedIn != null){
                    // These writes happen before the later checks, so a failure further down still
                    // leaves the new feet and inches on the shared profile.
                    completeProfileRequest.setHeightFt(selectedFeet);
                    completeProfileRequest.setHeightIn(selectedIn);
                }else{
                    showError(R.string.height_feet_required);
                    return;
                }
            }

            // Only emptiness is checked here; parsing waits until after the preference check, so
            // an empty field reports height_required before a missing preference is reported.
            if(mCmRadioBtn.isChecked() && TextUtils.isEmpty(mCmEditText.getText())){
                showError(R.string.height_required);

                return;
            }

            if(completeProfileRequest.getPreference().getHeight() == null){
                showError(R.string.pref_height_required);
                return;
            }

            // The centimetre text is parsed only when centimetres are checked and it is non-empty.
            // Text that is not a number gives the height error.
            if(mCmRadioBtn.isChecked() && !TextUtils.isEmpty(mCmEditText.getText())){
                try {
                    completeProfileRequest.setHeightCm(Double.parseDouble(mCmEditText.getText().toString()));
                } catch (NumberFormatException e) {
                    showError(R.string.height_required);
                    return;
                }
            }

            if(mTagContainerLocationLayout.getTags().size() == 0){
                showError(R.string.speaking_languages_required);
                return;
            }

            if(mTagContainerSeekingLayout.getTags().size() == 0){
                showError(R.string.seeking_languages_required);

                return;
            }

            // Tag texts, with their " X" suffix, go through LanguageUtils.prepeareLanguagesCode
            // before being stored, and only once both lists are known to be non-empty.
            completeProfileRequest.setSeekingLanguages(LanguageUtils.prepeareLanguagesCode(mTagContainerSeekingLayout.getTags()));
            completeProfileRequest.setSpeakinglanguages(LanguageUtils.prepeareLanguagesCode(mTagContainerLocationLayout.getTags()));
            // The same mutated profile object goes to the host, which shows the lifestyle step.
            mListener.showLifeStylesPrefFragment(completeProfileRequest);
        }
    }

    @Override
    public void onBackButtonPressed() {
        if (mListener != null) {
            // No validation runs on Back: a preference already chosen on the tabs travels back,
            // while spinner picks and centimetre text not yet saved by Next do not.
            mListener.showSizePreferencesFragment(completeProfileRequest);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener throws at once instead of failing at the
        // first button press.
        if (context instanceof OnHeighFragmentInteractionListener) {
            mListener = (OnHeighFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void addTitle() {

    }

    @Override
    public void onClick(final View view) {

        // The matching sound plays before delegating, so it plays even when the listener is
        // detached and nothing else happens.
        final int id = view.getId();

        switch(id) {
            case R.id.profile_height_back: {
                SoundManager.getInstance().playBackButton();
                onBackButtonPressed();
                break;
            }

            case R.id.profile_height_next: {
                SoundManager.getInstance().playNextButton();
                onNextButtonPressed();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The sound plays on every change, including for the button that gets unchecked.
        SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);

        // The branch depends only on which button changed, not on isChecked, so a button losing
        // its check still runs its own branch; each branch shows one unit's inputs and hides the
        // other's.
        switch (buttonView.getId()) {
            case R.id.profile_cm:
                mCmEditText.setVisibility(View.GONE);
                mCmTextText.setVisibility(View.GONE);
                mFTSpinner.setVisibility(View.VISIBLE);
                mFtTextText.setVisibility(View.VISIBLE);
                mInSpinner.setVisibility(View.VISIBLE);
                mInTextText.setVisibility(View.VISIBLE);

                break;
            case R.id.profile_feet:
                mCmEditText.setVisibility(View.VISIBLE);
                mCmTextText.setVisibility(View.VISIBLE);
                mFTSpinner.setVisibility(View.GONE);
                mFtTextText.setVisibility(View.GONE);
                mInSpinner.setVisibility(View.GONE);
                mInTextText.setVisibility(View.GONE);
                break;
        }
    }

    private void showError(final int error) {

        // The error sound plays even with no listener attached; only the toast needs the host.
        SoundManager.getInstance().playError();

        if (mListener != null) {
            mListener.showToast(error);
        }
    }

    @Override
    public void onBack() {

        // System back follows the same path as the Back button.
        onBackButtonPressed();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnHeighFragmentInteractionListener {
        /**
         * Called only after every check in onNextButtonPressed passes, with the updated profile.
         */
        void showLifeStylesPrefFragment(UserCompleteProfile completeProfile);

        /**
         * Called from the Back button and from onBack with the profile as it stands.
         */
        void showSizePreferencesFragment(UserCompleteProfile completeProfile);

        /**
         * Receives a string resource id, as passed by showError.
         */
        void showToast(final int message);
    }

}
