/*
 * Builds a search-filter screen whose widgets feed one RadioFilter object, and hands that object
 * to the host activity when the filter button is pressed. onCreateView creates the filter with
 * empty lifestyle, personality and status maps, then wires spinners, a language tag strip, a
 * place-autocomplete box and many checkboxes, with this fragment as the shared checkbox listener.
 * Checkbox changes write into the filter's maps or the zodiac list as they happen. Spinner, user
 * id and language values are read only when the button is clicked. A MapHandler supplies place
 * suggestions, and updateUI stores a search radius on the same filter object.
 */
package com.evtaza.app.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.InputFilterMinMax;
import com.evtaza.app.common.ZodiacSigns;
import com.evtaza.app.common.map.MapHandler;
import com.evtaza.app.common.map.MapView;
import com.evtaza.app.radio.model.PrefHeight;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.radio.model.Size;
import com.evtaza.app.radio.model.WithinRadius;
import com.evtaza.app.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the one listener for every checkbox and as the MapView it hands to its own MapHandler,
 * so onCheckedChanged, updateUI and the button click all mutate the radioFilter field created in
 * onCreateView.
 */
public class RadioSearchFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, MapView {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Host activity, cast in onAttach and cleared in onDetach; onSubmitFilter checks it for null,
     * so a submit after detach does nothing.
     */
    private OnSearchFragmentInteraction mListener;
    private Button mFilterButton;
    private EditText mUserIdEditText;
    private AutoCompleteTextView mLocationEditText;
    private Spinner mAgeFromSpinner;
    private Spinner mAgeToSpinner;
    private Spinner mHeightSpinner;
    private Spinner mGenderSpinner;
    private Spinner mBreastSizeSpinner;
    private Spinner mButtSizeSpinner;
    private Spinner mlanguagesSpinner;
    private Spinner mMaleSizeSpinner;

    private CheckBox mOutdoorseyCheckbox;
    private CheckBox mExtrovertCheckbox;
    private CheckBox mMorningPersonCheckbox;
    private CheckBox mIndoorsyCheckbox;
    private CheckBox mIntrovertCheckbox;
    private CheckBox mNightOwlCheckbox;
    private CheckBox mFrugalCheckbox;
    private CheckBox mBigSpenderCheckbox;

    private CheckBox mRuralCheckbox;
    private CheckBox mSuburbanCheckbox;
    private CheckBox mUrbanCheckbox;
    private CheckBox mDogsCheckbox;
    private CheckBox mCatsCheckbox;
    private CheckBox mPetsBothCheckbox;
    private CheckBox mPetsNoneCheckbox;
    private CheckBox mEmployedCheckbox;
    private CheckBox mRiskTakerCheckbox;
    private CheckBox mRelgiousCheckbox;
    private CheckBox mWantKidsCheckbox;
    private CheckBox mHasKidsCheckbox;
    private CheckBox mAttractCheckbox;
    private CheckBox mUserCheckbox;
    private CheckBox mDrinkerCheckbox;
    private CheckBox mSmokerCheckbox;
    private CheckBox mHabitsNoneCheckbox;
    private CheckBox mConservativeCheckbox;
    private CheckBox mLibralCheckbox;
    private CheckBox mIndependantCheckbox;
    private CheckBox mNoOptionCheckbox;
    private CheckBox mCapricornCheckbox;
    private CheckBox mAquariusCheckbox;
    private CheckBox mPiscesCheckbox;
    private CheckBox mAriesCheckbox;
    private CheckBox mTaurusCheckbox;
    private CheckBox mGeminiCheckbox;
    private CheckBox mCancerCheckbox;
    private CheckBox mLeoCheckbox;
    private CheckBox mVirgoCheckbox;
    private CheckBox mLibraCheckbox;
    private CheckBox mScorpioCheckbox;
    private CheckBox mSagittariusCheckbox;

    /**
     * One filter per inflated view, built in onCreateView and changed in place by checkbox events,
     * updateUI and each button click; every submission passes this same instance.
     */
    private RadioFilter radioFilter;
    /**
     * Zodiac signs in the order they were last checked, each held at most once; copied into the
     * filter as an array on submit.
     */
    private List<ZodiacSigns> zodiacSignsList;
    TagContainerLayout mTagContainerLayout;
    private ColorStateList colorStateList;

    /**
     * Created in onCreateView with this fragment as its MapView; onPause and onDetach forward to
     * it without a null check, so they rely on onCreateView having run first.
     */
    private MapHandler mapHandler;

    /**
     * A ColorStateList returns the color of the first state set that matches, so the checked entry
     * comes first, and the negated attribute matches any view that is not checked. Example: a
     * checked box resolves to checkedColor and an unchecked one to uncheckedColor.
     */
    private ColorStateList createCheckedColorStateList(int checkedColor, int uncheckedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}}, new int[]{checkedColor, uncheckedColor});
    }

    /**
     * Removes key only while it still maps to value; because value is the receiver of equals, a
     * missing key (null from get) leaves the map unchanged instead of throwing. Example: with
     * "catORdog" holding "dog", unchecking cats calls this with "cat", the values differ, and
     * "dog" stays.
     */
    private void removeIfValue(Map<String, String> map, String key, String value) {
        if (value.equals(map.get(key))) {
            map.remove(key);
        }
    }

    /**
     * Removing first and adding only when checked keeps each sign at most once, and removing a
     * sign that is absent is a no-op. Example: checking aries, then unchecking and checking it
     * again, leaves one aries at the end of the list. Unchecking it leaves none.
     */
    private void setZodiacSign(ZodiacSigns sign, boolean isChecked) {
        zodiacSignsList.remove(sign);
        if (isChecked) {
            zodiacSignsList.add(sign);
        }
    }

    public RadioSearchFragment() {
        // Required empty public constructor
    }

    /**
     * The strings travel in the arguments Bundle, not in constructor parameters, because the
     * framework recreates fragments through the no-argument constructor and restores their saved
     * arguments; onCreate reads them back.
     */
    public static RadioSearchFragment newInstance(String param1, String param2) {
        RadioSearchFragment fragment = new RadioSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance, and then both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Order inside this method matters in one way: radioFilter, its three maps and zodiacSignsList
     * must exist before any checkbox listener can fire, because onCheckedChanged writes into them
     * without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_radio_search, container, false);
        // The MapHandler gets the activity and this fragment; the location box below takes its
        // adapter from it.
        mapHandler = new MapHandler(getActivity(), this);
        mLocationEditText = view.findViewById(R.id.filter_location);
        // Suggestions appear only once the typed text reaches three characters, the
        // AutoCompleteTextView threshold.
        mLocationEditText.setThreshold(3);
        mLocationEditText.setAdapter(mapHandler.getmPlaceArrayAdapter());
        mLocationEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position of the tapped suggestion is passed on, together with the
                // activity; the list it indexes came from the adapter this same MapHandler
                // supplied.
                mapHandler.onItemSelected(getActivity(), position);
            }
        });
        // Each map starts empty, so a submit with no boxes checked sends three empty maps rather
        // than nulls.
        radioFilter = new RadioFilter();
        radioFilter.setLifestyles(new HashMap<String, String>());
        radioFilter.setPersonalities(new HashMap<String, String>());
        radioFilter.setStatuses(new HashMap<String, String>());
        zodiacSignsList = new ArrayList<>();
        colorStateList = createCheckedColorStateList(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.whiteColor));
        mFilterButton = view.findViewById(R.id.filter_button);
        // The click handler reads mUserIdEditText, the spinners and mTagContainerLayout, which are
        // assigned further down. It still works because a click can only arrive after onCreateView
        // has returned.
        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toArray builds a new array on every click, so later checks and unchecks change
                // the list but not the array already set on the filter.
                radioFilter.setZodiacsigns(zodiacSignsList.toArray(new ZodiacSigns[0]));
                if (!TextUtils.isEmpty(mUserIdEditText.getText())) {
                    radioFilter.setUserId(Integer.parseInt(mUserIdEditText.getText().toString()));
                }
                // Only a spinner entry made entirely of digit characters is parsed as an age.
                // Example: an entry "25" sets 25, while any entry holding a letter or sign is
                // skipped and leaves the setter uncalled.
                if(TextUtils.isDigitsOnly(mAgeFromSpinner.getSelectedItem().toString())){
                    radioFilter.setAgeFrom(Integer.parseInt(mAgeFromSpinner.getSelectedItem().toString()));
                }
                if(TextUtils.isDigitsOnly(mAgeToSpinner.getSelectedItem().toString())){
                    radioFilter.setAgeTo(Integer.parseInt(mAgeToSpinner.getSelectedItem().toString()));
                }
                // The spinner position, not its text, is mapped through Size.fromIndex, so the
                // item order in these spinners must line up with the indexes that method expects.
                // The same holds for PrefHeight and Gender below.
                radioFilter.setBreastsSize(Size.fromIndex(mBreastSizeSpinner.getSelectedItemPosition()));

                radioFilter.setButtsSize(Size.fromIndex(mButtSizeSpinner.getSelectedItemPosition()));
                // Position 0 leaves the flag untouched, position 1 sets it true, and any higher
                // position sets it false. Example: choosing index 2 stores false.
                if(mMaleSizeSpinner.getSelectedItemPosition() > 0){
                    radioFilter.setPenisSizeMatter(mMaleSizeSpinner.getSelectedItemPosition() == 1);
                }
                radioFilter.setHeight(PrefHeight.fromIndex(mHeightSpinner.getSelectedItemPosition()));
                radioFilter.setGender(Gender.fromIndex(mGenderSpinner.getSelectedItemPosition()));

                // Tags are turned into language codes by LanguageUtils; the HashSet drops any
                // repeats and keeps no order.
                Set<String> languages = new HashSet<>();
                for (String language : LanguageUtils.prepeareLanguagesCode(mTagContainerLayout.getTags())) {
                    languages.add(language);
                }
                radioFilter.setLanguages(languages);
                // The button always submits with isFilterBy true.
                onSubmitFilter(radioFilter, true);
            }
        });

        mUserIdEditText = view.findViewById(R.id.filter_userId);
        mUserIdEditText.setFilters(new InputFilter[]{new InputFilterMinMax(1, Integer.MAX_VALUE)});
        mLocationEditText = view.findViewById(R.id.filter_location);
        mAgeToSpinner = view.findViewById(R.id.filter_age_to_spinner);
        mAgeFromSpinner = view.findViewById(R.id.filter_age_from_spinner);
        mHeightSpinner = view.findViewById(R.id.filter_height_spinner);
        mGenderSpinner = view.findViewById(R.id.filter_gender_spinner);
        mlanguagesSpinner = view.findViewById(R.id.filter_languages_spinner);

        mMaleSizeSpinner = view.findViewById(R.id.filter_male_Size_spinner);
        mBreastSizeSpinner = view.findViewById(R.id.filter_breast_size_spinner);
        mButtSizeSpinner = view.findViewById(R.id.filter_butt_size_spinner);

        // Each checkbox gets this fragment as its listener right after lookup. Its id must match a
        // case in onCheckedChanged, or the default branch ignores its changes.
        mRuralCheckbox = view.findViewById(R.id.filter_rural_checkBox);
        mRuralCheckbox.setOnCheckedChangeListener(this);
        mUrbanCheckbox = view.findViewById(R.id.filter_urban_checkBox);
        mUrbanCheckbox.setOnCheckedChangeListener(this);
        mSuburbanCheckbox = view.findViewById(R.id.filter_suburban_checkBox);
        mSuburbanCheckbox.setOnCheckedChangeListener(this);
        mEmployedCheckbox = view.findViewById(R.id.filter_employed_checkBox);
        mEmployedCheckbox.setOnCheckedChangeListener(this);
        mRiskTakerCheckbox = view.findViewById(R.id.filter_risk_taker_checkBox);
        mRiskTakerCheckbox.setOnCheckedChangeListener(this);
        mRelgiousCheckbox = view.findViewById(R.id.filter_religious_checkBox);
        mRelgiousCheckbox.setOnCheckedChangeListener(this);
        mWantKidsCheckbox = view.findViewById(R.id.filter_want_kids_checkBox);
        mWantKidsCheckbox.setOnCheckedChangeListener(this);
        mHasKidsCheckbox = view.findViewById(R.id.filter_has_kids_checkBox);
        mHasKidsCheckbox.setOnCheckedChangeListener(this);
        mAttractCheckbox = view.findViewById(R.id.filter_attract_many_people_checkBox);
        mAttractCheckbox.setOnCheckedChangeListener(this);
        mDogsCheckbox = view.findViewById(R.id.filter_dogs_checkBox);
        mDogsCheckbox.setOnCheckedChangeListener(this);
        mCatsCheckbox = view.findViewById(R.id.filter_cats_checkBox);
        mCatsCheckbox.setOnCheckedChangeListener(this);
        mPetsBothCheckbox = view.findViewById(R.id.filter_pets_both_checkBox);
        mPetsBothCheckbox.setOnCheckedChangeListener(this);
        mPetsNoneCheckbox = view.findViewById(R.id.filter_pets_none_checkBox);
        mPetsNoneCheckbox.setOnCheckedChangeListener(this);
        mDrinkerCheckbox = view.findViewById(R.id.filter_drinker_checkBox);
        mDrinkerCheckbox.setOnCheckedChangeListener(this);
        mSmokerCheckbox = view.findViewById(R.id.filter_smoker_checkBox);
        mSmokerCheckbox.setOnCheckedChangeListener(this);
        mUserCheckbox = view.findViewById(R.id.filter_user_checkBox);
        mUserCheckbox.setOnCheckedChangeListener(this);
        mHabitsNoneCheckbox = view.findViewById(R.id.filter_habits_none_checkBox);
        mHabitsNoneCheckbox.setOnCheckedChangeListener(this);
        mConservativeCheckbox = view.findViewById(R.id.filter_conservative_checkBox);
        mConservativeCheckbox.setOnCheckedChangeListener(this);
        mLibralCheckbox = view.findViewById(R.id.filter_liberal_checkBox);
        mLibralCheckbox.setOnCheckedChangeListener(this);
        mIndependantCheckbox = view.findViewById(R.id.filter_independent_checkBox);
        mIndependantCheckbox.setOnCheckedChangeListener(this);
        mNoOptionCheckbox = view.findViewById(R.id.filter_politics_no_option_checkBox);
        mNoOptionCheckbox.setOnCheckedChangeListener(this);
        mOutdoorseyCheckbox = view.findViewById(R.id.filter_outdoorsy_checkBox);
        mOutdoorseyCheckbox.setOnCheckedChangeListener(this);
        mExtrovertCheckbox = view.findViewById(R.id.filter_extrovert_checkBox);
        mExtrovertCheckbox.setOnCheckedChangeListener(this);
        mMorningPersonCheckbox = view.findViewById(R.id.filter_morning_person_checkBox);
        mMorningPersonCheckbox.setOnCheckedChangeListener(this);
        mIndoorsyCheckbox = view.findViewById(R.id.filter_indoorsy_checkBox);
        mIndoorsyCheckbox.setOnCheckedChangeListener(this);
        mIntrovertCheckbox = view.findViewById(R.id.filter_introvert_checkBox);
        mIntrovertCheckbox.setOnCheckedChangeListener(this);
        mNightOwlCheckbox = view.findViewById(R.id.filter_night_owl_checkBox);
        mNightOwlCheckbox.setOnCheckedChangeListener(this);
        mFrugalCheckbox = view.findViewById(R.id.filter_frugal_checkBox);
        mFrugalCheckbox.setOnCheckedChangeListener(this);
        mBigSpenderCheckbox = view.findViewById(R.id.filter_big_spender_checkBox);
        mBigSpenderCheckbox.setOnCheckedChangeListener(this);
        mCapricornCheckbox = view.findViewById(R.id.filter_capricorn_checkBox);
        mCapricornCheckbox.setOnCheckedChangeListener(this);
        mAquariusCheckbox = view.findViewById(R.id.filter_zodiac_aquarius_checkBox);
        mAquariusCheckbox.setOnCheckedChangeListener(this);
        mPiscesCheckbox = view.findViewById(R.id.filter_zodiac_pisces_checkBox);
        mPiscesCheckbox.setOnCheckedChangeListener(this);
        mAriesCheckbox = view.findViewById(R.id.filter_zodiac_aries_checkBox);
        mAriesCheckbox.setOnCheckedChangeListener(this);
        mTaurusCheckbox = view.findViewById(R.id.filter_zodiac_tauros_checkBox);
        mTaurusCheckbox.setOnCheckedChangeListener(this);
        mGeminiCheckbox = view.findViewById(R.id.filter_zodiac_gemini_checkBox);
        mGeminiCheckbox.setOnCheckedChangeListener(this);
        mCancerCheckbox = view.findViewById(R.id.filter_zodiac_cancer_checkBox);
        mCancerCheckbox.setOnCheckedChangeListener(this);
        mLeoCheckbox = view.findViewById(R.id.filter_zodiac_lea_checkBox);
        mLeoCheckbox.setOnCheckedChangeListener(this);
        mVirgoCheckbox = view.findViewById(R.id.filter_zodiac_virgo_checkBox);
        mVirgoCheckbox.setOnCheckedChangeListener(this);
        mLibraCheckbox = view.findViewById(R.id.filter_zodiac_libra_checkBox);
        mLibraCheckbox.setOnCheckedChangeListener(this);
        mScorpioCheckbox = view.findViewById(R.id.filter_zodiac_scorpio_checkBox);
        mScorpioCheckbox.setOnCheckedChangeListener(this);
        mSagittariusCheckbox = view.findViewById(R.id.filter_sagittarius_checkBox);
        mSagittariusCheckbox.setOnCheckedChangeListener(this);


        // Tag strip holding the chosen languages; the languages spinner adds tags and a tap on a
        // tag removes it.
        mTagContainerLayout = view.findViewById(R.id.filter_langueage_tags);
        // setBorderColor is called three times in this block, and the last call, with whiteColor,
        // is the one that stays. Color arguments are ARGB ints, so 0 is fully transparent and -1
        // is opaque white.
        mTagContainerLayout.setBorderColor(getResources().getColor(R.color.whiteColor));
        mTagContainerLayout.setTheme(-1);
        mTagContainerLayout.setTagBackgroundColor(0);  // set tag background color
        mTagContainerLayout.setBackgroundColor(0);
        mTagContainerLayout.setBorderColor(0);// set container border color
        mTagContainerLayout.setTagBorderColor(0);
        mTagContainerLayout.setTagTextColor(-1);          // set tag text color
        mTagContainerLayout.setTagBackgroundResource(R.drawable.primary_button);
        mTagContainerLayout.setBorderColor(getResources().getColor(R.color.whiteColor));
        // A plain tap removes the tapped tag by its position. Long taps, cross taps and drags
        // leave the strip unchanged.
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                mTagContainerLayout.removeTag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

        });
        mlanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A Spinner reports its initial selection, position 0, once it is laid out, and
                // this check keeps that from adding a tag, so only later entries become tags. Each
                // tag is the uppercased code plus " X", and the contains check keeps one tag per
                // language. Example: if getLanguageCode returns "fr", the tag is "FR X", and
                // choosing that language again adds nothing.
                if (pos != 0) {
                    String item = LanguageUtils.getLanguageCode(mlanguagesSpinner.getSelectedItem().toString()).toUpperCase() + " X";
                    if (!mTagContainerLayout.getTags().contains(item)) {
                        mTagContainerLayout.addTag(item);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        return view;
    }

    /**
     * Forwards the filter and flag to the host; with a null listener, as after onDetach, the call
     * does nothing.
     */
    public void onSubmitFilter(RadioFilter radioFilter, boolean isFilterBy) {
        if (mListener != null) {
            mListener.showRadioFragment(radioFilter, isFilterBy);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a RuntimeException, so
        // while attached mListener is always set.
        if (context instanceof OnSearchFragmentInteraction) {
            mListener = (OnSearchFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // mapHandler is assigned only in onCreateView, so this call assumes a view was created
        // before the fragment detaches.
        mapHandler.onDestroy();
    }

    /**
     * Contract the host activity must implement; the filter button calls showRadioFragment with
     * the built filter and true.
     */
    public interface OnSearchFragmentInteraction {
        void showRadioFragment(RadioFilter radioFilter, boolean isFilterBy);

        void showToast(int message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the MapHandler together with the current activity.
        mapHandler.onPause(getActivity());
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every exclusive group below works the same way. Checking a box calls setChecked(false)
        // on its siblings, which re-enters this method with isChecked false, and that branch at
        // most removes that box's own value, so the calls never cascade. Boxes in one group share a single map key, so the
        // most recently checked box sets the stored value.
        switch (button.getId()) {
            // setChecked(false) on a box that is already unchecked fires no callback, so only a
            // sibling that was checked re-enters this method. In this group the siblings are
            // unchecked before the put. Example: with "suburban" stored, checking rural unchecks
            // suburban, whose branch removes "suburban", and then "rural" is put.
            case R.id.filter_rural_checkBox:
                if (isChecked) {
                    mEmployedCheckbox.setChecked(false);
                    mUrbanCheckbox.setChecked(false);
                    mSuburbanCheckbox.setChecked(false);
                    radioFilter.getLifestyles().put("ruralORurbanORsuburban", "rural");
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "ruralORurbanORsuburban", "rural");
                }
                break;
            case R.id.filter_suburban_checkBox:
                if (isChecked) {
                    mEmployedCheckbox.setChecked(false);
                    mRuralCheckbox.setChecked(false);
                    mUrbanCheckbox.setChecked(false);
                    radioFilter.getLifestyles().put("ruralORurbanORsuburban", "suburban");
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "ruralORurbanORsuburban", "suburban");
                }
                break;
            case R.id.filter_urban_checkBox:
                if (isChecked) {
                    mEmployedCheckbox.setChecked(false);
                    mRuralCheckbox.setChecked(false);
                    mSuburbanCheckbox.setChecked(false);
                    radioFilter.getLifestyles().put("ruralORurbanORsuburban", "urban");
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "ruralORurbanORsuburban", "urban");
                }
                break;
            // Here the value is put before the siblings are unchecked, and that order gives the
            // same end state as the location group. Example: with cats checked, checking dogs
            // stores "dog", then unchecking cats runs removeIfValue with "cat", which no longer
            // matches, so "dog" stays.
            case R.id.filter_dogs_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("catORdog", "dog");
                    mCatsCheckbox.setChecked(false);
                    mPetsBothCheckbox.setChecked(false);
                    mPetsNoneCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "catORdog", "dog");
                }
                break;
            case R.id.filter_cats_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("catORdog", "cat");
                    mDogsCheckbox.setChecked(false);
                    mPetsBothCheckbox.setChecked(false);
                    mPetsNoneCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "catORdog", "cat");
                }
                break;
            case R.id.filter_pets_both_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("catORdog", "both");
                    mCatsCheckbox.setChecked(false);
                    mDogsCheckbox.setChecked(false);
                    mPetsNoneCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "catORdog", "both");
                }
                break;
            case R.id.filter_pets_none_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("catORdog", "no_pets");
                    mCatsCheckbox.setChecked(false);
                    mDogsCheckbox.setChecked(false);
                    mPetsBothCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "catORdog", "no_pets");
                }
                break;
            // Checking employed also unchecks the three location boxes, whose branches then drop
            // their value from the "ruralORurbanORsuburban" key, and checking a location box
            // unchecks employed in turn. Employed has a key of its own in statuses, so plain
            // remove is enough here.
            case R.id.filter_employed_checkBox:
                if (isChecked) {
                    mRuralCheckbox.setChecked(false);
                    mSuburbanCheckbox.setChecked(false);
                    mUrbanCheckbox.setChecked(false);
                    radioFilter.getStatuses().put("employed", "Y");
                } else {
                    radioFilter.getStatuses().remove("employed");
                }
                break;
            // Standalone status flags: each has its own key with value "Y", so any combination can
            // be on at once, and unchecking removes the key outright.
            case R.id.filter_risk_taker_checkBox:
                if (isChecked) {
                    radioFilter.getStatuses().put("risktaker", "Y");
                } else {
                    radioFilter.getStatuses().remove("risktaker");
                }
                break;
            case R.id.filter_religious_checkBox:
                if (isChecked) {
                    radioFilter.getStatuses().put("believeingod", "Y");
                } else {
                    radioFilter.getStatuses().remove("believeingod");
                }
                break;
            case R.id.filter_want_kids_checkBox:
                if (isChecked) {
                    radioFilter.getStatuses().put("wantkids", "Y");
                } else {
                    radioFilter.getStatuses().remove("wantkids");
                }
                break;
            case R.id.filter_has_kids_checkBox:
                if (isChecked) {
                    radioFilter.getStatuses().put("havekids", "Y");
                } else {
                    radioFilter.getStatuses().remove("havekids");
                }
                break;
            case R.id.filter_attract_many_people_checkBox:
                if (isChecked) {
                    radioFilter.getStatuses().put("attract", "Y");
                } else {
                    radioFilter.getStatuses().remove("attract");
                }
                break;
            // Habit boxes each use their own key, with the key itself as the value, and none of
            // them unchecks another, so several can be stored together.
            case R.id.filter_drinker_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("drinker", "drinker");
                } else {
                    radioFilter.getLifestyles().remove("drinker");
                }
                break;
            case R.id.filter_smoker_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("smoker", "smoker");
                } else {
                    radioFilter.getLifestyles().remove("smoker");
                }
                break;
            case R.id.filter_user_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("user", "user");
                } else {
                    radioFilter.getLifestyles().remove("user");
                }
                break;
            case R.id.filter_habits_none_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("no-habit", "no-habit");
                } else {
                    radioFilter.getLifestyles().remove("no-habit");
                }
                break;
            // The four political boxes share the "politicalopinion" key in lifestyles, and the
            // most recently checked one sets the value.
            case R.id.filter_conservative_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("politicalopinion", "conservative");
                    mLibralCheckbox.setChecked(false);
                    mIndependantCheckbox.setChecked(false);
                    mNoOptionCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "politicalopinion", "conservative");
                }
                break;
            case R.id.filter_liberal_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("politicalopinion", "liberal");
                    mConservativeCheckbox.setChecked(false);
                    mIndependantCheckbox.setChecked(false);
                    mNoOptionCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "politicalopinion", "liberal");
                }
                break;
            case R.id.filter_independent_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("politicalopinion", "independent");
                    mLibralCheckbox.setChecked(false);
                    mConservativeCheckbox.setChecked(false);
                    mNoOptionCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "politicalopinion", "independent");
                }
                break;
            case R.id.filter_politics_no_option_checkBox:
                if (isChecked) {
                    radioFilter.getLifestyles().put("politicalopinion", "no_opinion");
                    mLibralCheckbox.setChecked(false);
                    mIndependantCheckbox.setChecked(false);
                    mConservativeCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getLifestyles(), "politicalopinion", "no_opinion");
                }
                break;
            // The personality pairs below each share one key in personalities, and checking one
            // box of a pair unchecks the other.
            case R.id.filter_outdoorsy_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("outdoorsyORindoorsy", "outdoorsy");
                    mIndoorsyCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "outdoorsyORindoorsy", "outdoorsy");
                }
                break;
            case R.id.filter_indoorsy_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("outdoorsyORindoorsy", "indoorsy");
                    mOutdoorseyCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "outdoorsyORindoorsy", "indoorsy");
                }
                break;
            case R.id.filter_extrovert_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("extrovertORintrovert", "extrovert");
                    mIntrovertCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "extrovertORintrovert", "extrovert");
                }
                break;
            case R.id.filter_introvert_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("extrovertORintrovert", "introvert");
                    mExtrovertCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "extrovertORintrovert", "introvert");
                }
                break;
            case R.id.filter_morning_person_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("morningpersonORnightowl", "morning_person");
                    mNightOwlCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "morningpersonORnightowl", "morning_person");
                }
                break;
            case R.id.filter_night_owl_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("morningpersonORnightowl", "night_owl");
                    mMorningPersonCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "morningpersonORnightowl", "night_owl");
                }
                break;
            case R.id.filter_frugal_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("frugalORbigspender", "frugal");
                    mBigSpenderCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "frugalORbigspender", "frugal");
                }
                break;
            case R.id.filter_big_spender_checkBox:
                if (isChecked) {
                    radioFilter.getPersonalities().put("frugalORbigspender", "big_spender");
                    mFrugalCheckbox.setChecked(false);
                } else {
                    removeIfValue(radioFilter.getPersonalities(), "frugalORbigspender", "big_spender");
                }
                break;

            // Each checked sign is kept once in zodiacSignsList, and unchecking removes it. The list becomes an array only
            // when the filter button is clicked.
            case R.id.filter_capricorn_checkBox:
                setZodiacSign(ZodiacSigns.capricorn, isChecked);
                break;
            case R.id.filter_zodiac_aquarius_checkBox:
                setZodiacSign(ZodiacSigns.aquarius, isChecked);
                break;
            case R.id.filter_zodiac_pisces_checkBox:
                setZodiacSign(ZodiacSigns.pisces, isChecked);
                break;
            case R.id.filter_zodiac_aries_checkBox:
                setZodiacSign(ZodiacSigns.aries, isChecked);
                break;
            case R.id.filter_zodiac_tauros_checkBox:
                setZodiacSign(ZodiacSigns.taurus, isChecked);
                break;
            case R.id.filter_zodiac_gemini_checkBox:
                setZodiacSign(ZodiacSigns.gemini, isChecked);
                break;
            case R.id.filter_zodiac_cancer_checkBox:
                setZodiacSign(ZodiacSigns.cancer, isChecked);
                break;
            case R.id.filter_zodiac_lea_checkBox:
                setZodiacSign(ZodiacSigns.leo, isChecked);
                break;
            case R.id.filter_zodiac_virgo_checkBox:
                setZodiacSign(ZodiacSigns.virgo, isChecked);
                break;
            case R.id.filter_zodiac_libra_checkBox:
                setZodiacSign(ZodiacSigns.libra, isChecked);
                break;
            case R.id.filter_zodiac_scorpio_checkBox:
                setZodiacSign(ZodiacSigns.scorpio, isChecked);
                break;
            case R.id.filter_sagittarius_checkBox:
                setZodiacSign(ZodiacSigns.sagittarius, isChecked);
                break;
            // Ids with no case above, such as views that share this listener without a matching
            // case, change nothing.
            default:
                break;
        }

    }

    /**
     * Builds a WithinRadius from the place's latitude and longitude, with a fixed 100 and null as
     * the other two arguments, and replaces any radius set earlier. It relies on radioFilter,
     * which onCreateView creates.
     */
    @Override
    public void updateUI(Place myPlace) {
        LatLng location = myPlace.getLatLng();
        radioFilter.setWithinRadius(new WithinRadius(location.latitude,location.longitude,100, null));
    }

}
