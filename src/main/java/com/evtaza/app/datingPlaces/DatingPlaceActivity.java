/*
 * Reads the place id from the launching intent and puts a details fragment for it on screen,
 * acting as the listener that fragment requires when attached.
 */
package com.evtaza.app.datingPlaces;

import android.os.Bundle;

import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.views.DatingPlacesDetailsFragment;
import com.evtaza.app.main.BaseBackActivity;

/**
 * Shows one dating place, given by the "datingPlaceId" extra, with its details and reviews.
 */
public class DatingPlaceActivity extends BaseBackActivity implements OnDatingPlaceFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed on as is.
        String placeId = getIntent().getStringExtra("datingPlaceId");
        showFragment(DatingPlacesDetailsFragment.newInstance(placeId), false, DatingPlacesDetailsFragment.TAG);
    }
}
