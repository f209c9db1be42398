package com.evtaza.app.common;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Hands location updates on to the callback it wraps. The screens keep only this object (and
 * remove it from the location client when their view goes), so it holds the callback itself.
 */
public class LocationCallbackReference extends LocationCallback {

    private final LocationCallback callback;

    public LocationCallbackReference(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        callback.onLocationResult(locationResult);
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        callback.onLocationAvailability(locationAvailability);
    }
}
