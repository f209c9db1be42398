/*
 * Part of the app's host under Robolectric (see StartApp): the device's geocoder. It knows a few
 * addresses (New York, Los Angeles and Fresno; Host sets them when the app's process starts, and
 * a test may add others): a point gives the known address nearest it, a name the known addresses
 * whose text holds it.
 */
package com.evtaza.launcher;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class KnownAddresses {

    /** The addresses the geocoder knows. */
    public static final List<Address> ADDRESSES = new ArrayList<>();

    /** Back to the addresses a device's geocoder knows here. */
    static void reset() {
        ADDRESSES.clear();
        ADDRESSES.addAll(Arrays.asList(
                address("Union Square W", "New York", "NY", "10003", 40.7359, -73.9911),
                address("S Broadway", "Los Angeles", "CA", "90012", 34.0522, -118.2437),
                address("Tulare St", "Fresno", "CA", "93721", 36.7378, -119.7871)));
    }

    public static Address address(String street, String city, String state, String zip, double latitude, double longitude) {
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
