package com.evtaza.app.common.map;

import com.google.android.libraries.places.api.model.Place;

/**
 * A screen that takes the place a member picks from the MapHandler's suggestions.
 */
public interface MapView {
    void updateUI(Place place);
}
