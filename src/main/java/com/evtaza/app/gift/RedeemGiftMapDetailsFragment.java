/*
 * Shows one chosen redeem location on a map, with its address, the user's own position and a
 * button that redeems the gift exchange there. The arguments from newInstance are read in
 * onCreate. The context stored in onAttach is used by onCreateView, the permission check and the
 * map callback. A redeem tap shows a dialog and calls GiftInboxDetailViewModel. Its notification
 * dismisses the dialog and replaces this screen with RedeemCodeGiftFragment. Back and "change"
 * return to RedeemGiftMapFragment through the back stack.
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
import android.widget.Button;
import android.widget.ImageView;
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
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.util.LocationUtil;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.utils.ImageUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the chosen redeem location on a map and lets the user redeem the gift there
 */
public class RedeemGiftMapDetailsFragment extends BaseBackFragment implements Observer ,OnMapReadyCallback {
    /**
     * Checked in onRequestPermissionsResult to pick out the location permission reply.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set in onAttach. It is used for the location client, the permission check and the marker
     * icon.
     */
    private Context context;
    private Integer giftId;
    private int giftExchangeId;
    /**
     * Read from the arguments; onMapReady adds no marker when it is null.
     */
    public Location location;
    private GiftInboxDetailViewModel giftInboxDetailViewModel;
    /**
     * Created on a redeem tap and dismissed by update() or onDestroyView, whichever comes first.
     */
    private ProgressDialog pd;

    private SupportMapFragment mapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until onMapReady, which is why enableMyLocation checks it.
     */
    private GoogleMap googleMap;

    private OnGiftFragmentInteractionListener interactionListener;
    private Integer vendorId;
    @Override
    public void onResume() {
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        super.setTitle(getString(R.string.gift_for_you));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public RedeemGiftMapDetailsFragment() {
    }

    /**
     * The Location goes into the Bundle with putSerializable, and the Integer ids are unboxed, so
     * nulls throw.
     */
    public static RedeemGiftMapDetailsFragment newInstance(Integer giftId, Integer vendorId, Location location, Integer giftExchangeId ) {
        RedeemGiftMapDetailsFragment fragment = new RedeemGiftMapDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", giftId);
        args.putInt("vendorId", vendorId);
        args.putSerializable("location", location);
        args.putInt("giftExchangeId", giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void  hideActionBar(){
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().findViewById(R.id.main_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionBar(){
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().findViewById(R.id.main_bar).setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            giftId = getArguments().getInt("giftId");
            vendorId = getArguments().getInt("vendorId");
            location = (Location) getArguments().getSerializable("location");
            giftExchangeId = getArguments().getInt("giftExchangeId");
           }
       }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_redeem_maps_details, container, false);

        // The map is a child fragment found by id in this layout, and getMapAsync calls onMapReady
        // once it is ready.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mapFragment.getMapAsync(this);

        // Subscribing here lets the redeem result reach update().
        giftInboxDetailViewModel = new GiftInboxDetailViewModel(interactionListener.authentication(),getContext());
        setupObserver(giftInboxDetailViewModel);

        final ImageView helpIcon = (ImageView) view.findViewById(R.id.helpIcon);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.showGiftHelpScreen();
            }
        });

        TextView redeemAt = (TextView) view.findViewById(R.id.redeemAt);
        // The address text for the location is built by LocationUtil.
        redeemAt.setText(LocationUtil.getAddress(location).toString());

        TextView change = (TextView) view.findViewById(R.id.change);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Change" goes to the map list, the same as back.
                onBack();
            }
        });

        final Button redeem_btn = (Button)view.findViewById(R.id.redeem_btn);
        redeem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog covers the screen while the redeem request is in flight.
                pd = ProgressDialog.show(getContext(), "", "Please Wait", false);
                // Redeems this exchange at the chosen location's id.
                giftInboxDetailViewModel.redeem(giftExchangeId, location.getId());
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
        // Unsubscribes so a late redeem result does not reach a fragment without a view, and
        // dismisses the dialog so its window does not outlive the screen.
        if (giftInboxDetailViewModel != null) {
            giftInboxDetailViewModel.deleteObserver(this);
        }
        if(pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if(observable instanceof GiftInboxDetailViewModel){
            if(pd != null) {
                pd.dismiss();
            }
            // A detached fragment has no context to get the fragment manager from, so only the
            // dialog is dismissed.
            if (getContext() == null) {
                return;
            }
            FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.main_frame, RedeemCodeGiftFragment.newInstance(giftId, giftExchangeId), null);
            // commitAllowingStateLoss lets the swap go through even if the result arrives after
            // the activity state was saved, at the cost of that state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here we put a marker on the redeem location and move the camera to it.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before enableMyLocation, which can only turn on the location layer once the map
        // is set.
        this.googleMap = googleMap;
        enableMyLocation();

        if(location != null) {
            LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
            Marker marker = googleMap.addMarker(new MarkerOptions().position(pos).title(location.getName()));
            marker.setTag(location);
            marker.setIcon(ImageUtils.bitmapDescriptorFromVector(context, R.drawable.ic_place_grey));
            // The camera jumps to zoom 15 on the marker, then animates a zoom-in, then animates to
            // zoom 20 over 2000 ms.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
            googleMap.animateCamera(CameraUpdateFactory.zoomIn());
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // Only a grant of fine location re-runs enableMyLocation; a denial leaves the
                // layer off.
                if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                }
            }
        }
    }

    /**
     * Requests the fine location permission if it has not been granted yet, else turns on the
     * map's own-location layer.
     */
    private void enableMyLocation() {
        // Without the permission, a request is made and the reply comes back through
        // onRequestPermissionsResult with code 1. If permission is granted before the map is
        // ready, nothing happens until onMapReady calls this again.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onBack() {
        FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_frame, RedeemGiftMapFragment.newInstance(giftId, vendorId, giftExchangeId));
        // Added to the back stack, so system back from the map list returns here.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
