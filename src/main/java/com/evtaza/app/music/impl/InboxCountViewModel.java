/*
 * Fetches the inbox count from the authenticated music service and publishes it to Observable
 * observers. Success is judged by a non-null body rather than by the status code. A missing body
 * or a failed call shows a long toast while a context is held, and reset() clears that context.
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

public class InboxCountViewModel extends Observable {

    private Context context;
    /**
     * Null until the first successful fetch or a setInboxCount call.
     */
    private Long inboxCount;
    private AuthenticationDto authenticationDto;

    public InboxCountViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void fetchInboxCount() {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getInboxCount().enqueue(new Callback<Long>() {
            @Override
            public void onResponse(Call<Long> call, Response<Long> response) {
                Long inboxcount = response.body();
                // Retrofit gives a null body for an error status, so such responses also land in
                // the error branch.
                if (inboxcount != null) {
                    InboxCountViewModel.this.inboxCount = inboxcount;
                    setChanged();
                    notifyObservers();
                } else {
                    showMessage(R.string.message_error_loading_inbox_count);
                }
            }

            @Override
            public void onFailure(Call<Long> call, Throwable t) {
                t.printStackTrace();
                showMessage(R.string.message_request_failed);
            }
        });
    }

    void showMessage(int message) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
        }
    }

    public void reset() {
        context = null;
    }

    public Long getInboxCount() {
        return inboxCount;
    }

    /**
     * Stores the value without notifying observers.
     */
    public void setInboxCount(Long inboxCount) {
        this.inboxCount = inboxCount;
    }
}
