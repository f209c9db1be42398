/*
 * Shows the details of one finished show in a full-screen dialog. The event id arrives in the
 * fragment arguments, and onCreateView binds the views, installs an empty three-column contestant
 * grid and starts loadShow. The reply is copied into the views by mapToGameShow, which fetches the
 * grid's adapter back from the RecyclerView and appends to it. Requests are authenticated with
 * values read from the "preferences" SharedPreferences file, which onCreate opens before any view
 * exists. The contestant selection and vote callbacks do nothing here.
 */
package com.evtaza.app.events.views.pregameshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.fragments.BaseFullScreenFragment;
import com.evtaza.app.events.adapters.LiveEvenContestantsRecyclerViewAdapter;
import com.evtaza.app.events.models.LiveEvent;
import com.evtaza.app.events.models.LiveEventMusician;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastGameDetailsFragment extends BaseFullScreenFragment implements LiveEvenContestantsRecyclerViewAdapter.OnLiveEventContestantAdapterInteractionListener {

    public static final String TAG = PastGameDetailsFragment.class.getName();

    /**
     * Filled from the arguments in onCreate; it stays null when the fragment was created without
     * arguments, and that null is then passed to loadShow.
     */
    private Integer eventId;
    private TextView winnerId;
    private TextView showDate;
    private RecyclerView contestantsListView;
    private TextView musicianName;
    private ImageView musicianImage;
    private TextView upVotes;
    private TextView downVotes;
    private SharedPreferences sharedPreferences;

    /**
     * Bundle.putInt takes an int, so a null eventId fails here with a NullPointerException on
     * unboxing. The key "eventId" must match the one read in onCreate.
     */
    public static PastGameDetailsFragment newInstance(Integer eventId) {
        PastGameDetailsFragment fragment = new PastGameDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here, before onCreateView runs, because authentication() reads the stored token
        // and login flag from it when loadShow builds the request.
        sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (getArguments() != null) {
            this.eventId = getArguments().getInt("eventId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_show_details, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.contestantsListView = view.findViewById(R.id.contestants_list);
        this.showDate = view.findViewById(R.id.show_date);
        this.winnerId = view.findViewById(R.id.winner_id);
        this.musicianName = view.findViewById(R.id.musician_name);
        this.musicianImage = view.findViewById(R.id.musician_image);
        this.upVotes = view.findViewById(R.id.ok_vote);
        this.downVotes = view.findViewById(R.id.no_vote);

        // The request is started before the adapter is attached below. This works because enqueue
        // delivers the reply in a later callback, by which time the adapter exists.
        loadShow(eventId);

        // Three contestants per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        contestantsListView.setLayoutManager(layoutManager);
        // Starts with an empty list; mapToGameShow casts getAdapter() back to this type and
        // appends the contestants once they arrive.
        contestantsListView.setAdapter(new LiveEvenContestantsRecyclerViewAdapter(new ArrayList<>(), this, false));

        return view;
    }

    private void loadShow(Integer eventId) {
        showProgress(true);
        // authentication() is evaluated before the request is queued, so the offline toast appears
        // first. The request is still sent either way.
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).viewPastEventById(eventId).enqueue(new Callback<LiveEvent>() {

            @Override
            public void onResponse(Call<LiveEvent> call, Response<LiveEvent> response) {
                // Progress is hidden on any reply. Only a successful reply with a body, arriving
                // while the dialog is still attached, fills the screen.
                showProgress(false);
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    LiveEvent pastEvent = response.body();
                    mapToGameShow(pastEvent);
                }
            }

            @Override
            public void onFailure(Call<LiveEvent> call, Throwable t) {
                // A transport failure only clears the progress indicator and logs the stack trace;
                // the views keep their layout defaults.
                showProgress(false);
                t.printStackTrace();
            }
        });
    }

    /**
     * Assumes getMusicians() and getContestants() return non-null lists, and only the first
     * musician is shown. The contestant grid is filled only when there is at least one musician,
     * because its block is nested inside the musician check. For example, an event with zero
     * musicians and five contestants shows only the winner and air date.
     */
    private void mapToGameShow(LiveEvent pastEvent) {
        // getWinnerIndex() fills the R.string.contestant placeholder, while the grid below is
        // highlighted with getWinnerId(), which is a separate value.
        this.winnerId.setText(getString(R.string.contestant, pastEvent.getWinnerIndex()));
        this.showDate.setText(getString(R.string.airDate, pastEvent.getAirDate()));

        if (!pastEvent.getMusicians().isEmpty()) {
            LiveEventMusician musician = pastEvent.getMusicians().get(0);
            this.musicianName.setText(musician.getName());
            // The image is loaded only for a photo with a non-empty URL; otherwise the ImageView
            // keeps what the layout gives it.
            if (musician.getPhoto() != null && !TextUtils.isEmpty(musician.getPhoto().getUrl())) {
                loadImage(this.musicianImage, musician.getPhoto().getUrl());
            }

            this.upVotes.setText(getString(R.string.votes_count, musician.getLikeCount()));
            this.downVotes.setText(getString(R.string.votes_count, musician.getDisLikeCount()));

            if (!pastEvent.getContestants().isEmpty()) {
                LiveEvenContestantsRecyclerViewAdapter contestantsRecyclerViewAdapter = (LiveEvenContestantsRecyclerViewAdapter) contestantsListView.getAdapter();
                // The winner is set before the list is appended and refreshed, so
                // notifyDataSetChanged redraws every row with the winner already known.
                contestantsRecyclerViewAdapter.setWinnerId(pastEvent.getWinnerId());
                contestantsRecyclerViewAdapter.appendList(pastEvent.getContestants());
                contestantsRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * fit() makes Picasso wait until the ImageView is measured and resize to its bounds, and
     * centerCrop fills it without distortion. The placeholder shows while the image loads, and
     * corners are rounded with radius 10 and no margin.
     */
    private void loadImage(ImageView imageView, String url) {
        Picasso.get().load(url).fit().centerCrop()
                .placeholder(R.drawable.progress_animation)
                .transform(new RoundedCornersTransformation(10, 0))
                .into(imageView);
    }


    /**
     * Builds credentials from the stored token, expiry, email, password and login flag, falling
     * back to "", 0 and false for missing keys. It also runs checkConnectivity on every call.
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
        // Being offline is only reported by a toast; nothing here stops the caller from going on
        // with the request.
        boolean isConnected = Utils.isConnected(FacebookSdk.getApplicationContext());
        if (!isConnected) {
            Utils.showToast(getActivity(), R.string.is_connected);
        }
    }

    public void showBecomeContestantPopup() {
        Utils.showMessage(R.string.request_submited, R.string.become_contestant_request_message, getActivity());
    }

    @Override
    public void onSelectContestants(Integer id) {
        // ignore
    }

    @Override
    public void onVoteContestant(Integer id, LiveEvenContestantsRecyclerViewAdapter.ViewHolder holder, boolean isLove) {
        // ignore
    }
}
