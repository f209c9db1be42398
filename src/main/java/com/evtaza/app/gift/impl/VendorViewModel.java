/*
 * Fetches the main vendor for a gift id through LocationService and keeps only the latest result,
 * notifying observers when a response with a non-null body arrives. Errors only show a toast while
 * a context is held.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.Vendor;
import com.evtaza.app.gift.service.LocationService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    private Vendor vendor;

    public VendorViewModel(AuthenticationDto authenticationDtoIn, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDtoIn;
    }

    /**
     * Returns nothing itself. Observers read the result through getVendor after they are notified.
     */
    public void getMainVendor(Integer giftId) {

        LocationService locationService = ApiClient.getAuthenticatedClient(authenticationDto).create(LocationService.class);
        Call<Vendor> call = locationService.getMainVendor(giftId);
        call.enqueue(new Callback<Vendor>() {
            @Override
            public void onResponse(Call<Vendor> call, Response<Vendor> response) {
                if (response.body() != null) {
                    changeLocationsDataSet(response.body());
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_vendor), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Vendor> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Overwrites any earlier vendor before notifying, so observers always see the newest one.
     */
    private void changeLocationsDataSet(Vendor vendor) {
        this.vendor = vendor;
        setChanged();
        notifyObservers();
    }

    /**
     * Null until the first response with a body arrives.
     */
    public Vendor getVendor() {
        return vendor;
    }

    /**
     * Later callbacks still store the vendor and notify observers, but they show no toasts.
     */
    public void reset() {
        context = null;
    }
}
