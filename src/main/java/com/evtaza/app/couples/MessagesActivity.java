/*
 * Hosts the message-sending flow for one partner. onCreate(Bundle) sets the shared container
 * layout, and the parameterless onCreate hook reads "partnerId" from the intent and shows the
 * message composer. A finished message order is passed to the payment activity, and back or
 * profile requests close the activity.
 */
package com.evtaza.app.couples;

import android.os.Bundle;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.couples.fragments.CoupleMessageFragment;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.messages.listeners.OnMessagesFragmentInteractionListener;
import com.evtaza.app.payments.model.MessageOrderDetails;

public class MessagesActivity
extends AbstractActivity
implements OnMessagesFragmentInteractionListener {
    @Override
    public void onCreate() {
        super.onCreate();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            Integer partnerId = extras.getInt("partnerId");
            this.onShowSendMessagesView(partnerId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_couple_send);
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        // Ends the activity rather than showing a profile, returning to the couple screen below
        // it.
        this.finish();
    }

    @Override
    public void goBack(Integer userId) {
        this.finish();
    }

    @Override
    public void showSendMessageFragment(MessageOrderDetails messageOrderDetails, ToUser toUser) {
        // The recipient's picture is copied into the order before payment, so toUser must be
        // non-null and the order carries the image.
        messageOrderDetails.setImageUrl(toUser.getUserImage());
        this.toPaymentActivity(messageOrderDetails, toUser);
    }

    @Override
    public void onShowSendMessagesView(Integer partnerId) {
        // The composer receives only the partner id; it sends its finished order back through
        // showSendMessageFragment.
        CoupleMessageFragment fragment = CoupleMessageFragment.newInstance(partnerId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showMyMessageOutboxFragment() {
    }

    @Override
    public void showMyMessagesFragment() {
    }
}
