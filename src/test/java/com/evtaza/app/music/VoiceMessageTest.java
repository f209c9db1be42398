/*
 * Records a voice message for another member, pays for it through PaymentActivity, and checks both
 * what the server stored and what the outbox then plays. Every test starts with record, which
 * signs in, opens MessagesActivity for the recipient and picks French. Between two taps of the
 * record button it advances the main looper, so the recording's length is the simulated time that
 * passed. The other tests use that recording to check that it plays again after it ends, and that
 * a recording that is too short or discarded cannot be sent.
 */
package com.evtaza.app.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.launcher.Microphone;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.messages.MessagesActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/**
 * Voice messages: record one for a member, send it through checkout, the message box with its
 * counts, and playing a message. The screen's clock is the device's (instrumented package).
 */
@Config(instrumentedPackages = "com.evtaza.app.messages")
public class VoiceMessageTest extends MemberTest {

    /**
     * The first tap on btn_record_start starts recording and the second stops it; idleFor moves
     * the clock the instrumented screen reads, so 12 yields a twelve-second recording.
     */
    private MessagesActivity record(int seconds) {
        signIn("ann@example.com");
        MessagesActivity messages = start(MessagesActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        Spinner language = messages.findViewById(R.id.spinner_language);
        // French is found by its position in the languages array, and the server record is later
        // expected to carry fr.
        language.setSelection(Arrays.asList(messages.getResources().getStringArray(R.array.languages)).indexOf("French"));
        messages.findViewById(R.id.btn_record_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        messages.findViewById(R.id.btn_record_start).performClick();
        return messages;
    }

    /**
     * Reads the text of the most recent dialog, which must be an AlertDialog with the standard
     * message view.
     */
    private static String latestMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void recordAVoiceMessageSendItThroughCheckoutAndPlayIt() throws Exception {
        MessagesActivity messages = record(12);
        messages.findViewById(R.id.send_btn).performClick();
        // Sending does not post the message; it starts PaymentActivity, and the test then starts
        // that intent itself.
        Intent checkout = nextStarted(messages);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // Billing refuses charges unless paid is set, so it is set before checkout pays.
        server.billing.paid = true;
        PaymentActivity payment = start(PaymentActivity.class, checkout);
        // Paying waits until the saved card ending in 4242 is shown as the payment method.
        waitFor(() -> ((TextView) payment.findViewById(R.id.payment_method)).getText().toString().contains("4242"));
        payment.findViewById(R.id.pay).performClick();
        Intent outbox = nextStarted(payment);

        // The newest messageExchanges row is the message just paid for; its cloud URL must serve
        // exactly the microphone's recorded bytes.
        JsonObject sent = server.db.table("messageExchanges").get(server.db.table("messageExchanges").size() - 1);
        assertEquals(id("bob@example.com"), sent.get("toUserId").getAsInt());
        assertEquals("fr", sent.get("language").getAsString());
        String audio = sent.getAsJsonObject("audioFileCloud").get("url").getAsString();
        try (InputStream in = new URL(audio).openStream()) {
            assertArrayEquals(Microphone.RECORDING, in.readAllBytes());
        }

        // The intent PaymentActivity started next opens MainActivity on the outbox, whose subtitle
        // counts the new message with one already on the server.
        MainActivity main = start(MainActivity.class, outbox);
        TextView subtitle = main.findViewById(R.id.subtitle);
        waitFor(() -> subtitle.getText().toString().equals(main.getString(R.string.total_message_sent, 2L)));
        RecyclerView list = main.findViewById(R.id.list_outbox);
        // The first load and the spinner's may answer in either order: oldest first, the new one is last.
        waitFor(() -> settled() && list.getAdapter().getItemCount() == 2);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> settled() && list.getAdapter().getItemCount() == 2);
        // Playing row 1 must use the uploaded audio URL as the player's data source and switch
        // that row's icon to pause.
        row(list, 1).findViewById(R.id.play_message).performClick();
        waitFor(() -> lastPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(lastPlayer()).getDataSource());
        assertEquals(R.drawable.ic_pause_inbox, icon(row(list, 1), R.id.play_message));

        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(0);
        // Switching to tab 0 rewrites the subtitle with the received count, which is also 2 in the
        // server's data.
        assertEquals(main.getString(R.string.total_message_received, 2L), subtitle.getText().toString());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.list_inbox)).getAdapter().getItemCount());
    }

    @Test
    public void theRecordingPlaysAgainAfterItEnds() {
        MessagesActivity messages = record(12);
        messages.findViewById(R.id.btn_play).performClick();
        waitFor(() -> lastPlayer().isPlaying());
        // The player is expected to have finished within three seconds of looper time, shown by
        // the button's return to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.ic_rec_play, icon(messages.findViewById(android.R.id.content), R.id.btn_play));
        messages.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastPlayer().isPlaying());
    }

    @Test
    public void aMessageNeedsARecordingOfTenSeconds() {
        // An eight-second recording is under the ten-second minimum, so sending shows
        // message_recording_too_short and starts nothing.
        MessagesActivity messages = record(8);
        messages.findViewById(R.id.send_btn).performClick();
        assertEquals(messages.getString(R.string.message_recording_too_short), latestMessage());

        // After txt_record is tapped, sending shows message_record_msg instead, and neither
        // attempt starts an activity.
        messages.findViewById(R.id.txt_record).performClick();
        messages.findViewById(R.id.send_btn).performClick();
        assertEquals(messages.getString(R.string.message_record_msg), latestMessage());
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
    }
}
