/*
 * Fetches music genres through the authenticated service and publishes them to Observable
 * observers. A successful response replaces genreList with its body and notifies observers. An
 * unsuccessful status or a failed request only shows a long toast and leaves the old list in
 * place. Calling reset() clears the context, which silences toasts from responses that arrive
 * afterwards.
 */
package com.evtaza.app.music.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.music.model.Genre;
import com.evtaza.app.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenreViewModel extends Observable {

    private Context context;
    private List<Genre> genreList;
    private AuthenticationDto authenticationDto;

    public GenreViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        this.genreList = new ArrayList<>();
    }

    void showMessage(int message) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
        }
    }

    public void fetchMusicGenre() {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getGenreList().enqueue(new Callback<List<Genre>>() {
            @Override
            public void onResponse(Call<List<Genre>> call, Response<List<Genre>> response) {
                if (response.isSuccessful()) {
                    genreList = response.body();
                    // setChanged must come first, or notifyObservers skips every observer.
                    setChanged();
                    notifyObservers();
                } else {
                    showMessage(R.string.message_error_loading_genre);
                }
            }

            @Override
            public void onFailure(Call<List<Genre>> call, Throwable t) {
                showMessage(R.string.message_request_failed);
            }
        });
    }

    public void reset() {
        context = null;
    }

    /**
     * Returns the initial empty list until a fetch succeeds.
     */
    public List<Genre> getGenreList() {
        return genreList;
    }
}
