/*
 * Covers gift sending, the gift box and redemption as Robolectric tests against the inherited fake
 * server, whose JSON tables the tests seed and then read. signIn puts a member's session straight
 * into shared preferences, so activities start already signed in without going through the sign-in
 * screen. Tests seed gift exchanges with sent() before opening screens, then wait on list sizes
 * with waitForRows and check texts, dialogs and started intents. openReceivedGift is the common
 * entry into the redeem screen and expects ann to have been sent at least one gift.
 */
package com.evtaza.app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.view.MotionEvent;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.user.ViewProfileActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.gift.impl.BrandViewModel;
import com.evtaza.app.gift.impl.CategoryViewModel;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The gift jobs: browsing, searching and sending a gift, the gift box, redeeming a received gift
 * and the help page.
 */
public class GiftTest extends AppTest {

    private int id(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /**
     * Writes to the "preferences" file the app reads its session from; the token comes from the
     * fake server and expires one hour (3,600,000 ms) from now. commit() writes synchronously, so
     * the next activity started sees the values.
     */
    private void signIn(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(id(email)))
                .putLong("expireIn", System.currentTimeMillis() + 3600000).putString("email", email).commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds exactly the given number of rows and at least one row is laid
     * out, so callers can click getChildAt(0) straight away; the list is looked up again because
     * the view may not exist on the first checks.
     */
    private static RecyclerView waitForRows(Activity activity, int id, int rows) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
        });
        return activity.findViewById(id);
    }

    /**
     * Filters the server's exchange table by sender and recipient id, resolving both ids on every
     * row checked.
     */
    private List<JsonObject> exchanges(String from, String to) {
        return server.db.where("giftExchanges", e -> e.get("fromUser").getAsInt() == id(from)
                && e.get("toUser").getAsInt() == id(to));
    }

    @Test
    public void browseSuggestedGiftsSearchAndSendOneThroughCheckout() {
        signIn("ann@example.com");
        ViewProfileActivity profile = start(ViewProfileActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        // The profile's name field having text shows bob's profile has loaded before the send
        // button is used.
        waitFor(() -> profile.findViewById(R.id.textView56) != null && text(profile, R.id.textView56).length() > 0);
        profile.findViewById(R.id.send_gift_btn).performClick();
        GiftActivity gifts = start(GiftActivity.class, nextStarted(profile));
        // Ann's suggested gifts come to two rows under the "Pet lovers" category.
        waitForRows(gifts, R.id.gift_list, 2);
        assertEquals("Pet lovers", text(gifts, R.id.gift_catego));
        waitFor(() -> text(gifts, R.id.user_details).endsWith(" / NY / en"));

        // An empty search lists the full catalogue of seven gifts and fills the brand and category
        // spinners, four entries each.
        gifts.findViewById(R.id.search).performClick();
        waitForRows(gifts, R.id.gift_list, 7);
        Spinner brands = gifts.findViewById(R.id.spinner);
        Spinner categories = gifts.findViewById(R.id.spinner2);
        waitFor(() -> brands.getCount() == 4 && categories.getCount() == 4);
        brands.setSelection(2);
        categories.setSelection(0);
        ((EditText) gifts.findViewById(R.id.browse_gift)).setText("squeaky");
        gifts.findViewById(R.id.search).performClick();
        RecyclerView grid = waitForRows(gifts, R.id.gift_list, 1);
        ((EditText) gifts.findViewById(R.id.browse_gift)).setText("");
        gifts.findViewById(R.id.search).performClick();
        waitForRows(gifts, R.id.gift_list, 2);

        // grid was found during the one-row search; the same view now holds the two-row result,
        // and its first row is the gift checked below.
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.view_hand_image).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.view_hand_image).performClick();
        waitFor(() -> gifts.findViewById(R.id.attend_gift_btn) != null
                && "Dog treat hamper".equals(text(gifts, R.id.item_name)));
        gifts.findViewById(R.id.attend_gift_btn).performClick();
        Intent checkout = nextStarted(gifts);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());

        // Marks payment as succeeding on the fake billing service before the payment screen loads
        // its card, whose text ends in 4242.
        server.billing.paid = true;
        PaymentActivity payment = start(PaymentActivity.class, checkout);
        waitFor(() -> text(payment, R.id.payment_method).contains("4242"));
        payment.findViewById(R.id.pay).performClick();
        // After paying, the screen starts the gift box outbox and toasts success; the server then
        // holds one exchange from ann to bob at the gift's price of 29.99.
        Intent outbox = nextStarted(payment);
        assertEquals(payment.getString(R.string.gift_sent_successful), ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = exchanges("ann@example.com", "bob@example.com");
        assertEquals(1, sent.size());
        assertEquals(29.99, sent.get(0).get("price").getAsDouble(), 0.001);

        // The outbox is opened with the exact intent payment started, so its extras select the
        // sent tab.
        MainActivity main = start(MainActivity.class, outbox);
        waitForRows(main, R.id.list_outbox, 1);
        waitFor(() -> text(main, R.id.subtitle).equals(main.getString(R.string.total_gifts_cost, "29.99")));

        // Replacing the session makes bob the signed-in member; LEFTSIDE_NAV 2 opens the gift box,
        // where the inbox shows the one received gift.
        signIn("bob@example.com");
        MainActivity bob = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 2));
        waitForRows(bob, R.id.list_inbox, 1);
        waitFor(() -> text(bob, R.id.subtitle).equals(bob.getString(R.string.total_gifts_received, "1")));
    }

    @Test
    public void searchTappedBeforeBrandsAndCategoriesArriveFindsEveryGift() {
        signIn("ann@example.com");
        GiftActivity gifts = start(GiftActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        waitForRows(gifts, R.id.gift_list, 2);
        // Tapped twice without waiting for the spinners, so the second search may run while brands
        // and categories are still empty; it must still list all seven gifts.
        gifts.findViewById(R.id.search).performClick();
        gifts.getSupportFragmentManager().executePendingTransactions();
        gifts.findViewById(R.id.search).performClick();
        waitForRows(gifts, R.id.gift_list, 7);
    }

    @Test
    public void brandsAndCategoriesFetchedAgainAreListedOnce() {
        // The view models are built directly with a token from the fake server, without any screen
        // or stored session.
        Token token = new Token();
        token.setAccessToken(server.db.issueToken(id("ann@example.com")));
        AuthenticationDto auth = new AuthenticationDto("ann@example.com", "", token);
        BrandViewModel brands = new BrandViewModel(auth, RuntimeEnvironment.getApplication());
        CategoryViewModel categories = new CategoryViewModel(auth, RuntimeEnvironment.getApplication());
        // A one-element array lets the observer lambdas count answers, since captured locals must
        // be effectively final.
        int[] answers = new int[1];
        brands.addObserver((o, arg) -> answers[0]++);
        categories.addObserver((o, arg) -> answers[0]++);
        brands.fetchAllItems();
        categories.fetchAllItems();
        // Each fetch answers once, so two fetches give a count of 2 and the repeat gives 4.
        waitFor(() -> answers[0] == 2);
        brands.fetchAllItems();
        categories.fetchAllItems();
        waitFor(() -> answers[0] == 4);
        // After two fetches each list still has four entries, so a second fetch replaces the items
        // instead of appending, which would give 8.
        assertEquals(4, brands.getSize());
        assertEquals(4, categories.getSize());
    }

    /** A gift exchange kept by the server, sent some days ago. */
    private JsonObject sent(String from, String to, int giftId, double price, int daysAgo) {
        JsonObject row = new JsonObject();
        row.addProperty("giftId", giftId);
        row.addProperty("fromUser", id(from));
        row.addProperty("toUser", id(to));
        row.addProperty("price", price);
        // The multiplier is a long literal so the product is computed in long; for example 2 days
        // ago is now minus 172,800,000 ms.
        row.addProperty("sentAt", System.currentTimeMillis() - daysAgo * 86400000L);
        row.addProperty("redeemed", false);
        // The inserted row is returned so tests can add fields, such as the redeem code, or read
        // ones the app sets later.
        return server.db.insert("giftExchanges", row);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void giftBoxShowsReceivedAndSentGiftsWithTotalsInEitherOrder() {
        // Ann receives from bob (49.99, 2 days ago) and carla (24.50, 1 day ago) and sends to dan
        // (120.00) and bob (35.00); her sent total is 120.00 + 35.00 = 155.00.
        sent("bob@example.com", "ann@example.com", 1, 49.99, 2);
        sent("carla@example.com", "ann@example.com", 3, 24.50, 1);
        sent("ann@example.com", "dan@example.com", 6, 120.00, 3);
        sent("ann@example.com", "bob@example.com", 2, 35.00, 1);
        signIn("ann@example.com");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 2));
        RecyclerView inbox = waitForRows(main, R.id.list_inbox, 2);
        waitFor(() -> text(main, R.id.subtitle).equals(main.getString(R.string.total_gifts_received, "2")));
        // Each row's address line is the sender's age, state and language joined by slashes; the
        // JsonElement prints as the plain number.
        String carla = server.db.memberByEmail("carla@example.com").get("age") + "/NY/en";
        String bob = server.db.memberByEmail("bob@example.com").get("age") + "/NY/en";
        // The first load and the spinner's may answer in either order: each sort is chosen once they have.
        waitFor(AppTest::settled);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Sort option 1 puts bob's gift first and option 0 puts carla's first; each wait also
        // needs the loads to have settled so a late answer cannot reorder rows afterwards.
        waitFor(() -> settled() && inbox.getChildCount() == 2 && rowText(inbox, 0, R.id.like_user_address).equals(bob));
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(0);
        waitFor(() -> settled() && inbox.getChildCount() == 2 && rowText(inbox, 0, R.id.like_user_address).equals(carla));

        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
        RecyclerView outbox = waitForRows(main, R.id.list_outbox, 2);
        waitFor(() -> rowText(outbox, 0, R.id.like_user_address).equals(bob));
        waitFor(() -> text(main, R.id.subtitle).equals(main.getString(R.string.total_gifts_cost, "155.00")));
        outbox.getChildAt(0).findViewById(R.id.gift).performClick();
        AlertDialog order = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spring bouquet", ((TextView) order.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("$ 35.00", ((TextView) order.findViewById(R.id.txt_price)).getText().toString());

        // inbox still holds the option-0 order, so row 0 is carla's and her profile opens with her
        // id.
        inbox.getChildAt(0).findViewById(R.id.like_view_image).performClick();
        Intent profile = nextStarted(main);
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id("carla@example.com"), profile.getIntExtra("userId", 0));
    }

    /** Opens ann's gift box and her gift from bob, not yet redeemed. */
    private MainActivity openReceivedGift() {
        // Location permission is granted before the gift opens so the redeem screen can show the
        // nearest location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("ann@example.com");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 2));
        // Tapping the first inbox row's gift opens the redeem screen inside the main activity.
        waitForRows(main, R.id.list_inbox, 1).getChildAt(0).findViewById(R.id.gift).performClick();
        return main;
    }

    @Test
    public void redeemAReceivedGiftAtTheNearestLocationShowsItsCode() {
        JsonObject exchange = sent("bob@example.com", "ann@example.com", 1, 49.99, 2);
        MainActivity main = openReceivedGift();
        // Gift 1 from bob is offered at Bloom Street Florists, with the nearest location's address
        // joined by "/ ".
        waitFor(() -> main.findViewById(R.id.nearestLocation) != null
                && text(main, R.id.nearestLocation).equals("201 W 23rd St/ New York/ NY/ US"));
        assertTrue(text(main, R.id.redeemAt).endsWith("Bloom Street Florists"));
        assertEquals("Dozen red roses", text(main, R.id.item_name));

        // The first redeem tap opens the location chooser with its map and a one-entry location
        // spinner.
        main.findViewById(R.id.redeem_btn).performClick();
        waitFor(() -> main.findViewById(R.id.location_map) != null && main.findViewById(R.id.spinner2) != null
                && ((Spinner) main.findViewById(R.id.spinner2)).getCount() == 1);
        assertEquals("Bloom Street", ((Spinner) main.findViewById(R.id.spinner2)).getSelectedItem().toString());
        View map = main.findViewById(R.id.location_map);
        waitFor(() -> text(main, R.id.nearestLocation).startsWith("201 W 23rd St"));
        // The tap lands two pixels above the map's centre; a down and up pair counts as one tap,
        // after which the change button appears and redeemAt shows the chosen address.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f - 2;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> main.findViewById(R.id.change) != null);
        assertEquals("201 W 23rd St/ New York/ NY/ US", text(main, R.id.redeemAt));

        // The second tap redeems; the server writes a redeemCode onto the exchange, and the screen
        // must show that same code with the location's company and "NY, US, 10011".
        main.findViewById(R.id.redeem_btn).performClick();
        waitFor(() -> main.findViewById(R.id.textRedeemCode) != null && exchange.has("redeemCode")
                && text(main, R.id.textRedeemCode).equals(exchange.get("redeemCode").getAsString()));
        assertEquals("Bloom Street Florists", text(main, R.id.textRedeemCompanyName));
        assertEquals("NY, US, 10011", text(main, R.id.textRedeemState));
    }

    @Test
    public void helpPageOpensFromTheRedeemScreen() {
        sent("bob@example.com", "ann@example.com", 1, 49.99, 2);
        MainActivity main = openReceivedGift();
        // The help icon shows on the redeem screen and opens the help page, whose toolbar carries
        // the send-gift title.
        waitFor(() -> main.findViewById(R.id.helpIcon) != null);
        main.findViewById(R.id.helpIcon).performClick();
        Intent intent = nextStarted(main);
        GiftHelpActivity help = start(GiftHelpActivity.class, intent);
        Toolbar toolbar = help.findViewById(R.id.back_toolbar);
        assertEquals(help.getString(R.string.send_gift_title), toolbar.getTitle().toString());
    }

    @Test
    public void aMemberWithoutSurveyAnswersIsOfferedEveryGift() {
        // A member with no survey answers gets no suggestion category, so the screen lists all
        // seven gifts under an empty heading.
        signIn("new@example.com");
        GiftActivity gifts = start(GiftActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        waitForRows(gifts, R.id.gift_list, 7);
        assertEquals("", text(gifts, R.id.gift_catego));
    }

    @Test
    public void aRedeemedGiftOpensItsCodeAtOnce() {
        JsonObject exchange = sent("bob@example.com", "ann@example.com", 1, 49.99, 2);
        // An exchange already marked redeemed, with its code and location 2, skips the location
        // steps and shows the code screen with that location's address.
        exchange.addProperty("redeemed", true);
        exchange.addProperty("redeemCode", "XY12AB34");
        exchange.addProperty("redeemLocationId", 2);
        MainActivity main = openReceivedGift();
        waitFor(() -> main.findViewById(R.id.textRedeemCode) != null && text(main, R.id.textRedeemCode).equals("XY12AB34"));
        assertEquals("1301 Abbot Kinney Blvd", text(main, R.id.textRedeemAddressLine1));
    }
}
