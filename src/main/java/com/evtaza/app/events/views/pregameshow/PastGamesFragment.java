/*
 * Lists past shows page by page in a full-screen dialog and lets the user ask to become a
 * contestant. onCreateView installs an empty list adapter, requests the first page and attaches an
 * endless-scroll listener whose onLoadMore asks for more pages. Each reply's content is appended
 * to the same adapter. Selecting a row opens PastPregameDetailsActivity with the event id, and the
 * become-contestant button sends a request whose outcome is shown as a popup or a toast. Every
 * request is authenticated from the "preferences" SharedPreferences file opened in onCreate.
 */
package com.evtaza.app.events.views.pregameshow;

import android.content.Context;
import android.content.Intent;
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
import com.evtaza.app.events.PastPregameDetailsActivity;
import com.evtaza.app.events.adapters.PastGamesAdapter;
import com.evtaza.app.events.models.PastEvent;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastGamesFragment extends BaseFullScreenFragment implements PastGamesAdapter.OnPastEventAdapterInteractionListener {

    public static final String TAG = PastGamesFragment.class.getName();
    /**
     * Rows requested per page.
     */
    private static final Integer PAGE_LIMIT = 10;
    private RecyclerView preGamesView;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_shows, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The fragment itself is the click listener; onClick tells this button apart by its id.
        view.findViewById(R.id.become_contestant_button).setOnClickListener(this);
        this.preGamesView = (RecyclerView)view.findViewById(R.id.contestants_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        preGamesView.setLayoutManager(layoutManager);
        preGamesView.setAdapter(new PastGamesAdapter(new ArrayList<>(), this));

        // loadMoreData adds one, so this first request asks the server for page 1 with PAGE_LIMIT
        // rows.
        loadMoreData(0);

        // Built on the same layout manager as the list so it can follow the scroll position. The
        // page number it passes is shifted by one in loadMoreData before it reaches the server.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };

        preGamesView.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; this one then reacts only to the become-contestant button.
        super.onClick(v);
        if (v.getId() == R.id.become_contestant_button) {
            becomeContestant();
        }
    }

    private void loadShows(Integer page, Integer limit) {
        showProgress(true);
        // Each page is requested on its own, and replies are appended in the order they arrive.
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).viewPastEvents(page, limit).enqueue(new Callback<PageResponse<PastEvent>>() {

            @Override
            public void onResponse(Call<PageResponse<PastEvent>> call, Response<PageResponse<PastEvent>> response) {
                showProgress(false);
                // A non-2xx reply or an empty body leaves the list unchanged and shows no message,
                // unlike onFailure, which shows a toast.
                if (response.isSuccessful() && response.body() != null) {
                    PastGamesAdapter adapter = (PastGamesAdapter) preGamesView.getAdapter();
                    // Appends rather than replaces, so the list grows by one page per successful
                    // reply; for example, three loads of 10 give up to 30 rows.
                    adapter.appendList(response.body().getContent());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<PastEvent>> call, Throwable t) {
                t.printStackTrace();
                showProgress(false);
                // The toast is skipped once the dialog is no longer attached to an activity.
                if (getActivity() != null) {
                    Utils.showToast(getActivity(), R.string.request_failed);
                }
            }
        });
    }

    /**
     * Reads the same keys and defaults as the past-show details screen, and checks connectivity
     * first on every call.
     */
    public AuthenticationDto authentication() {
        checkConnectivity();
        Token token = new Token();
        token.setAccessToken(sharedPreferences.getString("accessToken", ""));
        token.setExpiresIn(sharedPreferences.getLong("expireIn", 0));
        AuthenticationDto authentication = new AuthenticationDto(sharedPreferences.getString("email", ""), sharedPreferences.getString("password", ""), token);
        authentication.setLogin(sharedPreferences.getBoolean("isLoggedIn", false));
        return authentication;
    }

    public void checkConnectivity() {
        boolean isConnected = Utils.isConnected(FacebookSdk.getApplicationContext());
        // Being offline only shows a toast; the caller still sends its request.
        if (!isConnected) {
            Utils.showToast(getActivity(), R.string.is_connected);
        }
    }

    private void becomeContestant() {
        showProgress(true);
        // With a Void body, only the status code is inspected.
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).becomeContestant().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                showProgress(false);
                // The popup follows a successful reply only; an error status shows
                // something_went_wrong. Nothing is shown once the dialog has been closed.
                if (getActivity() != null) {
                    if (response.isSuccessful()) {
                        showBecomeContestantPopup();
                    } else {
                        Utils.showToast(getActivity(), R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showProgress(false);
                if (getActivity() != null) {
                    Utils.showToast(getActivity(), R.string.request_failed);
                }
            }
        });
    }

    public void showBecomeContestantPopup() {
        Utils.showMessage(R.string.request_submited, R.string.become_contestant_request_message, getActivity());
    }

    /**
     * Turns the caller's page number into the server's by adding one: 0 becomes 1, and 1 becomes
     * 2.
     */
    public void loadMoreData(int page) {
        loadShows(page + 1, PAGE_LIMIT);
    }

    @Override
    public void onSelectEvent(Integer id) {
        // The id travels as an int extra under "eventId" in a Bundle attached to the Intent.
        // putInt unboxes it, so id must not be null.
        Intent nextScreen = new Intent(FacebookSdk.getApplicationContext(), PastPregameDetailsActivity.class);
        Bundle b = new Bundle();
        b.putInt("eventId", id);
        nextScreen.putExtras(b);
        startActivity(nextScreen);
    }
}
