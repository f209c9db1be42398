package com.evtaza.app.payments.model;

/**
 * A voice message sent from the couples screens.
 */
public class CoupleMessageOrderDetails extends MessageOrderDetails {
    public CoupleMessageOrderDetails(Double price, Integer quantity, String filePath, String language) {
        super(price, quantity, filePath, language);
    }
}
