/*
 * Drives PaymentActivity against the test server. A gift order is priced, given a coupon, refused
 * by billing and then paid. A voice-message order is paid with credits chosen on
 * PaymentMethodsActivity. The helpers poll for a toast or for the rendered total, and reduce a
 * started intent to its class and product type, which tells where a finished order leads.
 */
package com.evtaza.app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.model.MessageOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Checkout: the server's total and coupon, a card charge the billing service refuses or (set by
 * the test) pays, paying with credits, and where the product goes.
 */
public class CheckoutTest extends PaymentsTest {

    /**
     * Polls because the toast comes after a server reply, and compares it with the resolved
     * string.
     */
    private static void waitForToast(PaymentActivity checkout, int resId) {
        waitFor(() -> checkout.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForTotal(PaymentActivity checkout, double total) {
        // Matches the screen's exact format with two decimals, so a total of 4.5 must read Total :
        // $4.50.
        waitFor(() -> text(checkout, R.id.total_price).equals(String.format("Total : $%.2f", total)));
    }

    private static String destination(Intent intent) {
        // The product type travels as a string extra keyed by ProductType's canonical name, so a
        // gift order yields MainActivity's class name followed by gifts.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra(ProductType.class.getCanonicalName());
    }

    @Test
    public void giftWithCouponRefusedThenPaidGoesToTheGiftOutbox() {
        // The first gift in the server table supplies the id and price, so the expected total
        // follows the server's data.
        JsonObject gift = server.db.table("gifts").get(0);
        double price = gift.get("price").getAsDouble();
        PaymentActivity checkout = checkout(new OrderDetails(gift.get("id").getAsInt(), price, 1, null, ProductType.gifts), bob());
        waitForTotal(checkout, price);

        EditText coupon = checkout.findViewById(R.id.coupon);
        coupon.setText("NOPE");
        checkout.findViewById(R.id.apply_coupon).performClick();
        // An invalid code leaves the coupon field editable for another try.
        waitForToast(checkout, R.string.coupon_invalid);
        assertTrue(coupon.isEnabled());
        coupon.setText("WELCOME10");
        checkout.findViewById(R.id.apply_coupon).performClick();
        // WELCOME10 takes ten percent off, rounded to cents: a price of 4.99 gives
        // Math.round(449.1) / 100 = 4.49. The field then locks.
        waitForTotal(checkout, Math.round(price * 90) / 100.0);
        assertFalse(coupon.isEnabled());

        pay(checkout);
        // With billing not set to pay, the charge fails, but the order is still stored as UNPAID
        // with the coupon kept.
        waitForToast(checkout, R.string.something_went_wrong);
        JsonObject refused = lastOrder();
        assertEquals("gifts UNPAID WELCOME10", refused.get("productType").getAsString() + " "
                + refused.get("status").getAsString() + " " + refused.get("coupon").getAsString());

        // A retry on the same screen after billing is set must mark the order PAID and open
        // MainActivity for gifts.
        server.billing.paid = true;
        checkout.findViewById(R.id.pay).performClick();
        assertEquals(MainActivity.class.getName() + " gifts", destination(nextStarted(checkout)));
        assertEquals(checkout.getString(R.string.gift_sent_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("PAID", lastOrder().get("status").getAsString());
    }

    @Test
    public void messagePaidWithCreditsChosenAsTheWayToPay() throws Exception {
        buyCredits(2);
        // The message order needs a file on disk, so a three-byte file is written first.
        File recording = File.createTempFile("message", ".3gp");
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        ActivityController<PaymentActivity> controller = openCheckout(new MessageOrderDetails(1.5, 1, recording.getPath(), "en"), bob());
        PaymentActivity checkout = controller.get();
        waitFor(() -> text(checkout, R.id.payment_method).contains("****"));
        checkout.findViewById(R.id.payment_method).performClick();
        // Checkout is paused and stopped while the methods screen is in front, and restarted after
        // the choice so that it shows the chosen method.
        controller.pause().stop();
        PaymentMethodsActivity methods = start(PaymentMethodsActivity.class, nextStarted(checkout));
        // The credits row reads as the available-credits string plus the balance in parentheses,
        // which is 2 after buyCredits(2).
        String credits = checkout.getString(R.string.evtaza_credits_available) + " (2)";
        waitFor(() -> rows(methods.findViewById(R.id.card_method_list)).size() == 2);
        rows(methods.findViewById(R.id.card_method_list)).stream()
                .filter(row -> ((TextView) row.findViewById(R.id.method_number)).getText().toString().equals(credits))
                .findFirst().get().performClick();
        methods.finish();
        controller.restart().resume();

        assertEquals(credits, text(checkout, R.id.payment_method));
        checkout.findViewById(R.id.pay).performClick();
        assertEquals(MainActivity.class.getName() + " messages", destination(nextStarted(checkout)));
        assertEquals(checkout.getString(R.string.message_sent_successful), ShadowToast.getTextOfLatestToast());
        // The balance read back after paying is 1, down from the 2 bought at the start.
        assertEquals(1, credits(ann, null));
    }
}
