package com.evtaza.app.payments.model;

import lombok.Getter;

/**
 * The server's price for an order; coupon is null when the given coupon was not applied.
 */
@Getter
public class CalculatePrice {
    private String coupon;
    private Double totalPrice;
}
