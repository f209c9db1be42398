/*
 * Holds one gift entry fetched by id and sends redeem requests, telling observers of this
 * java.util.Observable when either succeeds. Both requests run asynchronously and show toasts on
 * errors only while a context is held. Both notify with no argument, so an observer cannot tell
 * from the notification which request finished.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.GiftInbox;
import com.evtaza.app.gift.service.GiftService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftInboxDetailViewModel extends Observable {


    private GiftInbox inbox;
    private Context context;
    private AuthenticationDto authenticationDto;

    public GiftInboxDetailViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }


    /**
     * A later fetch overwrites inbox with the newer answer.
     */
    public void fetchGiftById(Integer giftId) {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<GiftInbox> response = giftService.getGiftInboxDetails(giftId);
        response.enqueue(new Callback<GiftInbox>() {
            @Override
            public void onResponse(Call<GiftInbox> call, Response<GiftInbox> response) {
                // Success is judged by the 2xx status, and inbox takes whatever body came with it.
                if(response.isSuccessful()) {
                    inbox = response.body();
                    setChanged();
                    notifyObservers();
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GiftInbox> call, Throwable t) {
                // Network failures show a toast without printing the exception.
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the exchange and location ids; on a 2xx status observers are notified and inbox is
     * left as it was.
     */
    public void redeem(Integer giftExchangeId, Integer locationId) {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<Void> response = giftService.redeem(giftExchangeId, locationId);
        response.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()) {
                    setChanged();
                    notifyObservers();
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_title), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * null until a fetch succeeds.
     */
    public GiftInbox getInbox() {
        return inbox;
    }


    public void reset() {
        // Later answers still set inbox and notify observers; only the toasts stop.
        this.context = null;
    }

}
