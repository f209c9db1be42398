package com.evtaza.app.payments.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A saved card (only its last digits) or, on the client only, the credits balance.
 */
@Getter
@Setter
public class PaymentMethod {
    private String id;
    private String methodType;
    private String cardNumber;
    private String cardExpMonth;
    private String cardExpYear;
    private boolean selected;
}
