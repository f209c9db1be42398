/*
 * Pages in the sent music exchanges from the authenticated service and keeps them as one list for
 * Observable observers. changeMusicsDataSet merges each response that has a body. A missing body
 * or a failed request shows a long toast as long as a context is held, and reset() drops the
 * context for callbacks that arrive after it.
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

public class MusicOutboxViewModel extends Observable {

    private Context context;
    private List<MusicExchange> musicList;
    private AuthenticationDto authenticationDto;

    public MusicOutboxViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        musicList = new ArrayList<>();
    }

    public void fetchAllItems(final Integer page, String sort) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(MusicService.class).getMusicOutboxList(page, sort).enqueue(new Callback<PageResponse<MusicExchange>>() {
            @Override
            public void onResponse(Call<PageResponse<MusicExchange>> call, Response<PageResponse<MusicExchange>> response) {
                if (response.body() != null) {
                    changeMusicsDataSet(response.body().getContent(), page);
                } else {
                    showMessage(R.string.message_error_loading_music_outbox);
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
        // A page-1 load swaps in a fresh list object, and later pages add to that object. Page 1
        // with 10 rows followed by page 2 with 10 gives 20 rows, while a reference taken before
        // page 1 still holds the earlier rows.
        if (page == 1) {
            musicList = new ArrayList<>();
        }
        musicList.addAll(MusicList);
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the live list, not a copy, so later pages show up in a reference that was already
     * handed out.
     */
    public List<MusicExchange> getMusicList() {
        return musicList;
    }

    public void reset(){
        context = null;
    }
}
