/*
 * Lists one author's songs in a full-screen dialog, fetching them page by page from MusicService
 * and appending each page to a MusicAdapter. onCreate reads the author id and opens the
 * preferences store. onCreateView requests the first page and attaches an endless-scroll listener
 * that requests the pages after it. Each request rebuilds its credentials from stored preferences.
 * Selecting a song opens BuyMusicDialogFragment for that song.
 */
package com.evtaza.app.events.views.pregameshow;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.common.fragments.BaseFullScreenFragment;
import com.evtaza.app.events.adapters.MusicAdapter;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicDialogFragment extends BaseFullScreenFragment
        implements MusicAdapter.OnMusicAdapterInteractionListener{

    public static final String TAG = MusicDialogFragment.class.getName();

    private RecyclerView songsListView;
    private Integer authorId;
    private SharedPreferences sharedPreferences;

    /**
     * putInt unboxes author, so a null id throws here.
     */
    public static MusicDialogFragment newInstance(Integer author) {
        MusicDialogFragment musicDialogFragment = new MusicDialogFragment();
        Bundle args = new Bundle();
        args.putInt("author", author);
        musicDialogFragment.setArguments(args);
        return musicDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if(getArguments() != null) {
            // getInt returns 0 if the key is absent.
            authorId = getArguments().getInt("author");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.musician_songs_dialog, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        songsListView = (RecyclerView) view.findViewById(R.id.music_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        songsListView.setLayoutManager(layoutManager);
        MusicAdapter muiscListAdapter = new MusicAdapter(new ArrayList<Music>(), this);
        songsListView.setAdapter(muiscListAdapter);
        // Page indexes given to loadMoreData are shifted up by one, so this call requests page 1.
        loadMoreData(0);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };
        songsListView.addOnScrollListener(scrollListener);
        return view;
    }

    /**
     * Shows progress for the request and hides it on both success and failure. Only a successful
     * response with a body appends its content, after which the whole list is redrawn.
     */
    private void loadSongs(Integer page) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication())
                .create(MusicService.class)
                .getMusicListByUser(authorId, page)
                .enqueue(new Callback<PageResponse<Music>>() {
                    @Override
                    public void onResponse(Call<PageResponse<Music>> call, Response<PageResponse<Music>> response) {
                        showProgress(false);
                        if (response.isSuccessful() && response.body() != null) {
                            MusicAdapter adapter = (MusicAdapter) songsListView.getAdapter();
                            List<Music> list = response.body().getContent();
                            adapter.appendList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Call<PageResponse<Music>> call, Throwable t) {
                        showProgress(false);
                        t.printStackTrace();
                    }
                });

    }

    @Override
    public void onSelectSong(Music music) {
        // Opens the detail dialog through a new transaction on the fragment manager, tagged with
        // BuyMusicDialogFragment.TAG.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        BuyMusicDialogFragment buyMusicDialogFragment = BuyMusicDialogFragment.newInstance(music);
        buyMusicDialogFragment.show(ft, BuyMusicDialogFragment.TAG);
    }

    /**
     * Rebuilds credentials from preferences on each call. Missing values default to empty email
     * and password, an empty token, 0 expiry and not logged in. The connectivity check only shows
     * a toast and does not stop the request.
     */
    public AuthenticationDto authentication() {
        checkConnectivity();
        Token token = new Token();
        String preferenceValue = sharedPreferences.getString("accessToken", "");
        token.setAccessToken(preferenceValue);
        Long expiresIn = sharedPreferences.getLong("expireIn", 0);
        token.setExpiresIn(expiresIn);
        AuthenticationDto authenticationDto = new AuthenticationDto(sharedPreferences.getString("email", ""), sharedPreferences.getString("password", ""), token);
        authenticationDto.setLogin(sharedPreferences.getBoolean("isLoggedIn", false));
        return authenticationDto;
    }

    public void checkConnectivity() {
        if (!Utils.isConnected(FacebookSdk.getApplicationContext())) {
            Utils.showToast(getActivity(), R.string.is_connected);
        }
    }

    /**
     * Adds one to the scroll listener's page index before requesting, so index 2 requests page 3.
     */
    public void loadMoreData(int page) {
        int currentPage = page + 1;
        loadSongs(currentPage);
    }
}
