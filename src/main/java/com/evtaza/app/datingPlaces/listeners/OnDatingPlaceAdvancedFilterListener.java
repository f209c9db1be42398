/*
 * Single-method callback that hands a PlaceFilter to its implementer.
 */
package com.evtaza.app.datingPlaces.listeners;

import com.evtaza.app.datingPlaces.models.PlaceFilter;

public interface OnDatingPlaceAdvancedFilterListener {
    void loadResult(PlaceFilter placeFilter);

}
