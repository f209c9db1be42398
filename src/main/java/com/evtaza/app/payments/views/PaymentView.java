/*
 * Callbacks PaymentPresenter uses on any checkout screen: refresh the default method, price or
 * coupon, leave with the completed order, or go to the outbox.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.PaymentMethod;

/**
 * A checkout screen as PaymentPresenter sees it.
 */
public interface PaymentView extends BaseView {
    void updateDefaultMethod(PaymentMethod paymentMethod);

    void back(Order order);

    void updatePrice(Double totalPrice);

    void updateCoupon();

    void toOutbox();
}
