/*
 * Tests likes as shown on a member's profile and in the two tabs of LikesFragment, tab 0 "my
 * likes" and tab 1 "likes me". Each check of a like goes to the server's likes table through
 * likes(from, to). A like given back from "likes me" turns the row into a match in "my likes", and
 * the lists load in pages as they are scrolled.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Likes: from a member's profile and from the likes lists; "my likes" and "likes me" as the
 * server holds them, a like returned making a match, and the lists' pages.
 */
public class LikesTest extends SignedInTest {

    /**
     * True when any like row runs from the first member to the second, matched by ids.
     */
    private boolean likes(String from, String to) {
        return server.db.table("likes").stream().anyMatch(r -> r.get("fromUser").getAsInt() == id(from)
                && r.get("toUser").getAsInt() == id(to));
    }

    /**
     * Signs the member in, opens the likes screen from the side menu, and switches to the tab: 0
     * for my likes, 1 for likes me.
     */
    private LikesFragment likesTab(String email, int tab) {
        signIn(email);
        LikesFragment likes = shown(main("LEFTSIDE_NAV", 3).get(), LikesFragment.class);
        ((TabHost) likes.getView().findViewById(R.id.tabHost)).setCurrentTab(tab);
        return likes;
    }

    @Test
    public void aLikeFromAProfileShowsInTheirLikesMeAndMatchesWhenReturned() {
        signIn("ann@example.com");
        MainActivity main = main("BOTTOM_NAV", 0).get();
        main.showViewProfileFragment(id("bob@example.com"));
        View profile = profileOf(shown(main, ViewProfileFragment.class));
        assertEquals(R.drawable.ic_like_blank, icon(profile, R.id.likeView));
        profile.findViewById(R.id.likeView).performClick();
        assertEquals(R.drawable.ic_like_full, icon(profile, R.id.likeView));
        waitFor(() -> likes("ann@example.com", "bob@example.com"));

        LikesFragment likes = likesTab("bob@example.com", 1);
        View ann = row(likes.getView().findViewById(R.id.list_likeme), 0);
        assertTrue(text(ann, R.id.like_user_address).endsWith("/NY/en"));
        // Ann likes Bob but Bob does not yet like her, so her row offers the blank like icon.
        assertEquals(R.drawable.ic_like_blank_primary, icon(ann, R.id.like_butn));
        ann.findViewById(R.id.like_butn).performClick();
        waitFor(() -> likes("bob@example.com", "ann@example.com"));

        ((TabHost) likes.getView().findViewById(R.id.tabHost)).setCurrentTab(0);
        RecyclerView mine = likes.getView().findViewById(R.id.list_mylikes);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // Now that the likes go both ways, Bob's row for Ann in my likes shows the match icon.
        assertEquals(R.drawable.ic_match, icon(row(mine, 0), R.id.like_butn));
    }

    @Test
    public void unlikeAndLikeAgainFromMyLikes() {
        LikesFragment likes = likesTab("carla@example.com", 0);
        // Carla's first row in my likes is Bob, whom she already likes, so its icon starts full.
        View bob = row(likes.getView().findViewById(R.id.list_mylikes), 0);
        assertEquals(R.drawable.ic_like_full, icon(bob, R.id.like_butn));

        // Each tap toggles the like, removing the server row and then adding it back.
        bob.findViewById(R.id.like_butn).performClick();
        waitFor(() -> !likes("carla@example.com", "bob@example.com"));
        assertEquals(R.drawable.ic_like_blank_primary, icon(bob, R.id.like_butn));

        bob.findViewById(R.id.like_butn).performClick();
        waitFor(() -> likes("carla@example.com", "bob@example.com"));
    }

    @Test
    public void theListsShowAgainWhenTheMemberComesBackToThem() {
        signIn("carla@example.com");
        MainActivity main = main("LEFTSIDE_NAV", 3).get();
        shown(main, LikesFragment.class);
        main.showMyEventsFragment();
        // Leaving for My Events must replace the likes screen before going back, so the lists are
        // built again.
        waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof LikesFragment));
        main.onBackPressed();
        RecyclerView mine = shown(main, LikesFragment.class).getView().findViewById(R.id.list_mylikes);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theListsComeInPages() {
        // 24 fans are added, so with Ann's own like row the likes-me list holds 25.
        for (int i = 0; i < 24; i++) {
            JsonObject like = new JsonObject();
            JsonObject fan = server.db.addMember("fan" + i + "@example.com", "secret");
            like.addProperty("fromUser", fan.get("userId").getAsInt());
            like.addProperty("toUser", id("ann@example.com"));
            server.db.insert("likes", like);
        }
        RecyclerView likeMe = likesTab("ann@example.com", 1).getView().findViewById(R.id.list_likeme);
        // The first page holds 20 rows; scrolling to the last of them loads the other 5.
        waitFor(() -> likeMe.getAdapter().getItemCount() == 20);
        likeMe.scrollToPosition(19);
        waitFor(() -> {
            // frame is called on every poll so the scroll and the next page's rows are laid out.
            frame();
            return likeMe.getAdapter().getItemCount() == 25;
        });
    }
}
