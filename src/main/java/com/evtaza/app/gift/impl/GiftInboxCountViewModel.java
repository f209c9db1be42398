/*
 * Fetches one inbox count from the server and hands it to observers of this java.util.Observable.
 * fetchInboxCount runs asynchronously; a non-null body is stored and observers are notified, and
 * otherwise a toast reports the error. inboxCount stays null until the first such answer.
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

public class GiftInboxCountViewModel extends Observable {


    private Context context;
    private AuthenticationDto authenticationDto;
    private Long inboxCount;

    public GiftInboxCountViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void fetchInboxCount() {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<Long> response = giftService.getGiftInboxCount();
        response.enqueue(new Callback<Long>() {
            @Override
            public void onResponse(Call<Long> call, Response<Long> response) {
                // body() is null both for a non-2xx answer and for an empty one, so either takes
                // the toast branch.
                Long inboxCount = response.body();
                if(inboxCount != null) {
                    GiftInboxCountViewModel.this.inboxCount = inboxCount;
                    // setChanged must come first or notifyObservers sends nothing.
                    setChanged();
                    notifyObservers();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift_inbox), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Long> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }


    public void reset() {
        // Drops the context the toast branches read.
        this.context = null;
    }

    public Long getInboxCount() {
        return inboxCount;
    }

    /**
     * Writes the count without setChanged or notifyObservers, so observers are not told.
     */
    public void setInboxCount(Long inboxCount) {
        this.inboxCount = inboxCount;
    }
}
