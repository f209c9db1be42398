/*
 * Checks the profile screen for another member and the access switch on it, using the server's
 * member and photoAccess tables. profileAs signs in, starts ViewProfileActivity with the other
 * member's userId and waits, through profileOf, until the address has arrived. The access tests
 * view a profile as one member, sign in as the owner to flip the switch, then view the same
 * profile again to see the photo's new visibility. The last test runs GetMemberProfileTask
 * directly and captures its result in an array.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TabHost;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.user.api.GetMemberProfileTask;
import com.evtaza.app.user.model.MemberProfile;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Another member's profile: opened from the likes list, with its photos, preferences and voice;
 * and the access to my photo that I grant or withdraw from it.
 */
public class ViewProfileTest extends SignedInTest {

    private View profileAs(String email, String of) {
        signIn(email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class)
                .putExtra("userId", id(of));
        // Returns only once the profile screen shows the member's address.
        return profileOf(shown(start(ViewProfileActivity.class, intent), ViewProfileFragment.class));
    }

    /**
     * Returns the state of the first photoAccess row from owner to member, or null if no such row
     * exists.
     */
    private String access(String owner, String member) {
        for (JsonObject row : server.db.table("photoAccess")) {
            if (row.get("fromUser").getAsInt() == id(owner) && row.get("toUser").getAsInt() == id(member)) {
                return row.get("state").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aProfileOpenedFromTheLikesListShowsTheMember() {
        signIn("ann@example.com");
        // Drawer item 3 opens the likes list; tab 1 holds the list_likeme rows.
        MainActivity main = main("LEFTSIDE_NAV", 3).get();
        LikesFragment likes = shown(main, LikesFragment.class);
        ((TabHost) likes.getView().findViewById(R.id.tabHost)).setCurrentTab(1);
        View row = row(likes.getView().findViewById(R.id.list_likeme), 0);
        assertTrue(text(row, R.id.like_user_address).endsWith("/CA/en"));

        // The row's image opens the profile in the same main activity.
        row.findViewById(R.id.like_view_image).performClick();
        ViewProfileFragment fragment = shown(main, ViewProfileFragment.class);
        View profile = profileOf(fragment);
        assertEquals("Los Angeles, CA, US", text(profile, R.id.textView56));
        assertTrue(text(profile, R.id.textView13).startsWith(main.getString(R.string.speaks)));
        assertEquals(R.drawable.male_icon, icon(profile, R.id.imageView4));
        assertEquals(R.drawable.female_icon, icon(profile, R.id.imageView10));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.upload_head).getVisibility());
        // The hands area shows the skip_hand_image text for this member.
        assertEquals(main.getString(R.string.skip_hand_image), text(profile, R.id.upload_hand_text));
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.badge_flag_count).getVisibility());

        // Play is enabled only once the voice is ready, so the test waits for it.
        waitFor(() -> profile.findViewById(R.id.playButton).isEnabled());
        profile.findViewById(R.id.playButton).performClick();
        assertTrue(fragment.mp.isPlaying());
        // Each tap toggles playback and switches the icon between pause and play.
        assertEquals(R.drawable.ic_pause_button, icon(profile, R.id.playButton));
        profile.findViewById(R.id.playButton).performClick();
        assertFalse(fragment.mp.isPlaying());
        assertEquals(R.drawable.ic_play_button, icon(profile, R.id.playButton));
    }

    @Test
    public void grantingAMemberAccessFromTheirProfileShowsThemMyPhoto() {
        View before = profileAs("dan@example.com", "ann@example.com");
        // Without access, dan sees no photo but the private_profile_image text.
        assertEquals(View.GONE, before.findViewById(R.id.upload_head).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.private_profile_image),
                text(before, R.id.upload_profile_text));

        signIn("ann@example.com");
        MainActivity main = main("BOTTOM_NAV", 0).get();
        // Signed in as ann, the main activity opens dan's profile, and its switch is unchecked.
        main.showViewProfileFragment(id("dan@example.com"));
        Switch access = profileOf(shown(main, ViewProfileFragment.class)).findViewById(R.id.switch_access_profile);
        assertFalse(access.isChecked());
        access.performClick();
        // Checking the switch stores "allowed" from ann to dan.
        waitFor(() -> "allowed".equals(access("ann@example.com", "dan@example.com")));

        // Signing in as dan again reloads ann's profile, which now shows the photo.
        View after = profileAs("dan@example.com", "ann@example.com");
        assertEquals(View.VISIBLE, after.findViewById(R.id.upload_head).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.upload_profile_text).getVisibility());
    }

    @Test
    public void withdrawingAccessHidesMyPhotoAgain() {
        // Bob starts with access, so ann's photo is visible to him.
        View before = profileAs("bob@example.com", "ann@example.com");
        assertEquals(View.VISIBLE, before.findViewById(R.id.upload_head).getVisibility());

        signIn("ann@example.com");
        MainActivity main = main("BOTTOM_NAV", 0).get();
        main.showViewProfileFragment(id("bob@example.com"));
        Switch access = profileOf(shown(main, ViewProfileFragment.class)).findViewById(R.id.switch_access_profile);
        // Ann's switch for bob starts checked; unchecking it stores "rejected".
        assertTrue(access.isChecked());
        access.performClick();
        waitFor(() -> "rejected".equals(access("ann@example.com", "bob@example.com")));

        View after = profileAs("bob@example.com", "ann@example.com");
        // After the withdrawal, bob no longer sees the photo.
        assertEquals(View.GONE, after.findViewById(R.id.upload_head).getVisibility());
    }

    @Test
    public void aProfileTaskGivenAMembersIdLoadsThatMember() {
        Token token = new Token();
        token.setAccessToken(server.db.issueToken(id("ann@example.com")));
        // A one-slot array lets the callback hand its result to the test thread.
        MemberProfile[] loaded = new MemberProfile[1];
        new GetMemberProfileTask(new GetMemberProfileTask.OnMemberProfileListener() {
            @Override public void onSuccessGetMemberProfile(MemberProfile memberProfile) {
                loaded[0] = memberProfile;
            }

            @Override public void onFail(ErrorStatus errorStatus) {
            }

            @Override public void logout() {
            }

            @Override public void onFinish() {
            }
        }, new AuthenticationDto("ann@example.com", "", token), id("bob@example.com")).execute();
        waitFor(() -> loaded[0] != null);
        // The task loads bob, the member it was given, not ann, whose token it used.
        assertEquals(id("bob@example.com"), (int) loaded[0].getUserId());
    }
}
