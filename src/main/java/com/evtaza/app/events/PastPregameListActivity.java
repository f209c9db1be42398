/*
 * Runs the pregame show screen: a YouTube player for the live stream, a three-column grid of
 * contestants, and a musician panel with like and dislike counts. The rate button switches between
 * the grid and the panel. On every resume, loadCurrentShow fetches the current event; its callback
 * stores currentShow, fills the grid and the panel, or hides them if the show has not started yet.
 * Player initialization and the event fetch finish in either order, and whichever finishes second
 * loads the video. Clicks and adapter callbacks lead to Retrofit calls authenticated with
 * credentials read from shared preferences, and each call is framed by showProgress.
 */
package com.evtaza.app.events;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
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
import com.evtaza.app.events.models.VotingSummary;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.events.views.pregameshow.MusicDialogFragment;
import com.evtaza.app.events.views.pregameshow.PastGamesFragment;
import com.evtaza.app.events.views.pregameshow.UserProfileDialogFragment;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.registration.ContactUsActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the listener for drawer items, view clicks, YouTube initialization and
 * contestant adapter events, so all of those callbacks read and write the same fields of one
 * instance.
 */
public class PastPregameListActivity extends YouTubeBaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, YouTubePlayer.OnInitializedListener,
        LiveEvenContestantsRecyclerViewAdapter.OnLiveEventContestantAdapterInteractionListener {


    protected Toolbar toolbar;
    protected RecyclerView contestantsListView;
    /**
     * Created lazily by showProgress and reused for later requests; onPause dismisses it.
     */
    protected ProgressDialog dialog;
    /**
     * Assigned in the no-argument onCreate, so authentication and getSelectedLanguage only work
     * after onCreate(Bundle) has reached that call.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Request code given to the recovery dialog; onActivityResult matches it to retry initializing
     * the player.
     */
    private static final int RECOVERY_REQUEST = 1;

    private YouTubePlayerView youTubeView;
    /**
     * Null until onInitializationSuccess runs; loadCurrentShow checks it before loading a video.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Placeholder image that loadCurrentShow hides once the show has started.
     */
    private ImageView mPlayYoutubeLive;
    /**
     * Replaced by each loadCurrentShow response and null before the first one; it is also null
     * when a response has no body.
     */
    private LiveEvent currentShow;
    private String videoLiveId;

    private ImageView musicianImageView;
    private TextView musicianName;
    private TextView musicianAddress;
    private TextView songName;
    private TextView downVoteCount;
    private TextView upVoteCount;
    private TextView rateButtonView;

    /**
     * First musician of the loaded show, set by populateMusician; the buy, like and dislike
     * handlers use its user id.
     */
    private LiveEventMusician musician;
    private View musicianLayout;

    /**
     * True while the musician panel replaces the contestant grid; loadCurrentShow reapplies it, so
     * the choice survives reloads.
     */
    private boolean rateMusicianClicked = false;

    /**
     * Not a lifecycle override: onCreate(Bundle) calls it after setContentView to load preferences
     * and apply the stored language.
     */
    public void onCreate() {
        sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        updateLanguage();
    }

    /**
     * Falls back to "en" when no language has been stored.
     */
    public String getSelectedLanguage() {
        return sharedPreferences.getString("selectedLanguage", "en");
    }

    /**
     * Changes the base context's resource configuration; text already set on views keeps its
     * language, and later getString calls use the new locale.
     */
    public void updateLanguage() {
        Locale locale = new Locale(this.getSelectedLanguage());
        Configuration configuration = this.getBaseContext().getResources().getConfiguration();
        configuration.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(configuration, this.getBaseContext().getResources().getDisplayMetrics());
        this.getSelectedLanguage().equals("ar");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog so no progress indicator stays up while the activity is paused; the
        // dialog object is kept and showProgress reuses it.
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
        setContentView(R.layout.activity_preshowhomescreen);

        // Must run before onResume, because loadCurrentShow builds its credentials from
        // sharedPreferences.
        onCreate();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The past shows button sits inside the toolbar, so it is looked up there, and onClick
        // opens the past games dialog for it.
        View btnShow = toolbar.findViewById(R.id.past_shows_button);
        btnShow.setOnClickListener(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.ic_menu_icon);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mPlayYoutubeLive = findViewById(R.id.youtube_player);
        youTubeView = findViewById(R.id.youtube_view);

        musicianLayout = findViewById(R.id.musician_layout);
        musicianImageView = findViewById(R.id.musician_image);
        musicianName = findViewById(R.id.musician_name);
        musicianAddress = findViewById(R.id.musician_address);
        songName = findViewById(R.id.song_name);
        // The two vote counts also act as the like and dislike buttons in onClick.
        upVoteCount = findViewById(R.id.ok_vote);
        downVoteCount = findViewById(R.id.no_vote);

        upVoteCount.setOnClickListener(this);
        downVoteCount.setOnClickListener(this);

        // Initialization is asynchronous and reports to onInitializationSuccess or
        // onInitializationFailure. The video is loaded there or by loadCurrentShow, whichever
        // comes second.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        // Three contestants per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        contestantsListView = findViewById(R.id.contestants_list);
        contestantsListView.setLayoutManager(gridLayoutManager);
        // Starts with an empty adapter, so onSuccessLoadContestants and the subtitle click can
        // cast and use getAdapter before any data arrives.
        contestantsListView.setAdapter(new LiveEvenContestantsRecyclerViewAdapter(new ArrayList<>(), this));

        rateButtonView = findViewById(R.id.rate_musician_button);
        rateButtonView.setOnClickListener(this);

        View radio_button = findViewById(R.id.radio_button);
        radio_button.setOnClickListener(this);

        View buy_music_button = findViewById(R.id.buy_music_button);
        buy_music_button.setOnClickListener(this);

        // The voting page: the contestant list, or the voting summary once the member has voted
        findViewById(R.id.subtitle_2).setOnClickListener(this);
    }

    /**
     * Clears the task so this screen is not left on the back stack, and passes the section to open
     * in the BOTTOM_NAV extra; the radio button uses 0.
     */
    public void toMainActivity(int dirSelector){
        Intent toMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        toMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("BOTTOM_NAV", dirSelector);
        toMainActivity.putExtras(bundle);
        startActivity(toMainActivity);
        finish();
    }

    /**
     * Maps drawer item ids to LEFTSIDE_NAV values 1 to 11 and restarts MainActivity with that
     * value. Contact us opens ContactUsActivity directly and keeps the selector at 0, so the check
     * below returns and this screen stays open. Unknown ids return at once.
     */
    public void toMainActivityLeftSideMenu(int selectorNumber){
        int dirSelector = 0;
        switch(selectorNumber) {
            case R.id.nav_credits:
                dirSelector = 1;
                break;
            case R.id.nav_gifts:
                dirSelector = 2;
                break;

            case R.id.nav_likes:
                dirSelector = 3;
                break;

            case R.id.nav_messages:
                dirSelector = 4;
                break;

            case R.id.nav_my_account:
                dirSelector = 5;
                break;

            case R.id.nav_my_profile:
                dirSelector = 6;  //  pass the selector value to view the appropriate activity
                break;

            case R.id.nav_songs:
                dirSelector = 7;
                break;

            case R.id.nav_logout:
                dirSelector = 8;
                break;

            case R.id.nav_events:
                dirSelector = 9;
                break;

            case R.id.nav_downloads:
                dirSelector = 10;
                break;

            case R.id.nav_contactus:
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
                break;

            case R.id.navigation_dating_places:
                dirSelector = 11;
                break;

            default:
                return;
        }
        // Only the contact us case reaches here with 0.
        if (dirSelector == 0) {
            return;
        }
        Intent toMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        toMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("LEFTSIDE_NAV", dirSelector);
        toMainActivity.putExtras(bundle);
        startActivity(toMainActivity);
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player kept its own state, so the video is not reloaded.
        // The video id is taken from the event's live URL; a show that arrives later is loaded
        // by loadCurrentShow.
        youTubePlayer = player;
        if (!wasRestored && currentShow!=null) {
            player.loadVideo(Utils.findYoutubeVideoId(currentShow.getLiveUrl()));
            player.play();
        }
    }


    @Override
    public void onClick(View v) {
        // One transaction is begun per click, but only the dialog cases commit it through show.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.past_shows_button:
                PastGamesFragment pastGamesFragment = new PastGamesFragment();
                pastGamesFragment.show(ft, PastGamesFragment.TAG);
                break;
            case R.id.radio_button:
                toMainActivity(0);
                break;

            case R.id.buy_music_button:
                if (musician != null) {
                    // Does nothing until populateMusician has set a musician.
                    MusicDialogFragment musicDialogFragment = MusicDialogFragment.newInstance(musician.getUserId());
                    musicDialogFragment.show(ft, MusicDialogFragment.TAG);
                }
                break;

            case R.id.rate_musician_button:
                // First click: true, so the panel shows, the grid is removed, the subtitle hides
                // while keeping its space, and the label reads vote for contestant. A second click
                // restores the grid and the rate label.
                rateMusicianClicked = !rateMusicianClicked;
                if (rateMusicianClicked) {
                    musicianLayout.setVisibility(View.VISIBLE);
                    contestantsListView.setVisibility(View.GONE);
                    findViewById(R.id.subtitle_2).setVisibility(View.INVISIBLE);
                    rateButtonView.setText(R.string.vote_for_contestant);
                } else {
                    musicianLayout.setVisibility(View.GONE);
                    contestantsListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.subtitle_2).setVisibility(View.VISIBLE);
                    rateButtonView.setText(R.string.rate_the_musician);
                }
                break;
            case R.id.subtitle_2:
                if (currentShow != null) {
                    // ORs the voted flag over the adapter's list: flags false, true, false give
                    // true, and an empty list gives false.
                    boolean voted = false;
                    for (LiveEventContestant contestant : ((LiveEvenContestantsRecyclerViewAdapter) contestantsListView.getAdapter()).getMvalues()) {
                        voted |= contestant.getVoted();
                    }
                    // PregameshowActivity receives the event id and whether the member has already
                    // voted.
                    startActivity(new Intent(this, PregameshowActivity.class)
                            .putExtra("eventId", currentShow.getId()).putExtra("voted", voted));
                }
                break;
            case R.id.ok_vote:
                // Both the show and the musician must be loaded before a like can be sent.
                if (currentShow != null && musician != null) {
                    like(currentShow.getId(), musician.getUserId());
                }
                break;
            case R.id.no_vote:
                if (currentShow != null && musician != null) {
                    dislike(currentShow.getId(), musician.getUserId());
                }
                break;
        }
    }

    /**
     * Opens the player screen with the live URL, and does nothing until a show is loaded.
     */
    private void toLiveYoutubePlayerScreen() {
        if(currentShow!=null){
            String videoLiveURL = currentShow.getLiveUrl();
            toYoutubePlayerScreen(videoLiveURL);
        }
    }

    /**
     * Passes the URL in the liveUrl extra.
     */
    public void toYoutubePlayerScreen(String videoLiveURL) {
        Intent toYoutubePlayerActivity = new Intent(getApplicationContext(), YoutubeLivePlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("liveUrl", videoLiveURL);
        toYoutubePlayerActivity.putExtras(bundle);
        startActivity(toYoutubePlayerActivity);
    }

    @Override
    public void onResume() {
        // Fetches the event again on each resume, so the screen picks up a show that has started
        // while the member was on another screen.
        super.onResume();
        loadCurrentShow();
    }

    /**
     * Rebuilds the credentials from preferences on every call; missing entries become empty
     * strings, 0 and false. The connectivity check only shows a toast and does not stop the
     * request.
     */
    public AuthenticationDto authentication(){
        checkConnectivity();
        Token token = new Token();
        token.setAccessToken(sharedPreferences.getString("accessToken", ""));
        token.setExpiresIn(sharedPreferences.getLong("expireIn", 0));
        AuthenticationDto authenticationDto = new AuthenticationDto(sharedPreferences.getString("email", ""),
                sharedPreferences.getString("password",""),
                token);
        authenticationDto.setLogin(sharedPreferences.getBoolean("isLoggedIn", false));
        return authenticationDto;
    }

    public void showToast(int resource) {
        Toast toast = Toast.makeText(this, resource, Toast.LENGTH_LONG);
        toast.show();
    }

    public void checkConnectivity() {
        // Only warns; the caller goes on with its request.
        if (!Utils.isConnected(getApplicationContext())) {
            showToast(R.string.is_connected);
        }
    }

    /**
     * Shows progress, fetches the current event, then either fills the started show's views or
     * hides them.
     */
    public void loadCurrentShow() {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).getCurrentEvent().enqueue(new Callback<LiveEvent>() {
            @Override
            public void onResponse(Call<LiveEvent> call, Response<LiveEvent> response) {
                showProgress(false);
                // Retrofit gives a null body for a non-2xx response, so an error response ends in
                // the not-started branch with currentShow set to null.
                currentShow = response.body();
                // The show counts as started once the current time is after its start time; for
                // example, a start time five minutes in the past takes this branch.
                if (currentShow != null && new Date().after(currentShow.getStartTime())) {
                    mPlayYoutubeLive.setVisibility(View.GONE);
                    youTubeView.setVisibility(View.VISIBLE);
                    // If the player is not ready yet, onInitializationSuccess loads the video
                    // later from currentShow.
                    if (youTubePlayer != null) {
                        youTubePlayer.loadVideo(Utils.findYoutubeVideoId(currentShow.getLiveUrl()));
                        youTubePlayer.play();
                    }
                    onSuccessLoadContestants(currentShow.getContestants());
                    // Reapplies the rate toggle so a reload does not reset the member's choice of
                    // panel.
                    musicianLayout.setVisibility(rateMusicianClicked ? View.VISIBLE : View.GONE);
                    contestantsListView.setVisibility(rateMusicianClicked ? View.GONE : View.VISIBLE);
                    populateMusician(currentShow.getMusicians());
                    rateButtonView.setClickable(true);
                    rateButtonView.setEnabled(true);
                } else {
                    // INVISIBLE keeps the layout's space; the rate button is disabled until a
                    // later response finds the show started.
                    musicianLayout.setVisibility(View.INVISIBLE);
                    contestantsListView.setVisibility(View.INVISIBLE);
                    rateButtonView.setClickable(false);
                    rateButtonView.setEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<LiveEvent> call, Throwable t) {
                // A failed request leaves currentShow and the views as they were.
                showProgress(false);
            }
        });
    }

    /**
     * Skips all dialog work while the activity is finishing. Showing reuses the single dialog, and
     * hiding only dismisses it if it is visible.
     */
    public void showProgress(final boolean show) {
        if (!isFinishing()) {
            if (show) {
                if (dialog == null) {
                    // Created once, with an empty title.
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
     * Only the first musician is shown; a null or empty list leaves the previous musician and its
     * views unchanged.
     */
    private void populateMusician(List<LiveEventMusician> liveEventMusicians) {
        if (liveEventMusicians != null && !liveEventMusicians.isEmpty()) {
            musician = liveEventMusicians.get(0);
            musicianName.setText(musician.getName());
            songName.setText(musician.getSongTitle());
            musicianAddress.setText(musician.getLocation());
            // Uses the votes_count format string, while the like and dislike callbacks build the
            // label themselves.
            upVoteCount.setText(getString(R.string.votes_count, musician.getLikeCount()));
            downVoteCount.setText(getString(R.string.votes_count, musician.getDisLikeCount()));
            // Loads the photo only when a URL is present, with a placeholder animation and corners
            // of radius 55 and margin 0.
            if(!TextUtils.isEmpty(musician.getPhotoIdentification()))
            Picasso.get()
                    .load(musician.getPhotoIdentification())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(55, 0))
                    .into(musicianImageView);
        }
    }

    /**
     * Hides progress as well, replaces the adapter's whole list and redraws every item.
     */
    public void onSuccessLoadContestants(List<LiveEventContestant> list){
        showProgress(false);
        LiveEvenContestantsRecyclerViewAdapter adapter =  ((LiveEvenContestantsRecyclerViewAdapter)contestantsListView.getAdapter());
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog, whose result comes back to
        // onActivityResult under RECOVERY_REQUEST; other errors show a toast built from the
        // player_error format.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization for this request code whatever resultCode the recovery dialog
        // returned.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * The player view itself acts as the provider that initialization is retried on.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    /**
     * onSelectContestants has already shown progress; every branch here hides it. A profile body
     * opens UserProfileDialogFragment, and a missing body or a failure shows a toast.
     */
    public void fetchUserById(Integer userId) {
        ApiClient.getAuthenticatedClient(authentication()).create(UserWebService.class)
                .getMemberProfile(userId)
                .enqueue(new Callback<MemberProfile>() {
                    @Override
                    public void onResponse(Call<MemberProfile> call, Response<MemberProfile> response) {
                        if (response.body() != null) {
                            MemberProfile memberProfile = response.body();
                            showProgress(false);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            UserProfileDialogFragment userProfileDialogFragment = UserProfileDialogFragment.newInstance(memberProfile);
                            userProfileDialogFragment.show(ft, UserProfileDialogFragment.TAG);
                        } else {
                            showProgress(false);
                            Toast.makeText(PastPregameListActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberProfile> call, Throwable t) {
                        showProgress(false);
                        Toast.makeText(PastPregameListActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends a vote. The returned summary lists every contestant; only the one whose user id
     * matches the holder's item updates that holder's count, and a negative count shows as 0 (for
     * example -1 becomes 0).
     */
    public void vote(Integer eventId, Integer contestantId, final LiveEvenContestantsRecyclerViewAdapter.ViewHolder viewHolder) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).vote(eventId, contestantId).enqueue(new Callback<VotingSummary>() {
            @Override
            public void onResponse(Call<VotingSummary> call, Response<VotingSummary> response) {
                showProgress(false);
                if (response.body() != null) {
                    for (LiveEventContestant contestant : response.body().getContestants()) {
                        if (contestant.getUserId().equals(viewHolder.mItem.getUserId())) {
                            viewHolder.mVotesCount.setText(getString(R.string.votes_count, contestant.getVotingCount() > 0 ? contestant.getVotingCount() : 0));
                        }
                    }
                }
                // A non-2xx response has no body, so only the error dialog appears and the count
                // stays as it was.
                if (!response.isSuccessful()) {
                    displayError();
                }
            }

            @Override
            public void onFailure(Call<VotingSummary> call, Throwable t) {
                showProgress(false);
            }
        });
    }

    /**
     * Mirrors vote, but withdraws the vote and updates the holder the same way.
     */
    public void removeVote(Integer eventId, Integer contestantId, final LiveEvenContestantsRecyclerViewAdapter.ViewHolder viewHolder) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).removeVote(eventId, contestantId).enqueue(new Callback<VotingSummary>() {
            @Override
            public void onResponse(Call<VotingSummary> call, Response<VotingSummary> response) {
                showProgress(false);
                if (response.body() != null) {
                    for (LiveEventContestant contestant : response.body().getContestants()) {
                        if (contestant.getUserId().equals(viewHolder.mItem.getUserId())) {
                            viewHolder.mVotesCount.setText(getString(R.string.votes_count, contestant.getVotingCount() > 0 ? contestant.getVotingCount() : 0));
                        }
                    }
                }
                if (!response.isSuccessful()) {
                    displayError();
                }
            }

            @Override
            public void onFailure(Call<VotingSummary> call, Throwable t) {
                showProgress(false);
            }
        });
    }

    /**
     * Shows the error title and the something went wrong message through Utils.showMessage.
     */
    private void displayError() {
        Utils.showMessage(R.string.error, R.string.something_went_wrong,  this);
    }

    /**
     * Likes the musician and rewrites both counts from the returned musician. Exactly 1 takes the
     * singular word, so 1 gives "1 vote" while 0 and 3 give "0 votes" and "3 votes". A failure
     * only hides progress.
     */
    public void like(Integer eventId, Integer musicianId) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).likeMusician(eventId, musicianId).enqueue(new Callback<LiveEventMusician>() {
            @Override
            public void onResponse(Call<LiveEventMusician> call, Response<LiveEventMusician> response) {
                showProgress(false);
                if (response.body() != null) {
                    upVoteCount.setText(
                            response.body().getLikeCount() == 1 ?
                                    response.body().getLikeCount() + " " +  getString(R.string.vote):
                                    response.body().getLikeCount() + " " +  getString(R.string.votes)
                    );

                    downVoteCount.setText(
                            response.body().getDisLikeCount() == 1 ?
                                    response.body().getDisLikeCount() + " " +  getString(R.string.vote):
                                    response.body().getDisLikeCount() + " " +  getString(R.string.votes)
                    );

                }
            }

            @Override
            public void onFailure(Call<LiveEventMusician> call, Throwable t) {
                showProgress(false);
            }
        });
    }

    /**
     * Same as like but sends a dislike, then refreshes both counts with the same singular and
     * plural rule.
     */
    public void dislike(Integer eventId, Integer musicianId) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).dislikeMusician(eventId, musicianId).enqueue(new Callback<LiveEventMusician>() {
            @Override
            public void onResponse(Call<LiveEventMusician> call, Response<LiveEventMusician> response) {
                showProgress(false);
                if (response.body() != null) {

                    upVoteCount.setText(
                            response.body().getLikeCount() == 1 ?
                                    response.body().getLikeCount() + " " +  getString(R.string.vote):
                                    response.body().getLikeCount() + " " +  getString(R.string.votes)
                    );

                    downVoteCount.setText(
                            response.body().getDisLikeCount() == 1 ?
                                    response.body().getDisLikeCount() + " " +  getString(R.string.vote):
                                    response.body().getDisLikeCount() + " " +  getString(R.string.votes)
                    );
                }
            }

            @Override
            public void onFailure(Call<LiveEventMusician> call, Throwable t) {
                showProgress(false);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Navigation runs first; for most items the activity is already finishing, but the contact
        // us and unknown cases keep it open, and the drawer closes in those cases too.
        toMainActivityLeftSideMenu(menuItem.getItemId());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows progress here; the callbacks in fetchUserById dismiss it.
     */
    @Override
    public void onSelectContestants(Integer userId) {
        showProgress(true);
        fetchUserById(userId);
    }

    /**
     * A selected contestant gets a vote and a deselected one has its vote withdrawn; the event id
     * comes from currentShow, the show whose contestants fill the grid.
     */
    @Override
    public void onVoteContestant(Integer userId, LiveEvenContestantsRecyclerViewAdapter.ViewHolder holder, boolean isContestantSelected) {
        if (isContestantSelected) {
            vote(currentShow.getId(), userId, holder);
        } else {
            removeVote(currentShow.getId(), userId, holder);
        }
    }
}
