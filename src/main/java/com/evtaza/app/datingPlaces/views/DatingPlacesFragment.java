/*
 * Shows a paged list of dating places and reloads it from DatingPlaceViewModel whenever the sort
 * mode, a quick filter, the advanced filter or the user's location changes. The sort and filter
 * mode lives in static GlobalUtils flags, and the quick-filter choices live in this fragment's own
 * booleans. loadMoreData reads all of them and sends exactly one query per call. The location
 * comes from fused location updates when permission is granted and GPS is on; otherwise it comes
 * from the member profile, either through the singleton or through the observed
 * DatingPlaceReviewViewModel. Both view models are java.util.Observable, and update() is where
 * their results arrive. The host activity must implement OnDatingPlaceFragmentInteractionListener,
 * because its authentication() builds both view models.
 */
package com.evtaza.app.datingPlaces.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.LocationCallbackReference;
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.common.map.PermissionUtils;
import com.evtaza.app.datingPlaces.AddDatingPlaceActivity;
import com.evtaza.app.datingPlaces.adapters.DatingPlacesAdapter;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceAdvancedFilterListener;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceReviewViewModel;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceViewModel;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.GlobalUtils;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class DatingPlacesFragment extends Fragment implements Observer, View.OnClickListener, OnDatingPlaceAdvancedFilterListener, BaseView {
    /**
     * Used as this fragment's tag; the map button looks the fragment up by this tag to detach it,
     * so the map switch relies on the fragment having been added under it.
     */
    public static final String TAG = DatingPlacesFragment.class.getName();
    private OnDatingPlaceFragmentInteractionListener interactionListener;
    /**
     * Zero-based page of the last request. update() clears the adapter only when it is 0, so later
     * pages append.
     */
    private int page = 0;
    private DatingPlaceViewModel datingPlaceViewModel;
    private DatingPlaceReviewViewModel viewModel;
    private AlertDialog dialog;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Holds the wrapper registered with the fused client, so onDestroyView can remove that same
     * instance and repeated enableMyLocation calls reuse it instead of registering a second one.
     */
    LocationCallback locationCallback = null;
    /**
     * Both stay null until a location is known from a device fix, the profile address or the
     * stored user selection; hasLocation() requires both to be set.
     */
    private Double latitude, longitude;
    /**
     * Matched in onRequestPermissionsResult so that only this fragment's own permission request
     * triggers enableMyLocation again.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerFrameLayout;
    private TextView worldWideText;
    private TextView localText;
    private TextView featuredText;
    private TextView filterTextView;
    private TextView allOption;
    private String userLocation;
    private Button mAddPlaceBtn;
    private EditText mAddPlaceEditView;
    private EditText searchPlace;
    private ImageView bothImage;
    private ImageView maleImage;
    private ImageView femaleImage;
    /**
     * Scope quick filters: each click that selects one clears the other two, so at most one of
     * these three is true at a time.
     */
    private boolean isWorldWide;
    private boolean isLocal;
    private boolean isFeatured;

    /**
     * The *Clicked flags record whether an option is currently selected, so a second click on the
     * same option deselects it. Among the four gender flags, at most one is set.
     */
    private boolean isWorldWideClicked = false;
    private boolean isLocalClicked = false;
    private boolean isFeaturedClicked = false;
    private boolean isMaleClicked = false;
    private boolean isFemaleClicked = false;
    private boolean isBothClicked = false;
    private boolean isAllClicked = false;
    /**
     * Null until a gender option or resetQuickFilter sets it; loadMoreData turns null into
     * Gender.NA, which means no gender filter.
     */
    private Gender selectedGender;

    private Toolbar toolbar;

    /**
     * Comes from the fragment arguments or the advanced filter dialog. It is only queried when
     * GlobalUtils.isAdvancedSorted is set and it is non-null.
     */
    private PlaceFilter placeFilter;
    /**
     * Created on first use and then reused, so reopening the filter keeps the same dialog fragment
     * and listener.
     */
    AdvancedFilterFragment advancedFilterFragment;

    private AlertDialog addPlaceDialog;
    private UserSelectionManager selectionManager;
    private TextView mAddPlaceText;

    /**
     * The filter is stored under "placeFilter", the key onCreate reads back, so both must keep the
     * same string.
     */
    public static DatingPlacesFragment newInstance(PlaceFilter placeFilter) {
        DatingPlacesFragment fragment = new DatingPlacesFragment();
        Bundle args = new Bundle();
        args.putSerializable("placeFilter", placeFilter);
        fragment.setArguments(args);
        return fragment;
    }

    public DatingPlacesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            placeFilter = (PlaceFilter) getArguments().getSerializable("placeFilter");
        }
    }

    /**
     * The dialog is given this fragment as its listener, so a chosen filter comes back through
     * loadResult. The isAdded check stops a second show while the dialog is already on screen.
     */
    void showAdvancedFilter() {
        if (advancedFilterFragment == null) {
            advancedFilterFragment = new AdvancedFilterFragment();
            advancedFilterFragment.setAdvancedFilterListener(this);
        }
        if (!advancedFilterFragment.isAdded())
            advancedFilterFragment.show(getActivity().getSupportFragmentManager(), AdvancedFilterFragment.TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        View view = inflater.inflate(R.layout.fragment_dating_places, container, false);
         selectionManager = new UserSelectionManager(inflater.getContext());

        // The search and filter views sit in the host activity's toolbar, not in this layout, so
        // they are looked up there and made visible only while an activity is present.
        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
            LinearLayout linearLayout = toolbar.findViewById(R.id.event_search_layout);
            if (linearLayout != null)
                linearLayout.setVisibility(View.VISIBLE);

            searchPlace = toolbar.findViewById(R.id.event_search);

            filterTextView = toolbar.findViewById(R.id.event_filter);
            if (filterTextView != null) {
                filterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdvancedFilter();
                    }
                });
                filterTextView.setVisibility(View.VISIBLE);
            }

            if (searchPlace != null) {
                searchPlace.setVisibility(View.VISIBLE);
                // The search field starts with the last address chosen anywhere in the app, and
                // clicking it opens AutoCompleteDialog through the event_search case in onClick.
                searchPlace.setText(GlobalUtils.selectedAddress);
                searchPlace.setOnClickListener(this);
            }
        }

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.place_list_progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.places_list);
        // onAttach runs before onCreateView, so interactionListener is already set here. This view
        // model is only observed later, in the GPS-off branch of enableMyLocation.
        viewModel = new DatingPlaceReviewViewModel(interactionListener.authentication(), this);
        // The list stays hidden and the shimmer runs until the first place result reaches
        // update(), which makes the list visible.
        recyclerView.setVisibility(View.GONE);

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();

        datingPlaceViewModel = new DatingPlaceViewModel(interactionListener.authentication(), getContext(), shimmerFrameLayout);

        worldWideText = view.findViewById(R.id.worldwide_option);
        localText = view.findViewById(R.id.local_option);
        featuredText = view.findViewById(R.id.featured_option);
        bothImage = view.findViewById(R.id.both_option);
        maleImage = view.findViewById(R.id.male_option);
        femaleImage = view.findViewById(R.id.female_option);
        allOption = view.findViewById(R.id.all_option);
        mAddPlaceText = view.findViewById(R.id.add_place);

        bothImage.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        allOption.setOnClickListener(this);
        worldWideText.setOnClickListener(this);
        mAddPlaceText.setOnClickListener(this);
        localText.setOnClickListener(this);
        featuredText.setOnClickListener(this);

        TextView sortByText = view.findViewById(R.id.sort_by);
        TextView mapResultText = view.findViewById(R.id.map_results);
        sortByText.setOnClickListener(this);
        mapResultText.setOnClickListener(this);

        // The client has to exist before enableMyLocation runs just below, because that method
        // registers updates on it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // In query mode the coordinates come from the stored user selection, so no device location
        // is requested. Otherwise enableMyLocation either asks for permission, starts updates, or
        // falls back to the profile.
        if (!GlobalUtils.isSortedByQuery) {
            enableMyLocation();
        }else {
            loadMoreData(0);
        }

        DatingPlacesAdapter adapter = new DatingPlacesAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Registers this fragment for place results; update() casts the list adapter, so the
        // adapter is set before this point.
        addObserver(datingPlaceViewModel);

        // The scroll listener reports its own page counter, which loadMoreData sends as that
        // counter plus one.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageCurrentCount, int totalItemsCount, RecyclerView view) {
                loadMoreData(pageCurrentCount);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads the first page. The spinner is hidden right away rather than
        // after the results arrive; the shimmer from the request shows loading instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreData(0);
                pullToRefresh.setRefreshing(false);
            }
        });

        // Requests the first page with whatever coordinates are known now, possibly null. Location
        // callbacks request page 0 again once a fix arrives.
        loadMoreData(0);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here, before onCreateView would
        // dereference it.
        if (context instanceof OnDatingPlaceFragmentInteractionListener) {
            interactionListener = (OnDatingPlaceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.reset();
            viewModel = null;
        }
        GlobalUtils.isSortedByFilters = false;
        GlobalUtils.isAdvancedSorted = false;
        GlobalUtils.isMyLocationByFilters = false;

        // Unregisters location updates so fixes stop arriving after the views are gone. Nulling
        // both fields makes a later enableMyLocation build a new callback.
        if (mFusedLocationClient != null && locationCallback != null){
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            mFusedLocationClient = null;
            locationCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, loadMoreData does nothing, so late scroll or location events send no
        // request.
        interactionListener = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof DatingPlaceViewModel) {
            DatingPlaceViewModel datingPlaceViewModel = (DatingPlaceViewModel) o;
            recyclerView.setVisibility(View.VISIBLE);
            DatingPlacesAdapter datingPlacesAdapter = (DatingPlacesAdapter) recyclerView.getAdapter();
            if (page == 0)
                datingPlacesAdapter.clearDatingPlaceList();
            datingPlacesAdapter.appendDatingPlaceList(datingPlaceViewModel.getDatingPlaceCurrentPageList());
        } else if (o instanceof DatingPlaceReviewViewModel) {
            DatingPlaceReviewViewModel datingPlaceReviewViewModel = (DatingPlaceReviewViewModel) o;
            MemberProfile profile = datingPlaceReviewViewModel.getMemberProfile();
            if (profile.getAddress() == null)
                return;
            latitude = profile.getAddress().getLatitude();
            longitude = profile.getAddress().getLongitude();
            userLocation = profile.getAddress().getShortAddress();

            if (searchPlace != null)
                searchPlace.setText(profile.getAddress().getShortAddress());
            // Shares the profile's short address app-wide, so the toolbar field of a later
            // instance starts with it.
            GlobalUtils.selectedAddress = userLocation;
            loadMoreData(0);
        }
    }

    private void addObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are passed to super and otherwise ignored. If the fine-location
        // grant succeeds, enableMyLocation runs again and now passes its permission check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            enableMyLocation();
        } else {
            Toast.makeText(getContext(), "Location Permission Denied", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * There are three paths. Without fine-location permission it requests it, and the answer
     * returns to onRequestPermissionsResult. With GPS on it registers high-accuracy updates every
     * 120000 ms (at most one per 10000 ms) and also reads the cached last fix. With GPS off it
     * loads the logged-in user's profile and uses that address.
     */
    private void enableMyLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            if (isGpsEnabled()) {
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(120000);
                mLocationRequest.setFastestInterval(10000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                builder.addLocationRequest(mLocationRequest);
                LocationSettingsRequest locationSettingsRequest = builder.build();
                SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
                settingsClient.checkLocationSettings(locationSettingsRequest);

                // The callback is built once and wrapped in LocationCallbackReference; repeated
                // calls register that same wrapped instance.
                if (locationCallback == null) {
                    LocationCallback locationCall = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Fixes are ignored while query-sorted, so a place picked through
                            // search is not overwritten by the device location.
                            if (!GlobalUtils.isSortedByQuery) {
                                Location location = locationResult.getLastLocation();
                                DatingPlacesFragment.this.latitude = location.getLatitude();
                                DatingPlacesFragment.this.longitude = location.getLongitude();
                                // The list reloads before geocoding, so the query uses the new
                                // coordinates even when the address lookup fails or returns
                                // nothing.
                                loadMoreData(0);
                                Address address = getAddress(latitude, longitude);
                                if (address != null) {
                                    // Each present part is followed by ", " except the country
                                    // code. Example: locality "Austin", admin area "Texas", empty
                                    // postal code and country "US" give "Austin, Texas, US". A
                                    // missing country code leaves a trailing ", ".
                                    String userLocationLocality = TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality() + ", ";
                                    String userLocationAdminArea = TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea() + ", ";
                                    String userLocationPostalCode = TextUtils.isEmpty(address.getPostalCode()) ? "" : address.getPostalCode() + ", ";
                                    String userLocationCountryCode = TextUtils.isEmpty(address.getCountryCode()) ? "" : address.getCountryCode();
                                    userLocation = userLocationLocality + userLocationAdminArea + userLocationPostalCode + userLocationCountryCode;

                                    if (searchPlace != null)
                                        searchPlace.setText(userLocation);
                                    GlobalUtils.selectedAddress = userLocation;
                                }
                                // Runs even when geocoding returned null; userLocation then keeps
                                // its earlier value, which may be null.
                                selectionManager.saveCurrentLocation(DatingPlacesFragment.this.latitude, DatingPlacesFragment.this.longitude, userLocation);
                            }
                        }
                    };

                    locationCallback = new LocationCallbackReference(locationCall);
                }
                // Looper.myLooper() delivers fixes on the calling thread's looper. Here that is
                // the main thread, so the callback may touch views.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());

                // The cached fix gives an immediate location; it can be null when the device has
                // none, and then the list waits for the first update. The body mirrors the update
                // callback.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            if (!GlobalUtils.isSortedByQuery) {
                                DatingPlacesFragment.this.latitude = location.getLatitude();
                                DatingPlacesFragment.this.longitude = location.getLongitude();
                                loadMoreData(0);
                                Address address = getAddress(latitude, longitude);
                                if (address != null) {
                                    String userLocationLocality = TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality() + ", ";
                                    String userLocationAdminArea = TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea() + ", ";
                                    String userLocationPostalCode = TextUtils.isEmpty(address.getPostalCode()) ? "" : address.getPostalCode() + ", ";
                                    String userLocationCountryCode = TextUtils.isEmpty(address.getCountryCode()) ? "" : address.getCountryCode();
                                    userLocation = userLocationLocality + userLocationAdminArea + userLocationPostalCode + userLocationCountryCode;

                                    if (searchPlace != null)
                                        searchPlace.setText(userLocation);
                                    GlobalUtils.selectedAddress = userLocation;
                                }
                                selectionManager.saveCurrentLocation(DatingPlacesFragment.this.latitude, DatingPlacesFragment.this.longitude, userLocation);
                            }
                        }
                    }
                });
            } else {
                // With GPS off the profile address is used instead. This fragment observes the
                // review view model, whose update() sets the coordinates and reloads if the profile
                // has an address.
                viewModel.getLoggedUser();
                addObserver(viewModel);
                // Runs after the profile request is started; the list refreshes only when update()
                // receives a profile that has an address.
                Toast.makeText(getContext(), R.string.location_switched_off, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null when the activity is gone or finishing, when the lookup yields no address, or
     * when it throws; only the throwing case shows a toast. Geocoder.getFromLocation runs
     * synchronously, and at most one address is asked for, in the device's default locale.
     */
    public Address getAddress(double latitude, double longitude) {
        if (getActivity() == null || getActivity().isFinishing())
            return null;
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        Address address = null;

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.isEmpty()) {
                return null;
            }

            address = addresses.get(0);
        } catch (Exception ioException) {
            Toast.makeText(getContext(), R.string.error_loading_location, Toast.LENGTH_LONG).show();
        }

        return address;

    }


    /**
     * The first call builds the dialog, and building it already shows it. Every open clears the
     * name field, and the isShowing check prevents a second show.
     */
    private void showAddPlaceDialog() {
        if (addPlaceDialog == null) {
            addPlaceDialog(getActivity());
        }
        mAddPlaceEditView.setText("");
        if (!addPlaceDialog.isShowing()) {
            addPlaceDialog.show();
        }
    }

    /**
     * The dialog is built and shown at once by AlertDialog.Builder.show(). A non-empty name
     * launches AddDatingPlaceActivity and dismisses the dialog; an empty name marks the field as
     * required and leaves the dialog open.
     */
    private void addPlaceDialog(Context context) {
        AlertDialog.Builder addPlaceAlert = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.place_add_alert_layout, null, false);
        mAddPlaceBtn = view.findViewById(R.id.add_place_btn);
        mAddPlaceEditView = view.findViewById(R.id.add_place_et);

        mAddPlaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mAddPlaceEditView.getText())) {
                    showAddPlaceActivity(mAddPlaceEditView.getText().toString());
                    addPlaceDialog.dismiss();
                } else {
                    mAddPlaceEditView.setError(getString(R.string.error_field_required));
                }
            }
        });
        addPlaceAlert.setView(view);
        addPlaceDialog = addPlaceAlert.show();
        if (addPlaceDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            addPlaceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A new dialog is built on each open and kept in `dialog` so the radio handlers in onClick can
     * dismiss it. The preselection follows flag priority: ascending rating, then descending, then
     * query mode with nothing checked, and otherwise distance.
     */
    private void sortPlacesDialog(Context context) {

        AlertDialog.Builder sortPlaceAlert = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.place_sort_alert, null, false);
        RadioButton radioRatingDesc = view.findViewById(R.id.rating_desc);
        RadioButton radioRatingAsc = view.findViewById(R.id.rating_asc);
        RadioButton radioDistance = view.findViewById(R.id.distance);

        if (GlobalUtils.isSortedByRatingAsc) {
            radioRatingAsc.setChecked(true);
            radioRatingDesc.setChecked(false);
            radioDistance.setChecked(false);
        } else if (GlobalUtils.isSortedByRatingDesc) {
            radioRatingAsc.setChecked(false);
            radioRatingDesc.setChecked(true);
            radioDistance.setChecked(false);
        } else if (GlobalUtils.isSortedByQuery) {
            radioRatingAsc.setChecked(false);
            radioRatingDesc.setChecked(false);
            radioDistance.setChecked(false);
        } else {
            radioRatingAsc.setChecked(false);
            radioRatingDesc.setChecked(false);
            radioDistance.setChecked(true);
        }

        sortPlaceAlert.setView(view);
        dialog = sortPlaceAlert.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The radio buttons route to this fragment's onClick, where rating_desc, rating_asc and
        // distance each set the sort flags and reload.
        radioRatingDesc.setOnClickListener(this);
        radioRatingAsc.setOnClickListener(this);
        radioDistance.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_by:
                sortPlacesDialog(v.getContext());
                break;
            case R.id.rating_desc:

                // Sets descending rating and clears query, advanced and my-location modes.
                // isSortedByFilters is left as it is, but loadMoreData tests the rating flags
                // first, so rating wins whenever a location is known.
                GlobalUtils.isSortedByRatingAsc = false;
                GlobalUtils.isSortedByRatingDesc = true;
                GlobalUtils.isSortedByQuery = false;
                GlobalUtils.isAdvancedSorted = false;
                GlobalUtils.isMyLocationByFilters = false;
                reloadList();
                dialog.dismiss();
                break;
            case R.id.rating_asc:

                // Same as the case above but ascending; reloadList fetches a location first when
                // none is known yet.
                GlobalUtils.isSortedByRatingAsc = true;
                GlobalUtils.isSortedByRatingDesc = false;
                GlobalUtils.isSortedByQuery = false;
                GlobalUtils.isAdvancedSorted = false;
                GlobalUtils.isMyLocationByFilters = false;
                reloadList();
                dialog.dismiss();

                break;
            case R.id.distance:

                // Clearing both rating flags sends loadMoreData to the quick-filter query if
                // filters are on, and otherwise to plain paging, both with the current
                // coordinates.
                GlobalUtils.isSortedByRatingAsc = false;
                GlobalUtils.isSortedByRatingDesc = false;
                GlobalUtils.isSortedByQuery = false;
                GlobalUtils.isAdvancedSorted = false;
                GlobalUtils.isMyLocationByFilters = false;
                reloadList();
                dialog.dismiss();

                break;
            case R.id.map_results:
                // This list fragment is detached rather than removed, and the transaction goes on
                // the back stack, so Back brings the list back. The map receives the view model's
                // current place list.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(TAG));
                fragmentTransaction.add(R.id.main_frame, DatingPlacesMapsFragment.newInstance(datingPlaceViewModel.getDatingPlaceList()), DatingPlacesMapsFragment.TAG);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.worldwide_option:
                // enableFilterSorting switches to quick-filter mode and shows the shimmer before
                // the toggle. Clicking the already selected scope deselects it, and an underline
                // marks the selection.
                enableFilterSorting();
                if (!isWorldWideClicked) {
                    isWorldWideClicked = true;
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    isWorldWide = true;
                    isLocal = false;
                    isFeatured = false;
                    isLocalClicked = false;
                    isFeaturedClicked = false;
                    localText.setPaintFlags(localText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    featuredText.setPaintFlags(featuredText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    isWorldWideClicked = false;
                    isWorldWide = false;
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }
                loadMoreData(0);
                break;
            case R.id.local_option:
                // Selecting local clears worldwide and featured together with their underlines;
                // deselecting leaves no scope, and the reload then falls back to plain paging if
                // no gender is chosen.
                enableFilterSorting();
                if (!isLocalClicked) {
                    isLocalClicked = true;
                    isLocal = true;
                    isWorldWide = false;
                    isWorldWideClicked = false;
                    isFeaturedClicked = false;
                    isFeatured = false;
                    localText.setPaintFlags(localText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    featuredText.setPaintFlags(featuredText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    isLocalClicked = false;
                    isLocal = false;
                    localText.setPaintFlags(localText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }
                loadMoreData(0);
                break;
            case R.id.featured_option:
                // Featured follows the same toggle rules, and loadMoreData passes all three scope
                // booleans to the filter query.
                enableFilterSorting();
                if (!isFeaturedClicked) {
                    isFeaturedClicked = true;
                    isFeatured = true;
                    isLocal = false;
                    isWorldWide = false;
                    isWorldWideClicked = false;
                    isLocalClicked = false;
                    featuredText.setPaintFlags(featuredText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    worldWideText.setPaintFlags(worldWideText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    localText.setPaintFlags(localText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    isFeaturedClicked = false;
                    isFeatured = false;
                    featuredText.setPaintFlags(featuredText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }
                loadMoreData(0);
                break;
            case R.id.event_search:
                // The autocomplete dialog is not opened while the activity is missing or
                // finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final AutoCompleteDialog autocompleteDialog = new AutoCompleteDialog();
                autocompleteDialog.show(ft, AutoCompleteDialog.TAG);
                break;
            case R.id.male_option:
                // Selecting male swaps in the selected icon and resets female, both and all.
                // Clicking it again restores the plain icon and sets Gender.NA, meaning no gender
                // filter.
                enableFilterSorting();
                if (!isMaleClicked) {
                    isMaleClicked = true;
                    isBothClicked = false;
                    isFemaleClicked = false;
                    isAllClicked = false;
                    maleImage.setImageResource(R.drawable.selected_doublemale_icon);
                    selectedGender = Gender.MALE;
                    bothImage.setImageResource(R.drawable.male_female);
                    femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                    allOption.setPaintFlags(allOption.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    isMaleClicked = false;
                    maleImage.setImageResource(R.drawable.ic_double_male_icon);
                    selectedGender = Gender.NA;
                }
                loadMoreData(0);
                break;
            case R.id.female_option:
                enableFilterSorting();
                // Mirrors the male case with Gender.FEMALE and the female icons.
                if (!isFemaleClicked) {
                    isFemaleClicked = true;
                    isBothClicked = false;
                    isMaleClicked = false;
                    isAllClicked = false;
                    femaleImage.setImageResource(R.drawable.selected_doublefemale_icon);
                    maleImage.setImageResource(R.drawable.ic_double_male_icon);
                    selectedGender = Gender.FEMALE;
                    bothImage.setImageResource(R.drawable.male_female);
                    allOption.setPaintFlags(allOption.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    isFemaleClicked = false;
                    femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                    selectedGender = Gender.NA;
                }
                loadMoreData(0);
                break;
            case R.id.both_option:
                enableFilterSorting();
                // After either branch the male and female icons are reset and the all underline is
                // removed, even when "both" was just deselected.
                if (!isBothClicked) {
                    isBothClicked = true;
                    isMaleClicked = false;
                    isFemaleClicked = false;
                    isAllClicked = false;
                    bothImage.setImageResource(R.drawable.ic_male_female);
                    selectedGender = Gender.BOTH;
                } else {
                    isBothClicked = false;
                    bothImage.setImageResource(R.drawable.male_female);
                    selectedGender = Gender.NA;
                }
                femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                maleImage.setImageResource(R.drawable.ic_double_male_icon);
                allOption.setPaintFlags(allOption.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                loadMoreData(0);
                break;
            case R.id.all_option:
                enableFilterSorting();
                // "All" is marked with an underline instead of an icon and sets Gender.ALL, which
                // differs from NA, so the filter query still runs.
                if (!isAllClicked) {
                    isAllClicked = true;
                    isBothClicked = false;
                    isMaleClicked = false;
                    isFemaleClicked = false;
                    allOption.setPaintFlags(allOption.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    selectedGender = Gender.ALL;
                    femaleImage.setImageResource(R.drawable.ic_double_female_icon);
                    bothImage.setImageResource(R.drawable.male_female);
                    maleImage.setImageResource(R.drawable.ic_double_male_icon);
                } else {
                    isAllClicked = false;
                    allOption.setPaintFlags(allOption.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    selectedGender = Gender.NA;
                }
                loadMoreData(0);
                break;
            case R.id.add_place:
                // Opens the name dialog; the entered name then goes to showAddPlaceActivity.
                showAddPlaceDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Makes quick filters the active sort mode by clearing the rating, query, advanced and
     * my-location modes, and shows the shimmer until results arrive.
     */
    private void enableFilterSorting() {
        GlobalUtils.isSortedByFilters = true;
        GlobalUtils.isSortedByRatingAsc = false;
        GlobalUtils.isSortedByRatingDesc = false;
        GlobalUtils.isSortedByQuery = false;
        GlobalUtils.isAdvancedSorted = false;
        GlobalUtils.isMyLocationByFilters   = false;
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
    }

    /**
     * With a known location it reloads page 0 at once. Without one it starts enableMyLocation,
     * whose callbacks or profile path reload once coordinates exist.
     */
    private void reloadList() {
        if (latitude != null && longitude != null)
            loadMoreData(0);
        else
            enableMyLocation();

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
    }

    /**
     * The page is stored for update() and sent as pageCount + 1, so the first page goes out as 1
     * and scroll counter 2 requests 3. Coordinates are settled first, from the stored selection in
     * query mode or from the profile when needed, and then one query is chosen in this order:
     * advanced, ascending rating, descending rating, quick filters, plain paging.
     */
    public void loadMoreData(int pageCount) {
        this.page = pageCount;
        if (interactionListener != null) {
            if (pageCount == 0) {
                // A fresh first page empties the view model's list, so a reload does not pile onto
                // the results of earlier pages.
                datingPlaceViewModel.clearList();
            }
            if (GlobalUtils.isSortedByQuery) {
                // Query mode overwrites the fields with the stored user selection, so later rating
                // or filter queries also use the searched place. A missing key leaves them null.
                latitude = (Double) selectionManager.getUserSelectionCoordinates().get("selectedLatitude");
                longitude = (Double) selectionManager.getUserSelectionCoordinates().get("selectedLongitude");
                datingPlaceViewModel.getAllPlacesByQuery(pageCount + 1, GlobalUtils.selectedAddress, (Double) selectionManager.getUserSelectionCoordinates().get("selectedLatitude"), (Double) selectionManager.getUserSelectionCoordinates().get("selectedLongitude"));
            } else {
                // Fall back to the profile address when no device location is available
                if (GlobalUtils.isMyLocationByFilters || !hasLocation()) {
                    // The profile coordinates are used only when both are non-null; otherwise the
                    // fields keep their current values, which may still be null.
                    if (UserSinglton.INSTANCE.getMemberProfile() != null && UserSinglton.INSTANCE.getMemberProfile().getAddress() != null && UserSinglton.INSTANCE.getMemberProfile().getAddress().getLatitude() != null && UserSinglton.INSTANCE.getMemberProfile().getAddress().getLongitude() != null) {
                        latitude = UserSinglton.INSTANCE.getMemberProfile().getAddress().getLatitude();
                        longitude = UserSinglton.INSTANCE.getMemberProfile().getAddress().getLongitude();
                    }
                }
            }

            // Writes the current coordinates into the shared filter object before sending it, so
            // the filter always carries the latest location.
            if (GlobalUtils.isAdvancedSorted && placeFilter != null) {
                placeFilter.setLatitude(latitude);
                placeFilter.setLongitude(longitude);
                datingPlaceViewModel.getAllPlacesByAdvancedFilter(pageCount + 1, placeFilter);
            } else if (GlobalUtils.isSortedByRatingAsc && hasLocation()) {
                // Ascending rating also needs a location; without one the chain falls through to
                // the quick filters or plain paging.
                datingPlaceViewModel.getAllPlacesByRating(pageCount + 1, latitude, longitude, false);
            } else if (GlobalUtils.isSortedByRatingDesc && hasLocation()) {
                datingPlaceViewModel.getAllPlacesByRating(pageCount + 1, latitude, longitude, true);
            } else if (GlobalUtils.isSortedByFilters) {
                if (selectedGender == null){
                    selectedGender = Gender.NA;
                }
                // When no scope and no gender is chosen, filter mode is switched off and plain
                // paging runs. Later calls then skip this branch until a quick filter is clicked
                // again.
                if (!isWorldWide && !isLocal && !isFeatured && (selectedGender.equals(Gender.NA))){
                    GlobalUtils.isSortedByFilters = false;
                    datingPlaceViewModel.getAllPaginatedPlaces(pageCount + 1, latitude, longitude);
                }else {
                    // The radius argument is 50000.0 when worldwide is selected and 50.0
                    // otherwise. For example, local and male send 50.0 with Gender.MALE, isLocal
                    // true and the other scopes false.
                    datingPlaceViewModel.getAllPlacesByFilter(pageCount + 1, latitude, longitude, isWorldWide ? 50000.0 : 50.0, selectedGender, isWorldWide, isLocal, isFeatured);
                }
            }else{
                datingPlaceViewModel.getAllPaginatedPlaces(pageCount + 1, latitude, longitude);
            }
        }
    }


    /**
     * A location counts as known when both coordinates are non-null; a value of 0.0 still counts.
     */
    private boolean hasLocation() {
        boolean hasLocation = false;
        if (latitude != null && longitude != null)
            hasLocation = true;
        return hasLocation;
    }

    /**
     * Only the GPS provider is checked, so a device that locates by network alone takes the
     * profile-address path.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void loadResult(PlaceFilter placeFilter) {
        this.placeFilter = placeFilter;
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        resetQuickFilter();
        loadMoreData(0);
    }

    /**
     * Clears the selection state and visuals of all scope and gender options. It leaves the
     * GlobalUtils sort flags untouched.
     */
    private void resetQuickFilter(){
        isAllClicked = false;
        isBothClicked = false;
        isMaleClicked = false;
        isFemaleClicked = false;
        allOption.setPaintFlags(allOption.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        selectedGender = Gender.NA;
        femaleImage.setImageResource(R.drawable.ic_double_female_icon);
        bothImage.setImageResource(R.drawable.male_female);
        maleImage.setImageResource(R.drawable.ic_double_male_icon);
        isLocalClicked = false;
        isLocal = false;
        localText.setPaintFlags(localText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        isWorldWide = false;
        isWorldWideClicked = false;
        worldWideText.setPaintFlags(worldWideText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        isFeatured = false;
        isFeaturedClicked = false;
        featuredText.setPaintFlags(featuredText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
    }

    @Override
    public void showProgress(boolean isLoading) {
    }

    @Override
    public void showToast(int resId) {
    }

    /**
     * The typed name is passed under the extra key "placeName" to AddDatingPlaceActivity.
     */
    public void showAddPlaceActivity(String placename) {
        Intent intent = new Intent(getActivity(), AddDatingPlaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("placeName", placename);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
