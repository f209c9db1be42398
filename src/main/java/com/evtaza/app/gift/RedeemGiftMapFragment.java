/*
 * Shows on a Google map the redemption locations of a gift's vendor and lets the user pick one.
 * onAttach stores the host, which must implement the gift interaction listener. onCreateView then
 * builds three view models, starts the location and vendor fetches, and registers the fragment as
 * an Observer of each. update routes each notification by view model type: locations become
 * markers and trigger another getMapAsync, the vendor fills the spinner, and a gift-inbox
 * notification swaps in the redeem-code screen. onMapReady can therefore run twice, first with no
 * markers and again once locations have arrived.
 */
package com.evtaza.app.gift;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evtaza.app.R;
import com.evtaza.app.common.map.PermissionUtils;
import com.evtaza.app.gift.impl.GiftInboxDetailViewModel;
import com.evtaza.app.gift.impl.LocationViewModel;
import com.evtaza.app.gift.impl.VendorViewModel;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.NearestLocation;
import com.evtaza.app.gift.model.Vendor;
import com.evtaza.app.gift.util.LocationUtil;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RedeemGiftMapFragment extends BaseBackFragment implements Observer , OnMapReadyCallback {


    private OnGiftFragmentInteractionListener interactionListener;
    /**
     * Request code passed to requestPermissions in enableMyLocation and matched in
     * onRequestPermissionsResult; no other code is handled there.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private Integer giftId;
    private Integer vendorId;
    private Spinner locationSpinner;
    private SupportMapFragment mapFragment;
    private LocationViewModel locationViewModel;
    private VendorViewModel vendorViewModel;
    private GoogleMap googleMap;
    /**
     * Copy of the locations from the last LocationViewModel notification; null until then, which
     * onMapReady uses to skip drawing markers.
     */
    private List<Location> markers;
    private Vendor vendor;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Host context saved in onAttach; onCreateView and enableMyLocation read it, so they rely on
     * onAttach having run first.
     */
    private Context context;
    /**
     * Read from the arguments and forwarded to the detail, redeem-code and previous screens.
     */
    private int giftExchangeId;

    ProgressDialog pd;
    private TextView nearestLocationTxt;
    private GiftInboxDetailViewModel giftInboxDetailViewModel;

    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }
    @Override
    public void addTitle(){
        super.setTitle(getString(R.string.gift_for_you));
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    public RedeemGiftMapFragment() {
        // Required empty public constructor
    }

    /**
     * putInt unboxes each Integer, so passing null throws NullPointerException; onCreate reads the
     * values back under the same keys.
     */
    public static RedeemGiftMapFragment newInstance(Integer giftId, Integer vendorId, Integer giftExchangeId) {
        RedeemGiftMapFragment fragment = new RedeemGiftMapFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", giftId);
        args.putInt("vendorId", vendorId);
        args.putInt("giftExchangeId", giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void  hideActionBar(){
        // Guarded so a detached or finishing activity is not touched; the host layout must contain
        // main_bar, or setVisibility throws.
        if(getActivity() != null && !getActivity().isFinishing()) {
            View action_bar = getActivity().findViewById(R.id.main_bar);
            action_bar.setVisibility(View.GONE);
        }
    }
    @Override
    public void  showActionBar(){
        if(getActivity() != null && !getActivity().isFinishing()) {
            View action_bar = getActivity().findViewById(R.id.main_bar);
            action_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 for a missing key; with no arguments at all, giftId and vendorId stay
        // null.
        if (getArguments() != null) {
            giftId = getArguments().getInt("giftId");
            vendorId = getArguments().getInt("vendorId");
            giftExchangeId = getArguments().getInt("giftExchangeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_redeem_maps, container, false);
        // The map is a child fragment declared in gift_redeem_maps, so it is found through the
        // child fragment manager right after inflation; if the id were missing, the getMapAsync
        // call below would throw.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // First map callback: markers is normally still null here, so onMapReady only handles the
        // own-location layer; markers are drawn on the later callback requested from update.
        mapFragment.getMapAsync(this);
        giftInboxDetailViewModel = new GiftInboxDetailViewModel(interactionListener.authentication(),getContext());
        setupObserver(giftInboxDetailViewModel);

        nearestLocationTxt = (TextView) view.findViewById(R.id.nearestLocation);
        locationSpinner = (Spinner) view.findViewById(R.id.spinner2);

        locationViewModel =  new LocationViewModel(interactionListener.authentication(),getContext());
        // Locations are loaded for this vendor; when the model notifies, update copies them into
        // markers.
        locationViewModel.fetchAllItems(vendorId);
        setupObserver(locationViewModel);

        vendorViewModel = new VendorViewModel(interactionListener.authentication(), getContext());
        // The vendor is looked up by gift id, not vendor id; the result fills locationSpinner in
        // update.
        vendorViewModel.getMainVendor(giftId);
        setupObserver(vendorViewModel);

        ImageView help = (ImageView) view.findViewById(R.id.helpIcon);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showGiftHelpScreen();
            }
        });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnGiftFragmentInteractionListener) {
            interactionListener = (OnGiftFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }



    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers are removed so notifications arriving after the view is gone do not reach
        // update, which touches views and the fragment manager.
        locationViewModel.deleteObserver(this);
        vendorViewModel.deleteObserver(this);
        giftInboxDetailViewModel.deleteObserver(this);
        locationViewModel.reset();
        giftInboxDetailViewModel.reset();
        if(pd != null) pd.dismiss();
    }

    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof LocationViewModel) {
            locationViewModel = (LocationViewModel) observable;
            // A new list is built so markers does not share the model's list object; getMapAsync
            // then reruns onMapReady to redraw.
            markers = new ArrayList<>();
            markers.addAll(locationViewModel.getLocationList());
            mapFragment.getMapAsync(this);
        }else if(observable instanceof GiftInboxDetailViewModel){

            if(pd != null) pd.dismiss();
            // The context is cast to AppCompatActivity to reach its fragment manager; the
            // redeem-code screen replaces main_frame without a back stack entry, unlike onBack.
            FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_frame, RedeemCodeGiftFragment.newInstance(giftId, giftExchangeId), null);
            fragmentTransaction.commit();
        }else if (observable instanceof VendorViewModel) {
            // The spinner holds a single entry, shown as the vendor's toString by the default
            // ArrayAdapter view.
            List<Vendor> vendorList = new ArrayList<>();
            vendorList.add(vendorViewModel.getVendor());
            ArrayAdapter<Vendor> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, vendorList);
            locationSpinner.setAdapter(adapter);
        }
    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Runs on every map callback, so if permission was not yet granted it is requested again
        // on the second callback.
        enableMyLocation();
        if(markers!=null) {
            // Clearing first keeps a redraw from duplicating markers from an earlier callback.
            googleMap.clear();

            for (final Location location: markers) {

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
               final Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                        .title(location.getName()));

                // The tag carries the Location so the click listener can pass it to the details
                // screen.
                marker.setTag(location);

                marker.setIcon(ImageUtils.bitmapDescriptorFromVector(context, R.drawable.ic_place_grey));

                // The camera moves inside the loop, so it ends on the last location: placed at
                // zoom 15, then finishing with an animation to zoom 20 over 2000 ms.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);

                // Setting the listener in each iteration replaces the previous one, so one
                // listener serves all markers; returning false lets the map also run its default
                // marker-click behaviour.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        interactionListener.showRedeemGiftMapDetailsFragment(giftId, vendorId, (Location) marker.getTag(), giftExchangeId);
                        return false;
                    }
                });
            }

            // The address of the location LocationUtil picks as closest is shown in
            // nearestLocationTxt.
            NearestLocation nearestLocation = LocationUtil.getClosestLocation(markers);

            nearestLocationTxt.setText(nearestLocation.getAddress());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                // Only LOCATION_PERMISSION_REQUEST_CODE is handled. When the permission is
                // granted, enableMyLocation sees it and turns on the map's own-location layer.
                if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                }
        }
    }

    /**
     * Called from onMapReady and after a grant; googleMap is null-checked because the permission
     * can be granted before the map is ready.
     */
    private void enableMyLocation() {
        // Enable the own-location layer if the location permission is already granted
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (googleMap != null) googleMap.setMyLocationEnabled(true);
            return;
        }

        // Otherwise, request location permissions from the user.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onBack() {
        // Returns to the gift screen with a back stack entry, so system back can undo this step.
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, RedeemGiftFragment.newInstance(giftId, giftExchangeId));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
