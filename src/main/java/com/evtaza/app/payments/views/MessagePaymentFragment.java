/*
 * Checkout for a recorded voice message to another member. Paying reads the audio file from the
 * path in the order details. Depending on the member's choice, it either spends credits or charges
 * by card with the current coupon, then opens the message outbox with the order.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.MessageOrderDetails;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;

import java.io.File;

/**
 * Checkout of a voice message to a member, paid by card or with credits.
 */
public class MessagePaymentFragment extends BasePaymentFragment {

    public static MessagePaymentFragment newInstance(OrderDetails orderDetails, ToUser toUser) {
        return withArguments(new MessagePaymentFragment(), orderDetails, toUser);
    }

    @Override
    protected boolean paysByCredits() {
        return creditsChosen();
    }

    @Override
    void pay() {
        MessageOrderDetails message = (MessageOrderDetails) orderDetails;
        // The message is identified by its recorded file and language, not by a product id.
        File file = new File(message.getFilePath());
        // The credits route takes no coupon. The card route passes the base fragment's coupon
        // field to sendMessage.
        if (paysByCredits()) {
            presenter.sendMessageByCredit(file, toUser.getId(), message.getLanguage(), authentication());
        } else {
            presenter.sendMessage(file, toUser.getId(), message.getLanguage(), coupon, authentication());
        }
    }

    @Override
    public void back(Order order) {
        // The finished order goes to the message outbox.
        mListener.tosMessageOutboxScreen(order);
    }
}
