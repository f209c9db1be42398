/*
 * Exercises PaymentMethodsActivity as reached from the checkout of a song bought for oneself. The
 * tests list the signed-in member's cards, add one through the form dialog, select a default and
 * remove one. Each result is checked both on screen and in the server's paymentMethods rows. The
 * checkout controller is kept in a field so a test can resume it after the methods screen finishes
 * and read the method it then shows. Invalid card fields are expected to get per-field errors
 * while the server keeps its single card.
 */
package com.evtaza.app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The payment methods screen opened from checkout: the member's cards, adding one (each field's
 * check), choosing the default and removing one.
 */
public class PaymentMethodsTest extends PaymentsTest {

    /**
     * Set by methodsScreen and left paused and stopped, so a test can restart and resume it.
     */
    private ActivityController<PaymentActivity> checkout;

    /** Opened from the checkout of a song bought for oneself, as its payment method row does. */
    private PaymentMethodsActivity methodsScreen() {
        // The first music record on the server becomes the song, and a null second argument makes
        // the order a song for oneself.
        Music song = new Gson().fromJson(server.db.table("music").get(0), Music.class);
        checkout = openCheckout(new MusicOrderDetails(song, null), null);
        waitFor(() -> text(checkout.get(), R.id.payment_method).equals("VISA ****4242"));
        checkout.get().findViewById(R.id.payment_method).performClick();
        // Checkout is stopped before the methods screen starts, as it would be when covered by
        // another activity.
        checkout.pause().stop();
        return start(PaymentMethodsActivity.class, nextStarted(checkout.get()));
    }

    private static List<View> cards(PaymentMethodsActivity screen) {
        return rows(screen.findViewById(R.id.card_method_list));
    }

    /**
     * Renders a row as its number text plus " selected" when its radio button is checked, so one
     * string captures both.
     */
    private static String shown(View row) {
        return ((TextView) row.findViewById(R.id.method_number)).getText()
                + (((RadioButton) row.findViewById(R.id.method_selected)).isChecked() ? " selected" : "");
    }

    /**
     * Opens the add-card form, fills all four fields and submits, then returns the dialog so its
     * field errors can be read.
     */
    private static Dialog fillCard(PaymentMethodsActivity screen, String number, String month, String year, String cvc) {
        screen.findViewById(R.id.add_credit_layout).performClick();
        // Read right after the click, so this is the form the click opened.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.cardNumber)).setText(number);
        ((EditText) form.findViewById(R.id.cardMonth)).setText(month);
        ((EditText) form.findViewById(R.id.cardYear)).setText(year);
        ((EditText) form.findViewById(R.id.cardcvc)).setText(cvc);
        form.findViewById(R.id.add_card).performClick();
        return form;
    }

    private List<String> serverCards() {
        // The member's stored cards in table order, each as its cardNumber with the same "
        // selected" suffix that shown uses.
        return server.db.where("paymentMethods", m -> m.get("userId").getAsInt() == ann).stream()
                .map(m -> m.get("cardNumber").getAsString() + (m.get("selected").getAsBoolean() ? " selected" : ""))
                .collect(Collectors.toList());
    }

    @Test
    public void addChooseAndRemoveCards() {
        PaymentMethodsActivity screen = methodsScreen();
        waitFor(() -> cards(screen).size() == 1);
        assertEquals("VISA ****4242 selected", shown(cards(screen).get(0)));

        // Next year keeps the expiry valid whatever year the test runs.
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        Dialog form = fillCard(screen, "4000 0566 5566 5556", "1", nextYear, "123");
        waitFor(() -> cards(screen).size() == 2);
        assertFalse(form.isShowing());
        // The new card is listed second, masked to its last four digits and not yet selected.
        assertEquals("VISA ****5556", shown(cards(screen).get(1)));

        cards(screen).get(1).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // Tapping a row opens its details dialog, which shows the expiry as month/year with no
        // padding.
        assertEquals("1/" + nextYear, ((TextView) details.findViewById(R.id.card_exp_txt)).getText().toString());
        details.findViewById(R.id.select_card).performClick();
        waitFor(() -> shown(cards(screen).get(1)).endsWith("selected"));
        // The server now marks only the new card as selected.
        assertEquals("[4242, 5556 selected]", serverCards().toString());

        cards(screen).get(0).performClick();
        details.findViewById(R.id.remove_card).performClick();
        waitFor(() -> cards(screen).size() == 1);
        // Removing the first card leaves the new one as the only card, still selected.
        assertEquals("[5556 selected]", serverCards().toString());

        screen.finish();
        checkout.restart().resume();
        // After resuming, checkout must show the newly selected card.
        waitFor(() -> text(checkout.get(), R.id.payment_method).equals("VISA ****5556"));
    }

    @Test
    public void theDefaultCardStaysSelectedForASongBoughtForOneselfAfterCreditsWereChosen() {
        // A stored default of credits must not unselect the card when the order is a song for
        // oneself.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("defaultPayment", "credits").commit();
        PaymentMethodsActivity screen = methodsScreen();
        waitFor(() -> cards(screen).size() == 1);
        assertEquals("VISA ****4242 selected", shown(cards(screen).get(0)));
    }

    @Test
    public void eachCardFieldIsCheckedBeforeTheServerSeesIt() {
        PaymentMethodsActivity screen = methodsScreen();
        // Each empty field must get error_field_required.
        Dialog form = fillCard(screen, "", "", "", "");
        String required = screen.getString(R.string.error_field_required);
        assertEquals("[number " + required + ", month " + required + ", year " + required + ", cvc " + required + "]",
                errors(form).toString());
        // The expected errors are the invalid-number, invalid-month and invalid-year messages,
        // with cvc still reporting required; the server's cards must be unchanged.
        fillCard(screen, "4242 4242 4242 4241", "13", "2001", "12");
        assertEquals("[number " + screen.getString(R.string.error_invalid_card_number) + ", month " + screen.getString(R.string.error_invalid_month_exp)
                + ", year " + screen.getString(R.string.error_invalid_year_exp) + ", cvc " + required + "]", errors(form).toString());
        assertEquals("[4242 selected]", serverCards().toString());
    }

    /**
     * Pairs each field name with its EditText error in form order, so a single string comparison
     * checks all four fields.
     */
    private static List<String> errors(Dialog form) {
        String[] names = {"number", "month", "year", "cvc"};
        int[] ids = {R.id.cardNumber, R.id.cardMonth, R.id.cardYear, R.id.cardcvc};
        return java.util.stream.IntStream.range(0, 4)
                .mapToObj(i -> names[i] + " " + ((EditText) form.findViewById(ids[i])).getError())
                .collect(Collectors.toList());
    }
}
