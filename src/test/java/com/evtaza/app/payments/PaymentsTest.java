package com.evtaza.app.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.user.model.MemberProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Base of the credits and payments tests: ann signed in (as LoginPresenterImpl keeps a session),
 * bob as the other member, and the steps the app takes to reach checkout.
 */
public abstract class PaymentsTest extends AppTest {

    protected int ann;
    protected int bob;

    @Before
    public void signIn() {
        ann = server.db.memberByEmail("ann@example.com").get("userId").getAsInt();
        bob = server.db.memberByEmail("bob@example.com").get("userId").getAsInt();
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(ann))
                .putLong("expireIn", System.currentTimeMillis() + 3600000).putString("email", "ann@example.com").commit();
    }

    protected ToUser bob() {
        return new ToUser(new Gson().fromJson(server.db.member(bob), MemberProfile.class));
    }

    /** Opens checkout as the app's screens do, through AbstractActivity.toPaymentActivity. */
    protected ActivityController<PaymentActivity> openCheckout(OrderDetails order, ToUser toUser) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 1));
        main.toPaymentActivity(order, toUser);
        return Robolectric.buildActivity(PaymentActivity.class, nextStarted(main)).setup();
    }

    protected PaymentActivity checkout(OrderDetails order, ToUser toUser) {
        return openCheckout(order, toUser).get();
    }

    /** Pays once the checkout shows the member's default card. */
    protected static void pay(PaymentActivity checkout) {
        waitFor(() -> text(checkout, R.id.payment_method).contains("****"));
        checkout.findViewById(R.id.pay).performClick();
    }

    /** A paid purchase of credits (billing set to paid for it alone). */
    protected void buyCredits(int quantity) {
        server.billing.paid = true;
        PaymentActivity checkout = checkout(new OrderDetails(1.99, quantity, null, ProductType.credits), null);
        pay(checkout);
        waitFor(checkout::isFinishing);
        server.billing.paid = false;
    }

    /** The last order the server recorded. */
    protected JsonObject lastOrder() {
        List<JsonObject> orders = server.db.table("orders");
        return orders.get(orders.size() - 1);
    }

    /** Credits the server keeps for the member: its own (from null) or those received from a member. */
    protected int credits(int userId, Integer from) {
        return server.db.where("credits", r -> r.get("userId").getAsInt() == userId && (from == null
                ? r.get("fromUserId").isJsonNull() : !r.get("fromUserId").isJsonNull() && r.get("fromUserId").getAsInt() == from))
                .stream().mapToInt(r -> r.get("balance").getAsInt()).sum();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, laid out as on a phone screen. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return java.util.stream.IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .collect(Collectors.toList());
    }
}
