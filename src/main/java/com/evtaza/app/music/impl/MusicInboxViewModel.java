/*
 * Loads the received music exchanges page by page from the authenticated service and keeps them as
 * one growing list for Observable observers. Each response with a body goes through
 * changeMusicsDataSet, which starts over on page 1 and appends on later pages. A missing body or a
 * failed call shows a long toast while a context is held.
 */
package com.evtaza.app.music.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.music.model.MusicExchange;
import com.evtaza.app.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicInboxViewModel extends Observable {

    private List<MusicExchange> musicList;
    private Context context;
    private AuthenticationDto authenticationDto;

    public MusicInboxViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        musicList = new ArrayList<>();
    }

    /**
     * page and sort go straight to the service call; page is final so the callback can pass it on.
     */
    public void fetchAllItems(final Integer page, String sort) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getMusicInboxList(page, sort).enqueue(new Callback<PageResponse<MusicExchange>>() {
            @Override
            public void onResponse(Call<PageResponse<MusicExchange>> call, Response<PageResponse<MusicExchange>> response) {
                if (response.body() != null) {
                    changeMusicsDataSet(response.body().getContent(), page);
                } else {
                    showMessage(R.string.message_error_loading_music_inbox);
                }
            }

            @Override
            public void onFailure(Call<PageResponse<MusicExchange>> call, Throwable t) {
                t.printStackTrace();
                showMessage(R.string.message_request_failed);
            }
        });

    }

    void showMessage(int message){
        if(context != null) {
            Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_LONG).show();
        }
    }

    private void changeMusicsDataSet(List<MusicExchange> MusicList, Integer page) {
        // Comparing an Integer with an int unboxes it, so this tests the value. Page 1 makes a new
        // list, so a caller still holding the old reference keeps the old rows. Loading page 1
        // with 20 items and then page 2 with 20 leaves one list of 40.
        if (page == 1) {
            musicList = new ArrayList<>();
        }
        musicList.addAll(MusicList);
        setChanged();
        notifyObservers();
    }

    public List<MusicExchange> getMusicList() {
        return musicList;
    }

    /**
     * After this, error callbacks show no toast.
     */
    public void reset(){
        context = null;
    }
}
