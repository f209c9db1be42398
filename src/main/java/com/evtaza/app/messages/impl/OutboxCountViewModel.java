/*
 * Requests the number of messages the user has sent and shares it through java.util.Observable.
 * fetchOutboxCount creates an authenticated Retrofit client and enqueues the outbox count call. A
 * non-null body becomes outboxCount, and observers are notified. An empty body or a failed call
 * only toasts, and only while a Context is held. reset clears the Context so callbacks that arrive
 * later skip the toasts.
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

public class OutboxCountViewModel extends Observable {

    /**
     * Needed only for toasts; both callbacks check it for null because reset clears it.
     */
    private Context context;

    /**
     * null until a successful response or a setOutboxCount call.
     */
    private Long outboxCount;

    private AuthenticationDto authenticationDto;

    public OutboxCountViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void fetchOutboxCount() {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        retrofit.create(MessageService.class).getOutboxCount().enqueue(new Callback<Long>() {
            @Override
            public void onResponse(Call<Long> call, Response<Long> response) {
                Long totalItems = response.body();
                if (totalItems != null) {
                    outboxCount = totalItems;
                    // notifyObservers does nothing unless setChanged was called first.
                    setChanged();
                    notifyObservers();
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_music_outbox_count), Toast.LENGTH_LONG).show();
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

    public Long getOutboxCount() {
        return outboxCount;
    }

    /**
     * Stores the value without notifying observers.
     */
    public void setOutboxCount(Long outboxCount) {
        this.outboxCount = outboxCount;
    }

}
