/*
 * Checkout for an event ticket. It shows the event title, treats a missing or non-positive price
 * as free, and then either registers attendance or charges for the ticket. Once done, it leaves
 * for the event's confirmation screen.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.payments.model.EventOrderDetails;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;

/**
 * Checkout of an event ticket; an event without admission cost is attended without paying.
 */
public class EventPaymentFragment extends BasePaymentFragment {

    public static EventPaymentFragment newInstance(OrderDetails orderDetails) {
        return withArguments(new EventPaymentFragment(), orderDetails, null);
    }

    @Override
    protected String getDetails() {
        return ((EventOrderDetails) orderDetails).getEvent().getEventTitle();
    }

    @Override
    protected boolean isFree() {
        // A null price counts as free, as do zero and negative prices. For example, null or 0.0
        // gives true, and 12.5 gives false.
        return orderDetails.getPrice() == null || orderDetails.getPrice() <= 0;
    }

    @Override
    void pay() {
        // Free events skip the charge request entirely, so attendEvent gets only the product id
        // and authentication.
        if (isFree()) {
            presenter.attendEvent(orderDetails.getProductId(), authentication());
        } else {
            presenter.orderEvent(orderDetails.getProductId(), chargeRequest(), authentication());
        }
    }

    @Override
    public void back(Order order) {
        // The finished order and the event's product id go to the confirmation screen.
        mListener.toEventConfirmScreen(order, orderDetails.getProductId());
    }
}
