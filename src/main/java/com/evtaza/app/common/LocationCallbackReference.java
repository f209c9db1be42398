package com.evtaza.app.common;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

/**
 * Hands location updates on to a callback it holds weakly, so that the location client, which
 * keeps this object, does not keep the screen the callback belongs to.
 */
public class LocationCallbackReference extends LocationCallback {

    private final WeakReference<LocationCallback> callbackReference;

    public LocationCallbackReference(LocationCallback callback) {
        callbackReference = new WeakReference<>(callback);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        LocationCallback callback = callbackReference.get();
        if (callback != null) {
            callback.onLocationResult(locationResult);
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        LocationCallback callback = callbackReference.get();
        if (callback != null) {
            callback.onLocationAvailability(locationAvailability);
        }
    }
}
