/*
 * Shows events as markers on a Google map and picks where they come from using the fragment
 * arguments: a list passed in, nearby events around the user's selected coordinates, or the list
 * from fetchMyPastEventsList for today's date. onCreate chooses the mode and the starting markers.
 * onCreateView wires the activity toolbar's search and filter views, starts any fetch and asks for
 * the map asynchronously. onMapReady redraws every marker and fits the camera around them, and
 * update swaps in each new result and asks for the map again, so a redraw follows each result.
 * Tapping a marker opens a dialog whose details button moves on to a confirmation or details
 * fragment.
 */
package com.evtaza.app.events.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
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
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.common.map.PermissionUtils;
import com.evtaza.app.databinding.EventMapAlertLayoutBinding;
import com.evtaza.app.datingPlaces.views.AutoCompleteDialog;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.viewModels.EventAlertViewModel;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.FontUtils;
import com.evtaza.app.utils.GlobalUtils;
import com.evtaza.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *  Show list of events in map fragment
 *  List items contain Title of the event, Location and Date
 *  Integer eventId is used for getting the Details of an event
 */
public class EventsMapsFragment extends BaseEventFragment implements OnMapReadyCallback, View.OnClickListener, Observer {


    /**
     * Tag under which this fragment sits in the activity's fragment manager; onClick looks the
     * fragment up by it to detach it.
     */
    public static final String TAG = EventsMapsFragment.class.getName();

    /**
     * Bundle keys for the two mode flags; onCreate reads the same strings as literals, so the
     * constants and those literals must stay equal.
     */
    private static final String ALERT = "isAlert";
    private static final String FILTERED = "isFiltered";
    /**
     * With isFiltered alone, nearby events are fetched; with isAlert alone, the past-events list
     * is fetched; with neither, markers come from the eventList argument. loadResult can later
     * switch the fragment into alert mode.
     */
    private boolean isFiltered = false;
    private boolean isAlert = false;
    private GoogleMap    googleMap;
    private Context context;
    private SupportMapFragment mapFragment;
    /**
     * Events drawn by onMapReady; update replaces the whole list and never changes it in place.
     */
    private List<Event> markers;
    private OnEventFragmentInteractionListener interactionListener;
    /**
     * Set by openEventAlert from the tapped marker and read by onClick when the details button is
     * pressed.
     */
    private Integer eventId;
    private AlertDialog dialog;
    private Event  event;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * answer.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private EditText searchPlace;
    private Toolbar toolbar;
    private UserSelectionManager selectionManager;
    private TextView  filterTextView;
    private EventsViewModel  viewModel;

    /**
     * List mode. The cast throws ClassCastException unless the list implementation is
     * Serializable, as ArrayList is.
     */
    public static EventsMapsFragment newInstance(List<Event> eventList) {
        EventsMapsFragment fragment = new EventsMapsFragment();
        Bundle args = new Bundle();
        args.putSerializable("eventList", (Serializable) eventList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the FILTERED key is set, so onCreate reads isAlert as false and starts with an empty
     * list that the nearby fetch fills.
     */
    public static EventsMapsFragment newInstanceLocation(boolean isFiltered){
        EventsMapsFragment fragment = new EventsMapsFragment();
        Bundle args = new Bundle();
        args.putBoolean(FILTERED, isFiltered);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is stored under the ALERT key, so it sets isAlert despite the parameter's name.
     */
    public static EventsMapsFragment newInstanceAlert(boolean isFiltered){
        EventsMapsFragment fragment = new EventsMapsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ALERT, isFiltered);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: newInstanceLocation(true) gives isFiltered true and isAlert false (a missing
        // key reads false), so markers starts empty. Only list mode reads the eventList argument.
        if (getArguments() != null) {
            isFiltered = getArguments().getBoolean("isFiltered");
            isAlert = getArguments().getBoolean("isAlert");
            if (!isFiltered && !isAlert)
                markers = (List<Event>) getArguments().get("eventList");
            else
                markers = new ArrayList<>();

        } else
            markers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_events_maps, container, false);
        fontUtils = new FontUtils(getContext());
        // onAttach runs before this and sets interactionListener, which supplies the
        // authentication. No progress view is passed, unlike the list fragments.
        viewModel = new EventsViewModel(interactionListener.authentication(), getContext(), null);
        TextView event_results = view.findViewById(R.id.event_results);
        selectionManager = new UserSelectionManager(getContext());
        fontUtils.changeFontOfTextViewToNexaBold(event_results);
        if (getActivity() != null) {
           // The toolbar belongs to the activity, not to this fragment's layout; the search
           // layout, search field and filter label are null-checked before being shown and hooked
           // up.
           toolbar = getActivity().findViewById(R.id.toolbar);
           LinearLayout search_layout = toolbar.findViewById(R.id.event_search_layout);
            if (search_layout != null) {
                search_layout.setVisibility(View.VISIBLE);
            }
            searchPlace = toolbar.findViewById(R.id.event_search);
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
                searchPlace.setOnClickListener(this);
            }
        }
        // A fetch starts only when exactly one flag is set, and its result arrives through update.
        // In list mode the argument list is drawn directly.
        if (isFiltered && !isAlert) {
            // The coordinates are read as the "selectedLatitude" and "selectedLongitude" entries
            // of the selection manager's map and cast to Double.
            viewModel.fetchNearByEventsList((Double) selectionManager.getUserSelectionCoordinates().get("selectedLatitude"), (Double) selectionManager.getUserSelectionCoordinates().get("selectedLongitude"));
            setupObserver(viewModel);
        }else
        if(isAlert && !isFiltered){
        viewModel.fetchMyPastEventsList(DateUtils.convertDateToString(new Date(),"MM/dd/yyyy"));
        setupObserver(viewModel);
        }
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.events_map);
        // onMapReady runs once the map is ready; update calls getMapAsync again for each new
        // result.
        mapFragment.getMapAsync(this);
        event_results.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialog builder, marker icons and permission checks. Throws when the host
        // does not implement the listener, because onCreateView needs it.
        this.context = context;
        if (context instanceof OnEventFragmentInteractionListener)
            interactionListener = (OnEventFragmentInteractionListener) context;
        else throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is reset and dropped with the view, and an open alert is dismissed so it
        // does not outlive the view.
        if(viewModel != null){
            viewModel.reset();
            viewModel = null;
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Move the map's built-in button to the bottom right corner
        if (mapFragment.getView() != null) {
            // Looks up two views inside the map fragment's view by fixed numeric ids, searching
            // the first one's parent for the second. The cast assumes that parent lays out its
            // children with RelativeLayout parameters.
            ImageView locationCompass = (ImageView) ((View) mapFragment.getView().findViewById(
                    Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locationCompass.getLayoutParams();
            // Passing 0 removes the top-alignment rule before bottom alignment is added.
            // setMargins takes left, top, right and bottom in pixels, so this leaves 30 px at the
            // right and bottom.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.setMargins(0, 0, 30, 30);
        }
        // If the permission is missing, this only asks for it; the location layer is switched on
        // later in onRequestPermissionsResult.
        enableMyLocation();
        // Collects every marker position so that one camera move can show them all.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each run draws a marker for every entry in markers, in place of those of an earlier run.
        googleMap.clear();
        for (Event event : markers) {
            LatLng latLng = new LatLng(event.getEventLocation().getLatitude(), event.getEventLocation().getLongitude());
            builder.include(latLng);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(event.getEventTitle()));
            // The tag carries the Event so that the click handler gets it back without a search.
            marker.setTag(event);
            marker.setIcon(Utils.bitmapDescriptorFromVector(context, R.drawable.ic_place_grey));
            // The map holds a single marker listener, so each pass replaces it with an equivalent
            // one. Returning false keeps the map's default handling, so the info window still
            // opens and the camera still moves to the marker.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    openEventAlert((Event) marker.getTag());
                    return false;
                }
            });

        }


        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // the camera move is scheduled only when there is at least one marker. The 15 is padding
        // in pixels, and the move waits until the map has loaded and been laid out.
        if (!markers.isEmpty()) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15));

                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request is handled. On a grant, enableMyLocation finds the permission
        // present and turns the layer on; a denial leaves it off.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // This transaction serves the details and results cases; the search case starts its own
        // transaction, which the dialog's show commits.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            // Uses the event and id stored by openEventAlert. A paid event opens the confirmation
            // fragment and any other opens the details fragment, while this fragment is detached.
            // The back stack entry lets Back return to the map.
            case R.id.event_details_btn:


                transaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(TAG));
                if(event.getPaid()) {
                    transaction.add(R.id.main_frame, EventsConfirmationFragment.newInstance(eventId), EventsConfirmationFragment.TAG);
                }else{
                    transaction.add(R.id.main_frame, EventsDetailsFragment.newInstance(eventId, event.getType()), EventsDetailsFragment.TAG);

                }
                transaction.addToBackStack(null);
                transaction.commit();
                dialog.dismiss();

                break;
            case R.id.event_search:

                if(getContext() != null){
                    transaction = ((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction();
                    // This local dialog is separate from the field, which keeps the last marker
                    // alert.
                    AutoCompleteDialog  dialog = new AutoCompleteDialog();
                    dialog.show(transaction, AutoCompleteDialog.TAG);
                }

            break;
            case R.id.event_results:

                // Detaches the map and reattaches the fragment tagged EventsFragment.TAG, recorded
                // on the back stack.
                transaction.detach(getActivity().getSupportFragmentManager().findFragmentByTag(TAG));
                transaction.attach(getActivity().getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG));
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }

    }

    /**
     * Open alert dialog
     * Load the event data into EventViewModel
     */
    private void openEventAlert(Event event) {
        eventId = event.getEventId();
        this.event = event;
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        EventMapAlertLayoutBinding alertLayoutBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.event_map_alert_layout, null, false);
        builder.setView(alertLayoutBinding.getRoot());
        alertLayoutBinding.setEvent(new EventAlertViewModel(event));
        fontUtils.changeFontOfTextViewToNexaBold(alertLayoutBinding.eventName);
        fontUtils.changeFontOfTextViewToNexaRegular(alertLayoutBinding.eventLocation);
        fontUtils.changeFontOfTextViewToNexaRegular(alertLayoutBinding.eventDate);
        fontUtils.changeFontOfTextViewToNexaBold(alertLayoutBinding.eventDetailsBtn);
        dialog = builder.show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        alertLayoutBinding.eventDetailsBtn.setOnClickListener(this);
    }
    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else if (googleMap != null) {
            // Access to the location has been granted to the app.
            googleMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void update(Observable observable, Object arg) {
        // In list mode neither branch runs, so markers stays the same but the map is still
        // redrawn. The copies keep later changes to the view model's lists out of markers.
        if(observable instanceof  EventsViewModel){
            EventsViewModel viewModel = (EventsViewModel)observable;
            if(isFiltered && !isAlert){
                // Each result replaces the markers.
                markers = new ArrayList<>(viewModel.getEventListByLocation());
            }else if(!isFiltered && isAlert){
                markers = new ArrayList<>(viewModel.getEventListMap());

            }

            mapFragment.getMapAsync(this);
        }

    }

    /**
     * Switches to alert mode when results are not sorted by distance or are sorted by the filter,
     * then fetches the list and registers for its result.
     */
    @Override
    protected void loadResult() {

        if(!GlobalUtils.isSortedByDistance || GlobalUtils.isSortByFilterEvent){
            isAlert = true;
            isFiltered = false;
            viewModel.fetchMyPastEventsList(DateUtils.convertDateToString(new Date(),"MM/dd/yyyy"));
            setupObserver(viewModel);
        }

    }

    /**
     * Set observer for view model
     */
    public void setupObserver(Observable viewModel) {
        viewModel.addObserver(this);
    }

}
