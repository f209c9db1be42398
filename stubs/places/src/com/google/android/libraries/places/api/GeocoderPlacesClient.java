/*
 * Stand-in for the Google Places SDK (not served by a registry): a PlacesClient backed by
 * android.location.Geocoder. Suggestions are the geocoder's matches for the query, those inside
 * the location bias first; each gets an id under which its address is kept for fetchPlace.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class GeocoderPlacesClient implements PlacesClient {

    private static final int MAX_RESULTS = 5;
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, Address> FOUND = new ConcurrentHashMap<>();

    private final Context context;

    GeocoderPlacesClient(Context context) {
        this.context = context;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        // A geocoder failure fails this task from the geocoder's IOException, not with the
        // ApiException the Places SDK gives.
        return geocode(request.getQuery()).continueWith(Runnable::run, task -> {
            List<AutocompletePrediction> inside = new ArrayList<>();
            List<AutocompletePrediction> outside = new ArrayList<>();
            for (Address address : task.getResult()) {
                // Ids are the match's coordinates to six decimals, not Google place ids, and stay
                // in the static FOUND map while the process lives. Two matches at the same rounded
                // point share an id, and the later one's address is kept.
                String id = String.format(Locale.US, "geo:%.6f,%.6f", address.getLatitude(), address.getLongitude());
                FOUND.put(id, address);
                // The bias here only moves the geocoder's matches that fall inside the bounds
                // ahead of the rest. The Places SDK weighs the bias when it picks its results.
                boolean biased = request.getLocationBias() != null
                        && request.getLocationBias().contains(new LatLng(address.getLatitude(), address.getLongitude()));
                (biased ? inside : outside).add(new AutocompletePrediction(id, fullText(address)));
            }
            inside.addAll(outside);
            return new FindAutocompletePredictionsResponse(inside);
        });
    }

    /**
     * The geocoder's matches: through its listener from API 33 on, before that on a worker thread.
     */
    private Task<List<Address>> geocode(String query) {
        TaskCompletionSource<List<Address>> source = new TaskCompletionSource<>();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    source.trySetResult(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    source.trySetException(new IOException(errorMessage));
                }
            });
        } else {
            EXECUTOR.execute(() -> {
                try {
                    source.setResult(geocoder.getFromLocationName(query, MAX_RESULTS));
                } catch (IOException e) {
                    source.setException(e);
                }
            });
        }
        return source.getTask();
    }

    /**
     * Fails with NOT_FOUND for an id no suggestion gave.
     */
    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        Address address = FOUND.get(request.getPlaceId());
        if (address == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND")));
        }
        List<Place.Field> fields = request.getPlaceFields();
        List<AddressComponent> components = new ArrayList<>();
        // Only these four component types are given, never street number or route, which the SDK
        // also returns for an address.
        add(components, address.getLocality(), address.getLocality(), "locality", "political");
        add(components, address.getAdminArea(), address.getAdminArea(), "administrative_area_level_1", "political");
        add(components, address.getCountryName(), address.getCountryCode(), "country", "political");
        add(components, address.getPostalCode(), address.getPostalCode(), "postal_code");
        Place place = new Place(
                fields.contains(Place.Field.ID) ? request.getPlaceId() : null,
                fields.contains(Place.Field.NAME) ? (address.getFeatureName() != null ? address.getFeatureName() : fullText(address)) : null,
                fields.contains(Place.Field.ADDRESS) ? fullText(address) : null,
                fields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null,
                fields.contains(Place.Field.ADDRESS_COMPONENTS) ? AddressComponents.newInstance(components) : null);
        return Tasks.forResult(new FetchPlaceResponse(place));
    }

    private static void add(List<AddressComponent> components, String name, String shortName, String... types) {
        if (name != null) {
            components.add(new AddressComponent(name, shortName, Collections.unmodifiableList(Arrays.asList(types))));
        }
    }

    /**
     * The address lines, or else its locality, area and country.
     */
    private static String fullText(Address address) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            parts.add(address.getAddressLine(i));
        }
        if (parts.isEmpty()) {
            for (String part : new String[]{address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        return String.join(", ", parts);
    }
}
