/*
 * Fetches one cost figure from the server and hands it to observers of this java.util.Observable.
 * fetchCost runs asynchronously; a non-null body is stored and observers are notified, and
 * otherwise a toast is shown. cost stays null until the first such answer, and setCost writes it
 * without telling anyone.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.service.GiftService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftOutboxCostViewModel extends Observable {

    private Context context;
    private AuthenticationDto authenticationDto;
    private Double cost;

    public GiftOutboxCostViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }


    public void fetchCost() {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<Double> response = giftService.getGiftOutboxCost();
        response.enqueue(new Callback<Double>() {
            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                // body() is null for a non-2xx answer as well as an empty one, so both take the
                // toast branch.
                Double cost = response.body();
                if(cost != null) {
                    GiftOutboxCostViewModel.this.cost = cost;
                    // Observers are only reached when setChanged comes before notifyObservers.
                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Double> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }


    public void reset() {
        // Clears the context that the toast branches use.
        this.context = null;
    }

    public Double getCost() {
        return cost;
    }

    /**
     * Does not call setChanged or notifyObservers.
     */
    public void setCost(Double cost) {
        this.cost = cost;
    }
}
