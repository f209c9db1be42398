/*
 * Drives sending a paid song from start to finish. A signed-in member picks a catalogue song for
 * another member, may highlight part of its lyrics, and pays on the checkout screen. The test then
 * reads the exchange the server recorded and the song box on each side. Other tests pay from a
 * credit balance until it runs out, and buy a song for oneself from a deep link and rate it. The
 * helpers run in order: firstSongForBob opens the song, checkout clicks send and returns the
 * payment intent, and pay starts the payment screen and clicks pay.
 */
package com.evtaza.app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.MusicDetailsBinding;
import com.evtaza.app.databinding.MusicOutboxItemBinding;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.main.SplashActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A song sent to a member through checkout, a song bought for oneself from a link, and ratings.
 */
public class SendSongTest extends MemberTest {

    /** Selects part of the lyrics and picks Highlight in the selection menu. */
    private static void highlight(TextView lyrics, String part) {
        // The part must occur in the lyrics. The selection runs from its first occurrence for its
        // length, for example a 22-character line found at 40 selects 40 to 62.
        int start = lyrics.getText().toString().indexOf(part);
        lyrics.requestFocus();
        Selection.setSelection((Spannable) lyrics.getText(), start, start + part.length());
        // Starts the selection menu the lyrics view carries directly, instead of long-pressing.
        ActionMode.Callback menu = lyrics.getCustomSelectionActionModeCallback();
        ActionMode mode = lyrics.startActionMode(menu);
        // Item id 1 is the menu's Highlight entry, which wraps the selection in a highlight span
        // inside the lyrics sent with the order.
        menu.onActionItemClicked(mode, mode.getMenu().findItem(1));
    }

    /** Pays on the checkout screen with the default card, which the billing service accepts. */
    private PaymentActivity pay(Intent checkout) {
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // Makes the fake billing service accept the charge.
        server.billing.paid = true;
        PaymentActivity payment = start(PaymentActivity.class, checkout);
        // The test waits until the payment method shows the card ending in 4242 before clicking
        // pay.
        waitFor(() -> ((TextView) payment.findViewById(R.id.payment_method)).getText().toString().contains("4242"));
        payment.findViewById(R.id.pay).performClick();
        return payment;
    }

    /** Ann opens the first song of the catalogue for Bob, as his profile leads her there. */
    private MusicActivity firstSongForBob() {
        signIn("ann@example.com");
        // The userId extra names the member the song is for, here Bob.
        MusicActivity music = start(MusicActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        RecyclerView grid = music.findViewById(R.id.music_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Tapping the first song's image opens its details in the same activity. The wait ends
        // once the send button exists and the lyrics text starts with "Summer lights".
        row(grid, 0).findViewById(R.id.item_image).performClick();
        waitFor(() -> music.findViewById(R.id.send_music) != null
                && ((TextView) music.findViewById(R.id.musicDescription)).getText().toString().startsWith("Summer lights"));
        return music;
    }

    private Intent checkout(MusicActivity music) {
        music.findViewById(R.id.send_music).performClick();
        Intent checkout = nextStarted(music);
        // The payment intent carries the recipient as a ToUser extra, and it must be Bob.
        assertEquals(Integer.valueOf(id("bob@example.com")),
                ((ToUser) checkout.getSerializableExtra(ToUser.class.getCanonicalName())).getId());
        return checkout;
    }

    @Test
    public void sendASongWithHighlightedLyricsThroughCheckout() {
        MusicActivity music = firstSongForBob();
        int bob = id("bob@example.com");
        highlight(music.findViewById(R.id.musicDescription), "You and I by the shore");
        Intent checkout = checkout(music);
        // The order carries the lyrics with the chosen line wrapped in a span of class highlight.
        MusicOrderDetails order = (MusicOrderDetails) checkout.getSerializableExtra(OrderDetails.class.getCanonicalName());
        assertTrue(order.getLyrics(), order.getLyrics().contains("<span class=\"highlight\">You and I by the shore</span>"));

        // Paying leads to the main screen, and that intent is kept so the sender's outbox can be
        // opened from it.
        Intent outbox = nextStarted(pay(checkout));
        assertEquals(MainActivity.class.getName(), outbox.getComponent().getClassName());
        // The newest musicExchanges row is the one just paid for: from Ann to Bob, song 1, with
        // the highlighted lyrics exactly as ordered.
        JsonObject sent = server.db.table("musicExchanges").get(server.db.table("musicExchanges").size() - 1);
        assertEquals(id("ann@example.com"), sent.get("fromUserId").getAsInt());
        assertEquals(bob, sent.get("toUserId").getAsInt());
        assertEquals(1, sent.get("musicId").getAsInt());
        assertEquals(order.getLyrics(), sent.get("receivedLyrics").getAsString());

        MainActivity main = start(MainActivity.class, outbox);
        RecyclerView list = main.findViewById(R.id.list_outbox);
        // The first load and the spinner's may answer in either order: the song is one of the two rows.
        waitFor(() -> settled() && list.getAdapter().getItemCount() == 2);
        assertTrue("Summer Lights".equals(((MusicOutboxItemBinding) row(list, 0).getTag()).title.getText().toString())
                || "Summer Lights".equals(((MusicOutboxItemBinding) row(list, 1).getTag()).title.getText().toString()));
        // The subtitle ends with the number of sent songs, 2 here.
        assertTrue(((TextView) main.findViewById(R.id.subtitle)).getText().toString().endsWith(": 2"));

        signIn("bob@example.com");
        // LEFTSIDE_NAV 7 opens the song box; Bob's inbox now lists two songs, including the new
        // one.
        MainActivity bobs = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 7));
        RecyclerView inbox = bobs.findViewById(R.id.list_inbox);
        waitFor(() -> inbox.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) bobs.findViewById(R.id.subtitle)).getText().toString().endsWith(": 2"));
    }

    @Test
    public void sendASongWithCreditsWhileTheyLast() {
        MusicActivity music = firstSongForBob();
        // With credits as the default payment, the checkout needs no card.
        music.getSharedPreferences().edit().putString("defaultPayment", "credits").commit();
        // A credit row for Ann with balance 1 and no sender. The test keeps this object and reads
        // its balance after paying, so the check holds only if the server's table holds this same
        // object.
        JsonObject credits = new JsonObject();
        credits.addProperty("userId", id("ann@example.com"));
        credits.addProperty("fromUserId", (Number) null);
        credits.addProperty("balance", 1);
        server.db.insert("credits", credits);
        Intent checkout = checkout(music);
        PaymentActivity payment = start(PaymentActivity.class, checkout);
        payment.findViewById(R.id.pay).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
        // The single credit is spent on the song, leaving 0.
        assertEquals(0, credits.get("balance").getAsInt());
        int sent = server.db.table("musicExchanges").size();
        // Nothing was highlighted, so receivedLyrics is stored as JSON null.
        assertTrue(server.db.table("musicExchanges").get(sent - 1).get("receivedLyrics").isJsonNull());

        // Paying again with a balance of 0 ends in the generic error toast and adds no exchange.
        PaymentActivity again = start(PaymentActivity.class, checkout);
        again.findViewById(R.id.pay).performClick();
        waitFor(() -> again.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, server.db.table("musicExchanges").size());
    }

    @Test
    public void buyASongFromItsLinkAndRateIt() {
        signIn("ann@example.com");
        SplashActivity splash = start(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?type=MUSIC&id=5")));
        // The MUSIC link with id 5 makes the splash start an intent, which is reused to open the
        // song screen.
        Intent link = nextStarted(splash);
        MusicActivity music = start(MusicActivity.class, link);
        waitFor(() -> music.findViewById(R.id.buy_now).getVisibility() == View.VISIBLE);
        music.findViewById(R.id.buy_now).performClick();
        PaymentActivity payment = pay(nextStarted(music));
        // Once the payment screen finishes, the server holds a PAID order for product 5.
        waitFor(payment::isFinishing);
        assertTrue(server.db.table("orders").stream().anyMatch(o -> o.get("productId").getAsInt() == 5
                && o.get("status").getAsString().equals("PAID")));

        // Bob's rating of 2 for song 5 is stored before the screen reopens, so the average shown
        // is 2.
        JsonObject rating = new JsonObject();
        rating.addProperty("userId", id("bob@example.com"));
        rating.addProperty("musicId", 5);
        rating.addProperty("rating", 2);
        server.db.insert("musicRatings", rating);
        // Reopened from the same link, the song shows as bought: the button reads Download and is
        // invisible.
        MusicActivity bought = start(MusicActivity.class, link);
        Button buy = bought.findViewById(R.id.buy_now);
        waitFor(() -> buy.getText().toString().equals(bought.getString(R.string.download)));
        assertEquals(View.INVISIBLE, buy.getVisibility());
        // The details binding is stored as the tag of the scroll view's parent.
        MusicDetailsBinding details = (MusicDetailsBinding) ((View) bought.findViewById(R.id.musicDetailsScroll).getParent()).getTag();
        assertEquals(2f, details.ratingBar.getRating(), 0);

        // ratingBar2 takes the member's own rating, while ratingBar shows the average.
        RatingBar mine = details.ratingBar2;
        // The member touches the fourth star.
        frame();
        // x sits 75% of the content width past the left padding. For example, a width of 200 with
        // no padding gives x = 150, which the bar turns into the fourth star.
        float x = mine.getPaddingLeft() + (mine.getWidth() - mine.getPaddingLeft() - mine.getPaddingRight()) * 0.75f;
        // A down and an up at the same point, 10 ms apart, make a single tap on the bar.
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        // Ann's 4 and Bob's 2 average to 3, which the average bar shows.
        waitFor(() -> mine.getRating() == 4f && details.ratingBar.getRating() == 3f);
        assertEquals(4, server.db.where("musicRatings", r -> r.get("userId").getAsInt() == id("ann@example.com"))
                .get(0).get("rating").getAsInt());
    }
}
