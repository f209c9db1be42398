/*
 * Exercises the pregame show screens against the test server's shows, showVotes, musicianRatings,
 * contestantApplications and orders tables. liveShow signs a member in and follows the intent the
 * main screen starts for the pregameshow product type into the live show screen; currentShow picks
 * the show still on air, which tests then edit or remove to simulate a show not yet started, off
 * air or gone. Later screens (voting page, replay, checkout) are started from the intents earlier
 * clicks record, and assertions read both the views and the server rows the clicks produce.
 */
package com.evtaza.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.events.views.pregameshow.BuyMusicDialogFragment;
import com.evtaza.app.events.views.pregameshow.MusicDialogFragment;
import com.evtaza.app.events.views.pregameshow.PastGameDetailsFragment;
import com.evtaza.app.events.views.pregameshow.PastGamesFragment;
import com.evtaza.app.events.views.pregameshow.UserProfileDialogFragment;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The pregame show: the live show with its votes and musician, the voting page and its summary,
 * past shows and their replays, and the musician's songs.
 */
public class PregameShowTest extends EventsBase {

    /** The live show, opened as an event's "watch and vote" opens it (main screen, pregameshow). */
    private PastPregameListActivity liveShow(String email) {
        // The main screen is given only the product type, and the live show is started from the
        // intent it records.
        signIn(email);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ProductType.class.getCanonicalName(), ProductType.pregameshow.name()));
        PastPregameListActivity show = start(PastPregameListActivity.class, nextStarted(main));
        // The wait ends either when the grid holds three contestants or when the rating button is
        // disabled, so the same helper serves tests with and without a show on air.
        waitFor(() -> ((RecyclerView) show.findViewById(R.id.contestants_list)).getAdapter().getItemCount() == 3
                || !show.findViewById(R.id.rate_musician_button).isEnabled());
        return show;
    }

    /**
     * Returns the first show, in table order, whose end time is still ahead of now.
     */
    private JsonObject currentShow() {
        for (JsonObject show : server.db.table("shows")) {
            if (show.get("endTime").getAsLong() > System.currentTimeMillis()) {
                return show;
            }
        }
        // Fails when no show is on air, so a test that has removed the current show cannot look it
        // up again.
        throw new AssertionError();
    }

    private List<JsonObject> votes(String email) {
        // The member's id is looked up for each vote row compared.
        return server.db.where("showVotes", v -> v.get("userId").getAsInt() == id(email));
    }

    /** What the YouTube stand-in shows: the video loaded and whether it plays. */
    private static String video(android.app.Activity activity) {
        // Reads the first child of the youtube_view container as text: it names the loaded video
        // and whether it plays.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.youtube_view)).getChildAt(0)).getText().toString();
    }

    private static View dialogView(android.app.Activity activity, String tag) {
        // A one-slot array carries the view out of the lambda, which cannot assign a local.
        View[] view = new View[1];
        waitFor(() -> {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
            // A fragment found by its tag may not have created its view yet; the wait goes on
            // until both exist.
            return (view[0] = fragment == null ? null : fragment.getView()) != null;
        });
        return view[0];
    }

    @Test
    public void liveShowVotesLikesAndContestantProfiles() {
        // Carla, the second contestant, starts with one vote.
        PastPregameListActivity show = liveShow("new@example.com");
        assertEquals("Playing jfKfPfyJRdk", video(show));
        RecyclerView grid = show.findViewById(R.id.contestants_list);
        View carla = row(grid, 1);
        assertEquals("Carla", text(carla, R.id.contestant_name));
        assertEquals(show.getString(R.string.votes_count, 1), text(carla, R.id.vote_count));

        // The vote box toggles: the first click stores a vote for Carla and raises her count to
        // two, the second removes it and the count returns to one.
        carla.findViewById(R.id.vote_box).performClick();
        waitFor(() -> votes("new@example.com").size() == 1
                && text(row(grid, 1), R.id.vote_count).equals(show.getString(R.string.votes_count, 2)));
        assertEquals(id("carla@example.com"), votes("new@example.com").get(0).get("contestantId").getAsInt());
        row(grid, 1).findViewById(R.id.vote_box).performClick();
        waitFor(() -> votes("new@example.com").isEmpty()
                && text(row(grid, 1), R.id.vote_count).equals(show.getString(R.string.votes_count, 1)));

        // Rating shows the musician, and a member holds one rating: liking makes two likes, then
        // disliking moves it, leaving one like and one dislike and storing like as false.
        show.findViewById(R.id.rate_musician_button).performClick();
        assertEquals("Dusty Rhodes Band", text(show.findViewById(R.id.musician_layout), R.id.musician_name));
        show.findViewById(R.id.ok_vote).performClick();
        waitFor(() -> text(show.getWindow().getDecorView(), R.id.ok_vote).equals("2 " + show.getString(R.string.votes)));
        show.findViewById(R.id.no_vote).performClick();
        waitFor(() -> text(show.getWindow().getDecorView(), R.id.no_vote).equals("1 " + show.getString(R.string.vote)));
        assertEquals("1 " + show.getString(R.string.vote), text(show.getWindow().getDecorView(), R.id.ok_vote));
        assertFalse(server.db.where("musicianRatings", r -> r.get("userId").getAsInt() == id("new@example.com"))
                .get(0).get("like").getAsBoolean());

        show.findViewById(R.id.rate_musician_button).performClick();
        // A second click on the rate button comes before the first contestant's image is tapped to
        // open the profile dialog.
        row(grid, 0).findViewById(R.id.contestant_image).performClick();
        View profile = dialogView(show, UserProfileDialogFragment.TAG);
        // The profile shows the contestant's user id after a hash sign.
        assertEquals("#" + id("ann@example.com"), text(profile, R.id.user_id));
    }

    /**
     * The voting page is started from the live show with the current show's id and voted false.
     */
    @Test
    public void theVotingPageWaitsForAPickThenShowsTheSummary() {
        PastPregameListActivity show = liveShow("new@example.com");
        show.findViewById(R.id.subtitle_2).performClick();
        Intent toVoting = nextStarted(show);
        assertEquals(currentShow().get("id").getAsInt(), toVoting.getIntExtra("eventId", 0));
        assertFalse(toVoting.getBooleanExtra("voted", true));

        PregameshowActivity voting = start(PregameshowActivity.class, toVoting);
        RecyclerView list = voting.findViewById(R.id.ccntestants_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        Button vote = voting.findViewById(R.id.vote);
        // The vote button is disabled until a contestant is picked; clicking it anyway stores
        // nothing.
        assertFalse(vote.isEnabled());
        vote.performClick();
        assertTrue(votes("new@example.com").isEmpty());

        row(list, 1).findViewById(R.id.contestant_image).performClick();
        assertTrue(vote.isEnabled());
        vote.performClick();
        // After the vote the summary replaces the list; vote1 exists only once the summary is
        // shown.
        waitFor(() -> voting.findViewById(R.id.vote1) != null);
        assertEquals(id("carla@example.com"), votes("new@example.com").get(0).get("contestantId").getAsInt());
        // Carla had one vote before, so the summary reads 2, 1 and 0 with this member's vote
        // included.
        assertEquals("2 " + voting.getString(R.string.votes), text(voting.getWindow().getDecorView(), R.id.vote1));
        assertEquals("1 " + voting.getString(R.string.votes), text(voting.getWindow().getDecorView(), R.id.vote2));
        assertEquals("0 " + voting.getString(R.string.votes), text(voting.getWindow().getDecorView(), R.id.vote3));
        // The musician row of the results list starts with one like; tapping the dislike image
        // sets the dislike count to one.
        View musician = row(voting.findViewById(R.id.votingResultList), 0);
        assertEquals("1 " + voting.getString(R.string.vote), text(musician, R.id.ok_vote));
        musician.findViewById(R.id.no_image).performClick();
        waitFor(() -> text(musician, R.id.no_vote).equals("1 " + voting.getString(R.string.vote)));
    }

    @Test
    public void theVotingPageOutlivesRefusedAnswers() {
        PastPregameListActivity show = liveShow("new@example.com");
        show.findViewById(R.id.subtitle_2).performClick();
        Intent toVoting = nextStarted(show);
        PregameshowActivity voting = start(PregameshowActivity.class, toVoting);
        RecyclerView list = voting.findViewById(R.id.ccntestants_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The show goes off air: the vote is refused after the member has left the page
        JsonObject current = currentShow();
        // An end time of now takes the show off air, so the vote sent next is refused by the
        // server.
        current.addProperty("endTime", System.currentTimeMillis());
        row(list, 1).findViewById(R.id.contestant_image).performClick();
        voting.findViewById(R.id.vote).performClick();
        // The page is left before the refusal arrives; the test waits for the app to settle and
        // checks no vote was stored.
        voting.onBackPressed();
        waitFor(AppTest::settled);
        assertTrue(votes("new@example.com").isEmpty());

        // A show that is gone: its contestants are refused and the page stays empty
        server.db.table("shows").remove(current);
        PregameshowActivity gone = start(PregameshowActivity.class, toVoting);
        waitFor(AppTest::settled);
        assertEquals(0, ((RecyclerView) gone.findViewById(R.id.ccntestants_list)).getAdapter().getItemCount());
    }

    /**
     * With no show on air the grid and the musician panel stay hidden while the video player is
     * still shown.
     */
    @Test
    public void withNoShowOnAirTheGridAndRatingAreOff() {
        server.db.table("shows").remove(currentShow());
        PastPregameListActivity show = liveShow("new@example.com");
        assertFalse(show.findViewById(R.id.contestants_list).isShown());
        assertFalse(show.findViewById(R.id.musician_layout).isShown());
        assertTrue(show.findViewById(R.id.youtube_player).isShown());
    }

    /**
     * With no show on air the buy music button opens no song dialog.
     */
    @Test
    public void withNoShowOnAirBuyMusicOpensNothing() {
        server.db.table("shows").remove(currentShow());
        PastPregameListActivity show = liveShow("new@example.com");
        show.findViewById(R.id.buy_music_button).performClick();
        assertEquals(null, show.getFragmentManager().findFragmentByTag(MusicDialogFragment.TAG));
    }

    @Test
    public void theGridShowsWhenTheScreenResumesAfterTheShowHasStarted() {
        // Moving the start an hour ahead makes the show not yet started, so the rating button is
        // disabled and the grid hidden.
        JsonObject current = currentShow();
        long start = current.get("startTime").getAsLong();
        current.addProperty("startTime", System.currentTimeMillis() + 3600_000L);
        signIn("new@example.com");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ProductType.class.getCanonicalName(), ProductType.pregameshow.name()));
        // A controller is kept so that pause and resume can be driven on the same screen later.
        ActivityController<PastPregameListActivity> controller = Robolectric.buildActivity(PastPregameListActivity.class, nextStarted(main)).setup();
        PastPregameListActivity show = controller.get();
        waitFor(() -> !show.findViewById(R.id.rate_musician_button).isEnabled());
        assertFalse(show.findViewById(R.id.contestants_list).isShown());

        // The start time is restored and a pause then resume makes the screen reload, showing the
        // grid with three contestants.
        current.addProperty("startTime", start);
        controller.pause().resume();
        waitFor(() -> show.findViewById(R.id.contestants_list).isShown()
                && ((RecyclerView) show.findViewById(R.id.contestants_list)).getAdapter().getItemCount() == 3);
    }

    /**
     * Two past shows are listed, the first won by contestant 1 and aired seven days ago.
     */
    @Test
    public void pastShowsReplayWithResultsAndAnApplicationToCompete() {
        PastPregameListActivity show = liveShow("new@example.com");
        show.findViewById(R.id.past_shows_button).performClick();
        View past = dialogView(show, PastGamesFragment.TAG);
        RecyclerView list = past.findViewById(R.id.contestants_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The expected air date is formatted from the test's own clock, seven days back, in
        // MM/dd/yyyy.
        String aired = new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() - 7 * 24 * 3600_000L));
        assertEquals(show.getString(R.string.contestant, 1), text(row(list, 0), R.id.winner_id));
        assertEquals(show.getString(R.string.airDate, aired), text(row(list, 0), R.id.show_date));

        // Watch now starts the replay screen, which shows the musician, its video, the winner and
        // the musician's single like.
        row(list, 0).findViewById(R.id.watch_now).performClick();
        PastPregameDetailsActivity replay = start(PastPregameDetailsActivity.class, nextStarted(show));
        waitFor(() -> text(replay.getWindow().getDecorView(), R.id.musician_name).equals("Dusty Rhodes Band"));
        assertEquals("Playing 9bZkp7q19f0", video(replay));
        assertEquals(show.getString(R.string.contestant, 1), text(replay.getWindow().getDecorView(), R.id.winner_id));
        assertEquals(show.getString(R.string.votes_count, 1), text(replay.getWindow().getDecorView(), R.id.ok_vote));
        RecyclerView contestants = replay.findViewById(R.id.contestants_list);
        // Ann leads the replay's contestants with three votes and alone gets the green background;
        // the second contestant has none.
        assertEquals("Ann", text(row(contestants, 0), R.id.contestant_name));
        assertEquals(show.getString(R.string.votes_count, 3), text(row(contestants, 0), R.id.vote_count));
        assertEquals(R.drawable.list_item_background_green, shadowOf(row(contestants, 0)
                .findViewById(R.id.contestant_image).getBackground()).getCreatedFromResId());
        assertEquals(null, row(contestants, 1).findViewById(R.id.contestant_image).getBackground());

        // Applying to compete stores exactly one application for the member.
        past.findViewById(R.id.become_contestant_button).performClick();
        waitFor(() -> server.db.where("contestantApplications",
                a -> a.get("userId").getAsInt() == id("new@example.com")).size() == 1);
    }

    @Test
    public void pastShowsClosedEarlyOrRefusedShowNoFalseResult() {
        PastPregameListActivity show = liveShow("new@example.com");
        FragmentManager fragments = show.getFragmentManager();
        // A show closed before it arrives
        PastGameDetailsFragment details = PastGameDetailsFragment.newInstance(server.db.table("shows").get(0).get("id").getAsInt());
        details.show(fragments, PastGameDetailsFragment.TAG);
        fragments.executePendingTransactions();
        details.dismiss();
        fragments.executePendingTransactions();
        waitFor(AppTest::settled);

        // A show that is not there: the wait ends
        PastGameDetailsFragment.newInstance(0).show(fragments, PastGameDetailsFragment.TAG);
        waitFor(AppTest::settled);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        show.findViewById(R.id.past_shows_button).performClick();
        View past = dialogView(show, PastGamesFragment.TAG);
        waitFor(AppTest::settled);
        // The session has run out: the application is refused
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putString("accessToken", "expired").commit();
        past.findViewById(R.id.become_contestant_button).performClick();
        waitFor(AppTest::settled);
        assertEquals(show.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && show.getString(R.string.become_contestant_request_message).equals(text(d.getWindow().getDecorView(), android.R.id.message))));

        // Sent again and the list closed before the answer: nothing is shown
        signIn("new@example.com");
        past.findViewById(R.id.become_contestant_button).performClick();
        ((DialogFragment) fragments.findFragmentByTag(PastGamesFragment.TAG)).dismiss();
        fragments.executePendingTransactions();
        waitFor(AppTest::settled);
        assertEquals(1, server.db.where("contestantApplications", a -> a.get("userId").getAsInt() == id("new@example.com")).size());
    }

    /**
     * Bob opens the musician's songs from the live show, previews the first, highlights a line of
     * its lyrics and buys it.
     */
    @Test
    public void aMusiciansSongIsPreviewedAndBoughtWithHighlightedLyrics() {
        PastPregameListActivity show = liveShow("bob@example.com");
        show.findViewById(R.id.buy_music_button).performClick();
        RecyclerView songs = dialogView(show, MusicDialogFragment.TAG).findViewById(R.id.music_list);
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        assertEquals("Highway Heart", text(row(songs, 0), R.id.music_name));
        row(songs, 0).performClick();

        View song = dialogView(show, BuyMusicDialogFragment.TAG);
        // Play is enabled once the song has loaded; its length reads 00:01.
        waitFor(() -> song.findViewById(R.id.play).isEnabled());
        assertEquals("00:01", text(song, R.id.txtMax));
        song.findViewById(R.id.play).performClick();

        TextView lyrics = song.findViewById(R.id.musicDescription);
        lyrics.requestFocus();
        // The first nine characters of the lyrics are selected and the view's own selection
        // callback is started.
        Selection.setSelection((Spannable) lyrics.getText(), 0, 9);
        ActionMode mode = lyrics.startActionMode(lyrics.getCustomSelectionActionModeCallback(), ActionMode.TYPE_PRIMARY);
        // Menu item 1 of that selection mode wraps the selection in a red span, which the order's
        // lyrics carry to checkout.
        mode.getMenu().performIdentifierAction(1, 0);
        song.findViewById(R.id.buy_now).performClick();

        // Buy now starts checkout with a MusicOrderDetails naming the song and the marked lyrics.
        Intent toCheckout = nextStarted(show);
        MusicOrderDetails order = (MusicOrderDetails) toCheckout.getSerializableExtra(OrderDetails.class.getCanonicalName());
        assertEquals("Highway Heart", order.getMusic().getTitle());
        assertTrue(order.getLyrics(), order.getLyrics().contains("<span style=\"color:#FF0000;\">Drove all</span> night"));

        server.billing.paid = true;
        PaymentActivity checkout = start(PaymentActivity.class, toCheckout);
        waitFor(() -> text(checkout.getWindow().getDecorView(), R.id.payment_method).contains("****"));
        checkout.findViewById(R.id.pay).performClick();
        // Checkout closes once paid; the last orders row is a paid music order for the song's id.
        waitFor(checkout::isFinishing);
        JsonObject paid = server.db.table("orders").get(server.db.table("orders").size() - 1);
        assertEquals("music", paid.get("productType").getAsString());
        assertEquals(order.getMusic().getId().intValue(), paid.get("productId").getAsInt());
        assertEquals("PAID", paid.get("status").getAsString());
    }
}
