/*
 * Loads the list of decades from the authenticated music service and hands it to
 * java.util.Observable observers. A successful response replaces the stored list with its body and
 * notifies observers. An error status or a failed call shows a long toast instead. reset() drops
 * the context, so callbacks that arrive later show no toast.
 */
package com.evtaza.app.music.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.music.model.Decade;
import com.evtaza.app.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DecadeViewModel extends Observable {

    private Context context;
    private List<Decade> decadeList;
    private AuthenticationDto authenticationDto;

    public DecadeViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        this.decadeList = new ArrayList<>();
    }

    /**
     * Toasts only while a context is held, so nothing shows after reset().
     */
    void showMessage(int message) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
        }
    }

    public void fetchMusicDecade() {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getDecadeList().enqueue(new Callback<List<Decade>>() {
            @Override
            public void onResponse(Call<List<Decade>> call, Response<List<Decade>> response) {
                if (response.isSuccessful()) {
                    decadeList = response.body();
                    // Observable calls observers only after setChanged, so this pair must stay
                    // together.
                    setChanged();
                    notifyObservers();
                } else {
                    showMessage(R.string.message_error_loading_music_decade);
                }
            }

            @Override
            public void onFailure(Call<List<Decade>> call, Throwable t) {
                showMessage(R.string.message_request_failed);
            }
        });
    }

    public void reset() {
        context = null;
    }

    /**
     * Empty until the first successful fetch.
     */
    public List<Decade> getDecadeList() {
        return decadeList;
    }
}
