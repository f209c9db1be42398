/*
 * Covers buying credits from the credits screen and sending credits from SendCreditsActivity,
 * including buying the shortfall when the balance is too low. Each screen is reached by starting
 * MainActivity with LEFTSIDE_NAV 1 and waiting until creditTotal shows the expected balance.
 * Purchases go through PaymentActivity, where the billing stub's paid flag decides the charge. The
 * send flow stops its screen while checkout runs and resumes it afterwards. The tests then check
 * on the server what each side ended with, including when a purchase is left unpaid or another
 * screen has already spent the balance.
 */
package com.evtaza.app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtaza.app.R;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.model.OrderDetails;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying credits from the drawer and sending credits to a member.
 */
public class CreditsTest extends PaymentsTest {

    /**
     * Each plus or minus click is expected to move the value by one toward the target, so the
     * screen's click handlers update the total as they would for a user.
     */
    private static void pick(MainActivity screen, int value) {
        HorizontalNumberPicker picker = screen.findViewById(R.id.horizontal_number_picker);
        while (picker.getValue() < value) {
            picker.getButtonPlusView().performClick();
        }
        while (picker.getValue() > value) {
            picker.getButtonMinusView().performClick();
        }
    }

    private MainActivity creditsScreen(int balance) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 1));
        // The balance label has a leading space, so a balance of 0 is matched as " 0 Credits".
        waitFor(() -> text(main, R.id.creditTotal).equals(" " + balance + " Credits"));
        return main;
    }

    @Test
    public void buyCredits() {
        MainActivity main = creditsScreen(0);
        pick(main, 3);
        // Three credits at 1.99 each come to 5.97.
        assertEquals("Total : $5.97", text(main, R.id.totalPrice));
        main.findViewById(R.id.buy).performClick();
        PaymentActivity checkout = start(PaymentActivity.class, nextStarted(main));
        waitFor(() -> text(checkout, R.id.total_price).equals("Total : $5.97"));

        pay(checkout);
        // Without billing set to pay, checkout shows token_invalid and stays open, and the order
        // stays UNPAID.
        waitFor(() -> checkout.getString(R.string.token_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkout.isFinishing());
        assertEquals("UNPAID", lastOrder().get("status").getAsString());

        server.billing.paid = true;
        checkout.findViewById(R.id.pay).performClick();
        waitFor(checkout::isFinishing);
        JsonObject order = lastOrder();
        assertEquals("PAID", order.get("status").getAsString());
        assertEquals(5.97, order.get("totalPrice").getAsDouble(), 0.001);
        // Reopening the credits screen must now show the three credits bought.
        creditsScreen(3);
    }

    private ActivityController<SendCreditsActivity> sendScreen(int balance) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 1));
        // showSendCreditsFragment starts SendCreditsActivity by intent; building that intent
        // through a controller leaves its lifecycle in the test's hands.
        main.showSendCreditsFragment(bob(), "LIKES");
        ActivityController<SendCreditsActivity> controller = Robolectric.buildActivity(SendCreditsActivity.class, nextStarted(main)).setup();
        SendCreditsActivity screen = controller.get();
        waitFor(() -> text(screen, R.id.creditTotal).equals(" " + balance + " Credits"));
        return controller;
    }

    private static void send(SendCreditsActivity screen, int value) {
        HorizontalNumberPicker picker = screen.findViewById(R.id.horizontal_number_picker);
        // setValue sets the amount directly, unlike pick, which clicks the buttons.
        picker.setValue(value);
        screen.findViewById(R.id.send).performClick();
    }

    /** Pays the purchase the send screen asked for, then comes back to it. */
    private void payAndReturn(ActivityController<SendCreditsActivity> controller, int quantity) {
        Intent intent = nextStarted(controller.get());
        // The order's quantity is the number of credits the send screen asked to buy: the
        // requested amount minus the balance, 5 - 2 = 3 in the shortfall test.
        assertEquals(quantity, ((OrderDetails) intent.getSerializableExtra(OrderDetails.class.getCanonicalName())).getQuantity().intValue());
        // The send screen is stopped while checkout runs; resuming it afterwards is what the
        // callers then wait on.
        controller.pause().stop();
        server.billing.paid = true;
        PaymentActivity checkout = start(PaymentActivity.class, intent);
        pay(checkout);
        waitFor(checkout::isFinishing);
        controller.restart().resume();
    }

    @Test
    public void sendCreditsBuyingTheShortfall() {
        buyCredits(2);
        ActivityController<SendCreditsActivity> controller = sendScreen(2);
        SendCreditsActivity screen = controller.get();
        assertEquals("NY", text(screen, R.id.user_state));
        // Asking for 5 with 2 available opens the credit_not_available dialog; confirming it buys
        // the missing 3.
        send(screen, 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.credit_not_available), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        payAndReturn(controller, 3);
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.credits_sent_successful), ShadowToast.getTextOfLatestToast());
        // The recipient ends with 5 and the sender's balance returns to 0, since the 2 held and
        // the 3 bought were all sent.
        assertEquals(5, credits(bob, ann));
        creditsScreen(0);
    }

    @Test
    public void withNoCreditsTheWholeAmountIsBoughtThenSent() {
        // With a zero balance the whole amount of 4 must be bought.
        ActivityController<SendCreditsActivity> controller = sendScreen(0);
        send(controller.get(), 4);
        payAndReturn(controller, 4);
        waitFor(controller.get()::isFinishing);
        assertEquals(4, credits(bob, ann));
    }

    @Test
    public void aPurchaseLeftUnpaidSendsNothingOnALaterReturn() {
        ActivityController<SendCreditsActivity> controller = sendScreen(0);
        send(controller.get(), 4);
        // The checkout intent is taken but never started, so the purchase stays unpaid, and the
        // next resume reports something_went_wrong.
        nextStarted(controller.get());
        controller.pause().stop().restart().resume();
        waitFor(() -> controller.get().getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // Credits bought later show up on the next resume, but nothing is sent to the recipient.
        buyCredits(4);
        controller.pause().stop().restart().resume();
        waitFor(() -> text(controller.get(), R.id.creditTotal).equals(" 4 Credits"));
        assertEquals(0, credits(bob, ann));
    }

    @Test
    public void aBalanceSpentElsewhereMeetsTheServersRefusal() {
        buyCredits(2);
        // Both screens read a balance of 2. The first spends it, and the server refuses the
        // second, which stays open with a dialog and a toast while the recipient holds 2.
        SendCreditsActivity first = sendScreen(2).get();
        SendCreditsActivity second = sendScreen(2).get();
        send(first, 2);
        waitFor(first::isFinishing);
        send(second, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(second.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertEquals(2, credits(bob, ann));
    }
}
