/*
 * Shows dating places as markers on a Google map and lets the user narrow them with scope toggles
 * (worldwide, local, featured), gender toggles and an advanced filter dialog. Each toggle or
 * filter result asks DatingPlacesMapViewModel for a new list. The fragment observes that view
 * model through java.util.Observer, and update stores the list and requests the map again, so
 * onMapReady clears and redraws every marker and fits the camera to them. The first list comes
 * from the factory arguments, or from a view model request when the fragment is created as
 * filtered or GlobalUtils.isAdvancedSorted is set. Marker taps, toolbar controls and option views
 * all route to one onClick.
 */
package com.evtaza.app.datingPlaces.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.common.map.PermissionUtils;
import com.evtaza.app.databinding.PlaceMapAlertLayoutBinding;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceAdvancedFilterListener;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.datingPlaces.viewModels.DatingPlacesMapViewModel;
import com.evtaza.app.datingPlaces.viewModels.PlaceAlertViewModel;
import com.evtaza.app.utils.GlobalUtils;
import com.evtaza.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The host activity must implement OnDatingPlaceFragmentInteractionListener (checked in onAttach),
 * since onCreateView builds the view model from its authentication().
 */
public class DatingPlacesMapsFragment extends Fragment implements OnDatingPlaceAdvancedFilterListener, OnMapReadyCallback, View.OnClickListener, Observer {

    public static final String TAG = DatingPlacesMapsFragment.class.getName();
    /**
     * Matched in onRequestPermissionsResult to recognise the result of the request made in
     * enableMyLocation.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Argument key read in onCreate; fragments built by the two newInstance factories lack it, so
     * getBoolean returns false for them.
     */
    private static final String FILTERED = "isFiltered";

    /**
     * Created lazily on the first showAdvancedFilter call and reused afterwards, so it keeps this
     * fragment as its listener.
     */
    AdvancedFilterFragment advancedFilterFragment;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private EditText searchPlace;
    private TextView filterTextView;
    /**
     * Stays null until the first gender click or loadList, which maps null to Gender.NA before
     * use.
     */
    private Gender selectedGender;
    private TextView worldWideText;
    private TextView localText;
    private TextView featuredText;
    private ImageView bothImage;
    private ImageView maleImage;
    /**
     * At most one of isWorldWide, isLocal and isFeatured is true, because every onClick branch
     * that sets one clears the other two.
     */
    private boolean isWorldWide;
    private boolean isLocal;
    private boolean isFeatured;
    /**
     * Starts empty so onMapReady can iterate before any load; update replaces it with the view
     * model's list.
     */
    private List<DatingPlace> datingPlaceList = new ArrayList<>();
    private ImageView femaleImage;
    private TextView allOption;
    private Double latitude;
    private Double longitude;
    private OnDatingPlaceFragmentInteractionListener interactionListener;
    private DatingPlacesMapViewModel viewModel;
    /**
     * Set by displayPlaceDetailsDialog and dismissed in the event_details_btn branch of onClick.
     */
    private AlertDialog dialog;
    /**
     * Id of the place whose dialog was last opened; passed to DatingPlacesDetailsFragment when its
     * button is tapped.
     */
    private String placeId;
    private UserSelectionManager selectionManager;
    private boolean isFiltered = false;
    private Toolbar toolbar;
    private PlaceFilter placeFilter;
    /**
     * Each *Clicked flag records whether its option is toggled on; a second click on the same
     * option turns it off. In every branch the scope flags match isWorldWide, isLocal and
     * isFeatured.
     */
    private boolean isWorldWideClicked = false;
    private boolean isLocalClicked = false;
    private boolean isMaleClicked = false;
    private boolean isFemaleClicked = false;
    private boolean isBothClicked = false;
    private boolean isFeaturedClicked = false;
    private boolean isAllClicked = false;

    public DatingPlacesMapsFragment() {
        // Required empty constructor
    }

    /**
     * The cast throws ClassCastException if the given List implementation is not Serializable. The
     * list is shown as-is unless GlobalUtils.isAdvancedSorted triggers a filtered request.
     */
    public static DatingPlacesMapsFragment newInstance(List<DatingPlace> placeList) {
        DatingPlacesMapsFragment fragment = new DatingPlacesMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("placeList", (Serializable) placeList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With true, onCreate empties the list and onCreateView requests places near the user's
     * selected coordinates.
     */
    public static DatingPlacesMapsFragment newInstanceLocation(boolean isFiltered) {
        DatingPlacesMapsFragment fragment = new DatingPlacesMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FILTERED, isFiltered);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The stored filter is only used for a request when GlobalUtils.isAdvancedSorted is true;
     * otherwise the map starts empty.
     */
    public static Fragment newInstance(PlaceFilter placeFilter) {
        DatingPlacesMapsFragment fragment = new DatingPlacesMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("placeFilter", placeFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    void showAdvancedFilter() {
        if (advancedFilterFragment == null) {
            advancedFilterFragment = new AdvancedFilterFragment();
            advancedFilterFragment.setAdvancedFilterListener(this);
        }
        // The isAdded check keeps a second tap from showing the same dialog instance while it is
        // still open.
        if (!advancedFilterFragment.isAdded()) {
            advancedFilterFragment.show(getActivity().getSupportFragmentManager(), AdvancedFilterFragment.TAG);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean yields false when the key is absent, so both newInstance factories take
            // the non-filtered branch.
            isFiltered = getArguments().getBoolean(FILTERED);
            if (!isFiltered) {
                if (getArguments().getSerializable("placeList") != null)
                    datingPlaceList = (List<DatingPlace>) getArguments().getSerializable("placeList");
                // Null when the fragment came from newInstance(List), because that factory stores
                // no filter.
                placeFilter = (PlaceFilter) getArguments().getSerializable("placeFilter");
            } else {
                datingPlaceList = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dating_places_maps, container, false);
        if (getActivity() != null) {
            // The search and filter controls live in the activity's toolbar, not in this layout,
            // so they are looked up through getActivity().
            toolbar = getActivity().findViewById(R.id.toolbar);
            LinearLayout optionsLayout = toolbar.findViewById(R.id.event_search_layout);
            if (optionsLayout != null)
                optionsLayout.setVisibility(View.VISIBLE);
            searchPlace = toolbar.findViewById(R.id.event_search);

            filterTextView = toolbar.findViewById(R.id.event_filter);
            if (filterTextView != null) {
                filterTextView.setVisibility(View.VISIBLE);
                filterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdvancedFilter();
                    }
                });
            }

            if (searchPlace != null) {
                searchPlace.setVisibility(View.VISIBLE);
                // Pre-fills the search box with the last address held in GlobalUtils.
                searchPlace.setText(GlobalUtils.selectedAddress);
                searchPlace.setOnClickListener(this);
            }

        }

        // interactionListener is set in onAttach, which the framework calls before onCreateView.
        viewModel = new DatingPlacesMapViewModel(interactionListener.authentication(), getContext());
        selectionManager = new UserSelectionManager(getContext());
        TextView placeResults = view.findViewById(R.id.place_results);
        worldWideText = view.findViewById(R.id.worldwide_option);
        localText = view.findViewById(R.id.local_option);
        bothImage = view.findViewById(R.id.both_option);
        maleImage = view.findViewById(R.id.male_option);
        featuredText = view.findViewById(R.id.featured_option);
        femaleImage = view.findViewById(R.id.female_option);
        allOption = view.findViewById(R.id.all_option);

        bothImage.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        allOption.setOnClickListener(this);
        worldWideText.setOnClickListener(this);
        localText.setOnClickListener(this);
        featuredText.setOnClickListener(this);
        placeResults.setOnClickListener(this);
        // Filtered mode searches around the user's selected coordinates, whereas loadList uses the
        // current location. In both request branches the result arrives later through update.
        if (isFiltered) {
            viewModel.getPlacesList(
                    (Double) selectionManager.getUserSelectionCoordinates().get("selectedLatitude"),
                    (Double) selectionManager.getUserSelectionCoordinates().get("selectedLongitude")
            );
            setupObserver(viewModel);
        } else if (GlobalUtils.isAdvancedSorted) {
            viewModel.getAdvancedDatingPlacesList(placeFilter);
            setupObserver(viewModel);
        }

        // places_map is a child fragment of this layout; getMapAsync calls onMapReady once the map
        // is ready.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.places_map);
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDatingPlaceFragmentInteractionListener) {
            interactionListener = (OnDatingPlaceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops update from running after the views are gone; viewModel is created in
        // onCreateView, so this relies on that having run.
        viewModel.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (mapFragment.getView() != null) {
            // Looks up the location button inside the map fragment's own view hierarchy by fixed
            // numeric ids, then changes its RelativeLayout rules to move it.
            ImageView locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Margins are in pixels: 30 from the right and 30 from the bottom.
            rlp.setMargins(0, 0, 30, 30);
        }
        // Asks for location permission if needed; once granted, turns on the my-location layer now
        // that googleMap is set.
        enableMyLocation();
        // Removes old markers so repeat calls from update redraw only the current list.
        googleMap.clear();
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (DatingPlace place : datingPlaceList) {
            LatLng placeCoordinates = new LatLng(place.getLatitude(), place.getLongitude());
            builder.include(placeCoordinates);

            Marker marker = googleMap.addMarker(new MarkerOptions().position(placeCoordinates).title(place.getPlaceName()));
            // The place is stored as the marker tag so the click listener can read it back without
            // a lookup.
            marker.setTag(place);
            if (place.getIsFeatured())
                marker.setIcon(Utils.bitmapDescriptorFromVector(getContext(), R.drawable.ic_place_green));
            else
                marker.setIcon(Utils.bitmapDescriptorFromVector(getContext(), R.drawable.ic_place_grey));

            // Set again for every place, each call replacing the last; since all are identical,
            // one listener ends up on the map, and none when the list is empty.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    displayPlaceDetailsDialog((DatingPlace) marker.getTag());
                    // Returning false lets the map also run its default marker behaviour (centre
                    // on the marker and show its info window) after the dialog opens.
                    return false;
                }
            });
        }

        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // the camera fit runs only for a non-empty list.
        if (!datingPlaceList.isEmpty()) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // newLatLngBounds needs the map's layout size, so the fit waits for
                    // onMapLoaded; 15 is the padding in pixels around the bounds.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                // Only a granted fine-location permission retries enableMyLocation; a denial
                // leaves the my-location layer off.
                if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                }
                break;
            default:
                break;
        }
    }

    private void displayPlaceDetailsDialog(DatingPlace place) {
        // Stored in fields because the dialog's button is handled by the shared onClick, which
        // needs this place's id and the dialog.
        placeId = place.getDatingPlacesId();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final PlaceMapAlertLayoutBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.place_map_alert_layout, null, false);
        builder.setView(binding.getRoot());
        PlaceAlertViewModel placeAlertViewModel = new PlaceAlertViewModel(place, getContext());
        binding.setPlace(placeAlertViewModel);
        // The rating bar is set directly rather than through the bound PlaceAlertViewModel.
        binding.overallRating.setRating(place.getOverAllRating().floatValue());
        dialog = builder.show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Routes the button to onClick's event_details_btn branch.
        binding.eventDetailsBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // A transaction is begun for every click, but only the place_results and event_details_btn
        // branches commit it; the others leave it unused.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
        switch (v.getId()) {
            case R.id.worldwide_option:
                if (!isWorldWideClicked) {
                    isWorldWideClicked = true;
                    // OR-ing in UNDERLINE_TEXT_FLAG marks the option as selected while keeping the
                    // text's other paint flags; AND-ing with its complement clears only that flag.
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    isWorldWide = true;
                } else {
                    isWorldWideClicked = false;
                    isWorldWide = false;
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                // Choosing or clearing worldwide always turns local and featured off, so scope
                // choices stay exclusive.
                localText.setPaintFlags(localText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                featuredText.setPaintFlags(featuredText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                isLocal = false;
                isLocalClicked = false;
                isFeatured = false;
                isFeaturedClicked = false;
                loadList();
                break;
            case R.id.local_option:
                if (!isLocalClicked) {
                    isLocalClicked = true;
                    isLocal = true;
                    localText.setPaintFlags(localText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    isLocalClicked = false;
                    isLocal = false;
                    localText.setPaintFlags(localText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }

                worldWideText.setPaintFlags(worldWideText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                featuredText.setPaintFlags(featuredText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                isWorldWide = false;
                isWorldWideClicked = false;
                isFeatured = false;
                isFeaturedClicked = false;
                loadList();
                break;
            case R.id.featured_option:
                if (!isFeaturedClicked) {
                    isFeaturedClicked = true;
                    isFeatured = true;
                    // Turning featured on clears worldwide and local; turning it off below leaves
                    // them as they are, which are already off.
                    isLocal = false;
                    isLocalClicked = false;
                    isWorldWide = false;
                    isWorldWideClicked = false;
                    featuredText.setPaintFlags(featuredText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    localText.setPaintFlags(localText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    isFeaturedClicked = false;
                    isFeatured = false;
                    featuredText.setPaintFlags(featuredText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                loadList();
                break;
            case R.id.male_option:
                if (!isMaleClicked) {
                    isMaleClicked = true;
                    // Gender options are exclusive: selecting male clears the other three flags,
                    // and the lines after the if/else reset their icons and underline. For
                    // example, male then female leaves only isFemaleClicked true and
                    // selectedGender FEMALE.
                    isFemaleClicked = isBothClicked = isAllClicked = false;
                    maleImage.setImageResource(R.drawable.selected_doublemale_icon);
                    selectedGender = Gender.MALE;
                } else {
                    isMaleClicked = false;
                    maleImage.setImageResource(R.drawable.ic_double_male_icon);
                    // Tapping a selected option again switches gender filtering off, so loadList
                    // may fall back to the plain list.
                    selectedGender = Gender.NA;
                }

                bothImage.setImageResource(R.drawable.male_female);
                femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                allOption.setPaintFlags(allOption.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                loadList();
                break;
            case R.id.female_option:
                if (!isFemaleClicked) {
                    isFemaleClicked = true;
                    isMaleClicked = isBothClicked = isAllClicked = false;
                    femaleImage.setImageResource(R.drawable.selected_doublefemale_icon);
                    selectedGender = Gender.FEMALE;
                } else {
                    isFemaleClicked = false;
                    femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                    selectedGender = Gender.NA;
                }

                bothImage.setImageResource(R.drawable.male_female);
                maleImage.setImageResource(R.drawable.ic_double_male_icon);
                allOption.setPaintFlags(allOption.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                loadList();
                break;
            case R.id.both_option:
                if (!isBothClicked) {
                    isBothClicked = true;
                    isMaleClicked = isFemaleClicked = isAllClicked = false;
                    bothImage.setImageResource(R.drawable.ic_male_female);
                    selectedGender = Gender.BOTH;
                } else {
                    isBothClicked = false;
                    bothImage.setImageResource(R.drawable.male_female);
                    selectedGender = Gender.NA;
                }

                femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                maleImage.setImageResource(R.drawable.ic_double_male_icon);
                allOption.setPaintFlags(allOption.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                loadList();
                break;
            case R.id.all_option:
                if (!isAllClicked) {
                    isAllClicked = true;
                    isMaleClicked = isFemaleClicked = isBothClicked = false;
                    allOption.setPaintFlags(allOption.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    selectedGender = Gender.ALL;
                } else {
                    isAllClicked = false;
                    allOption.setPaintFlags(allOption.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    selectedGender = Gender.NA;
                }

                femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                bothImage.setImageResource(R.drawable.male_female);
                maleImage.setImageResource(R.drawable.ic_double_male_icon);
                loadList();
                break;
            case R.id.place_results:
                // Swaps back to the list fragment by tags; addToBackStack lets Back return to the
                // map.
                fragmentTransaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(DatingPlacesMapsFragment.TAG));
                fragmentTransaction.attach(getActivity().getSupportFragmentManager().findFragmentByTag(DatingPlacesFragment.TAG));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.event_details_btn:
                fragmentTransaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(DatingPlacesMapsFragment.TAG));
                // Opens details for the place in the last dialog, on top of this detached map.
                fragmentTransaction.add(R.id.main_frame, DatingPlacesDetailsFragment.newInstance(placeId), DatingPlacesDetailsFragment.TAG);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // Dismissed after the commit so the dialog does not remain over the details
                // screen.
                dialog.dismiss();
                break;
            case R.id.event_search:
                if (getContext() != null) {
                    // This local dialog shadows the field, so the place dialog field is untouched.
                    FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
                    AutoCompleteDialog dialog = new AutoCompleteDialog();
                    dialog.show(transaction, AutoCompleteDialog.TAG);
                }
                break;
        }
    }

    private void enableMyLocation() {
        // The result of the request arrives in onRequestPermissionsResult, which calls this method
        // again.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            if (googleMap != null) {
                // Skipped while the map is not ready; onMapReady calls this method again once it
                // is.
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof DatingPlacesMapViewModel) {
            // The view model notifies after a load; the new list replaces the old, and getMapAsync
            // runs onMapReady to redraw.
            datingPlaceList = ((DatingPlacesMapViewModel) o).getDatingPlaceList();
            mapFragment.getMapAsync(this);
        }
    }

    private void loadList() {
        if (selectedGender == null)
            selectedGender = Gender.NA;
        // Featured alone also selects this branch. With no option on, the plain list is
        // requested.
        if (isWorldWide || isLocal || isFeatured || selectedGender != Gender.NA) {
            // The radius is 50000.0 for worldwide and 500.0 otherwise; for example, local on with
            // gender NA sends 500.0 with isLocal true and isWorldWide false.
            viewModel.getAllPlacesByFilter(
                    (Double) selectionManager.getCurrentLocation().get("userLatitude"),
                    (Double) selectionManager.getCurrentLocation().get("userLongitude"),
                    isWorldWide ? 50000.0 : 500.0,
                    selectedGender,
                    isWorldWide,
                    isLocal,
                    isFeatured
            );
        } else {
            // Reached when no scope is on and gender is NA, such as after toggling the last option
            // off.
            viewModel.getPlacesList(
                    (Double) selectionManager.getCurrentLocation().get("userLatitude"),
                    (Double) selectionManager.getCurrentLocation().get("userLongitude"));
        }
        // Repeated calls are harmless because java.util.Observable.addObserver ignores an observer
        // already registered.
        setupObserver(viewModel);
    }

    public void setupObserver(Observable observable) {
        // Accepts any Observable, but update acts only on notifications from
        // DatingPlacesMapViewModel.
        observable.addObserver(this);
    }

    @Override
    public void loadResult(PlaceFilter result) {
        // The filter is stored, then the list is reloaded with it.
        placeFilter = result;
        // AdvancedFilterFragment calls this through the listener set in showAdvancedFilter; the
        // filtered list reaches the map through update.
        viewModel.getAdvancedDatingPlacesList(placeFilter);
        setupObserver(viewModel);
    }
}
