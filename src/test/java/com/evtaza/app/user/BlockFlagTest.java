/*
 * Tests blocking and flagging a member from the profile screen, and the My Account lists of
 * blocked and flagged members. Each test signs a member in, opens another member's profile from
 * the main screen, taps the block or flag icon and runs the screen it starts, then checks the
 * matching row in the server's blocks or flags table. The confirm helper handles the alert that
 * both actions raise before they are saved.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Blocking a member (then back to the radio), flagging one with a reason, and the lists of
 * blocked and flagged members with unblocking.
 */
public class BlockFlagTest extends SignedInTest {

    /**
     * Finds the first row of the table from one member to another, matched by their ids; null
     * means no such row, which the unblock check waits for.
     */
    private JsonObject row(String table, String from, String to) {
        return server.db.table(table).stream().filter(r -> r.get("fromUser").getAsInt() == id(from)
                && r.get("toUser").getAsInt() == id(to)).findFirst().orElse(null);
    }

    /** Opens a member's profile from the main screen and taps one of its icons; returns the screen it starts. */
    private Intent fromProfile(String email, String of, int icon) {
        // Signs the viewer in before the main screen is opened, so the profile is seen as theirs.
        signIn(email);
        MainActivity main = main("BOTTOM_NAV", 0).get();
        main.showViewProfileFragment(id(of));
        profileOf(shown(main, ViewProfileFragment.class)).findViewById(icon).performClick();
        return nextStarted(main);
    }

    /** Taps the button, then OK in the dialog that it brings up. */
    private static void confirm(View button) {
        // The dialog shown before the tap is kept so the wait ends only on a new AlertDialog, not
        // on one left from earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        frame();
    }

    @Test
    public void blockingFromAProfileGoesBackToTheRadioAndHidesTheMember() {
        Intent intent = fromProfile("bob@example.com", "carla@example.com", R.id.blockView);
        BlockUserActivity block = start(BlockUserActivity.class, intent);
        // The blocked member's details end in "/NY/en", which shows the block screen got that
        // member.
        assertTrue(text(block.findViewById(R.id.main_frame), R.id.user_details).endsWith("/NY/en"));
        confirm(block.findViewById(R.id.block_user_btn));
        assertEquals(MainActivity.class.getName(), nextStarted(block).getComponent().getClassName());
        assertNotNull(row("blocks", "bob@example.com", "carla@example.com"));

        signIn("carla@example.com");
        start(ViewProfileActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        // The blocked member can no longer open the blocker's profile; the test waits for a toast
        // and expects the generic error.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flaggingNeedsAReasonAndRecordsIt() {
        Intent intent = fromProfile("ann@example.com", "dan@example.com", R.id.flag_view);
        FlagUserActivity flag = start(FlagUserActivity.class, intent);
        // Tapping flag with no reason chosen gives the required-field toast.
        flag.findViewById(R.id.flag_user_btn).performClick();
        assertEquals(flag.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());

        flag.findViewById(R.id.flag_ans_not_other).performClick();
        // Once this answer is picked, the free-text reason is required, and nothing is saved while
        // it is empty.
        flag.findViewById(R.id.flag_user_btn).performClick();
        EditText other = flag.findViewById(R.id.other_edit_text);
        assertEquals(flag.getString(R.string.error_field_required), other.getError().toString());
        assertTrue(server.db.table("flags").isEmpty());

        other.setText("Fake photos");
        confirm(flag.findViewById(R.id.flag_user_btn));
        assertTrue(flag.isFinishing());
        JsonObject recorded = row("flags", "ann@example.com", "dan@example.com");
        assertEquals("Fake photos", recorded.get("others").getAsString());
        // Only the typed reason is recorded, so offensive stays false.
        assertFalse(recorded.get("offensive").getAsBoolean());

        signIn("bob@example.com");
        MainActivity main = main("BOTTOM_NAV", 0).get();
        main.showViewProfileFragment(id("dan@example.com"));
        // A third member sees Dan's profile with a flag count of 1, which is the flag just
        // recorded.
        assertEquals("1", text(profileOf(shown(main, ViewProfileFragment.class)), R.id.badge_flag_count));
    }

    @Test
    public void blockedAndFlaggedListsFromMyAccountAndUnblocking() {
        // The flag from Bob to Dan is put straight on the server, so Dan shows as flagged in Bob's
        // lists.
        JsonObject flag = new JsonObject();
        flag.addProperty("fromUser", id("bob@example.com"));
        flag.addProperty("toUser", id("dan@example.com"));
        flag.addProperty("notRelevant", true);
        server.db.insert("flags", flag);
        signIn("bob@example.com");
        MainActivity main = main("LEFTSIDE_NAV", 5).get();
        shown(main, MyAccountFragment.class).getView().findViewById(R.id.myaccount_view_blocked_users).performClick();
        BlockFlagUserListActivity lists = start(BlockFlagUserListActivity.class, nextStarted(main));

        // Bob's blocked list is expected to hold one member, Dan, who is also marked flagged by
        // the row above.
        waitFor(() -> text(lists.findViewById(R.id.main_frame), R.id.blockedCount).endsWith(": 1"));
        View dan = row(lists.findViewById(R.id.list_blocked_users), 0);
        assertTrue(text(dan, R.id.user_address).endsWith("/CA/en"));
        assertEquals(View.VISIBLE, dan.findViewById(R.id.flagged_status).getVisibility());
        dan.findViewById(R.id.block_view_image).performClick();
        // Tapping the block icon on a blocked row unblocks the member: the server row goes, and
        // the icon turns back to the block icon.
        waitFor(() -> row("blocks", "bob@example.com", "dan@example.com") == null);
        assertEquals(R.drawable.ic_block, icon(dan, R.id.block_view_image));

        ((TabHost) lists.findViewById(R.id.tabHost)).setCurrentTab(1);
        waitFor(() -> text(lists.findViewById(R.id.main_frame), R.id.flaggedCount).endsWith(": 1"));
        assertEquals(View.VISIBLE, row(lists.findViewById(R.id.list_flagged_users), 0)
                .findViewById(R.id.flagged_status).getVisibility());
    }
}
