/*
 * Turns typed text and picked suggestions into places and addresses. The constructor sets up the
 * Places library and a client. The filter of PlaceArrayAdapter runs predict on a worker thread,
 * and all queries share one session token until onItemSelected fetches the picked place for the
 * MapView or onPause ends the session. onDestroy drops the client and the MapView, so later
 * queries return nothing and late callbacks do nothing. The static getAddress forms convert
 * geocoder results and places into Address through toAddress.
 */
package com.evtaza.app.common.map;

import android.app.Activity;
import android.content.Context;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for a location field, the place picked from them (handed to the MapView), and
 * the conversion of places and geocoder results into the app's Address.
 */
public class MapHandler {

    private static final String TAG = "MapHandler";
    private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
    /**
     * These are the fields asked for when a place is fetched. getAddress(Place) reads ADDRESS,
     * LAT_LNG and ADDRESS_COMPONENTS, so they must stay in this list.
     */
    private static final List<Place.Field> PLACE_FIELDS = Arrays.asList(Place.Field.ID, Place.Field.NAME,
            Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);

    private MapView mapView;
    private PlacesClient placesClient;
    /**
     * Null between sessions; predict creates it on the first query and later queries reuse it.
     */
    private AutocompleteSessionToken sessionToken;
    private final PlaceArrayAdapter mPlaceArrayAdapter;

    public MapHandler(Activity activity, MapView mapView) {
        this.mapView = mapView;
        // Initializing once per process lets several handlers share the library; each handler
        // still gets its own client.
        if (!Places.isInitialized()) {
            Places.initialize(activity.getApplicationContext(), PLACES_API_KEY);
        }
        placesClient = Places.createClient(activity);
        mPlaceArrayAdapter = new PlaceArrayAdapter(activity);
    }

    public PlaceArrayAdapter getmPlaceArrayAdapter() {
        return mPlaceArrayAdapter;
    }

    /**
     * Fetches the suggestion at this position and gives the place to the MapView.
     */
    public void onItemSelected(Activity activity, int position) {
        AutocompletePrediction prediction = mPlaceArrayAdapter.getItem(position);
        // Stops here after onDestroy has dropped the client, or when the adapter gives no
        // prediction.
        if (placesClient == null || prediction == null) {
            return;
        }
        // Fetching a place closes the search session, so the next keystroke starts a new token.
        sessionToken = null;
        placesClient.fetchPlace(FetchPlaceRequest.newInstance(prediction.getPlaceId(), PLACE_FIELDS))
                .addOnSuccessListener(activity, response -> {
                    if (mapView != null) {
                        mapView.updateUI(response.getPlace());
                    }
                })
                .addOnFailureListener(activity, e -> Log.e(TAG, "Place not found: " + prediction.getPlaceId(), e));
    }

    /**
     * Ends the current search session; typing again starts a new one.
     */
    public void onPause(Activity activity) {
        sessionToken = null;
    }

    public void onDestroy() {
        // With the client gone, predict returns null and onItemSelected returns early; a fetch
        // still in flight finds mapView null.
        placesClient = null;
        mapView = null;
    }

    /**
     * The address at these coordinates, or null when the geocoder finds none.
     */
    public static Address getAddress(double latitude, double longitude, Context context) {
        try {
            // Asks for at most one result. A geocoder failure, such as no network, is logged and
            // gives null, the same as an empty result.
            List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : fromGoogleAddressToAddress(found.get(0));
        } catch (Exception e) {
            Log.e(TAG, "Geocoding failed", e);
            return null;
        }
    }

    public static Address getAddress(Place place) {
        String city = null;
        String state = null;
        String country = null;
        String countryCode = null;
        if (place.getAddressComponents() != null) {
            // Each component sets the first field whose type it has, checked in the order
            // locality, state, country. A later component of the same type overwrites an earlier
            // one, and the country keeps both its long name and its short code.
            for (AddressComponent component : place.getAddressComponents().asList()) {
                if (component.getTypes().contains("locality")) {
                    city = component.getName();
                } else if (component.getTypes().contains("administrative_area_level_1")) {
                    state = component.getName();
                } else if (component.getTypes().contains("country")) {
                    country = component.getName();
                    countryCode = component.getShortName();
                }
            }
        }
        // The place must carry LAT_LNG; otherwise getLatLng is null and this line throws.
        Address address = toAddress(place.getLatLng().latitude, place.getLatLng().longitude, city, state, country, countryCode);
        // When no city, state or country code was found, the place's formatted address becomes the
        // short address.
        if (TextUtils.isEmpty(address.getShortAddress())) {
            address.setShortAddress(place.getAddress());
        }
        return address;
    }

    public static Address fromGoogleAddressToAddress(android.location.Address googleAddress) {
        return toAddress(googleAddress.getLatitude(), googleAddress.getLongitude(), googleAddress.getLocality(),
                googleAddress.getAdminArea(), googleAddress.getCountryName(), googleAddress.getCountryCode());
    }

    /**
     * The short address reads "City, State, CC" with the parts that are known.
     */
    private static Address toAddress(double latitude, double longitude, String city, String state, String country,
                                     String countryCode) {
        Address address = new Address();
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCity(city);
        address.setState(state);
        // The state abbreviation is made only when a state name exists.
        address.setStateShort(TextUtils.isEmpty(state) ? null : Utils.createAbbreviation(state));
        address.setCountry(country);
        address.setCountryCode(countryCode);
        List<String> parts = new ArrayList<>();
        // Empty parts are skipped: a city and a country code without a state give "City, CC", and
        // no parts at all give an empty string.
        for (String part : new String[]{city, state, countryCode}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        address.setShortAddress(TextUtils.join(", ", parts));
        return address;
    }

    /**
     * Suggestions for the text typed so far, asked of the places client off the main thread.
     */
    public class PlaceArrayAdapter extends ArrayAdapter<AutocompletePrediction> {

        PlaceArrayAdapter(Context context) {
            // The list starts empty; publishResults fills it.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            // The row shows the prediction's full text instead of the item's toString; passing
            // null gives text without styled spans.
            view.setText(getItem(position).getFullText(null));
            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread. A null constraint or a failed query
                    // leaves count at 0, so no results are published.
                    FilterResults results = new FilterResults();
                    List<AutocompletePrediction> predictions = constraint == null ? null : predict(constraint.toString());
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        // Notification is off while clearing and adding, so the change is reported
                        // once, by notifyDataSetChanged.
                        setNotifyOnChange(false);
                        clear();
                        addAll((List<AutocompletePrediction>) results.values);
                        notifyDataSetChanged();
                    } else {
                        // With no suggestions the old items stay in the adapter, and the view is
                        // told the data is invalid.
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // This is the text placed in the field when a suggestion is chosen.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                }
            };
        }

        private List<AutocompletePrediction> predict(String query) {
            // A local copy keeps the null check and the call on the same client, even if onDestroy
            // clears the field in between.
            PlacesClient client = placesClient;
            if (client == null) {
                return null;
            }
            if (sessionToken == null) {
                sessionToken = AutocompleteSessionToken.newInstance();
            }
            try {
                Task<FindAutocompletePredictionsResponse> task = client.findAutocompletePredictions(
                        FindAutocompletePredictionsRequest.builder().setSessionToken(sessionToken).setQuery(query).build());
                // The filter's worker thread may wait; a task already complete is read at once.
                if (!task.isComplete()) {
                    // Waits up to 60 seconds; a timeout or a failed task throws and is caught
                    // below, which gives null.
                    Tasks.await(task, 60, TimeUnit.SECONDS);
                }
                return task.getResult().getAutocompletePredictions();
            } catch (Exception e) {
                Log.e(TAG, "No suggestions for " + query, e);
                return null;
            }
        }
    }
}
