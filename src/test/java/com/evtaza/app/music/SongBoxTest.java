/*
 * Checks Ann's song box on the main screen, where the test server's data gives her three received
 * songs and one sent. It covers the counts in the subtitle, four inbox sorts, the sender's
 * profile, highlighted lyrics shown in a dialog, and the three replies a received song can get.
 * songBox writes the session directly and opens the box with LEFTSIDE_NAV 7. Rows are read through
 * the binding each one keeps as its tag, and assertTitles polls until loading has settled and the
 * titles match.
 */
package com.evtaza.app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.MusicInboxItemBinding;
import com.evtaza.app.databinding.MusicOutboxItemBinding;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.user.ViewProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The song box: received and sent songs with their counts and sorts, the sender's profile, the
 * lyrics a sender highlighted, and replies to a received song.
 */
public class SongBoxTest extends MemberTest {

    private MainActivity songBox() {
        signIn("ann@example.com");
        return start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 7));
    }

    /**
     * Each inbox row keeps its MusicInboxItemBinding as its tag.
     */
    private static MusicInboxItemBinding inboxRow(MainActivity main, int position) {
        return (MusicInboxItemBinding) row(main.findViewById(R.id.list_inbox), position).getTag();
    }

    /**
     * Polls until the list shows exactly these titles in this order, reading inbox or outbox rows
     * by their binding type. titles is refilled on each try, so a timed-out wait leaves the last
     * titles seen. The finally block then reports them against the expected ones.
     */
    private static void assertTitles(RecyclerView list, String... expected) {
        List<String> titles = new ArrayList<>();
        try {
            waitFor(() -> {
                titles.clear();
                // While loading has not settled, the try counts as not matching, and no rows are
                // read.
                if (!settled()) {
                    return false;
                }
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    View row = row(list, i);
                    titles.add(row.getTag() instanceof MusicInboxItemBinding
                            ? ((MusicInboxItemBinding) row.getTag()).title.getText().toString()
                            : ((MusicOutboxItemBinding) row.getTag()).title.getText().toString());
                }
                return titles.equals(Arrays.asList(expected));
            });
        } finally {
            assertEquals(Arrays.asList(expected), titles);
        }
    }

    @Test
    public void songInboxAndOutboxWithCountsSortsAndProfiles() {
        MainActivity main = songBox();
        TextView subtitle = main.findViewById(R.id.subtitle);
        // The first load and the spinner's may answer in either order: each sort is chosen once they have.
        waitFor(() -> settled() && subtitle.getText().toString().equals(main.getString(R.string.total_music_received, 3L)));
        RecyclerView inbox = main.findViewById(R.id.list_inbox);
        Spinner sort = main.findViewById(R.id.spinner);
        // Spinner positions 1, 2, 3 and 0 each give a different order, checked by the full title
        // sequence. For example, position 2 gives Blue Avenue, Summer Lights, Velvet Morning.
        sort.setSelection(1);
        assertTitles(inbox, "Velvet Morning", "Blue Avenue", "Summer Lights");
        sort.setSelection(2);
        assertTitles(inbox, "Blue Avenue", "Summer Lights", "Velvet Morning");
        sort.setSelection(3);
        assertTitles(inbox, "Velvet Morning", "Summer Lights", "Blue Avenue");
        sort.setSelection(0);
        assertTitles(inbox, "Summer Lights", "Blue Avenue", "Velvet Morning");

        // Row 1 of the default sort is the song Dan sent. Tapping his picture opens his profile
        // with his userId.
        MusicInboxItemBinding fromDan = inboxRow(main, 1);
        assertTrue(fromDan.likeUserAddress.getText().toString().endsWith("/CA/en"));
        fromDan.likeViewImage.performClick();
        Intent profile = nextStarted(main);
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id("dan@example.com"), profile.getIntExtra("userId", 0));

        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
        // Tab 1 shows the sent count, one song.
        assertEquals(main.getString(R.string.total_music_sent, 1L), subtitle.getText().toString());
        assertTitles(main.findViewById(R.id.list_outbox), "Paper Planes");
    }

    @Test
    public void readTheHighlightedLyricsThatCameWithASong() {
        MainActivity main = songBox();
        assertTitles(main.findViewById(R.id.list_inbox), "Summer Lights", "Blue Avenue", "Velvet Morning");
        // In the default order, row 1's lyrics button is hidden and row 0's (Summer Lights) is
        // shown.
        assertNotEquals(View.VISIBLE, inboxRow(main, 1).musicLyrics.getVisibility());
        MusicInboxItemBinding summer = inboxRow(main, 0);
        assertEquals(View.VISIBLE, summer.musicLyrics.getVisibility());
        summer.musicLyrics.performClick();
        // The dialog text is a Spanned. The highlighted line carries one BackgroundColorSpan that
        // ends exactly where the line ends, and the first character has none.
        Spanned lyrics = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_order)).getText();
        int start = lyrics.toString().indexOf("You and I by the shore");
        BackgroundColorSpan[] highlighted = lyrics.getSpans(start, start + 1, BackgroundColorSpan.class);
        assertEquals(1, highlighted.length);
        assertEquals(start + "You and I by the shore".length(), lyrics.getSpanEnd(highlighted[0]));
        assertEquals(0, lyrics.getSpans(0, 1, BackgroundColorSpan.class).length);
    }

    /** Downloads the song of an inbox row and picks a reply in the dialog that follows. */
    private void reply(MainActivity main, int position, int button, int toast) {
        // The default order is checked first so that each position means the same song in every
        // call.
        assertTitles(main.findViewById(R.id.list_inbox), "Summer Lights", "Blue Avenue", "Velvet Morning");
        // The dialog showing before the tap is kept so the wait can tell when the download's
        // dialog has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        inboxRow(main, position).download.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        waitFor(() -> !dialog.isShowing());
        // Thanks and send-a-song end in the sent message, and no thanks in the not-sent one.
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToReceivedSongs() {
        MainActivity main = songBox();
        reply(main, 0, R.id.send_thanks_btn, R.string.message_response_sent);
        reply(main, 1, R.id.send_song_btn, R.string.message_response_sent);
        reply(main, 2, R.id.send_no_thanks_btn, R.string.message_response__not_sent);
        // After any reply, no thanks included, the row's download button is hidden.
        for (int i = 0; i < 3; i++) {
            assertNotEquals(View.VISIBLE, inboxRow(main, i).download.getVisibility());
        }
        List<String> replies = new ArrayList<>();
        // Each stored reply is matched to its exchange to find the sender. The no-thanks reply
        // adds no row, so only Bob's THANKS and Dan's THANKS_AND_NEW_SONG are expected.
        for (JsonObject reply : server.db.table("musicResponses")) {
            JsonObject sent = server.db.find("musicExchanges", reply.get("musicExchangeId").getAsInt());
            replies.add(sent.get("fromUserId").getAsInt() + " " + reply.get("type").getAsString());
        }
        assertEquals(Arrays.asList(id("bob@example.com") + " THANKS", id("dan@example.com") + " THANKS_AND_NEW_SONG"), replies);
        // All three replies still mark every exchange sent to Ann as responded.
        assertTrue(server.db.table("musicExchanges").stream().filter(e -> e.get("toUserId").getAsInt() == id("ann@example.com"))
                .allMatch(e -> e.get("userResponded").getAsBoolean()));
    }
}
