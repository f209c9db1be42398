/*
 * Checkout for a gift to another member. It charges for the gift product with the recipient's id
 * attached, and then opens the gift outbox.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;

/**
 * Checkout of a gift to a member: the gift is ordered, then sent.
 */
public class GiftPaymentFragment extends BasePaymentFragment {

    public static GiftPaymentFragment newInstance(OrderDetails orderDetails, ToUser toUser) {
        return withArguments(new GiftPaymentFragment(), orderDetails, toUser);
    }

    @Override
    void pay() {
        // Relies on the recipient given to newInstance. Both the gift's product id and that
        // member's id go into the order.
        presenter.orderGift(orderDetails.getProductId(), toUser.getId(), chargeRequest(), authentication());
    }

    @Override
    public void back(Order order) {
        // The order passed in is not used. The member is always taken to the gift outbox.
        mListener.toGiftOutboxScreen();
    }
}
