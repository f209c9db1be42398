/*
 * Fetches the signed-in user's outbox count from the server and hands it to java.util.Observable
 * observers. fetchOutboxCount enqueues an asynchronous Retrofit call. A non-null body is stored
 * and observers are notified, and they then read the value through getOutboxCount. A null body or
 * a transport failure shows a toast through showMessage instead, and that toast stops appearing
 * once reset has cleared the context.
 */
package com.evtaza.app.music.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.music.service.MusicService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutboxCountViewModel extends Observable {

    private Context context;

    private AuthenticationDto authenticationDto;

    private Long outboxCount;

    public OutboxCountViewModel(final AuthenticationDto authenticationDto, final Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    /**
     * The context check means a callback that arrives after reset shows nothing.
     */
    void showMessage(final int messageResId) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(messageResId), Toast.LENGTH_LONG).show();
        }
    }

    public void fetchOutboxCount() {
        ApiClient.getAuthenticatedClient(authenticationDto)
                .create(MusicService.class)
                .getOutboxCount()
                .enqueue(new Callback<Long>() {
                    @Override
                    public void onResponse(final Call<Long> call, final Response<Long> response) {
                        // Retrofit gives a null body for non-2xx responses as well as for an empty
                        // success, so both cases lead to the error toast.
                        final Long result = response.body();
                        if (result != null) {
                            outboxCount = result;
                            // Observable only notifies after setChanged, so removing this call
                            // would silence notifyObservers.
                            setChanged();
                            notifyObservers();
                        } else {
                            showMessage(R.string.message_error_loading_music_outbox_count);
                        }
                    }

                    @Override
                    public void onFailure(final Call<Long> call, final Throwable t) {
                        t.printStackTrace();
                        showMessage(R.string.message_request_failed);
                    }
                });
    }

    /**
     * Only the context is dropped: a request still in flight can still set outboxCount and notify
     * observers.
     */
    public void reset() {
        this.context = null;
    }

    public Long getOutboxCount() {
        return outboxCount;
    }

    public void setOutboxCount(Long outboxCount) {
        this.outboxCount = outboxCount;
    }
}
