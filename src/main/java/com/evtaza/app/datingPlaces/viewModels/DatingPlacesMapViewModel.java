/*
 * Fetches complete, unpaginated lists of dating places for a map, by location, by quick filter or
 * by advanced filter, and publishes them to java.util.Observer listeners. Each successful response
 * replaces the held list outright instead of appending to it, then notifies observers. An error
 * status shows a loading-error toast and a network failure shows a request-failed toast; in both
 * cases the previous list stays in place. Because the calls are asynchronous, when several
 * overlap, the last response to arrive decides the list.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatingPlacesMapViewModel extends Observable {

    private DatingPlaceService datingPlaceService;
    /**
     * Starts empty and is replaced by the body of each successful response, so observers that read
     * it before the first success see no places.
     */
    private List<DatingPlace> datingPlaceList = new ArrayList<>();

    private Context context;


    /**
     * Constructor
     *
     * @param authDto
     * @param context
     */
    public DatingPlacesMapViewModel(AuthenticationDto authDto, Context context) {
        super();
        this.context = context;
        // Built from authDto, so every request below is sent with those credentials.
        this.datingPlaceService = ApiClient.getAuthenticatedClient(authDto).create(DatingPlaceService.class);
    }

    /**
     * Get all places list
     *
     * @param latitude
     * @param longitude
     */
    public void getPlacesList(Double latitude, Double longitude) {
        this.datingPlaceService.getAllDatingPlacesList(latitude, longitude).enqueue(new Callback<List<DatingPlace>>() {

            @Override
            public void onResponse(Call<List<DatingPlace>> call, Response<List<DatingPlace>> response) {
                if (response.isSuccessful()) {
                    // Reassigns the field instead of copying into it, so lists obtained earlier
                    // through getDatingPlaceList keep the old places.
                    datingPlaceList = response.body();
                    // setChanged must come first, or java.util.Observable skips the notification.
                    setChanged();
                    notifyObservers();
                } else {
                    // A server error status leaves the current list untouched and only informs the
                    // user.
                    Toast.makeText(context, R.string.error_loading_places, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<DatingPlace>> call, Throwable t) {
                // Reached on network failure or when the body cannot be converted; the list is
                // left as it was.
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Get all places quick filter list
     *
     * @param latitude
     * @param longitude
     * @param distanceInMeters
     * @param gender
     * @param worldWide
     * @param currentCity
     * @param hotToday
     */
    public void getAllPlacesByFilter(Double latitude, Double longitude, Double distanceInMeters,
                                     Gender gender, boolean worldWide, boolean currentCity, boolean hotToday) {
        // Takes the same flags as the paged quick filter but no page number, so the whole result
        // set comes back in one list.
        datingPlaceService.searchPlacesByQuickFilterList(latitude, longitude, distanceInMeters,
                gender, worldWide, currentCity, hotToday).enqueue(new Callback<List<DatingPlace>>() {

            @Override
            public void onResponse(Call<List<DatingPlace>> call, Response<List<DatingPlace>> response) {
                if (response.isSuccessful()) {
                    datingPlaceList = response.body();

                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, R.string.error_loading_places, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<DatingPlace>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Get all places advanced filter list
     *
     * @param placeFilter
     */
    public void getAdvancedDatingPlacesList(PlaceFilter placeFilter) {
        // Sends the PlaceFilter as the whole query; the result replaces the list exactly as in
        // getPlacesList.
        datingPlaceService.getFilteredDatingPlacesList(placeFilter).enqueue(new Callback<List<DatingPlace>>() {
            @Override
            public void onResponse(Call<List<DatingPlace>> call, Response<List<DatingPlace>> response) {
                if (response.isSuccessful()) {
                    datingPlaceList = response.body();
                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, R.string.error_loading_places, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<DatingPlace>> call, Throwable t) {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public List<DatingPlace> getDatingPlaceList() {
        // Returns the field's current object, which a later successful load swaps for a new one.
        return datingPlaceList;
    }
}
