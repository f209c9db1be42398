/*
 * Drives the radio screens through Robolectric against the in-memory test server. Each test signs
 * a member in by writing a session into the shared preferences, opens the main screen through
 * open, finds the radio fragment by its tag and waits on the adapter's items and laid-out rows.
 * Actions are row clicks, lifecycle steps and clock advances on the main looper. Results are read
 * back from the server's tables (likes, listen logs, ad views, ratings, reply states) or from the
 * data source shadowed on the fragment's media players. Screens must be opened through open so
 * that closeScreens ends them after the test.
 */
package com.evtaza.app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RatingBar;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.music.MusicDetailsActivity;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.ShareDialog;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.music.MusicActivity;
import com.evtaza.app.music.model.MusicResponseType;
import com.evtaza.app.music.service.MusicService;
import com.evtaza.app.notification.EvtazaFirebaseMessagingService;
import com.evtaza.app.radio.adapters.RadioItemRecyclerViewAdapter;
import com.evtaza.app.radio.model.RadioContent;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.model.RadioType;
import com.evtaza.app.user.FlagUserActivity;
import com.evtaza.app.user.ViewProfileFragment;
import com.evtaza.server.Db;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The radio: the main screen's feed of members, listens and ad views, likes and shares from it,
 * the search filter, pending song replies and pushed radio content.
 */
public class RadioTest extends AppTest {

    /**
     * Filled by open in the order screens are opened; the app-resume test reads entry 0 as the
     * main screen's controller, so the main screen must be the first screen that test opens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens a test opened, so that loads still running find no screen to fill. */
    @After
    public void closeScreens() {
        // Steps each screen down through pause and stop before destroy, so its fragments and
        // players get the same callbacks as when a resumed screen leaves.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed and laid out.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * Looks the id up in the server's member table on every call, so members a test adds are found
     * too.
     */
    private int id(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /** Signs the member in as LoginPresenterImpl does and opens the main screen. */
    private MainActivity signedIn(String email, Intent intent) {
        // The access token comes from the server's own db, so the app's authenticated calls pass;
        // the expiry is one hour (3600000 ms) ahead, and commit writes before the activity is
        // built and reads these keys.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(id(email)))
                .putLong("expireIn", System.currentTimeMillis() + 3600000).putString("email", email)
                .putInt("userId", id(email)).commit();
        // A null intent opens the main screen with no extras, which the feed tests use; the filter
        // tests pass BOTTOM_NAV instead.
        return open(MainActivity.class, intent);
    }

    private static RadioFragment radio(MainActivity main) {
        // The fragment may be added after the activity is resumed, so the lookup waits first;
        // without the wait the cast below would return null.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(RadioFragment.TAG) != null);
        return (RadioFragment) main.getSupportFragmentManager().findFragmentByTag(RadioFragment.TAG);
    }

    private static List<RadioDto> feed(RadioFragment radio, int atLeast) {
        // The fragment's root view is the RecyclerView itself, which is why list can cast getView.
        RadioItemRecyclerViewAdapter adapter = (RadioItemRecyclerViewAdapter) list(radio).getAdapter();
        // Blocks until at least this many items have loaded; the paging test later waits on the
        // returned list growing past 18.
        waitFor(() -> adapter.getItemCount() >= atLeast);
        return adapter.getmValues();
    }

    private static RecyclerView list(RadioFragment radio) {
        return (RecyclerView) radio.getView();
    }

    /** Scrolls the feed to the item and returns its row once laid out. */
    private static RadioItemRecyclerViewAdapter.ViewHolder row(RadioFragment radio, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the scroll alone
        // is not enough and the wait below is needed before the cast.
        list(radio).scrollToPosition(position);
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(position) != null);
        return (RadioItemRecyclerViewAdapter.ViewHolder) list(radio).findViewHolderForAdapterPosition(position);
    }

    /**
     * Compares with the boxed id on the left because feed items may carry a null user id; gives -1
     * when no item of that member is in the feed.
     */
    private static int indexOf(List<RadioDto> feed, Integer userId) {
        for (int i = 0; i < feed.size(); i++) {
            if (userId.equals(feed.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    /** The members a feed plays (an exhausted feed starts over, so they may repeat). */
    private static Set<Integer> userIds(List<RadioDto> feed) {
        // A set, so a member played twice by a feed that starts over counts once.
        Set<Integer> ids = new HashSet<>();
        for (RadioDto item : feed) {
            ids.add(item.getUserId());
        }
        return ids;
    }

    /**
     * Advances the main looper's clock by millis and runs what was posted in that span; this is
     * how playback progress and completion reach the fragment here.
     */
    private static void play(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Ann's radio after sign-in, with 20 more men like bob (his voice) so that the first page is
     * full and nothing more loads until the member scrolls near its end.
     */
    private RadioFragment annsRadio(List<Integer> added) {
        // Each copy takes a fresh id from nextId and a distinct email, member0 to member19; ids go
        // into added in insertion order, so added.get(19) is the last copy.
        for (int i = 0; i < 20; i++) {
            JsonObject member = Db.copy(server.db.memberByEmail("bob@example.com"));
            member.addProperty("userId", server.db.nextId("members"));
            member.addProperty("email", "member" + i + "@example.com");
            server.db.table("members").add(member);
            added.add(member.get("userId").getAsInt());
        }
        RadioFragment radio = radio(signedIn("ann@example.com", null));
        // The first page holds 18 items, so this returns only once the whole first page has
        // arrived.
        feed(radio, 18);
        return radio;
    }

    @Test
    public void theMainScreenShowsTheMembersFeedOneItemAPageAndScrollingLoadsTheNextPage() {
        List<Integer> added = new ArrayList<>();
        RadioFragment radio = annsRadio(added);
        List<RadioDto> feed = feed(radio, 18);
        // Exactly 18 after the first load: the 20 copies plus the seeded items do not all fit on
        // one page.
        assertEquals(18, feed.size());
        assertEquals(id("bob@example.com"), (int) feed.get(0).getUserId());
        RadioItemRecyclerViewAdapter.ViewHolder first = row(radio, 0);
        assertEquals(String.valueOf(feed.get(0).getAge()), first.profileAge.getText().toString());
        assertEquals("New York, NY", first.profileCity.getText().toString());
        // A single laid-out child shows that each item fills the screen, one item a page.
        assertEquals(1, list(radio).getChildCount());

        // Position 15 is three before the end of the 18 items, which is near enough to the end for
        // the next page to load.
        row(radio, 15);
        waitFor(() -> feed.size() > 18);
        // The last of the 20 added copies ends the feed once the second page has been appended.
        assertEquals(added.get(19), feed.get(feed.size() - 1).getUserId());
        // The signed-in member is never among the items; null ids of ad items are skipped by the
        // null check.
        for (RadioDto item : feed) {
            assertFalse(item.getUserId() != null && item.getUserId() == id("ann@example.com"));
        }
    }

    @Test
    public void playingAnItemThroughCountsTheListenAndSkippingMovesOn() {
        RadioFragment radio = annsRadio(new ArrayList<>());
        List<RadioDto> feed = feed(radio, 2);
        RadioItemRecyclerViewAdapter.ViewHolder bob = row(radio, 0);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        // About 300 ms into the first item and then a skip: this short play must not be logged,
        // which is why exactly one log row is expected below.
        play(300);
        bob.mSkipButton.performClick();
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(1) != null && radio.mediaPlayer.isPlaying());
        // About 1100 ms of the second item; the logged watched duration asserted below is 1 second
        // for this span.
        play(1100);
        RadioDto dan = feed.get(1);
        // Listen logs are written by a server call, so the test waits for the row before reading
        // it.
        waitFor(() -> !server.db.table("radioContentUserLogs").isEmpty());
        assertEquals(1, server.db.table("radioContentUserLogs").size());
        JsonObject log = server.db.table("radioContentUserLogs").get(0);
        assertEquals(id("dan@example.com"), (int) dan.getUserId());
        assertEquals((long) dan.getRadioContentId(), log.get("radioContentId").getAsLong());
        assertEquals((int) dan.getId(), log.get("radioFileId").getAsInt());
        assertEquals(id("ann@example.com"), log.get("userId").getAsInt());
        assertEquals(1, log.get("watchedDuration_seconds").getAsInt());
        // After the second item finishes, the feed moves on and lays out the third row.
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(2) != null);
    }

    @Test
    public void backFromAProfileOpenedFromTheFeedReturnsToAFeedThatPlays() {
        RadioFragment radio = radio(signedIn("ann@example.com", null));
        MainActivity main = (MainActivity) radio.requireActivity();
        feed(radio, 2);
        row(radio, 0).viewProfileBtn.performClick();
        // The profile replaces whatever is in main_frame; the radio must stop playing while it is
        // covered.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof ViewProfileFragment);
        assertFalse(radio.mediaPlayer.isPlaying());

        main.onBackPressed();
        // Back must put the same fragment instance back in main_frame and restart playback without
        // a new tap.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) == radio
                && radio.mediaPlayer.isPlaying());
        // A skip after returning still advances and plays, showing the player and the rows are
        // wired up again.
        row(radio, 0).mSkipButton.performClick();
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(1) != null && radio.mediaPlayer.isPlaying());
    }

    @Test
    public void backFromAScreenThatTookTheFeedsPlaceReturnsToAFeedThatPlays() {
        RadioFragment radio = radio(signedIn("ann@example.com", null));
        MainActivity main = (MainActivity) radio.requireActivity();
        feed(radio, 2);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        main.showMyEventsFragment();
        // The events screen replaces the radio: its view is destroyed while the fragment instance
        // is kept for the back step.
        waitFor(() -> radio.getView() == null);

        main.onBackPressed();
        // The list is rebuilt with the new view, so the test waits for items again before touching
        // rows.
        feed(radio, 2);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        row(radio, 0).mSkipButton.performClick();
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(1) != null && radio.mediaPlayer.isPlaying());
    }

    @Test
    public void anItemTheMemberPausedStaysPausedWhenTheAppComesBackAndAPlayingOneGoesOn() {
        RadioFragment radio = radio(signedIn("ann@example.com", null));
        // The main screen's controller, opened by signedIn as this test's first screen.
        ActivityController<?> screen = opened.get(0);
        feed(radio, 2);
        RadioItemRecyclerViewAdapter.ViewHolder bob = row(radio, 0);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        // A full background and foreground cycle; an item that was playing must be playing again
        // right after resume.
        screen.pause().stop().restart().resume();
        assertTrue(radio.mediaPlayer.isPlaying());

        // The play button toggles, so a click on a playing item pauses it.
        bob.mPlayButton.performClick();
        assertFalse(radio.mediaPlayer.isPlaying());
        // After the same cycle and 300 ms more, the item the member paused must stay paused.
        screen.pause().stop().restart().resume();
        play(300);
        assertFalse(radio.mediaPlayer.isPlaying());
    }

    /** Closes the video popup on screen, as its close label does. */
    private static void closeVideo() {
        // Waits for the latest dialog to be shown and hold the close label, since the video popup
        // opens after the tap and not at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.close_video) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_video).performClick();
    }

    private static DataSource source(RadioFragment radio) {
        // The shadow records the last data source given to the player, which tells which sound or
        // file it is playing.
        return shadowOf(radio.mediaPlayer).getDataSource();
    }

    @Test
    public void afterAVideoAdTheMembersVoiceGoesOnAndThenTheNextItem() {
        // The first ad with a sponsored member is turned into a video in the db before sign-in, so
        // the feed built at sign-in carries it.
        server.db.where("ads", ad -> ad.has("sponsoredUserId")).get(0).addProperty("mediaType", "VIDEO");
        RadioFragment radio = radio(signedIn("bob@example.com", null));
        List<RadioDto> feed = feed(radio, 2);
        // The sponsored member's item, found by user id rather than by a fixed position.
        int sponsored = indexOf(feed, id("carla@example.com"));
        RadioItemRecyclerViewAdapter.ViewHolder carla = row(radio, sponsored);
        DataSource voice = DataSource.toDataSource(feed.get(sponsored).getFileUrl());
        // The member's voice file must be what is playing before the ad is started.
        waitFor(() -> radio.mediaPlayer.isPlaying() && voice.equals(source(radio)));
        // Starting the ad pauses the voice at once, before the popup is closed.
        carla.playAdButton.performClick();
        assertFalse(radio.mediaPlayer.isPlaying());
        closeVideo();
        // Closing the video resumes the same voice, not the next item.
        waitFor(() -> radio.mediaPlayer.isPlaying() && voice.equals(source(radio)));

        // After 1100 ms the voice has ended; the next row plays something other than that voice.
        play(1100);
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(sponsored + 1) != null
                && radio.mediaPlayer.isPlaying() && !voice.equals(source(radio)));
    }

    @Test
    public void aFeaturedVideoClosedGoesOnToTheNextItem() {
        RadioFragment radio = radio(signedIn("bob@example.com", null));
        List<RadioDto> feed = feed(radio, 2);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        // Walks to the first featured video; with none in the feed get throws once the index
        // passes the end.
        int video = 0;
        while (feed.get(video).getType() != RadioType.FEATURED_VIDEO) {
            video++;
        }
        row(radio, video);
        closeVideo();
        RadioDto next = feed.get(video + 1);
        // The next item begins with its start sound when it has one with a cloud file, otherwise
        // with its own file, so that is the expected source.
        String first = next.getStartSound() != null && next.getStartSound().getAudioFileCloud() != null
                ? next.getStartSound().getAudioFileCloud().getUrl() : next.getFileUrl();
        waitFor(() -> radio.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(first), source(radio));
    }

    @Test
    public void anItemWithAnEndSoundLeftForOneWithoutGoesOnToTheNextItemAfterIt() {
        RadioFragment radio = annsRadio(new ArrayList<>());
        List<RadioDto> feed = feed(radio, 18);
        // The first item that has an end sound.
        int news = 0;
        while (feed.get(news).getEndSound() == null) {
            news++;
        }
        row(radio, news);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        RadioDto next = feed.get(news + 1);
        // Precondition: the following item has no start or end sound, so its voice file is the
        // first thing it plays.
        assertTrue(next.getEndSound() == null && next.getStartSound() == null);
        DataSource voice = DataSource.toDataSource(next.getFileUrl());
        // Moving on to the next row while the earlier item plays; its end sound must not be played
        // afterwards.
        row(radio, news + 1);
        waitFor(() -> radio.mediaPlayer.isPlaying() && voice.equals(source(radio)));
        play(1100);
        waitFor(() -> radio.mediaPlayer.isPlaying());
        // After the next voice ends, what plays is not the end sound of the item left earlier.
        assertFalse(DataSource.toDataSource(feed.get(news).getEndSound().getAudioFileCloud().getUrl()).equals(source(radio)));
        int after = news + 2;
        // The feed goes on to the item after the one without sounds.
        waitFor(() -> list(radio).findViewHolderForAdapterPosition(after) != null);
    }

    @Test
    public void tappingAnAdCountsItsViewAndOpensItsPage() {
        RadioFragment radio = annsRadio(new ArrayList<>());
        MainActivity main = (MainActivity) radio.requireActivity();
        List<RadioDto> feed = feed(radio, 4);
        int ad = 0;
        // The first item whose extra info has a page address, that is an ad with a link.
        while (feed.get(ad).getExtraInfo() == null || feed.get(ad).getExtraInfo().getUrl() == null) {
            ad++;
        }
        row(radio, ad).coverImage.performClick();
        // The cover tap must start a VIEW intent carrying the ad's page address.
        Intent page = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://dinner.example/offer", page.getDataString());
        JsonObject stored = server.db.find("ads", feed.get(ad).getExtraInfo().getId());
        // The ad's stored view counter is updated by a server call, so the test waits for it to
        // reach 1.
        waitFor(() -> stored.get("views").getAsInt() == 1);
    }

    @Test
    public void aFeaturedSongIsRatedAndOpensItsDetails() {
        RadioFragment radio = annsRadio(new ArrayList<>());
        MainActivity main = (MainActivity) radio.requireActivity();
        List<RadioDto> feed = feed(radio, 18);
        int song = 0;
        while (feed.get(song).getType() != RadioType.FEATURED_SONG) {
            song++;
        }
        RadioItemRecyclerViewAdapter.ViewHolder row = row(radio, song);
        RatingBar stars = row.ratingBar;
        // Calls the listener as a touch would, with fromUser true; setRating on the bar would
        // report false.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        int songId = feed.get(song).getId();
        // Exactly one rating row of 4 by the signed-in member for this song, so a second write
        // would fail the count.
        waitFor(() -> server.db.where("musicRatings", r -> r.get("musicId").getAsInt() == songId
                && r.get("userId").getAsInt() == id("ann@example.com") && r.get("rating").getAsInt() == 4).size() == 1);

        row.viewProfileBtn.performClick();
        Intent details = nextStarted(main);
        assertEquals(MusicDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The started intent is only recorded, so the details screen is opened from it by hand.
        MusicDetailsActivity screen = open(MusicDetailsActivity.class, details);
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Golden Hour"));
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every like row sent by the given member, read fresh from the db on each call.
     */
    private List<JsonObject> likes(int from) {
        return server.db.where("likes", r -> r.get("fromUser").getAsInt() == from);
    }

    /** The song reply dialog on screen, once shown. */
    private static AlertDialog replyDialog(AlertDialog not) {
        // A one-element array lets the lambda hand its find back out, since captured locals must
        // be effectively final.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Skips the dialog passed as not, so the second visit does not return the first
                // visit's dialog; a later match overwrites an earlier one.
                if (dialog != not && dialog.isShowing() && dialog.findViewById(R.id.song) != null) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void likeAndUnlikeAMemberFromTheFeedButNotABlockedOne() {
        int ann = id("ann@example.com");
        int dan = id("dan@example.com");
        JsonObject block = new JsonObject();
        block.addProperty("fromUser", ann);
        block.addProperty("toUser", dan);
        // The block is stored before sign-in, so the feed and the like check see it from the
        // start.
        server.db.insert("blocks", block);
        RadioFragment radio = annsRadio(new ArrayList<>());
        List<RadioDto> feed = feed(radio, 2);

        RadioItemRecyclerViewAdapter.ViewHolder bob = row(radio, 0);
        // The icon turns full at once on click, before the server has stored the like.
        bob.likeView.performClick();
        assertEquals(R.drawable.ic_like_full, shadowOf(bob.likeView.getDrawable()).getCreatedFromResId());
        waitFor(() -> likes(ann).size() == 1);
        assertEquals(id("bob@example.com"), likes(ann).get(0).get("toUser").getAsInt());
        // A second click on a liked member removes the like row.
        bob.likeView.performClick();
        waitFor(() -> likes(ann).isEmpty());

        RadioItemRecyclerViewAdapter.ViewHolder blocked = row(radio, indexOf(feed, dan));
        // Liking a blocked member shows the blocked message and leaves the icon blank.
        blocked.likeView.performClick();
        assertEquals(radio.getString(R.string.the_user_is_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_like_blank, shadowOf(blocked.likeView.getDrawable()).getCreatedFromResId());
        // 500 ms gives any stray like request time to land before asserting none was stored.
        play(500);
        assertTrue(likes(ann).isEmpty());
    }

    @Test
    public void theSearchFilterShowsTheFilteredFeed() {
        // BOTTOM_NAV 2 opens the screen holding the filter, whose button the test waits for.
        MainActivity main = signedIn("ann@example.com", new Intent().putExtra("BOTTOM_NAV", 2));
        waitFor(() -> main.findViewById(R.id.filter_button) != null);
        ((Spinner) main.findViewById(R.id.filter_gender_spinner)).setSelection(1);
        ((Spinner) main.findViewById(R.id.filter_age_to_spinner)).setSelection(6);
        ((Spinner) main.findViewById(R.id.filter_languages_spinner)).setSelection(4);
        // Picking a language adds its tag asynchronously, so the wait comes before the filter is
        // applied.
        waitFor(() -> ((TagContainerLayout) main.findViewById(R.id.filter_langueage_tags))
                .getTags().contains("EN X"));
        main.findViewById(R.id.filter_button).performClick();

        RadioFragment radio = radio(main);
        List<RadioDto> feed = feed(radio, 1);
        play(500);
        // Only one member matches gender, top age and language together.
        assertEquals(Set.of(id("bob@example.com")), userIds(feed));
    }

    @Test
    public void aFilterMatchingNobodySaysSo() {
        MainActivity main = signedIn("ann@example.com", new Intent().putExtra("BOTTOM_NAV", 2));
        waitFor(() -> main.findViewById(R.id.filter_button) != null);
        ((EditText) main.findViewById(R.id.filter_userId)).setText(String.valueOf(id("new@example.com")));
        main.findViewById(R.id.filter_button).performClick();
        RadioFragment radio = radio(main);
        // A filter with no match shows the no-result message and leaves the feed empty.
        waitFor(() -> main.getString(R.string.radio_filter_no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(radio).getAdapter().getItemCount());
    }

    /** The app's client of the server, signed in as the member. */
    private <T> T service(String email, Class<T> type) {
        // Builds the app's own API client with a server-issued token and an empty password, to act
        // as the replying member.
        Token token = new Token();
        token.setAccessToken(server.db.issueToken(id(email)));
        return ApiClient.getAuthenticatedClient(new AuthenticationDto(email, "", token)).create(type);
    }

    @Test
    public void pendingSongRepliesShowWhenTheRadioOpensAndEitherButtonMarksThemSeen() throws Exception {
        int ann = id("ann@example.com");
        int bob = id("bob@example.com");
        // The first seeded song exchange from the signed-in member to the member who replies.
        JsonObject exchange = server.db.where("musicExchanges",
                e -> e.get("fromUserId").getAsInt() == ann && e.get("toUserId").getAsInt() == bob).get(0);
        MusicService music = service("bob@example.com", MusicService.class);
        // Two replies to the same exchange, so each of two radio visits shows one.
        for (int i = 0; i < 2; i++) {
            assertTrue(music.sendReply(MusicResponseType.THANKS,
                    exchange.get("id").getAsInt()).execute().isSuccessful());
        }

        MainActivity main = signedIn("ann@example.com", null);
        radio(main);
        AlertDialog dialog = replyDialog(null);
        JsonObject song = server.db.find("music", exchange.get("musicId").getAsInt());
        // The dialog names the song as title, a dash, then artist.
        assertEquals(song.get("title").getAsString() + " - " + song.get("artistName").getAsString(),
                ((TextView) dialog.findViewById(R.id.song)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.user_age)).getText().toString().endsWith("/NY/en"));
        ((Button) dialog.findViewById(R.id.send_song_btn)).performClick();
        // Sending a song opens the music screen for the member who replied.
        Intent send = nextStarted(main);
        assertEquals(MusicActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(bob, send.getIntExtra("userId", 0));
        // Exactly one reply is marked seen after the first button, so the other stays pending for
        // the next visit.
        waitFor(() -> server.db.where("musicResponses", r -> r.get("seen").getAsBoolean()).size() == 1);

        MainActivity again = signedIn("ann@example.com", null);
        radio(again);
        // The first dialog is passed as not, so only the newly shown one is returned.
        AlertDialog second = replyDialog(dialog);
        ((Button) second.findViewById(R.id.send_no_thanks_btn)).performClick();
        // The no-thanks button also marks its reply seen and closes the dialog.
        waitFor(() -> server.db.where("musicResponses", r -> r.get("seen").getAsBoolean()).size() == 2);
        assertFalse(second.isShowing());

        // The radio left before the replies arrive: they wait for the next visit
        assertTrue(music.sendReply(MusicResponseType.THANKS, exchange.get("id").getAsInt()).execute().isSuccessful());
        RadioFragment left = radio(again);
        // Detach, attach and remove in a row take the radio away before its reply load can show a
        // dialog.
        again.getSupportFragmentManager().beginTransaction().detach(left).commitNow();
        again.getSupportFragmentManager().beginTransaction().attach(left).commitNow();
        again.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        waitFor(AppTest::settled);
        // Still two seen: the third reply was not marked while the radio was gone.
        assertEquals(2, server.db.where("musicResponses", r -> r.get("seen").getAsBoolean()).size());
    }

    @Test
    public void aPushedMessageOpensTheInstantRadioWhichPlaysTheContentWithItsDescription() {
        signedIn("ann@example.com", null);
        // The first radio content with a file of its own, which the pushed message refers to.
        JsonObject news = server.db.where("radioContents", c -> c.has("fileUrl")).get(0);
        EvtazaFirebaseMessagingService service = Robolectric.setupService(EvtazaFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("/topics/stations_1", Map.of("radioContentId",
                news.get("id").getAsString(), "mediaType", "AUDIO", "description", "Tonight's news"), "News"));
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(InstantRadioActivity.class.getName(), intent.getComponent().getClassName());
        // A service starts activities outside any task, so the intent must carry NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        InstantRadioActivity instant = open(InstantRadioActivity.class, intent);
        waitFor(() -> instant.getSupportFragmentManager().findFragmentById(R.id.main_frame) != null);
        InstantAudioRadioFragment fragment = (InstantAudioRadioFragment) instant.getSupportFragmentManager()
                .findFragmentById(R.id.main_frame);
        assertEquals("Tonight's news", fragment.getArguments().getString("description"));
        List<String> urls = new ArrayList<>();
        for (RadioContent content : fragment.playListUrls) {
            urls.add(content.getUrl());
        }
        // The play list is start sound, then the content's file, then end sound, in that order.
        assertEquals(List.of(news.getAsJsonObject("startSound").getAsJsonObject("audioFileCloud").get("url").getAsString(),
                news.get("fileUrl").getAsString(),
                news.getAsJsonObject("endSound").getAsJsonObject("audioFileCloud").get("url").getAsString()), urls);
        waitFor(() -> fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying());
        // The text shown is the content's stored text, not the description sent in the message.
        assertEquals("Tonight's events near you", fragment.textContent.getText().toString());
        // Up to three 1100 ms advances, one per sound, stopping as soon as the screen finishes.
        for (int i = 0; i < 3 && !instant.isFinishing(); i++) {
            play(1100);
        }
        assertTrue(instant.isFinishing());
    }

    @Test
    public void shareAndFlagAMemberFromTheFeed() {
        RadioFragment radio = annsRadio(new ArrayList<>());
        MainActivity main = (MainActivity) radio.requireActivity();
        RadioItemRecyclerViewAdapter.ViewHolder bob = row(radio, 0);
        bob.shareView.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("share_dialog_fragment") != null);
        ShareDialog share = (ShareDialog) main.getSupportFragmentManager().findFragmentByTag("share_dialog_fragment");
        // The shared link ends in the member's id.
        String link = "https://members.example/member/" + id("bob@example.com");
        assertEquals(link, share.getUrl());
        share.getDialog().findViewById(R.id.button_email).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its text must end with the link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        bob.flagView.performClick();
        Intent flag = nextStarted(main);
        assertEquals(FlagUserActivity.class.getName(), flag.getComponent().getClassName());
        // The flag screen is told it was opened from the radio and receives the member to flag.
        assertEquals("RADIO", flag.getStringExtra("fromPage"));
        assertNotNull(flag.getSerializableExtra("toUser"));
    }

    @Test
    public void aLifestyleBoxOfTheFilterFindsTheMembersWithThatAnswer() {
        MainActivity main = signedIn("ann@example.com", new Intent().putExtra("BOTTOM_NAV", 2));
        waitFor(() -> main.findViewById(R.id.filter_button) != null);
        // Checking only the dogs box leaves exactly two members in the feed.
        main.findViewById(R.id.filter_dogs_checkBox).performClick();
        main.findViewById(R.id.filter_button).performClick();
        List<RadioDto> feed = feed(radio(main), 2);
        assertEquals(Set.of(id("bob@example.com"), id("carla@example.com")), userIds(feed));
    }

    @Test
    public void aBoxCheckedAndUncheckedAgainNoLongerFilters() {
        MainActivity main = signedIn("ann@example.com", new Intent().putExtra("BOTTOM_NAV", 2));
        waitFor(() -> main.findViewById(R.id.filter_button) != null);
        main.findViewById(R.id.filter_dogs_checkBox).performClick();
        // Checked and then unchecked, the smoker box must give the same result as the dogs box
        // alone.
        main.findViewById(R.id.filter_smoker_checkBox).performClick();
        main.findViewById(R.id.filter_smoker_checkBox).performClick();
        main.findViewById(R.id.filter_button).performClick();
        List<RadioDto> feed = feed(radio(main), 2);
        assertEquals(Set.of(id("bob@example.com"), id("carla@example.com")), userIds(feed));
    }

    @Test
    public void theAdOfASponsoredMembersRowPlaysOnTheAdPlayer() {
        RadioFragment radio = radio(signedIn("bob@example.com", null));
        List<RadioDto> feed = feed(radio, 2);
        int sponsored = 0;
        // The sponsored item is found by its type; it must belong to the sponsored member.
        while (feed.get(sponsored).getType() != RadioType.PRIVATE_LOVSTAMP) {
            sponsored++;
        }
        assertEquals(id("carla@example.com"), (int) feed.get(sponsored).getUserId());
        RadioItemRecyclerViewAdapter.ViewHolder row = row(radio, sponsored);
        // Only this kind of row shows the ad button.
        assertEquals(View.VISIBLE, row.playAdButton.getVisibility());
        row.playAdButton.performClick();
        DataSource ad = DataSource.toDataSource(feed.get(sponsored).getExtraInfo().getMediaFileUrl());
        // The ad plays on the separate ads player with the ad's media file, not on the feed's
        // player.
        waitFor(() -> radio.adsMediaPlayer.isPlaying() && ad.equals(shadowOf(radio.adsMediaPlayer).getDataSource()));
        JsonObject stored = server.db.find("ads", feed.get(sponsored).getExtraInfo().getId());
        // Playing the ad counts one view on its stored row.
        waitFor(() -> stored.get("views").getAsInt() == 1);
    }
}
