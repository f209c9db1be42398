/*
 * Shows a profile step where the user picks one side of four two-way personality traits: indoorsy
 * or outdoorsy, frugal or big spender, extrovert or introvert, and morning person or night owl.
 * Each choice is stored as a string on the UserPersonality inside the shared UserCompleteProfile.
 * newInstance puts the profile and page kind in the arguments, onCreate reads them, and
 * onCreateView picks the layout, wires the buttons to onClick and redraws any choices already
 * stored. Each click swaps one pair's images and labels and writes its string. Next checks that
 * all four strings are set before handing the profile to the host activity, while Back hands it
 * over unchecked.
 */
package com.evtaza.app.registration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserPersonality;
import com.evtaza.app.user.support.ProfilePages;

/**
 * A simple {@link Fragment} subclass.
 */
public class CompleteProfilePersonalityFragment extends BaseCompleteProfileFragment implements View.OnClickListener {

    /* Required parameter arguments */
    private static final String ARG_TYPE = "edit_type";
    /**
     * Bundle keys that newInstance writes and onCreate reads, for the profile being edited and for
     * the page kind that decides the layout.
     */
    private static final String ARG_COMPLETE_PROFILE = "completeProfile";
    private static final String ARG_PROFILE_TYPE = "profileType";

    /* Edit type value. */
    private static final int EDIT_COMPLETE = 0;
    private static final int EDIT_MYPROFILE = 0;

    private String mParam1;
    private String mParam2;

    /**
     * Profile built up across the registration steps. This fragment only fills in its
     * personalities and passes this same reference to the listener on Next or Back.
     */
    private UserCompleteProfile completeProfileRequest;
    /**
     * Decides the layout: CompleteProfile inflates the registration layout, and any other value,
     * null included, inflates the my-profile layout.
     */
    private ProfilePages profilePage;

    /**
     * Host activity, set in onAttach and cleared in onDetach. Every callback that goes through it
     * does nothing while it is null.
     */
    private OnPersonalityFragmentInteractionListener mListener;
    private Button mNextButton;
    private Button mBackButton;

    /**
     * Each trait pair has two image buttons and two labels. The chosen side shows its selected_
     * drawable with a visible label, and the other side shows its plain drawable with an invisible
     * label.
     */
    private ImageButton mDoosaryInBtn;
    private ImageButton mDoosaryOutBtn;
    private TextView mDoosaryInText;
    private TextView mDoosaryOutText;

    private ImageButton mfrugalBtn;
    private ImageButton mSpenderBtn;
    private TextView mfrugalText;
    private TextView mSpenderText;

    private ImageButton mExtrovertBtn;
    private ImageButton mIntrovertBtn;

    private TextView mExtrovertText;
    private TextView mIntrovertText;

    private ImageButton mMorningBtn;
    private ImageButton mNightOwlBtn;
    private TextView mMorningText;
    private TextView mNightOwlText;

    public CompleteProfilePersonalityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @param completeProfile
     * @param type
     * @return A new instance of fragment CompleteProfilePersonalityFragment.
     */
    public static CompleteProfilePersonalityFragment newInstance(UserCompleteProfile completeProfile, ProfilePages type) {
        // Arguments travel in a Bundle rather than the constructor, so the framework can recreate
        // the fragment through the empty constructor with the same profile and page kind.
        CompleteProfilePersonalityFragment fragment = new CompleteProfilePersonalityFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMPLETE_PROFILE, completeProfile);
        args.putSerializable(ARG_PROFILE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads the profile unconditionally, so instances must be created through
        // newInstance, which always sets these arguments.
        if (getArguments() != null) {
            completeProfileRequest = (UserCompleteProfile)getArguments().getSerializable(ARG_COMPLETE_PROFILE);
            profilePage = (ProfilePages) getArguments().getSerializable(ARG_PROFILE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;

        // For example, ProfilePages.CompleteProfile inflates fragment_profile_personality, and
        // every other value inflates fragment_my_profile_personality. Both layouts must define
        // every id looked up below, or findViewById returns null and the following
        // setOnClickListener call throws.
        if (profilePage == ProfilePages.CompleteProfile) {
            view = inflater.inflate(R.layout.fragment_profile_personality, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_my_profile_personality, container, false);
        }

        // Next and Back are both handled by this fragment's onClick, which plays a sound before
        // delegating to onNextButtonPressed or onBackButtonPressed.
        mNextButton = (Button) view.findViewById(R.id.profile_pref_cont_next);
        mBackButton = (Button) view.findViewById(R.id.profile_pref_cont_back);

        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        mDoosaryInBtn = (ImageButton) view.findViewById(R.id.dosary_in);
        mDoosaryInBtn.setOnClickListener(this);
        mDoosaryInText = (TextView) view.findViewById(R.id.indoorsy_text);
        mDoosaryOutBtn = (ImageButton) view.findViewById(R.id.dosary_out);
        mDoosaryOutBtn.setOnClickListener(this);
        mDoosaryOutText = (TextView) view.findViewById(R.id.outdoorsy_text);

        mfrugalBtn = (ImageButton) view.findViewById(R.id.frugal);
        mfrugalBtn.setOnClickListener(this);
        mfrugalText =(TextView) view.findViewById(R.id.frugal_text);
        mSpenderBtn = (ImageButton) view.findViewById(R.id.spender);
        mSpenderBtn.setOnClickListener(this);
        mSpenderText = (TextView) view.findViewById(R.id.big_spender_text);

        mExtrovertBtn = (ImageButton) view.findViewById(R.id.extrovert);
        mExtrovertBtn.setOnClickListener(this);
        mExtrovertText = (TextView) view.findViewById(R.id.extrovert_text);
        mIntrovertBtn = (ImageButton) view.findViewById(R.id.introvert);
        mIntrovertBtn.setOnClickListener(this);
        mIntrovertText = (TextView) view.findViewById(R.id.introvert_text);

        mMorningBtn = (ImageButton) view.findViewById(R.id.morning_person);
        mMorningBtn.setOnClickListener(this);
        mMorningText = (TextView) view.findViewById(R.id.morning_person_text);
        mNightOwlBtn = (ImageButton) view.findViewById(R.id.night_owl);
        mNightOwlBtn.setOnClickListener(this);
        mNightOwlText = (TextView) view.findViewById(R.id.night_owl_text);

        // Restores earlier answers so the screen matches the model when the user returns to this
        // step. A pair is redrawn only when its string is non-empty; an empty one keeps the
        // layout's default look.
        UserPersonality userPersonality = completeProfileRequest.getPersonalities();
        if (userPersonality != null) {

           if (!TextUtils.isEmpty(userPersonality.getExtrovertORintrovert())) {

               // Only the exact string "introvert" selects the introvert side. Any other non-empty
               // value, such as "extrovert", shows extrovert as selected.
               if ("introvert".equals(userPersonality.getExtrovertORintrovert())) {
                   mExtrovertBtn.setImageResource(R.drawable.extrovert);
                   mExtrovertText.setVisibility(View.INVISIBLE);
                   mIntrovertBtn.setImageResource(R.drawable.selected_introvert);
                   mIntrovertText.setVisibility(View.VISIBLE);
               } else {
                   mExtrovertBtn.setImageResource(R.drawable.selected_extrovert);
                   mExtrovertText.setVisibility(View.VISIBLE);
                   mIntrovertBtn.setImageResource(R.drawable.introvert);
                   mIntrovertText.setVisibility(View.INVISIBLE);
               }
           }

           if (!TextUtils.isEmpty(userPersonality.getFrugalORbigspender())) {

                // Only "frugal" selects frugal. "big_spender", as written by onClick, or any other
                // non-empty value shows big spender as selected.
                if ("frugal".equals(userPersonality.getFrugalORbigspender())) {
                    mfrugalBtn.setImageResource(R.drawable.selected_frugal);
                    mfrugalText.setVisibility(View.VISIBLE);
                    mSpenderBtn.setImageResource(R.drawable.bigspender);
                    mSpenderText.setVisibility(View.INVISIBLE);
                } else {
                    mfrugalBtn.setImageResource(R.drawable.frugal);
                    mfrugalText.setVisibility(View.INVISIBLE);
                    mSpenderBtn.setImageResource(R.drawable.selected_bigspender);
                    mSpenderText.setVisibility(View.VISIBLE);
                }
           }

           if (!TextUtils.isEmpty(userPersonality.getMorningpersonORnightowl())) {

                // Only "morning_person" selects the morning side. "night_owl" or any other
                // non-empty value shows night owl as selected.
                if ("morning_person".equals(userPersonality.getMorningpersonORnightowl())) {
                    mMorningBtn.setImageResource(R.drawable.selected_morning_person);
                    mMorningText.setVisibility(View.VISIBLE);
                    mNightOwlBtn.setImageResource(R.drawable.night_owl);
                    mNightOwlText.setVisibility(View.INVISIBLE);
                } else {
                    mMorningBtn.setImageResource(R.drawable.morning_person);
                    mMorningText.setVisibility(View.INVISIBLE);
                    mNightOwlBtn.setImageResource(R.drawable.selected_night_owl);
                    mNightOwlText.setVisibility(View.VISIBLE);
                }
           }

           if (!TextUtils.isEmpty(userPersonality.getOutdoorsyORindoorsy())) {

               // Only "indoorsy" selects the indoor side. "outdoorsy" or any other non-empty value
               // shows outdoorsy as selected.
               if ("indoorsy".equals(userPersonality.getOutdoorsyORindoorsy())) {
                   mDoosaryInBtn.setImageResource(R.drawable.selected_indoorsy);
                   mDoosaryInText.setVisibility(View.VISIBLE);
                   mDoosaryOutBtn.setImageResource(R.drawable.outdoorsy);
                   mDoosaryOutText.setVisibility(View.INVISIBLE);
               } else {
                   mDoosaryInBtn.setImageResource(R.drawable.indoorsy);
                   mDoosaryInText.setVisibility(View.INVISIBLE);
                   mDoosaryOutBtn.setImageResource(R.drawable.selected_outdoorsy);
                   mDoosaryOutText.setVisibility(View.VISIBLE);
               }
           }
        } else {
           // Attaching an empty UserPersonality here lets onClick call getPersonalities() and set
           // a field without checking for null.
           completeProfileRequest.setPersonalities(new UserPersonality());
        }

        return view;
    }

    /**
     * Checks in a fixed order and stops at the first failure: a null personality or any empty
     * trait string shows one generic toast. Only when all four strings are non-empty does the host
     * move on to the statuses step. For example, with extrovert, frugal and night_owl chosen but
     * no indoor or outdoor choice, the last check fails. While detached, nothing happens.
     */
    public void onNextButtonPressed() {
        if(mListener != null) {
            UserPersonality personality = completeProfileRequest.getPersonalities();
            if (personality == null) {
                showError();
            }
            else if (TextUtils.isEmpty(personality.getExtrovertORintrovert())) {
                showError();
            }
            else if (TextUtils.isEmpty(personality.getFrugalORbigspender())) {
                showError();
            }
            else if (TextUtils.isEmpty(personality.getMorningpersonORnightowl())) {
                showError();
            }
            else if (TextUtils.isEmpty(personality.getOutdoorsyORindoorsy())) {
                showError();
            }
            else {
                mListener.showStatusesFragment(completeProfileRequest);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks the listener, so the cast here and every later
        // callback can rely on it.
        if (context instanceof OnPersonalityFragmentInteractionListener) {
            mListener = (OnPersonalityFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Skipped when no listener is attached, because the toast is shown through the host.
     */
    private void showError() {
        if (mListener != null) {
            mListener.showToast(R.string.please_answer_above_questions);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after detaching, and
        // turns the listener calls into no-ops.
        mListener = null;
    }

    @Override
    public void onBackButtonPressed() {
        if (mListener != null) {
            mListener.showLifeStylesPrefFragment(completeProfileRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Each trait button plays its own choice sound, marks its side selected and its partner
        // unselected, then writes the matching string. These strings are the ones onCreateView
        // compares when restoring. Tapping the already chosen side simply repeats the same state.
        switch (v.getId()) {
            case R.id.dosary_in :
                SoundManager.getInstance().playSound(SoundManager.CHOICE_INDOOR_SOUND);
                mDoosaryInBtn.setImageResource(R.drawable.selected_indoorsy);
                mDoosaryInText.setVisibility(View.VISIBLE);
                mDoosaryOutBtn.setImageResource(R.drawable.outdoorsy);
                mDoosaryOutText.setVisibility(View.INVISIBLE);
                // getPersonalities() is non-null here because onCreateView created one when the
                // profile had none.
                completeProfileRequest.getPersonalities().setOutdoorsyORindoorsy("indoorsy");
                break;

            case R.id.dosary_out :
                SoundManager.getInstance().playSound(SoundManager.CHOICE_OUTDOOR_SOUND);
                mDoosaryInBtn.setImageResource(R.drawable.indoorsy);
                mDoosaryInText.setVisibility(View.INVISIBLE);
                mDoosaryOutBtn.setImageResource(R.drawable.selected_outdoorsy);
                mDoosaryOutText.setVisibility(View.VISIBLE);
                completeProfileRequest.getPersonalities().setOutdoorsyORindoorsy("outdoorsy");
                break;

            case R.id.frugal :
                SoundManager.getInstance().playSound(SoundManager.CHOICE_FRUGAL_SOUND);
                mfrugalBtn.setImageResource(R.drawable.selected_frugal);
                mfrugalText.setVisibility(View.VISIBLE);
                mSpenderBtn.setImageResource(R.drawable.bigspender);
                mSpenderText.setVisibility(View.INVISIBLE);
                completeProfileRequest.getPersonalities().setFrugalORbigspender("frugal");
                break;

            case R.id.spender :
                SoundManager.getInstance().playSound(SoundManager.CHOICE_SPENDER_SOUND);
                mfrugalBtn.setImageResource(R.drawable.frugal);
                mfrugalText.setVisibility(View.INVISIBLE);
                mSpenderBtn.setImageResource(R.drawable.selected_bigspender);
                mSpenderText.setVisibility(View.VISIBLE);
                // Stored as "big_spender". Restoring treats any value other than "frugal" as big
                // spender, so this choice redraws correctly.
                completeProfileRequest.getPersonalities().setFrugalORbigspender("big_spender");
                break;

            case R.id.extrovert:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_EXTROVERT_SOUND);
                mExtrovertBtn.setImageResource(R.drawable.selected_extrovert);
                mExtrovertText.setVisibility(View.VISIBLE);
                mIntrovertBtn.setImageResource(R.drawable.introvert);
                mIntrovertText.setVisibility(View.INVISIBLE);
                completeProfileRequest.getPersonalities().setExtrovertORintrovert("extrovert");
                break;

            case R.id.introvert:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_INTROVERT_SOUND);
                mExtrovertBtn.setImageResource(R.drawable.extrovert);
                mExtrovertText.setVisibility(View.INVISIBLE);
                mIntrovertBtn.setImageResource(R.drawable.selected_introvert);
                mIntrovertText.setVisibility(View.VISIBLE);
                completeProfileRequest.getPersonalities().setExtrovertORintrovert("introvert");
                break;

            case R.id.morning_person:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_DAY_SOUND);
                mMorningBtn.setImageResource(R.drawable.selected_morning_person);
                mMorningText.setVisibility(View.VISIBLE);
                mNightOwlBtn.setImageResource(R.drawable.night_owl);
                mNightOwlText.setVisibility(View.INVISIBLE);
                completeProfileRequest.getPersonalities().setMorningpersonORnightowl("morning_person");
                break;

            case R.id.night_owl:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_NIGHT_SOUND);
                mMorningBtn.setImageResource(R.drawable.morning_person);
                mMorningText.setVisibility(View.INVISIBLE);
                mNightOwlBtn.setImageResource(R.drawable.selected_night_owl);
                mNightOwlText.setVisibility(View.VISIBLE);
                completeProfileRequest.getPersonalities().setMorningpersonORnightowl("night_owl");
                break;

            case R.id.profile_pref_cont_back:
                SoundManager.getInstance().playBackButton();
                onBackButtonPressed();
                break;

            case R.id.profile_pref_cont_next:
                SoundManager.getInstance().playNextButton();
                onNextButtonPressed();
                break;

            // Clicks from views with any other id change nothing.
            default:
                break;
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPersonalityFragmentInteractionListener {
        /**
         * Called on Back with the profile being edited, unvalidated.
         */
        public void showLifeStylesPrefFragment(UserCompleteProfile completeProfile);
        /**
         * Called on Next only after all four trait strings are non-empty.
         */
        public void showStatusesFragment(UserCompleteProfile completeProfile);
        /**
         * Takes a string resource id. This fragment only passes the message asking the user to
         * answer the questions above.
         */
        public void showToast(int resId);
    }

}
