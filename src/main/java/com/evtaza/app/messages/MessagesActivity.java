/*
 * Hosts the messaging screens and keeps the screen on while they are open. When the launching
 * intent carries extras, it opens the message-composing fragment for the "userId" extra. It also
 * serves as the fragments' interaction listener: a send request goes on to payment, and profile or
 * back requests close the activity.
 */
package com.evtaza.app.messages;

import android.os.Bundle;
import android.view.WindowManager;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.messages.listeners.OnMessagesFragmentInteractionListener;
import com.evtaza.app.payments.model.MessageOrderDetails;

public class MessagesActivity extends BaseBackActivity implements OnMessagesFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "userId" is absent from the extras.
            onShowSendMessagesView(bundle.getInt("userId"));
        }

    }

    @Override
    public void showMyMessagesFragment() {

    }

    @Override
    public void showMyMessageOutboxFragment() {

    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        this.finish();
    }

    @Override
    public void showSendMessageFragment(MessageOrderDetails messageOrderDetails, ToUser toUser) {
        // Copies the recipient's image onto the order details before handing both to the payment
        // step.
        messageOrderDetails.setImageUrl(toUser.getUserImage());
        toPaymentActivity(messageOrderDetails, toUser);
    }

    @Override
    public void onShowSendMessagesView(Integer userId) {
        // The fragment is shown with false and null arguments.
        showFragment(CreateMessagesFragment.newInstance(userId), false, null);
    }

    @Override
    public void goBack(Integer userId) {
        // userId is ignored here, so going back always closes the activity.
        this.finish();
    }
}
