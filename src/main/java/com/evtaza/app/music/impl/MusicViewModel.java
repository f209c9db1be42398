/*
 * Wraps the music service calls for searching, loading, rating and sending tracks, and reports
 * results to Observable observers. Search pages are merged into musicList, and a track loaded by
 * id goes into music; each is followed by setChanged and notifyObservers. rate and send change
 * nothing locally. On success they may reload the track by id, and that reload is what notifies
 * observers with fresh data. Errors show a long toast while a context is held.
 */
package com.evtaza.app.music.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicViewModel extends Observable {

    private List<Music> musicList;
    private Music music;
    private Context context;
    private AuthenticationDto authenticationDto;

    public MusicViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        musicList = new ArrayList<>();
    }

    /**
     * searchText, genreId and decadeId pass unchanged to the service. A null body, whether from an
     * error status or otherwise, shows a generic toast.
     */
    public void fetchAllItems(final Integer page, String searchText, int genreId, int decadeId) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getMusicList(page, searchText,genreId, decadeId).enqueue(new Callback<PageResponse<Music>>() {
            @Override
            public void onResponse(Call<PageResponse<Music>> call, Response<PageResponse<Music>> response) {
                if (response.body() != null) {
                    MusicViewModel.this.changeMusicsDataSet(page, response.body().getContent());
                } else {
                    showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Music>> call, Throwable t) {
                t.printStackTrace();
                showMessage(R.string.something_went_wrong);
            }
        });
    }

    public void fetchMusicById(final Integer id) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getMusic(id).enqueue(new Callback<Music>() {
            @Override
            public void onResponse(Call<Music> call, Response<Music> response) {
                // An error status leaves the previous music in place and only shows a toast.
                if (response.isSuccessful()) {
                    music = response.body();
                    setChanged();
                    notifyObservers();
                } else {
                    showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Music> call, Throwable t) {
                showMessage(R.string.something_went_wrong);
            }
        });
    }

    /**
     * On success the track is reloaded only when loadMusic is true, so with false a successful
     * rating notifies no observer.
     */
    public void rate(final Integer musicId, Integer rating, final boolean loadMusic) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).rate(musicId, rating).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (loadMusic) {
                        fetchMusicById(musicId);
                    }
                } else {
                    showMessage(R.string.something_went_wrong);
                    notifyObservers();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showMessage(R.string.something_went_wrong);
                notifyObservers();
            }
        });

    }

    public void send(final Integer musicId, Integer userId, String lyrics) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).send(musicId, userId, lyrics).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The success toast uses literal text and is skipped after reset(); the track
                    // is reloaded either way.
                    if(context != null) {
                    Toast.makeText(context, "Music send Successfully!!", Toast.LENGTH_LONG).show();
                    }
                    fetchMusicById(musicId);
                } else {
                    showMessage(R.string.something_went_wrong);
                    notifyObservers();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showMessage(R.string.something_went_wrong);
                notifyObservers();
            }
        });

    }

    void showMessage(int message) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overload for literal text, used for messages that have no string resource.
     */
    void showMessage(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private void changeMusicsDataSet(Integer page, List<Music> songs) {
        // Page 1 stores the response list itself, and later pages add to that same list. Page 1
        // with 15 songs followed by page 2 with 15 gives 30.
        if (page == 1) {
            musicList = songs;
        } else {
            musicList.addAll(songs);
        }
        setChanged();
        notifyObservers();
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public void reset() {
        context = null;
    }

    /**
     * Null until fetchMusicById succeeds.
     */
    public Music getMusic() {
        return music;
    }
}
