/*
 * Shows a full-screen search that feeds typed text to a Places autocomplete adapter biased around
 * the user's stored location. A tap on a suggestion geocodes its address, stores the coordinates
 * and address through UserSelectionManager and a static field, then looks at the fragment in
 * main_frame. A place or event list reloads from its first page, a map is swapped for a fresh
 * location-based map, and the matching static sort flags are reset first. The dialog closes only
 * after a successful geocode.
 */
package com.evtaza.app.datingPlaces.views;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.evtaza.app.R;
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.datingPlaces.adapters.PlacesAutoCompleteAdapter;
import com.evtaza.app.events.views.EventsFragment;
import com.evtaza.app.events.views.EventsMapsFragment;
import com.evtaza.app.utils.GlobalUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a search location by address. Suggestions come from Places as the user types; the chosen
 * address is geocoded and saved as the selected location, and the place or event list or map
 * shown in main_frame reloads around it.
 */
public class AutoCompleteDialog extends DialogFragment implements TextWatcher {
    public static final String TAG = AutoCompleteDialog.class.getName();

    private PlacesAutoCompleteAdapter adapter;
    private UserSelectionManager selectionManager;

    public AutoCompleteDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style takes effect because it is set in onCreate, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sized again on start so the window fills the screen whatever the style leaves.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dating_places_autocomplete_dialog, container, false);
        selectionManager = new UserSelectionManager(inflater.getContext());
        // The Places SDK is initialized once per process; later dialogs reuse it.
        if (!Places.isInitialized()) {
            Places.initialize(inflater.getContext().getApplicationContext(), getString(R.string.google_places_key));
        }
        // Suggestions are biased to about 100 km around the last known position.
        HashMap<String, Double> current = selectionManager.getCurrentLocation();
        double latitude = current.get(UserSelectionManager.CURRENT_LATITUDE);
        double longitude = current.get(UserSelectionManager.CURRENT_LONGITUDE);
        // A box of one degree each way, e.g. 40.7, -74.0 gives 39.7 to 41.7 latitude and -75.0 to
        // -73.0 longitude.
        LatLngBounds bounds = new LatLngBounds(new LatLng(latitude - 1, longitude - 1), new LatLng(latitude + 1, longitude + 1));
        adapter = new PlacesAutoCompleteAdapter(Places.createClient(inflater.getContext()), bounds);

        final RecyclerView suggestions = view.findViewById(R.id.place_suggestions);
        suggestions.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        suggestions.setAdapter(adapter);
        // The adapter has no click hook, so each row gets one as it appears.
        suggestions.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back for a row whose adapter position is not yet known
                        // or that is being removed; such taps are ignored.
                        int position = suggestions.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            select(adapter.getItem(position).placeAddress);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
                // A detached row loses its handler; when it is attached again the listener above
                // gives it a fresh one.
                row.setOnClickListener(null);
            }
        });

        EditText search = view.findViewById(R.id.place_search);
        search.addTextChangedListener(this);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field starts no query, so the last suggestions stay listed.
        if (s.length() > 0) {
            // The Filter runs the query off the main thread and publishes the results to the
            // adapter when done.
            adapter.getFilter().filter(s.toString());
        }
    }

    /**
     * Saves the address and its coordinates as the user's selection, then makes the screen in
     * main_frame search around it.
     */
    private void select(String placeAddress) {
        List<Address> found = null;
        try {
            // Only the first match is asked for; an IOException leaves found null.
            found = new Geocoder(getContext()).getFromLocationName(placeAddress, 1);
        } catch (IOException e) {
            // reported below as no result
        }
        if (found == null || found.isEmpty()) {
            Toast.makeText(getContext(), R.string.error_loading_location, Toast.LENGTH_LONG).show();
            // The dialog stays open after a failed lookup so another suggestion can be tried.
            return;
        }
        // The first result's coordinates are stored along with the address exactly as the
        // suggestion gave it.
        selectionManager.saveSelectedCoordinates(found.get(0).getLatitude(), found.get(0).getLongitude());
        selectionManager.saveSelectedAddress(placeAddress);
        GlobalUtils.selectedAddress = placeAddress;

        // The search field lives in the host activity's toolbar and may be absent, hence the null
        // check.
        EditText toolbarSearch = getActivity().findViewById(R.id.event_search);
        if (toolbarSearch != null) {
            toolbarSearch.setText(placeAddress);
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.main_frame);
        // Flags are reset before the reload so the list or map queries by the new location only.
        if (shown instanceof DatingPlacesFragment || shown instanceof DatingPlacesMapsFragment) {
            // The search location replaces the other place sorts, as a sort choice does.
            GlobalUtils.isSortedByQuery = true;
            GlobalUtils.isSortedByRatingAsc = false;
            GlobalUtils.isSortedByRatingDesc = false;
            GlobalUtils.isAdvancedSorted = false;
            GlobalUtils.isSortedByFilters = false;
            GlobalUtils.isMyLocationByFilters = false;
            if (shown instanceof DatingPlacesFragment) {
                ((DatingPlacesFragment) shown).loadMoreData(0);
            } else {
                // The map is replaced rather than told to reload; since the swap is on the back
                // stack, back restores the removed map fragment.
                fragmentManager.beginTransaction().remove(shown)
                        .add(R.id.main_frame, DatingPlacesMapsFragment.newInstanceLocation(true), DatingPlacesMapsFragment.TAG)
                        .addToBackStack(null).commit();
            }
        } else if (shown instanceof EventsFragment || shown instanceof EventsMapsFragment) {
            // Event screens use their own flag set, reset the same way.
            GlobalUtils.isSortByQueryEvent = true;
            GlobalUtils.isSortedByDate = false;
            GlobalUtils.isSortedByDistance = false;
            GlobalUtils.isSortByFilterEvent = false;
            if (shown instanceof EventsFragment) {
                ((EventsFragment) shown).loadMoreData(0);
            } else {
                fragmentManager.beginTransaction().remove(shown)
                        .add(R.id.main_frame, EventsMapsFragment.newInstanceLocation(true), EventsMapsFragment.TAG)
                        .addToBackStack(null).commit();
            }
        }
        // Reached after a save even when main_frame holds neither kind of screen, in which case
        // only the selection is stored.
        dismiss();
    }
}
