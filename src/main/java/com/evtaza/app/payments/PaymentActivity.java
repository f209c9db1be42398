/*
 * Hosts the checkout for one order: onCreate reads OrderDetails and an optional ToUser from the
 * intent extras, keyed by their canonical class names. It then sets the toolbar title and the
 * payment fragment that match the product type. The fragment reports back through the listener
 * methods, which route to payment methods, event confirmation, the outboxes in MainActivity or
 * credit sending. The two fields keep the extras so that later callbacks can forward them.
 */
package com.evtaza.app.payments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.events.EventsActivity;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.payments.views.BasePaymentFragment;
import com.evtaza.app.payments.views.BuyMusicPaymentFragment;
import com.evtaza.app.payments.views.CreditPaymemtFragment;
import com.evtaza.app.payments.views.DailyQuestionPaymemtFragment;
import com.evtaza.app.payments.views.EventPaymentFragment;
import com.evtaza.app.payments.views.GiftPaymentFragment;
import com.evtaza.app.payments.views.MessagePaymentFragment;
import com.evtaza.app.payments.views.MusicPaymentFragment;

public class PaymentActivity extends AbstractActivity implements BasePaymentFragment.OnPaymentFragmentInteractionListener {

    private ToUser toUser;
    private OrderDetails orderDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow only closes this activity rather than navigating to a
                // parent.
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is shown and both fields stay null.
        if (extras != null) {
            orderDetails = (OrderDetails) extras.getSerializable(OrderDetails.class.getCanonicalName());
            toUser = (ToUser) extras.getSerializable(ToUser.class.getCanonicalName());

            toFragment(ab, orderDetails, toUser);

        }
    }

    private void toFragment(ActionBar ab, OrderDetails orderDetails, ToUser toUser) {
        // The product type picks the title and the fragment; any type without a case here leaves
        // the screen without a fragment.
        switch (orderDetails.getProductType()) {
            case credits:
                ab.setTitle(getString(R.string.add_credit_title));
                setFragment(CreditPaymemtFragment.newInstance(orderDetails));
                break;
            case messages:
                ab.setTitle(getString(R.string.send_message_title));
                setFragment(MessagePaymentFragment.newInstance(orderDetails, toUser));
                break;
            case gifts:
                ab.setTitle(getString(R.string.send_gift_title));
                setFragment(GiftPaymentFragment.newInstance(orderDetails, toUser));
                break;
            case music:
                // A recipient selects the send-song title and MusicPaymentFragment; without one,
                // the buy-song title and BuyMusicPaymentFragment are used.
                if (toUser != null) {
                    ab.setTitle(getString(R.string.send_song_title));
                    setFragment(MusicPaymentFragment.newInstance(orderDetails, toUser));
                } else {
                    ab.setTitle(getString(R.string.buy_song_title));
                    setFragment(BuyMusicPaymentFragment.newInstance(orderDetails));
                }
                break;
            case events:
                ab.setTitle(getString(R.string.event_checkout_title));
                setFragment(EventPaymentFragment.newInstance(orderDetails));
                break;
            case dailyquestion:
                ab.setTitle(getString(R.string.dailyquestion_checkout_title));
                setFragment(DailyQuestionPaymemtFragment.newInstance(orderDetails, toUser));
                break;
        }
    }

    @Override
    public void toPaymentMethodsScreen(Boolean isNew) {
        // Forwards the stored order and recipient under the same keys, plus isNew; this activity
        // is not finished, so it stays on the back stack.
        Intent intent = new Intent(getApplicationContext(), PaymentMethodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ToUser.class.getCanonicalName(), toUser);
        bundle.putSerializable(OrderDetails.class.getCanonicalName(), orderDetails);
        bundle.putBoolean("isNew", isNew);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void back(Order order) {
        // Hides the progress indicator before closing so that it is not left showing.
        showProgress(false);
        finish();
    }

    @Override
    public void toEventConfirmScreen(Order order, Integer eventId) {
        Intent intent = new Intent(getApplicationContext(), EventsActivity.class);
        Bundle b = new Bundle();
        b.putInt("eventId", eventId);
        b.putBoolean("paid", true);
        // The paid flag is written both to the intent and to shared preferences; commit writes
        // synchronously, so the value is stored before EventsActivity starts.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("paid", true);
        editor.commit();
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    public void toMusicOutboxScreen(Order order) {
        // Opens MainActivity with the product type name, here music, stored under ProductType's
        // canonical name. NEW_TASK with CLEAR_TASK drops the existing back stack, so back does not
        // return to checkout. The message and gift methods below do the same with their own type.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Bundle b = new Bundle();
        b.putString(ProductType.class.getCanonicalName(), ProductType.music.name());
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void tosMessageOutboxScreen(Order order) {
        // Same as the music route, but with ProductType.messages.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Bundle b = new Bundle();
        b.putString(ProductType.class.getCanonicalName(), ProductType.messages.name());
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void toGiftOutboxScreen() {
        // Same route again, with ProductType.gifts.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Bundle b = new Bundle();
        b.putString(ProductType.class.getCanonicalName(), ProductType.gifts.name());
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void toSendCreditsScreen(ToUser toUser) {
        // Marks the source as "PAYMENT" under the key "from"; unlike the outbox routes, this
        // activity is not finished.
        Intent intent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ToUser.class.getCanonicalName(), toUser);
        bundle.putString("from", "PAYMENT");
        intent.putExtras(bundle);
        startActivity(intent);
    }




}
