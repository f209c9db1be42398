/*
 * Shows one past pregame show, fetched by the "eventId" intent extra on every resume, and plays
 * its recorded YouTube video. onCreate(Bundle) builds the views, starts the YouTube player and
 * installs an empty contestant grid. onResume then calls loadShow, which fills in the date,
 * winner, first musician and contestants. The player setup and the network call finish in either
 * order, and both finish paths call playVideo, which needs pastEvent and youTubePlayer to both be
 * set. SharedPreferences supply the language and the credentials for the authenticated API client.
 */
package com.evtaza.app.events;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.events.adapters.LiveEvenContestantsRecyclerViewAdapter;
import com.evtaza.app.events.models.LiveEvent;
import com.evtaza.app.events.models.LiveEventContestant;
import com.evtaza.app.events.models.LiveEventMusician;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.events.views.pregameshow.UserProfileDialogFragment;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastPregameDetailsActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, LiveEvenContestantsRecyclerViewAdapter.OnLiveEventContestantAdapterInteractionListener {

    public static final String TAG = "com.evtaza.app.events.PastPregameDetailsActivity";

    /**
     * Request code passed to the player's error dialog; onActivityResult matches it to retry
     * player setup.
     */
    private static final int RECOVERY_REQUEST = 1;
    protected Toolbar toolbar;
    protected ProgressDialog dialog;
    private TextView showDate;
    private Integer eventId;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubeView;
    private RecyclerView contestantsListView;
    private TextView winnerId;
    private TextView musicianName;
    private ImageView musicianImage;
    private TextView upVotes;
    private TextView downVotes;
    private SharedPreferences sharedPreferences;
    /**
     * Last show loaded by loadShow; playVideo reads its live URL, and it stays null until a fetch
     * succeeds.
     */
    LiveEvent pastEvent = null;

    /**
     * Must run before anything reads sharedPreferences, such as getSelectedLanguage or
     * authentication, because it is the only place that field is set.
     */
    public void onCreate() {
        sharedPreferences = this.getSharedPreferences("preferences", MODE_PRIVATE);
        updateLanguage();
    }

    /**
     * Returns the stored language code, defaulting to "en" when none has been saved.
     */
    public String getSelectedLanguage() {
        return sharedPreferences.getString("selectedLanguage", "en");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is only set after initialization succeeds with wasRestored false, so it may
        // still be null here.
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
    }

    /**
     * Applies the stored language to the base context's resources, so later getString calls use
     * that locale. For example, a stored "ar" makes locale lookups use Arabic resources.
     */
    public void updateLanguage() {
        Locale locale = new Locale(getSelectedLanguage());
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        boolean ArabicRTL = getSelectedLanguage().equals("ar");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the dialog while paused keeps it from outliving the window; onResume shows it
        // again through loadShow.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_past_show_details);
        // Runs after setContentView but before any view or preference use, so the language and
        // preferences are ready for the rest of setup.
        onCreate();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final Bundle data = this.getIntent().getExtras();

        if (data != null) {
            // Bundle.getInt gives 0 when the key is missing, so an intent with other extras but no
            // "eventId" loads show 0. With no extras at all, eventId stays null.
            this.eventId = data.getInt("eventId");
        }

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Setup finishes asynchronously in onInitializationSuccess or onInitializationFailure,
        // which may come before or after the show loads.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.contestantsListView = (RecyclerView) findViewById(R.id.contestants_list);
        this.showDate = findViewById(R.id.show_date);
        this.winnerId = findViewById(R.id.winner_id);
        this.musicianName = findViewById(R.id.musician_name);
        this.musicianImage = findViewById(R.id.musician_image);
        this.upVotes = findViewById(R.id.ok_vote);
        this.downVotes = findViewById(R.id.no_vote);

        this.contestantsListView.setLayoutManager(layoutManager);
        // The grid starts empty and is filled later by mapToGameShow or onSuccessLoadContestants,
        // both of which fetch this same adapter back from the RecyclerView.
        final LiveEvenContestantsRecyclerViewAdapter liveEvenContestantsRecyclerViewAdapter = new LiveEvenContestantsRecyclerViewAdapter(new ArrayList<LiveEventContestant>(), this, false);
        this.contestantsListView.setAdapter(liveEvenContestantsRecyclerViewAdapter);
    }

    @Override
    public void onSelectContestants(Integer contestantId) {

    }

    @Override
    public void onVoteContestant(Integer contestantId, LiveEvenContestantsRecyclerViewAdapter.ViewHolder item, boolean vote) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Only a fresh player is kept and started.
        if (!wasRestored) {
            youTubePlayer = player;
            playVideo();
        }
    }

    /**
     * Shows the progress dialog and fetches the show asynchronously. Every outcome dismisses the
     * dialog. A failed request shows an error. A successful response with an empty body or a
     * non-2xx status leaves the screen unchanged.
     */
    private void loadShow(Integer showId) {
        showProgress(true);
        PregameShowService pregameShowService = ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class);
        Call<LiveEvent> pastEventCall= pregameShowService.viewPastEventById(showId);
        pastEventCall.enqueue(new Callback<LiveEvent>() {
            @Override
            public void onResponse(Call<LiveEvent> call, Response<LiveEvent> response) {
                showProgress(false);
                if (response.isSuccessful() && response.body() != null) {
                    pastEvent = response.body();
                    mapToGameShow(pastEvent);
                    // Covers the order where the player was ready before the data arrived;
                    // otherwise onInitializationSuccess starts the video later.
                    if(youTubePlayer != null){
                        playVideo();
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveEvent> call, Throwable t) {
                showProgress(false);
                t.printStackTrace();
                displayError();
            }
        });
    }

    /**
     * Fills the header from the loaded show. Only the first musician is shown, with its like and
     * dislike counts. If the show has no musicians or no contestants, those views keep whatever
     * they showed before.
     */
    private void mapToGameShow(LiveEvent pastEvent) {
        winnerId.setText(getString(R.string.contestant, pastEvent.getWinnerIndex()));
        showDate.setText(getString(R.string.airDate, pastEvent.getAirDate()));
        if (!CollectionUtils.isEmpty(pastEvent.getMusicians())) {
            LiveEventMusician musician = pastEvent.getMusicians().get(0);
            musicianName.setText(musician.getName());
            // The image is loaded only for a photo with a non-empty URL, so the view keeps its
            // layout drawable otherwise.
            if(musician.getPhoto() != null && !TextUtils.isEmpty(musician.getPhoto().getUrl())){
                loadImage(musicianImage, musician.getPhoto().getUrl());
            }
            upVotes.setText(getString(R.string.votes_count, musician.getLikeCount()));
            downVotes.setText(getString(R.string.votes_count, musician.getDisLikeCount()));
        }

        if (!CollectionUtils.isEmpty(pastEvent.getContestants())) {
            // Replaces the adapter's items, as the show is fetched again on every resume.
            LiveEvenContestantsRecyclerViewAdapter liveEvenContestantsRecyclerViewAdapter = (LiveEvenContestantsRecyclerViewAdapter) contestantsListView.getAdapter();
            // Set before the list so the adapter has the winner when it rebinds on
            // notifyDataSetChanged.
            liveEvenContestantsRecyclerViewAdapter.setWinnerId(pastEvent.getWinnerId());
            liveEvenContestantsRecyclerViewAdapter.setList(pastEvent.getContestants());
            liveEvenContestantsRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scales the image to the view's size with a centre crop, shows the animated placeholder while
     * loading, and rounds the corners with radius 10 and margin 0.
     */
    private void loadImage(ImageView imageView, String path) {
        Picasso.get().
                load(path).
                fit().centerCrop().
                placeholder(R.drawable.progress_animation).
                transform(new RoundedCornersTransformation(10, 0)).
                into(imageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to the screen refreshes the show and restarts
        // playback when the player is ready.
        this.loadShow(eventId);
    }

    /**
     * Builds credentials from preferences, using "", 0 and false for missing keys. A missing
     * connection only shows a toast; the credentials are still returned and the caller's request
     * still proceeds.
     */
    public AuthenticationDto authentication() {
        checkConnectivity();

        Token token = new Token();
        token.setAccessToken(sharedPreferences.getString("accessToken", ""));
        token.setExpiresIn(sharedPreferences.getLong("expireIn", 0));

        AuthenticationDto authenticationDto = new AuthenticationDto(sharedPreferences.getString("email", ""), sharedPreferences.getString("password", ""), token);
        authenticationDto.setLogin(sharedPreferences.getBoolean("isLoggedIn", false));
        return authenticationDto;
    }

    public void showToast(int alertId) {
        Toast.makeText(this, alertId, Toast.LENGTH_LONG).show();
    }

    public void checkConnectivity() {
        if (!Utils.isConnected(getApplicationContext())) {
            showToast(R.string.is_connected);
        }
    }

    /**
     * Reuses one dialog across loads. It does nothing while the activity is finishing, so no
     * dialog is opened on a closing window.
     */
    public void showProgress(final boolean show) {
        if (!isFinishing()) {
            if (show) {
                if (dialog == null) {
                    dialog = ProgressDialog.show(this, "", "Loading...");
                } else {
                    dialog.show();
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Replaces the grid's items without setting a winner id, unlike mapToGameShow.
     */
    public void onSuccessLoadContestants(List<LiveEventContestant> contestants) {
        showProgress(false);
        LiveEvenContestantsRecyclerViewAdapter liveEvenContestantsRecyclerViewAdapter = (LiveEvenContestantsRecyclerViewAdapter) contestantsListView.getAdapter();
        liveEvenContestantsRecyclerViewAdapter.setList(contestants);
        liveEvenContestantsRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Callers must ensure youTubePlayer is non-null; both call sites check or have just set it. If
     * no video id can be extracted from the live URL, nothing plays.
     */
    private void playVideo() {
         if (pastEvent != null) {
                String hashId = Utils.findYoutubeVideoId(pastEvent.getLiveUrl());
                 if (!TextUtils.isEmpty(hashId)) {
                       youTubePlayer.loadVideo(hashId);
                       youTubePlayer.play();
                    }
            }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error shows the platform dialog tagged with RECOVERY_REQUEST; any other
        // error shows its description in a toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.player_error), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries player setup for any result code from the recovery dialog; success again goes
        // through onInitializationSuccess.
        if (requestCode == RECOVERY_REQUEST) {
            YouTubePlayer.Provider provider = getYouTubePlayerProvider();
            provider.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    /**
     * Fetches a member profile and shows it in a dialog fragment. Any non-null body counts as
     * success. A null body or a network failure shows a generic toast.
     */
    public void fetchUserById(Integer userId) {
        UserWebService userWebService = ApiClient.getAuthenticatedClient(authentication()).create(UserWebService.class);
        Call<MemberProfile> membersProfile = userWebService.getMemberProfile(userId);
        membersProfile.enqueue(new Callback<MemberProfile>() {
            @Override
            public void onResponse(Call<MemberProfile> call, Response<MemberProfile> response) {
                if (response.body() != null) {
                    MemberProfile memberProfile = response.body();
                    // Dismisses the shared loading dialog even though this method never shows it.
                    showProgress(false);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    UserProfileDialogFragment dialog = UserProfileDialogFragment.newInstance(memberProfile);
                    dialog.show(transaction, UserProfileDialogFragment.TAG);
                } else{
                    Toast.makeText(PastPregameDetailsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MemberProfile> call, Throwable t) {
                Toast.makeText(PastPregameDetailsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void displayError() {
        Utils.showMessage(R.string.error, R.string.something_went_wrong, this);
    }
}
