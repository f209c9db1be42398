package com.evtaza.app.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Filter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device parts the app's places and daily-question screens use, as Robolectric shadows: the
 * fused location service (it reports what the platform's GPS provider reports), a geocoder that
 * knows a few addresses, and list filters that work on their own thread.
 */
final class Devices {

    /** The addresses the geocoder knows. */
    static final List<Address> ADDRESSES = new ArrayList<>();

    private Devices() {
    }

    static Address address(String street, String city, String state, String zip, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, street + ", " + city + ", " + state + " " + zip + ", USA");
        address.setFeatureName(street);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setPostalCode(zip);
        address.setCountryCode("US");
        address.setCountryName("United States");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class FusedLocation {
        private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location -> callback.onLocationResult(
                    LocationResult.create(Collections.singletonList(location)));
            LISTENERS.put(callback, listener);
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0,
                    listener, looper);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = LISTENERS.remove(callback);
            if (listener != null) {
                locationManager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }
    }

    @Implements(Geocoder.class)
    public static class KnownAddresses {

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /** The known address nearest the point. */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> sorted = new ArrayList<>(ADDRESSES);
            sorted.sort((a, b) -> Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
            return sorted.subList(0, Math.min(maxResults, sorted.size()));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        }

        /** The known addresses whose text holds the name, e.g. "los" finds "..., Los Angeles, ...". */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : ADDRESSES) {
                if (found.size() < maxResults && address.getAddressLine(0).toLowerCase().contains(name.toLowerCase())) {
                    found.add(address);
                }
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(name, maxResults));
        }

        private static double distance(Address address, double latitude, double longitude) {
            return Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude);
        }
    }

    /** Lets Filter run its framework code, filtering on its worker thread as on a device. */
    @Implements(Filter.class)
    public static class WorkerFilter {
    }

}
