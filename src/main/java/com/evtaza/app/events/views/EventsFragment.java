/*
 * Shows a paged list of events with a sort dialog, a map button and a toolbar search field, and
 * tracks the user's location to support sorting by distance. The fragment observes
 * EventsViewModel, and also DatingPlaceReviewViewModel when GPS is off. update copies the list
 * chosen by the static GlobalUtils flags (date, distance, query, filter) into the adapter and into
 * eventList. loadMoreData picks the fetch call from the same flags and is driven by the scroll
 * listener, the sort dialog, loadResult and location results. Coordinates come from the fused
 * location client or the profile address, and are reverse-geocoded into the text shown in the
 * search field and stored in selectedAddress.
 */
package com.evtaza.app.events.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.LocationCallbackReference;
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.common.map.MapView;
import com.evtaza.app.common.map.PermissionUtils;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceReviewViewModel;
import com.evtaza.app.datingPlaces.views.AutoCompleteDialog;
import com.evtaza.app.events.adapters.EventsBindingAdapter;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.FontUtils;
import com.evtaza.app.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import static com.evtaza.app.utils.GlobalUtils.isSortByFilterEvent;
import static com.evtaza.app.utils.GlobalUtils.isSortByQueryEvent;
import static com.evtaza.app.utils.GlobalUtils.isSortedByDate;
import static com.evtaza.app.utils.GlobalUtils.isSortedByDistance;
import static com.evtaza.app.utils.GlobalUtils.selectedAddress;

/**
 * The sort flags and selectedAddress are static fields in GlobalUtils, so their values persist
 * across instances of this fragment; the host must implement OnEventFragmentInteractionListener or
 * onAttach throws.
 */
public class EventsFragment extends BaseEventFragment implements Observer, View.OnClickListener, MapView, BaseView {
    public static final String TAG = EventsFragment.class.getName();
    public ShimmerFrameLayout progressBar;
    private EventsBindingAdapter eventsBindingAdapter;
    private RecyclerView eventListView;
    private EventsViewModel eventsViewModel;
    private Context context;
    /**
     * Holds what the list shows: update refills it on each result. It is the list passed to the
     * map screen.
     */
    private List<Event> eventList = new ArrayList<>();
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until a device fix or a profile address arrives; while either is null, the distance
     * branch of loadMoreData fetches nothing.
     */
    private Double latitude, longitude;
    private OnEventFragmentInteractionListener interactionListener;
    private UserSelectionManager selectionManager;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Kept so the date and distance clicks in onClick can dismiss the sort dialog that opened
     * them.
     */
    private AlertDialog dialog;
    /**
     * Created once and reused by later enableMyLocation calls; onDestroyView removes it from the
     * client and clears it so the next view builds a fresh one.
     */
    LocationCallback locationCallback = null;
    private DatingPlaceReviewViewModel viewModel;
    private EditText searchPlace;
    private Toolbar toolbar;
    /**
     * Last address text derived from a location fix or the profile; copied into the search field
     * and selectedAddress.
     */
    private String userLocation;
    private TextView filterTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View eventView = inflater.inflate(R.layout.fragment_events, container, false);
        // onAttach already set context, but onDestroyView nulls it, so it is set again here for
        // when the view is recreated.
        context = inflater.getContext();
        selectionManager = new UserSelectionManager(context);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
        // interactionListener must already be set by onAttach, or this line throws.
        viewModel = new DatingPlaceReviewViewModel(interactionListener.authentication(),this);

        fontUtils = new FontUtils(context);
        eventListView = eventView.findViewById(R.id.event_list);
        progressBar = eventView.findViewById(R.id.event_list_progress);
        // The list stays hidden behind the shimmer until the first update makes it visible.
        eventListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.startShimmerAnimation();
        TextView mapView = eventView.findViewById(R.id.map_results);
        TextView sortBy = eventView.findViewById(R.id.sort_by);

        // The view model is given the shimmer view, so it is passed in before any fetch starts.
        eventsViewModel = new EventsViewModel(interactionListener.authentication(), context, progressBar);
        eventsBindingAdapter = new EventsBindingAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        eventListView.setAdapter(eventsBindingAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(eventListView.getContext(), linearLayoutManager.getOrientation());
        eventListView.setLayoutManager(linearLayoutManager);
        eventListView.addItemDecoration(decoration);
        // Registered before loadResult below so the first fetch result reaches update.
        setupObserver(eventsViewModel);

        fontUtils.changeFontOfTextViewToNexaBold(mapView);
        fontUtils.changeFontOfTextViewToNexaBold(sortBy);

        mapView.setOnClickListener(this);
        sortBy.setOnClickListener(this);
        // Runs before loadResult: it may ask for permission, start location updates, or fall back
        // to the profile address.
        enableMyLocation();
        // loadResult skips the initial fetch when sorting by distance, because that fetch needs
        // coordinates that only the location callbacks or the profile supply.
        loadResult();

        // The page number the listener passes is raised by one in loadMoreData before it goes to
        // the view model.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };


        // The toolbar belongs to the host activity and may lack the search or filter views, hence
        // the null checks.
        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
            searchPlace = toolbar.findViewById(R.id.event_search);
            final LinearLayout searchLayout = toolbar.findViewById(R.id.event_search_layout);

            if (searchLayout != null) {
                searchLayout.setVisibility(View.VISIBLE);
            }

            filterTextView = toolbar.findViewById(R.id.event_filter);
            if (filterTextView != null) {
                filterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilter();
                    }
                });
                filterTextView.setVisibility(View.VISIBLE);
            }

            if (searchPlace != null) {
                searchPlace.setVisibility(View.VISIBLE);
                // Restores the last address from the static selectedAddress, so the text survives
                // fragment recreation.
                searchPlace.setText(selectedAddress);
                // A tap is handled in onClick under event_search and opens the place autocomplete
                // dialog.
                searchPlace.setOnClickListener(this);
            }
        }

        // Add scroll listener to recycler view object
        eventListView.addOnScrollListener(scrollListener);
        return eventView;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails fast if the host does not implement the listener, since onCreateView needs its
        // authentication.
        if (context instanceof OnEventFragmentInteractionListener) {
            interactionListener = (OnEventFragmentInteractionListener) context;
        }  else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Used for eventsViewModel in onCreateView and for the profile view model when GPS is off;
     * both then report to update.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates so no callback fires into a destroyed view; onCreateView gets a new client
        // if the view is recreated.
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            mFusedLocationClient = null;
            locationCallback = null;
        }

        toolbar = null;
        eventListView = null;
        // eventsViewModel is also reset again in onDestroy if it is still set.
        eventsViewModel.reset();
        // After this, update ignores list results, because eventListView is null.
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventListView = null;

        if (eventsViewModel != null) {
            eventsViewModel.reset();
            eventsViewModel = null;
        }

        if (viewModel != null) {
            viewModel.reset();
            viewModel = null;
        }

        interactionListener = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Results that arrive after onDestroyView are dropped by the eventListView null check.
        if (eventListView != null && o instanceof EventsViewModel) {
            EventsBindingAdapter adapter = (EventsBindingAdapter) eventListView.getAdapter();
            EventsViewModel orderViewModel = (EventsViewModel) o;
            // eventList is rebuilt on each result so it always mirrors what the adapter shows; the
            // map button passes it on.
            eventList.clear();
            // Checked in a fixed order, so if several flags are true the first wins. A query uses
            // the distance list because loadMoreData serves a query through the same nearby fetch;
            // the filter shows past events.
            if (GlobalUtils.isSortedByDate) {
                adapter.setEventList(orderViewModel.getEventListByDate());
                eventList.addAll(orderViewModel.getEventListByDate());
            } else if (GlobalUtils.isSortedByDistance) {
                adapter.setEventList(orderViewModel.getEventListByDistance());
                eventList.addAll(orderViewModel.getEventListByDistance());
            } else if (isSortByQueryEvent) {
                adapter.setEventList(orderViewModel.getEventListByDistance());
                eventList.addAll(orderViewModel.getEventListByDistance());
            } else if (isSortByFilterEvent) {
                adapter.setEventList(orderViewModel.getMyPastEvents());
                eventList.addAll(orderViewModel.getMyPastEvents());
            } else {
                adapter.setEventList(orderViewModel.getEventList());
                eventList.addAll(orderViewModel.getEventList());
            }

            eventListView.setVisibility(View.VISIBLE);
        } else if (o instanceof DatingPlaceReviewViewModel) {
            DatingPlaceReviewViewModel reviewViewModel = (DatingPlaceReviewViewModel) o;
            MemberProfile member = reviewViewModel.getMemberProfile();
            // The profile address stands in for a device fix, seeding the coordinates the distance
            // fetch needs.
            if (member.getAddress() != null) {
                latitude = member.getAddress().getLatitude();
                longitude = member.getAddress().getLongitude();
                userLocation = member.getAddress().getShortAddress();
                if (searchPlace != null) {
                    searchPlace.setText(userLocation);
                }

                selectedAddress = userLocation;
            }

            // Now that coordinates exist, reloads the distance sort from its first page.
            if (isSortedByDistance) {
                loadMoreData(0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,  permissions,
                grantResults);
        switch (requestCode) {
            // When permission is granted, enableMyLocation runs again and this time takes the
            // permitted branch. A denial with this code does nothing more.
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (PermissionUtils.isPermissionGranted(permissions,
                        grantResults, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                }
                break;
            }
            default:
                Toast.makeText(getActivity(), "Location Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first geocoder match, or null if the fragment is detached or finishing, if
     * nothing matches, or if the lookup throws; the throwing case also shows a toast.
     */
    public Address getAddress(double lat, double lng) {
        if (getActivity() == null || getActivity().isFinishing() || getContext() == null) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            return addresses.isEmpty() ? null : addresses.get(0);
        } catch(Exception e) {
            Toast.makeText(getContext(), R.string.error_loading_location, Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Pre-checks the radio button for the current sort. Under query, filter or default mode
     * neither button is checked. Both buttons send their clicks to onClick.
     */
    private void sortEventsDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View alertLayout = getLayoutInflater().inflate(R.layout.event_sort_alert, null, false);

        final RadioButton date = alertLayout.findViewById(R.id.date);
        final RadioButton eventDistance = alertLayout.findViewById(R.id.distance);

        if (GlobalUtils.isSortedByDate) {
            date.setChecked(true);
        } else if (GlobalUtils.isSortedByDistance) {
            eventDistance.setChecked(true);
        }

        builder.setView(alertLayout);
        // show() builds the dialog and displays it at once; the reference is kept so the click
        // handlers can dismiss it.
        dialog = builder.show();

        if (dialog.getWindow() != null) {
            // A transparent window lets the layout's own background and shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        date.setOnClickListener(this);
        eventDistance.setOnClickListener(this);
    }

    /**
     * Callers pass a zero-based page and the view model gets page plus one: loadMoreData(0) asks
     * for page 1, and a scroll page of 2 asks for page 3. Nothing is fetched after onDestroy
     * clears interactionListener.
     */
    public void loadMoreData(int page) {
        if (interactionListener != null) {
            // Uses the same flag order as update, so the fetched list matches the list update
            // displays.
            if (GlobalUtils.isSortedByDate) {
                eventsViewModel.fetchEventsByEventDate(page + 1);
            } else if (GlobalUtils.isSortedByDistance) {
                // The query branch below uses the same radius. Coordinates come from the device or
                // the profile address for distance, and from the user's chosen place for a query.
                // Without coordinates nothing is fetched; the location callbacks load the list.
                if (latitude != null && longitude != null) {
                    eventsViewModel.fetchNearbyEventsPaginatedByLocation(latitude, longitude, 50.0, page + 1);
                }
            } else if (isSortByQueryEvent) {
                // The query centre comes from the place stored by UserSelectionManager under the
                // selectedLatitude and selectedLongitude keys.
                eventsViewModel.fetchNearbyEventsPaginatedByLocation(selectionManager.getUserSelectionCoordinates().get("selectedLatitude"), selectionManager.getUserSelectionCoordinates().get("selectedLongitude"), 50.0, page + 1);
            } else if (isSortByFilterEvent) {
                // Past events are fetched relative to today's date, formatted as
                // month/day/four-digit year.
                eventsViewModel.fetchMyPastEvents(page + 1, DateUtils.convertDateToString(new Date(), "MM/dd/yyyy"));
            } else {
                eventsViewModel.fetchEvents(page + 1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the sort and map buttons, the sort dialog's radio buttons and the
        // toolbar search field.
        switch (view.getId()) {
            case R.id.sort_by:
                sortEventsDialog(view.getContext());
                break;
            case R.id.map_results:
                if (getActivity() != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Detaches the fragment registered under TAG and adds the map fragment with
                    // the current eventList; the back-stack entry lets Back reattach the list.
                    ft.detach(getActivity().getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG));
                    ft.add(R.id.main_frame, EventsMapsFragment.newInstance(eventList), EventsMapsFragment.TAG);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
            case R.id.date:
                // Choosing a sort clears every other mode so update and loadMoreData agree on one
                // branch.
                isSortedByDate = true;
                isSortedByDistance = false;
                isSortByQueryEvent = false;
                isSortByFilterEvent = false;
                // Only eventList is cleared here; the adapter keeps its old rows until the next
                // update replaces them.
                eventList.clear();
                loadMoreData(0);
                dialog.dismiss();
                break;
            case R.id.distance:
                isSortedByDate = false;
                isSortedByDistance = true;
                isSortByQueryEvent = false;
                isSortByFilterEvent = false;
                eventList.clear();
                // The adapter is emptied at once here because the distance fetch may wait for
                // coordinates.
                eventsBindingAdapter.clearEventList();
                // If no coordinates are known yet, nothing is fetched; the list stays empty until
                // a location callback or a profile update calls loadMoreData(0).
                loadMoreData(0);
                dialog.dismiss();
                break;
            case R.id.event_search:
               if (context != null) {
                   // Assumes the context is a FragmentActivity, since it is needed for the
                   // dialog's fragment manager.
                   FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                   AutoCompleteDialog autoCompleteDialog = new AutoCompleteDialog();
                   autoCompleteDialog.show(ft, AutoCompleteDialog.TAG);
                   break;
               }
        }
    }

    /**
     * Checks only the GPS provider, so network-only location counts as off and sends
     * enableMyLocation to the profile fallback.
     */
    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void enableMyLocation() {
        //Check for location permission
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under
            // LOCATION_PERMISSION_REQUEST_CODE.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            if (isGpsEnabled()) {
                // High accuracy, with updates about every 120000 ms (2 minutes) and no faster than
                // every 10000 ms (10 seconds).
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(120000);
                locationRequest.setFastestInterval(10000);

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                builder.addLocationRequest(locationRequest);
                LocationSettingsRequest locationSettingsRequest = builder.build();
                SettingsClient settingsClient = LocationServices.getSettingsClient(context);
                // The settings check is only started; its result is not observed here.
                settingsClient.checkLocationSettings(locationSettingsRequest);
                if (locationCallback == null) {
                    locationCallback = new LocationCallbackReference(new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Each fix overwrites the coordinates and, under the distance sort,
                            // reloads from page 1, so the list refreshes on every update.
                            Location location = locationResult.getLastLocation();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            if (isSortedByDistance) {
                                loadMoreData(0);
                            }

                            Address address = getAddress(latitude, longitude);

                            if (address != null) {
                                // Joins the non-empty parts with ", ". Locality Springfield, no
                                // admin area, postal code 12345 and country US give "Springfield,
                                // 12345, US". Only the country lacks a trailing separator, so a
                                // missing country leaves the string ending in ", ".
                                String locality = (TextUtils.isEmpty(address.getLocality())) ? "" : address.getLocality() + ", ";
                                String province = (TextUtils.isEmpty(address.getAdminArea())) ? "" : address.getAdminArea() + ", ";
                                String zip = (TextUtils.isEmpty(address.getPostalCode())) ? "" : address.getPostalCode() + ", ";
                                String country = (TextUtils.isEmpty(address.getCountryCode())) ? "" : address.getCountryCode();

                                userLocation = locality + province + zip + country;
                                if (searchPlace != null) {
                                    searchPlace.setText(userLocation);
                                }

                                selectedAddress = userLocation;
                            }
                        }
                    });
                }

                // Callbacks are delivered on the calling thread's looper.
                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                // The cached last location can give coordinates before the first update arrives;
                // it is null when none is cached, and then nothing changes.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            if (isSortedByDistance) {
                                loadMoreData(0);
                            }

                            Address address = getAddress(latitude, longitude);
                            if (address != null) {
                                String locality = (TextUtils.isEmpty(address.getLocality())) ? "" : address.getLocality() + ", ";
                                String province = (TextUtils.isEmpty(address.getAdminArea())) ? "" : address.getAdminArea() + ", ";
                                String zip = (TextUtils.isEmpty(address.getPostalCode())) ? "" : address.getPostalCode() + ", ";
                                String country = (TextUtils.isEmpty(address.getCountryCode())) ? "" : address.getCountryCode();


                                userLocation = locality + province + zip + country;
                                if (searchPlace != null) {
                                    searchPlace.setText(userLocation);
                                }

                                selectedAddress = userLocation;
                            }
                        }
                    }
                });
            } else {
                // With GPS off, the profile address supplies the coordinates instead; its result
                // arrives through update.
                viewModel.getLoggedUser();
                setupObserver(viewModel);
                // A cached profile comes back without a notification
                if (viewModel.getMemberProfile() != null) {
                    update(viewModel, null);
                }
                // The toast appears on every call made while GPS is off.
                Toast.makeText(context, R.string.location_switched_off, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void loadResult() {
        // Fetches unless the distance sort is active without the filter flag. Date set: fetch page
        // 1. Distance set and filter clear: skip, and wait for coordinates.
        if (!isSortedByDistance || isSortByFilterEvent) {
            loadMoreData(0);
        }
    }

    @Override
    public void showToast(int id) {
        // Delegated to the host; dropped once onDestroy clears the listener.
        if (interactionListener != null) {
            interactionListener.showToast(id);
        }

    }

    @Override
    public void updateUI(Place place) {

    }

    @Override
    public void showProgress(boolean show) {
        // Progress display is left to the host activity.
        if (interactionListener != null) {
            interactionListener.showProgress(show);
        }
    }
}
