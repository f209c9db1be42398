/*
 * Checkout for a member's daily-question responses. It takes the base fragment's flow and swaps
 * the product ids for the response ids held in the order details, then pays through the
 * presenter's generic product order.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.DailyQuestionOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;

import java.util.List;

/**
 * Checkout of a member's answers to daily questions.
 */
public class DailyQuestionPaymemtFragment extends BasePaymentFragment {

    public static DailyQuestionPaymemtFragment newInstance(OrderDetails orderDetails, ToUser toUser) {
        return withArguments(new DailyQuestionPaymemtFragment(), orderDetails, toUser);
    }

    @Override
    protected List<Long> getProductIds() {
        // Overrides the base list with the ids of the daily-question responses stored in the order
        // details.
        return ((DailyQuestionOrderDetails) orderDetails).getResponseIds();
    }

    @Override
    void pay() {
        presenter.orderProducts(chargeRequest(), authentication());
    }
}
