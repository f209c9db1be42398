package com.evtaza.app.user;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device parts the member screens use: a picture in the gallery, a geocoder that knows one
 * town, and a microphone that leaves its recording where the recorder writes.
 */
final class Device {

    private Device() {
    }

    /** A picture as the gallery hands it back. */
    static Uri picture() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    /** Every place lies in Fresno, California. */
    @Implements(Geocoder.class)
    public static class FresnoGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLatitude(36.74);
            address.setLongitude(-119.79);
            address.setLocality("Fresno");
            address.setAdminArea("California");
            address.setCountryName("United States");
            address.setCountryCode("US");
            return Collections.singletonList(address);
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(0, 0, maxResults));
        }
    }

}
