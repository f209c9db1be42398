/*
 * Fetches the signed-in user's inbox message count from the server and publishes it to
 * java.util.Observable observers. fetchInboxCount builds an authenticated Retrofit client from the
 * stored credentials and enqueues the count request. A non-null body is stored and observers are
 * notified. An empty body or a failed request only shows a toast. reset drops the Context so that
 * late callbacks skip their toasts.
 */
package com.evtaza.app.messages.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.messages.service.MessageService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InboxCountViewModel extends Observable {

    /**
     * Used only for toasts; reset nulls it, and both toast paths check it first.
     */
    private Context context;

    /**
     * Stays null until a fetch succeeds or setInboxCount is called.
     */
    private Long inboxCount;

    private AuthenticationDto authenticationDto;

    public InboxCountViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void fetchInboxCount() {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        retrofit.create(MessageService.class).getInboxCount().enqueue(new Callback<Long>() {
            @Override
            public void onResponse(Call<Long> call, Response<Long> response) {
                Long totalItems = response.body();
                if (totalItems != null) {
                    inboxCount = totalItems;
                    // Observable delivers notifyObservers only after setChanged, so these two
                    // calls must stay in this order.
                    setChanged();
                    notifyObservers();
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_inbox_count), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Long> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void reset() {
        context = null;
    }

    public Long getInboxCount() {
        return inboxCount;
    }

    public void setInboxCount(Long inboxCount) {
        this.inboxCount = inboxCount;
    }

}
