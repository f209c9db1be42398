/*
 * Shows a full-screen dialog where the user picks dating-place filter criteria, and hands them to
 * a registered listener as a PlaceFilter when the dialog closes. Radio groups, spinners, the deals
 * check box and the pets buttons write straight into the shared placeFilter as they change. The
 * person, atmosphere and food grids are filled from a TypesViewModel through the Observer
 * callback, and their selections are read only when submit is pressed. onResume swaps in a fresh
 * filter and clears every control, and onDismiss delivers whichever filter is current at that
 * moment.
 */
package com.evtaza.app.datingPlaces.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.datingPlaces.adapters.AtmospheresAdapter;
import com.evtaza.app.datingPlaces.adapters.FoodTypesAdapter;
import com.evtaza.app.datingPlaces.adapters.PersonTypesAdapter;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceAdvancedFilterListener;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.DatingAgeRange;
import com.evtaza.app.datingPlaces.models.Importance;
import com.evtaza.app.datingPlaces.models.NeighborHood;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.datingPlaces.models.PriceRange;
import com.evtaza.app.datingPlaces.viewModels.TypesViewModel;
import com.evtaza.app.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * One instance serves as click, radio-group, spinner and model listener, telling the sources apart
 * by view id or by observable type.
 */
public class AdvancedFilterFragment extends DialogFragment implements View.OnClickListener, Observer,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {


    public static final String TAG = AdvancedFilterFragment.class.getName();

    /**
     * Set in onAttach and used in onCreateView to get the authentication that the types view model
     * needs.
     */
    private OnDatingPlaceFragmentInteractionListener interactionListener;

    private RecyclerView personTypesView;
    private RecyclerView atmosphereTypesView;
    private RecyclerView foodTypesView;

    private PersonTypesAdapter adapter;
    private AtmospheresAdapter atmospheresAdapter;
    private FoodTypesAdapter foodTypesAdapter;

    /**
     * True while the advanced section is hidden. The first click on the advanced header shows it
     * and sets false, and the next click hides it and sets true.
     */
    private boolean isAdvanced = true;
    /**
     * Holds the choices made so far. resetFilter replaces the whole object, so code must read this
     * field at the time of use rather than keep an earlier instance.
     */
    private PlaceFilter placeFilter = new PlaceFilter();

    /**
     * May stay null, in which case dismissing delivers the filter to no one.
     */
    private OnDatingPlaceAdvancedFilterListener advancedFilterListener;

    RadioGroup ageGroup, priceGroup, genderGroup, coupleGroup, neighbrhoodGroup;
    TextView advancedFilterView;
    Button submitReviewBtn;
    private LinearLayout advancedFilterLayout;
    Spinner securitySpinner, transportSpinner, parkingSpinner;
    CheckBox dealsCheck;
    RadioButton petsAllowed, petsNotAllowed;

    public void setAdvancedFilterListener(OnDatingPlaceAdvancedFilterListener advancedFilterListener) {
        this.advancedFilterListener = advancedFilterListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FullScreenDialogStyle passed here is not the theme the dialog is built with, because
        // onCreateDialog asks getTheme(), which this class overrides.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog;
        // otherwise the window is stretched to fill the screen both ways.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from submit or from the toolbar navigation, so the
        // listener always gets the current filter, even one that was never submitted.
        if (advancedFilterListener != null) {
            advancedFilterListener.loadResult(placeFilter);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dating_place_advanced_filter, container, false);
        personTypesView = view.findViewById(R.id.person_type_list);
        atmosphereTypesView = view.findViewById(R.id.atmosphere_list);
        foodTypesView = view.findViewById(R.id.food_list);

        // Each list gets its own two-column manager because a RecyclerView layout manager can be
        // attached to only one RecyclerView at a time.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        adapter = new PersonTypesAdapter();

        atmospheresAdapter = new AtmospheresAdapter();
        foodTypesAdapter = new FoodTypesAdapter();
        personTypesView.setAdapter(adapter);
        personTypesView.setLayoutManager(layoutManager);

        atmosphereTypesView.setAdapter(atmospheresAdapter);
        atmosphereTypesView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        foodTypesView.setAdapter(foodTypesAdapter);
        foodTypesView.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        // onAttach runs before onCreateView, so interactionListener is already set here. The three
        // fetches are started, and their lists reach the adapters later through update.
        TypesViewModel model = new TypesViewModel(interactionListener.authentication(), getActivity());
        model.getActivePersonTypes();
        model.getActiveAtmospheres();
        model.getActiveFoodTypes();
        addObserver(model);

        ageGroup = view.findViewById(R.id.age_group);
        priceGroup = view.findViewById(R.id.price_group);
        genderGroup = view.findViewById(R.id.gender_group);
        coupleGroup = view.findViewById(R.id.couple_group);
        neighbrhoodGroup = view.findViewById(R.id.neighbor_group);

        ageGroup.setOnCheckedChangeListener(this);
        priceGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        coupleGroup.setOnCheckedChangeListener(this);
        neighbrhoodGroup.setOnCheckedChangeListener(this);

        submitReviewBtn = view.findViewById(R.id.submit_review_btn);
        advancedFilterView = view.findViewById(R.id.advanced_filters);
        advancedFilterLayout = view.findViewById(R.id.advanced_filters_layout);
        securitySpinner = view.findViewById(R.id.security_values);
        transportSpinner = view.findViewById(R.id.transport_values);
        parkingSpinner = view.findViewById(R.id.parking_values);
        dealsCheck = view.findViewById(R.id.place_deals_check);
        // Mirrors both states of the box, so unchecking sets deals back to false.
        dealsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                placeFilter.setDealsActive(b);
            }
        });
        securitySpinner.setOnItemSelectedListener(this);
        transportSpinner.setOnItemSelectedListener(this);
        parkingSpinner.setOnItemSelectedListener(this);

        submitReviewBtn.setOnClickListener(this);
        advancedFilterView.setOnClickListener(this);

        petsAllowed = view.findViewById(R.id.allowed_button);
        petsNotAllowed = view.findViewById(R.id.not_allowed_button);
        // Only a change to checked writes the filter. Unchecking, as resetFilter does, leaves the
        // pets value of the new filter untouched.
        petsAllowed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    placeFilter.setPetsAllowed(true);
                }
            }
        });
        petsNotAllowed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    placeFilter.setPetsAllowed(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDatingPlaceFragmentInteractionListener) {
            this.interactionListener = (OnDatingPlaceFragmentInteractionListener) context;
        } else {
            // Fails fast at attach time, because onCreateView would otherwise dereference a null
            // interactionListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_review_btn:
                // The date and the three type lists are filled only on this path. A filter
                // delivered after a plain dismiss carries just the radio, spinner and check-box
                // values.
                placeFilter.setCurrentDate(new Date().getTime());
                placeFilter.setPersonTypes(adapter.getUserTypes());
                placeFilter.setPlaceAtmosphere(new ArrayList<>(atmospheresAdapter.getSelectedAtmosphereTypes()));
                placeFilter.setFoodType(new ArrayList<>(foodTypesAdapter.getSelectedFoodTypes()));
                // These shared flags select the sort mode elsewhere. Advanced sort is switched on
                // and every other mode is switched off, so only one of them is true afterwards.
                GlobalUtils.isAdvancedSorted = true;
                GlobalUtils.isSortedByRatingAsc = false;
                GlobalUtils.isSortedByRatingDesc = false;
                GlobalUtils.isSortedByQuery = false;
                GlobalUtils.isSortedByFilters = false;

                // Dismissing runs onDismiss, which is what actually hands placeFilter to the
                // listener.
                dismiss();
                break;

            case R.id.advanced_filters:

                if (isAdvanced) {
                    advancedFilterLayout.setVisibility(View.VISIBLE);
                    isAdvanced = false;
                } else {
                    advancedFilterLayout.setVisibility(View.GONE);
                    isAdvanced = true;
                }

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view exists here because onCreateView returned it before the fragment resumed.
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // The title comes from the filter held before resetFilter below replaces it.
        toolbar.setTitle(placeFilter.getPlaceName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    dismiss();
                }
            }
        });

        // Each resume starts over with an empty filter and cleared controls, so choices from a
        // previous showing do not carry over.
        resetFilter();

    }

    private void resetFilter() {
        isAdvanced = true;
        // A fresh object is made before the controls are cleared. Listener callbacks fired by the
        // clearing therefore write into the new filter, not the old one.
        placeFilter = new PlaceFilter();
        // Every control is null-checked, so the method also works when no view has been created
        // yet.
        if (ageGroup != null)
            ageGroup.clearCheck();
        if (priceGroup != null)
            priceGroup.clearCheck();
        if (genderGroup != null)
            genderGroup.clearCheck();
        if (coupleGroup != null)
            coupleGroup.clearCheck();
        if (neighbrhoodGroup != null)
            neighbrhoodGroup.clearCheck();
        if (advancedFilterLayout != null)
            advancedFilterLayout.setVisibility(View.GONE);
        if (securitySpinner != null)
            securitySpinner.setSelection(0);
        if (transportSpinner != null)
            transportSpinner.setSelection(0);
        if (parkingSpinner != null)
            parkingSpinner.setSelection(0);
        if (dealsCheck != null)
            dealsCheck.setChecked(false);
        if (petsAllowed != null)
            petsAllowed.setChecked(false);
        if (petsNotAllowed != null)
            petsNotAllowed.setChecked(false);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Each notification replaces all three adapter lists together, taking them from the
        // model's current state.
        if (o instanceof TypesViewModel) {
            TypesViewModel typesViewModel = (TypesViewModel) o;
            ((PersonTypesAdapter) personTypesView.getAdapter()).setPersonTypeList(typesViewModel.getPersonTypeList());
            ((AtmospheresAdapter) atmosphereTypesView.getAdapter()).setAtmosphereList(typesViewModel.getAtmosphereList());
            ((FoodTypesAdapter) foodTypesView.getAdapter()).setFoodTypesList(typesViewModel.getFoodTypesList());
        }
    }

    private void addObserver(Observable o) {
        o.addObserver(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports checkedId -1, for which findViewById returns null. The null check
        // below therefore ignores clearing and leaves the filter unchanged.
        RadioButton button = getView().findViewById(checkedId);
        if (button != null && button.getTag() != null) {
            // The group id chooses which filter field the button's tag is matched against. A tag
            // that matches no case leaves that field as it was.
            switch (group.getId()) {
                case R.id.age_group:
                    // Tags are compared by equals with the enum's toString, so the tag must be a
                    // String of exactly that text, case included.
                    if (button.getTag().equals(DatingAgeRange.RANGE1.toString())) {
                        placeFilter.setAgeRange(DatingAgeRange.RANGE1.toString());
                    } else if (button.getTag().equals(DatingAgeRange.RANGE2.toString())) {
                        placeFilter.setAgeRange(DatingAgeRange.RANGE2.toString());
                    } else if (button.getTag().equals(DatingAgeRange.RANGE3.toString())) {
                        placeFilter.setAgeRange(DatingAgeRange.RANGE3.toString());
                    } else if (button.getTag().equals(DatingAgeRange.RANGE4.toString())) {
                        placeFilter.setAgeRange(DatingAgeRange.RANGE4.toString());
                    }
                    break;

                case R.id.price_group:
                    // CHEAP, EXPENSIVE and VERYEXPENSIVE match the tag case-insensitively, while
                    // FREE needs an exact-case match.
                    if (button.getTag().toString().equalsIgnoreCase(PriceRange.CHEAP.toString())) {
                        placeFilter.setPriceRange(PriceRange.CHEAP);
                    } else if (button.getTag().toString().equalsIgnoreCase(PriceRange.EXPENSIVE.toString())) {
                        placeFilter.setPriceRange(PriceRange.EXPENSIVE);
                    } else if (button.getTag().toString().equalsIgnoreCase(PriceRange.VERYEXPENSIVE.toString())) {
                        placeFilter.setPriceRange(PriceRange.VERYEXPENSIVE);
                    } else if (button.getTag().equals(PriceRange.FREE.toString())) {
                        placeFilter.setPriceRange(PriceRange.FREE);
                    }
                    break;

                case R.id.gender_group:
                    // All four gender values are matched case-insensitively against the tag text.
                    if (button.getTag().toString().equalsIgnoreCase(Gender.MALE.toString())) {
                        placeFilter.setGender(Gender.MALE);
                    } else if (button.getTag().toString().equalsIgnoreCase(Gender.FEMALE.toString())) {
                        placeFilter.setGender(Gender.FEMALE);
                    } else if (button.getTag().toString().equalsIgnoreCase(Gender.BOTH.toString())) {
                        placeFilter.setGender(Gender.BOTH);
                    } else if (button.getTag().toString().equalsIgnoreCase(Gender.ALL.toString())) {
                        placeFilter.setGender(Gender.ALL);
                    }
                    break;
                case R.id.couple_group:
                    // The couple group expects the literal tags YES or NO, compared exactly.
                    if (button.getTag().equals("YES")) {
                        placeFilter.setGoodForCouple(true);
                    } else if (button.getTag().equals("NO")) {
                        placeFilter.setGoodForCouple(false);
                    }
                    break;
                case R.id.pets_group:
                    if (button.getTag().equals("YES")) {
                        placeFilter.setPetsAllowed(true);
                    } else if (button.getTag().equals("NO")) {
                        placeFilter.setPetsAllowed(false);
                    }
                    break;
                case R.id.neighbor_group:
                    // The neighborhood is matched case-insensitively against the three enum names.
                    if (button.getTag().toString().equalsIgnoreCase(NeighborHood.RURAL.toString())) {
                        placeFilter.setNeighborhood(NeighborHood.RURAL);

                    } else if (button.getTag().toString().equalsIgnoreCase(NeighborHood.URBAN.toString())) {
                        placeFilter.setNeighborhood(NeighborHood.URBAN);

                    } else if (button.getTag().toString().equalsIgnoreCase(NeighborHood.SUBURBAN.toString())) {
                        placeFilter.setNeighborhood(NeighborHood.SUBURBAN);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner's id picks which importance field is set. The position then maps the same
        // way for all three spinners.
        switch (parent.getId()) {
            case R.id.parking_values:

                // For example, choosing the third entry (position 2) in the parking spinner sets
                // parking to MUST. Positions above 2 leave the value unchanged.
                if (position == 0)
                    placeFilter.setParking(Importance.COULD);
                else if (position == 1)
                    placeFilter.setParking(Importance.SHOULD);
                else if (position == 2)
                    placeFilter.setParking(Importance.MUST);

                break;
            case R.id.transport_values:
                if (position == 0)
                    placeFilter.setTransport(Importance.COULD);
                else if (position == 1)
                    placeFilter.setTransport(Importance.SHOULD);
                else if (position == 2)
                    placeFilter.setTransport(Importance.MUST);

                break;
            case R.id.security_values:
                if (position == 0)
                    placeFilter.setSecurity(Importance.COULD);
                else if (position == 1)
                    placeFilter.setSecurity(Importance.SHOULD);
                else if (position == 2)
                    placeFilter.setSecurity(Importance.MUST);

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public int getTheme() {
        // The dialog is built with this full-screen, no-action-bar theme.
        return R.style.AppTheme_NoActionBar_FullScreenDialog;
    }
}
