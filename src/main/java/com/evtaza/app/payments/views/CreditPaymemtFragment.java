/*
 * Checkout for buying credits. The detail line is the quantity followed by the localised word for
 * credits, for example "50 credits". Paying sends only the charge request and authentication, with
 * no product id.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.R;
import com.evtaza.app.payments.model.OrderDetails;

/**
 * Checkout of a number of credits.
 */
public class CreditPaymemtFragment extends BasePaymentFragment {

    public static CreditPaymemtFragment newInstance(OrderDetails orderDetails) {
        return withArguments(new CreditPaymemtFragment(), orderDetails, null);
    }

    @Override
    protected String getDetails() {
        return orderDetails.getQuantity() + " " + getString(R.string.credits);
    }

    @Override
    void pay() {
        presenter.orderCredit(chargeRequest(), authentication());
    }
}
