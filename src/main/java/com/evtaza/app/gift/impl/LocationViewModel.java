/*
 * Loads the locations of one vendor through LocationService and appends them to a single list,
 * notifying observers after each response with a non-null body. Nothing clears the list, so each
 * fetch adds to whatever earlier fetches loaded. Errors only show a toast while a context is held.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.service.LocationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    private List<Location> locationList;

    public LocationViewModel(AuthenticationDto authenticationDtoIn, Context context){
        this.context = context;
        this.authenticationDto = authenticationDtoIn;
        locationList = new ArrayList();
    }

    /**
     * The vendor id is passed to the service as given, and the call returns before the response
     * arrives.
     */
    public void fetchAllItems(Integer vendorId) {

        LocationService locationService = ApiClient.getAuthenticatedClient(authenticationDto).create(LocationService.class);
        Call<List<Location>> call =  locationService.getLocationsForVendor(vendorId);
        call.enqueue(new Callback<List<Location>>() {
            @Override
            public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
                if(response.body()!=null){
                    changeLocationsDataSet(response.body());
                }else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_location), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Location>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The new locations are appended rather than replacing the list. For example, a fetch of 3
     * locations and then one of 2 makes getSize return 5.
     */
    private void changeLocationsDataSet(List<Location> locationList) {
        this.locationList.addAll(locationList);
        setChanged();
        notifyObservers();
    }

    public List<Location> getLocationList(){
        return locationList;
    }

    /**
     * Counts every accumulated location, not just those from the last fetch.
     */
    public int getSize() {
        return locationList.size();
    }

    /**
     * Only the context is dropped; locations already loaded stay.
     */
    public void reset() {
        context = null;
    }
}
