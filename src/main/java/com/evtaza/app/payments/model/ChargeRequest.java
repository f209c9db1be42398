package com.evtaza.app.payments.model;

import java.util.List;

/**
 * Asks the server to charge a saved payment method for an order.
 */
public class ChargeRequest {
    private String paymentMethodId;
    private String coupon;
    private Integer quantity;
    private ProductType productType;
    private List<Long> productIds;

    public ChargeRequest(String paymentMethodId, String coupon, Integer quantity, ProductType productType, List<Long> productIds) {
        this.paymentMethodId = paymentMethodId;
        this.coupon = coupon;
        this.quantity = quantity;
        this.productType = productType;
        this.productIds = productIds;
    }
}
