/*
 * Collects a user's lifestyle answers in four groups of image buttons (habits, pets, political
 * view and neighborhood) and writes each pick into the UserLifeStyles held by a
 * UserCompleteProfile passed in through the fragment arguments. onCreate unpacks that profile and
 * the page kind, and onCreateView inflates a layout chosen by page kind, routes every button to
 * onClick, and redraws earlier answers from the stored strings or attaches an empty
 * UserLifeStyles. onClick updates the button images, the caption labels and the model together, so
 * the screen and the data stay in step. Next checks that every group has an answer before handing
 * the same profile object to the host activity, while Back goes to a page chosen by page kind. The
 * host activity is bound in onAttach and released in onDetach, and each call to it is skipped
 * while it is null.
 */
package com.evtaza.app.registration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserLifeStyles;
import com.evtaza.app.user.support.ProfilePages;

/**
 * One instance handles clicks for every button on the screen, so onClick has to tell them apart by
 * view id rather than by separate listener objects.
 */
public class CompleteProfileLifestylesPrefFragment extends BaseCompleteProfileFragment implements View.OnClickListener {

    private String mParam1;
    /**
     * The host activity, cast in onAttach and set to null in onDetach; every method that calls it
     * checks for null first, so those calls do nothing while the fragment is detached.
     */
    private OnLifeStylesFragmentInteractionListener mListener;
    private String mParam2;
    /**
     * Bundle keys shared by newInstance (write) and onCreate (read); changing one without the
     * other leaves the fields null after creation.
     */
    private static final String ARG_COMPLETE_PROFILE = "completeProfile";
    private static final String ARG_PROFILE_TYPE = "profileType";

    /**
     * The profile object that is shared across the profile pages; this fragment only fills its
     * lifestyles part and passes the same reference on through the listener.
     */
    private UserCompleteProfile completeProfileRequest;

    private Button mNextButton;
    private Button mBackButton;


    private ImageButton mCatsBtn;
    private ImageButton mDogsBtn;
    private ImageButton mPetsBothBtn;
    private ImageButton mPetsNoneBtn;

    // hold the text state so only one text for only one of the button is visible
    private TextView mCatsText;
    private TextView mDogsText;
    private TextView mPetsBothText;
    private TextView mPetsNoneText;

    private ImageButton mDrinkerBtn;
    private ImageButton mSmokerBtn;
    private ImageButton mUserBtn;
    private ImageButton mHabitsNoneBtn;

    private TextView mDrinkerText;
    private TextView mSmokerText;
    private TextView mUserText;
    private TextView mHabitsNoneText;

    private ImageButton mConservativeBtn;
    private ImageButton mLibralBtn;
    private ImageButton mIndependentBtn;
    private ImageButton mNoOpinionBtn;

    private TextView mConservativeText;
    private TextView mLibralText;
    private TextView mIndependentText;
    private TextView mNoOpinionText;


    private ImageButton mSuburbanBtn;
    private ImageButton mUrbanBtn;
    private ImageButton mRuralBtn;

    private TextView mSuburbanText;
    private TextView mUrbanText;
    private TextView mRuralText;



    /**
     * Decides both which layout is inflated and where Back navigates; only
     * ProfilePages.CompleteProfile is tested for, every other value takes the second path.
     */
    private ProfilePages profilePage;

    /**
     * Android recreates fragments through this no-argument constructor, which is why the profile
     * and page kind travel in the arguments Bundle and not through constructor parameters.
     */
    public CompleteProfileLifestylesPrefFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both inputs as Serializable under the two argument keys so they are available again
     * in onCreate, including when the framework rebuilds the fragment from its saved arguments.
     */
    public static CompleteProfileLifestylesPrefFragment newInstance(UserCompleteProfile completeProfileRequest,
                                                                    ProfilePages profilePage) {
        CompleteProfileLifestylesPrefFragment fragment = new CompleteProfileLifestylesPrefFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMPLETE_PROFILE, completeProfileRequest);
        args.putSerializable(ARG_PROFILE_TYPE, profilePage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored; the casts depend on the same keys holding a
        // UserCompleteProfile and a ProfilePages.
        if (getArguments() != null) {
            completeProfileRequest= (UserCompleteProfile) getArguments().getSerializable(ARG_COMPLETE_PROFILE);
            profilePage = (ProfilePages) getArguments().getSerializable(ARG_PROFILE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        // The registration flow gets its own layout and any other page kind, null included, gets
        // the my-profile layout; the lookups below are identical for both, so each layout needs
        // every id used here.
        if(profilePage == ProfilePages.CompleteProfile) {
            view =  inflater.inflate(R.layout.fragment_complete_profile_lifestyles, container, false);
        }else
        {
            view =  inflater.inflate(R.layout.fragment_my_profile_lifestyles, container, false);

        }

        // Results of these lookups are used without null checks, so a layout lacking one of these
        // ids fails with a NullPointerException when the listener is set.
        mNextButton = (Button) view.findViewById(R.id.profilePref_next);
        mBackButton = (Button) view.findViewById(R.id.profilePref_back);

        mCatsBtn = (ImageButton) view.findViewById(R.id.pet_cat);
        mDogsBtn = (ImageButton) view.findViewById(R.id.pet_dog);
        mPetsBothBtn = (ImageButton) view.findViewById(R.id.pet_both);
        mPetsNoneBtn = (ImageButton) view.findViewById(R.id.pet_no_pets);


        mCatsText = (TextView) view.findViewById(R.id.pet_cats_text);
        mDogsText = (TextView) view.findViewById(R.id.pet_dogs_text);
        mPetsBothText= (TextView) view.findViewById(R.id.pets_both_text);
        mPetsNoneText= (TextView) view.findViewById(R.id.pets_none_text);

        // Registering this fragment on each button sends every tap into onClick, where the switch
        // on getId picks the branch.
        mCatsBtn.setOnClickListener(this);
        mDogsBtn.setOnClickListener(this);
        mPetsBothBtn.setOnClickListener(this);
        mPetsNoneBtn.setOnClickListener(this);


        mDrinkerBtn = (ImageButton) view.findViewById(R.id.habbit_drink);
        mSmokerBtn = (ImageButton) view.findViewById(R.id.habbit_smoke);
        mUserBtn = (ImageButton) view.findViewById(R.id.habbit_weed);
        mHabitsNoneBtn = (ImageButton) view.findViewById(R.id.habbit_none);

        mDrinkerText= (TextView) view.findViewById(R.id.habbit_drinker_text);
        mSmokerText= (TextView) view.findViewById(R.id.habbit_smoker_text);
        mUserText= (TextView) view.findViewById(R.id.habbit_user_text);
        mHabitsNoneText= (TextView) view.findViewById(R.id.habbit_no_habits_text);

        mDrinkerBtn.setOnClickListener(this);
        mSmokerBtn.setOnClickListener(this);
        mUserBtn.setOnClickListener(this);
        mHabitsNoneBtn.setOnClickListener(this);


        mConservativeBtn = (ImageButton) view.findViewById(R.id.poltics_conservative);
        mLibralBtn = (ImageButton) view.findViewById(R.id.poltics_libral);
        mIndependentBtn = (ImageButton) view.findViewById(R.id.poltics_independents);
        mNoOpinionBtn = (ImageButton) view.findViewById(R.id.poltics_none);

        mConservativeText= (TextView) view.findViewById(R.id.poltics_conservative_text);
        mLibralText= (TextView) view.findViewById(R.id.poltics_libral_text);
        mIndependentText= (TextView) view.findViewById(R.id.poltics_independent_text);
        mNoOpinionText= (TextView) view.findViewById(R.id.poltics_no_opinion_text);


        mConservativeBtn.setOnClickListener(this);
        mLibralBtn.setOnClickListener(this);
        mIndependentBtn.setOnClickListener(this);
        mNoOpinionBtn.setOnClickListener(this);

        mSuburbanBtn = (ImageButton) view.findViewById(R.id.neh_suburban);
        mUrbanBtn = (ImageButton) view.findViewById(R.id.neh_urban);
        mRuralBtn = (ImageButton) view.findViewById(R.id.neh_rural);


        mSuburbanText= (TextView) view.findViewById(R.id.neh_suburban_text);
        mUrbanText= (TextView) view.findViewById(R.id.neh_urban_text);
        mRuralText= (TextView) view.findViewById(R.id.neh_rural_text);


        mSuburbanBtn.setOnClickListener(this);
        mUrbanBtn.setOnClickListener(this);
        mRuralBtn.setOnClickListener(this);

        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);


        // Redraws earlier answers when the profile already carries lifestyles, such as when the
        // user comes back to this page. Habit fields are checked one by one because several habits
        // can be chosen at once, while each of the other groups lights at most one button.
        UserLifeStyles lifestyles = completeProfileRequest.getLifestyles();
        if (lifestyles != null) {

            // Any non-empty value counts as selected here; the actual text is not compared, unlike
            // the single-choice groups below.
            if(!TextUtils.isEmpty(lifestyles.getDrinker()))
            {
                mDrinkerBtn.setImageResource(R.drawable.selected_habit_drinker);
                mDrinkerText.setVisibility(View.VISIBLE);

            }

            if(!TextUtils.isEmpty(lifestyles.getSmoker()))
            {
                mSmokerBtn.setImageResource(R.drawable.selected_habit_smoker);
                mSmokerText.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(lifestyles.getUser()))
            {
                mUserBtn.setImageResource(R.drawable.selected_habit_user);
                mUserText.setVisibility(View.VISIBLE);


            }

            if(!TextUtils.isEmpty(lifestyles.getNohabit()))
            {
                mHabitsNoneBtn.setImageResource(R.drawable.selected_habit_none);
                mHabitsNoneText.setVisibility(View.VISIBLE);

            }

            // Compared case-insensitively against the same strings onClick writes, so a stored
            // "Dog" still lights the dog button; a value matching none of the four highlights
            // nothing and leaves every label hidden.
            if(!TextUtils.isEmpty(lifestyles.getCatORdog()))
            {
                if(lifestyles.getCatORdog().equalsIgnoreCase("cat"))
                {
                    mCatsBtn.setImageResource(R.drawable.selected_pets_cat);
                    mCatsText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getCatORdog().equalsIgnoreCase("dog"))
                {
                    mDogsBtn.setImageResource(R.drawable.selected_pets_dog);
                    mDogsText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getCatORdog().equalsIgnoreCase("both_pets"))
                {
                    mPetsBothBtn.setImageResource(R.drawable.selected_pets_both);
                    mPetsBothText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getCatORdog().equalsIgnoreCase("no_pets"))
                {
                    mPetsNoneBtn.setImageResource(R.drawable.selected_pets_none);
                    mPetsNoneText.setVisibility(View.VISIBLE);

                }


            }

            // Political view is matched against the four values written by the politics cases in
            // onClick: "independent", "conservative", "liberal" and "no_opinion".
            if(!TextUtils.isEmpty(lifestyles.getPoliticalopinion()))
            {
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("independent"))
                {
                    mIndependentBtn.setImageResource(R.drawable.selected_politics_independent);
                    mIndependentText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("conservative"))
                {
                    mConservativeBtn.setImageResource(R.drawable.selected_politics_conservative);
                    mConservativeText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("liberal"))
                {
                    mLibralBtn.setImageResource(R.drawable.selected_politics_liberal);
                    mLibralText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("no_opinion"))
                {
                    mNoOpinionBtn.setImageResource(R.drawable.selected_politics_noopinion);
                    mNoOpinionText.setVisibility(View.VISIBLE);

                }

            }

            if(!TextUtils.isEmpty(lifestyles.getPoliticalopinion()))
            {
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("independent"))
                {
                    mIndependentBtn.setImageResource(R.drawable.selected_politics_independent);
                    mIndependentText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("conservative"))
                {
                    mConservativeBtn.setImageResource(R.drawable.selected_politics_conservative);
                    mConservativeText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("liberal"))
                {
                    mLibralBtn.setImageResource(R.drawable.selected_politics_liberal);
                    mLibralText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getPoliticalopinion().equalsIgnoreCase("no_opinion"))
                {
                    mNoOpinionBtn.setImageResource(R.drawable.selected_politics_noopinion);
                    mNoOpinionText.setVisibility(View.VISIBLE);

                }

            }

            // Neighborhood uses three values, "suburban", "urban" and "rural", matching what the
            // neighborhood cases in onClick store.
            if(!TextUtils.isEmpty(lifestyles.getRuralORurbanORsuburban()))
            {
                if(lifestyles.getRuralORurbanORsuburban().equalsIgnoreCase("suburban"))
                {
                    mSuburbanBtn.setImageResource(R.drawable.selected_neighborhood_suburban);
                    mSuburbanText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getRuralORurbanORsuburban().equalsIgnoreCase("urban"))
                {
                    mUrbanBtn.setImageResource(R.drawable.selected_neighborhood_urban);
                    mUrbanText.setVisibility(View.VISIBLE);

                }else
                if(lifestyles.getRuralORurbanORsuburban().equalsIgnoreCase("rural"))
                {
                    mRuralBtn.setImageResource(R.drawable.selected_neighborhood_rural);
                    mRuralText.setVisibility(View.VISIBLE);

                }

            }


        }
        else
        {
            // Gives later clicks an object to write into; every onClick branch calls
            // getLifestyles() and sets a field on the result, so without this step the first tap
            // on a choice would dereference null.
            completeProfileRequest.setLifestyles(new UserLifeStyles());
        }
        return view;
    }

    /**
     * Checks the four groups in a fixed order (habits, pets, politics, neighborhood) and stops at
     * the first empty one with the same toast, so only one message is shown per press. For
     * example, with smoker, cat and liberal chosen but no neighborhood, the first three checks
     * pass, the fourth shows the toast and returns, and navigation does not happen.
     */
    public void onNextButtonPressed() {
        if (mListener != null) {

            UserLifeStyles lifestyles = completeProfileRequest.getLifestyles();
            // Logs the lifestyle answers through UserLifeStyles.toString before validation, which
            // helps trace what was chosen when a press is rejected.
            Log.i("Pref lifstyles ",lifestyles.toString());

            // The habits group counts as answered when any one of its four fields is non-empty, so
            // a single habit, or "none" alone, is enough to pass.
            if(TextUtils.isEmpty(lifestyles.getDrinker()) && TextUtils.isEmpty(lifestyles.getUser()) && TextUtils.isEmpty(lifestyles.getSmoker())&&TextUtils.isEmpty(lifestyles.getNohabit()))
            {
                showError(R.string.please_answer_above_questions);
                return ;
            }

            if(TextUtils.isEmpty(lifestyles.getCatORdog()))
            {
                showError(R.string.please_answer_above_questions);
                return ;
            }
            if(TextUtils.isEmpty(lifestyles.getPoliticalopinion()))
            {
                showError(R.string.please_answer_above_questions);
                return ;
            }
            if(TextUtils.isEmpty(lifestyles.getRuralORurbanORsuburban()))
            {
                showError(R.string.please_answer_above_questions);
                return ;
            }



           // Reached only when all four groups have answers; the host receives the same profile
           // object this fragment has been filling.
           mListener.showPersonalityPrefFragment(completeProfileRequest);
        }
    }

    /**
     * Takes a string resource id, not text, and forwards it to the host; while detached the
     * message is silently dropped.
     */
    private void showError(int message)
    {
        if(mListener != null)
        {
            mListener.showToast(message);
        }
    }

    /**
     * Goes back with no validation, so partly answered lifestyles travel with the profile. The
     * registration flow returns to the height page, and any other page kind returns to the size
     * preferences page.
     */
    @Override
    public void onBackButtonPressed() {
        if (mListener != null) {
            if(profilePage == ProfilePages.CompleteProfile) {
                mListener.showHeightPrefFragment(completeProfileRequest);
            }
            else
            {
                mListener.showSizePreferencesFragment(completeProfileRequest);
            }
        }
    }



    /**
     * Each choice branch plays its sound, updates captions and images, and writes the model in the
     * same step. Pets, politics and neighborhood reset every sibling to its plain drawable and
     * hidden caption so that exactly one stays selected. Drink, smoke and weed clear only the
     * "none" choice and leave the other habits alone, so they can combine; tapping an already
     * selected habit just sets it again, and only "none" turns habits off.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // Clears "none" in both the view and the model, so validation and the restore in
            // onCreateView never see a habit together with "no-habit".
            case R.id.habbit_drink:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_DRINK_SOUND);
                mDrinkerText.setVisibility(View.VISIBLE);
                mHabitsNoneText.setVisibility(View.INVISIBLE);

                mDrinkerBtn.setImageResource(R.drawable.selected_habit_drinker);
                mHabitsNoneBtn.setImageResource(R.drawable.habit_none);

                completeProfileRequest.getLifestyles().setDrinker("drinker");
                completeProfileRequest.getLifestyles().setNohabit(null);

                break;
            // Turns off all three habits in view and model and sets "no-habit". For example, with
            // drinker and smoker set, tapping this leaves drinker, smoker and user null and
            // nohabit "no-habit"; tapping smoke afterwards sets smoker and clears nohabit again.
            case R.id.habbit_none:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_NONE_SOUND);
                mDrinkerText.setVisibility(View.INVISIBLE);
                mSmokerText.setVisibility(View.INVISIBLE);
                mUserText.setVisibility(View.INVISIBLE);

                mHabitsNoneText.setVisibility(View.VISIBLE);


                mDrinkerBtn.setImageResource(R.drawable.habit_drinker);
                mSmokerBtn.setImageResource(R.drawable.habit_smoker);
                mUserBtn.setImageResource(R.drawable.habit_user);

                mHabitsNoneBtn.setImageResource(R.drawable.selected_habit_none);

                completeProfileRequest.getLifestyles().setNohabit("no-habit");
                completeProfileRequest.getLifestyles().setUser(null);
                completeProfileRequest.getLifestyles().setDrinker(null);
                completeProfileRequest.getLifestyles().setSmoker(null);
                break;
            // Same pattern as drink: selects smoker and clears only "none", leaving drinker and
            // user as they were.
            case R.id.habbit_smoke:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_SMOKE_SOUND);
                mSmokerText.setVisibility(View.VISIBLE);
                mHabitsNoneText.setVisibility(View.INVISIBLE);

                mSmokerBtn.setImageResource(R.drawable.selected_habit_smoker);
                mHabitsNoneBtn.setImageResource(R.drawable.habit_none);

                completeProfileRequest.getLifestyles().setSmoker("smoker");
                completeProfileRequest.getLifestyles().setNohabit(null);
                break;
            // This button's id is habbit_weed but it writes the user field with value "user",
            // which is the field the restore step and validation read for this button.
            case R.id.habbit_weed:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_WEED_SOUND);
                mUserText.setVisibility(View.VISIBLE);
                mHabitsNoneText.setVisibility(View.INVISIBLE);

                mUserBtn.setImageResource(R.drawable.selected_habit_user);
                mHabitsNoneBtn.setImageResource(R.drawable.habit_none);

                completeProfileRequest.getLifestyles().setUser("user");
                completeProfileRequest.getLifestyles().setNohabit(null);
                break;



            // Every neighborhood case sets all three captions and all three images explicitly, so
            // the result does not depend on what was shown before; the stored string is one of the
            // three values the restore step recognizes.
            case R.id.neh_rural:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_RURAL_SOUND);
                mRuralText.setVisibility(View.VISIBLE);
                mUrbanText.setVisibility(View.INVISIBLE);
                mSuburbanText.setVisibility(View.INVISIBLE);

                mRuralBtn.setImageResource(R.drawable.selected_neighborhood_rural);
                mUrbanBtn.setImageResource(R.drawable.neighborhood_urban);
                mSuburbanBtn.setImageResource(R.drawable.neighborhood_suburban);

                completeProfileRequest.getLifestyles().setRuralORurbanORsuburban("rural");
                break;
            case R.id.neh_suburban:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_SUBURBAN_SOUND);
                mRuralText.setVisibility(View.INVISIBLE);
                mUrbanText.setVisibility(View.INVISIBLE);
                mSuburbanText.setVisibility(View.VISIBLE);

                mRuralBtn.setImageResource(R.drawable.neighborhood_rural);
                mUrbanBtn.setImageResource(R.drawable.neighborhood_urban);
                mSuburbanBtn.setImageResource(R.drawable.selected_neighborhood_suburban);

                completeProfileRequest.getLifestyles().setRuralORurbanORsuburban("suburban");
                break;
            case R.id.neh_urban:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_URBAN_SOUND);
                mRuralText.setVisibility(View.INVISIBLE);
                mUrbanText.setVisibility(View.VISIBLE);
                mSuburbanText.setVisibility(View.INVISIBLE);


                mRuralBtn.setImageResource(R.drawable.neighborhood_rural);
                mUrbanBtn.setImageResource(R.drawable.selected_neighborhood_urban);
                mSuburbanBtn.setImageResource(R.drawable.neighborhood_suburban);

                completeProfileRequest.getLifestyles().setRuralORurbanORsuburban("urban");
                break;



            // The pets group has four mutually exclusive choices; "both_pets" is stored as one
            // value in catORdog rather than as two separate flags.
            case R.id.pet_both:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_DOGCAT_SOUND);
                mCatsText.setVisibility(View.INVISIBLE);
                mDogsText.setVisibility(View.INVISIBLE);
                mPetsBothText.setVisibility(View.VISIBLE);
                mPetsNoneText.setVisibility(View.INVISIBLE);

                mCatsBtn.setImageResource(R.drawable.pets_cat);
                mDogsBtn.setImageResource(R.drawable.pets_dog);
                mPetsNoneBtn.setImageResource(R.drawable.pets_none);
                mPetsBothBtn.setImageResource(R.drawable.selected_pets_both);

                completeProfileRequest.getLifestyles().setCatORdog("both_pets");
                break;
            // Selecting cat hides the dog, both and none captions and resets their images, then
            // stores "cat" in the same field the other pet choices overwrite.
            case R.id.pet_cat:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_CAT_SOUND);
                mCatsText.setVisibility(View.VISIBLE);
                mDogsText.setVisibility(View.INVISIBLE);
                mPetsBothText.setVisibility(View.INVISIBLE);
                mPetsNoneText.setVisibility(View.INVISIBLE);

                mCatsBtn.setImageResource(R.drawable.selected_pets_cat);
                mDogsBtn.setImageResource(R.drawable.pets_dog);
                mPetsNoneBtn.setImageResource(R.drawable.pets_none);
                mPetsBothBtn.setImageResource(R.drawable.pets_both);

                completeProfileRequest.getLifestyles().setCatORdog("cat");
                break;
            case R.id.pet_dog:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_DOG_SOUND);
                mCatsText.setVisibility(View.INVISIBLE);
                mDogsText.setVisibility(View.VISIBLE);
                mPetsBothText.setVisibility(View.INVISIBLE);
                mPetsNoneText.setVisibility(View.INVISIBLE);

                mCatsBtn.setImageResource(R.drawable.pets_cat);
                mDogsBtn.setImageResource(R.drawable.selected_pets_dog);
                mPetsNoneBtn.setImageResource(R.drawable.pets_none);
                mPetsBothBtn.setImageResource(R.drawable.pets_both);

                completeProfileRequest.getLifestyles().setCatORdog("dog");
                break;
            // Shares its sound constant with the "none" choices of the habits and politics groups,
            // while the stored value "no_pets" stays specific to pets.
            case R.id.pet_no_pets:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_NONE_SOUND);
                mCatsText.setVisibility(View.INVISIBLE);
                mDogsText.setVisibility(View.INVISIBLE);
                mPetsBothText.setVisibility(View.INVISIBLE);
                mPetsNoneText.setVisibility(View.VISIBLE);

                mCatsBtn.setImageResource(R.drawable.pets_cat);
                mDogsBtn.setImageResource(R.drawable.pets_dog);
                mPetsNoneBtn.setImageResource(R.drawable.selected_pets_none);
                mPetsBothBtn.setImageResource(R.drawable.pets_both);

                completeProfileRequest.getLifestyles().setCatORdog("no_pets");
                break;




            // All four politics cases play the same sound, except "no opinion", which uses the
            // shared none sound.
            case R.id.poltics_conservative:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_POLITICS_SOUND);
                mConservativeText.setVisibility(View.VISIBLE);
                mLibralText.setVisibility(View.INVISIBLE);
                mNoOpinionText.setVisibility(View.INVISIBLE);
                mIndependentText.setVisibility(View.INVISIBLE);

                mConservativeBtn.setImageResource(R.drawable.selected_politics_conservative);
                mLibralBtn.setImageResource(R.drawable.politics_liberal);
                mNoOpinionBtn.setImageResource(R.drawable.politics_noopinion);
                mIndependentBtn.setImageResource(R.drawable.politics_independent);

                completeProfileRequest.getLifestyles().setPoliticalopinion("conservative");
                break;
            case R.id.poltics_independents:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_POLITICS_SOUND);
                mConservativeText.setVisibility(View.INVISIBLE);
                mLibralText.setVisibility(View.INVISIBLE);
                mNoOpinionText.setVisibility(View.INVISIBLE);
                mIndependentText.setVisibility(View.VISIBLE);

                mConservativeBtn.setImageResource(R.drawable.politics_conservative);
                mLibralBtn.setImageResource(R.drawable.politics_liberal);
                mNoOpinionBtn.setImageResource(R.drawable.politics_noopinion);
                mIndependentBtn.setImageResource(R.drawable.selected_politics_independent);

                completeProfileRequest.getLifestyles().setPoliticalopinion("independent");
                break;
            case R.id.poltics_libral:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_POLITICS_SOUND);
                mConservativeText.setVisibility(View.INVISIBLE);
                mLibralText.setVisibility(View.VISIBLE);
                mNoOpinionText.setVisibility(View.INVISIBLE);
                mIndependentText.setVisibility(View.INVISIBLE);

                mConservativeBtn.setImageResource(R.drawable.politics_conservative);
                mLibralBtn.setImageResource(R.drawable.selected_politics_liberal);
                mNoOpinionBtn.setImageResource(R.drawable.politics_noopinion);
                mIndependentBtn.setImageResource(R.drawable.politics_independent);

                completeProfileRequest.getLifestyles().setPoliticalopinion("liberal");
                break;
            // Stores "no_opinion", the exact text the restore step compares against, so changing
            // one of them means changing both.
            case R.id.poltics_none:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_NONE_SOUND);
                mConservativeText.setVisibility(View.INVISIBLE);
                mLibralText.setVisibility(View.INVISIBLE);
                mNoOpinionText.setVisibility(View.VISIBLE);
                mIndependentText.setVisibility(View.INVISIBLE);

                mConservativeBtn.setImageResource(R.drawable.politics_conservative);
                mLibralBtn.setImageResource(R.drawable.politics_liberal);
                mNoOpinionBtn.setImageResource(R.drawable.selected_politics_noopinion);
                mIndependentBtn.setImageResource(R.drawable.politics_independent);

                completeProfileRequest.getLifestyles().setPoliticalopinion("no_opinion");
                break;

            // The navigation buttons play their own sounds and then delegate, so the listener null
            // checks and the validation stay inside onBackButtonPressed and onNextButtonPressed.
            case R.id.profilePref_back:
                SoundManager.getInstance().playBackButton();
                onBackButtonPressed();
                break;
            case R.id.profilePref_next:
                SoundManager.getInstance().playNextButton();
                onNextButtonPressed();
                break;
        }

    }



    /**
     * Fails immediately with a RuntimeException when the hosting context does not implement the
     * listener, rather than later at the first button press.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLifeStylesFragmentInteractionListener) {
            mListener = (OnLifeStylesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference keeps the fragment from holding the activity after detachment; from
     * here on, Next, Back and showError do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnLifeStylesFragmentInteractionListener {
        /**
         * Called on Back when the page kind is CompleteProfile.
         */
        public void showHeightPrefFragment(UserCompleteProfile profileRequest);
        /**
         * Called only after Next passes all four answer checks.
         */
        public void showPersonalityPrefFragment(UserCompleteProfile profileRequest);
        /**
         * Called on Back for every page kind other than CompleteProfile.
         */
        public void showSizePreferencesFragment(UserCompleteProfile profileRequest);
        /**
         * Receives a string resource id that the host turns into visible text; this fragment uses
         * it only for the unanswered-questions message.
         */
        public void showToast(int message);
    }

}
