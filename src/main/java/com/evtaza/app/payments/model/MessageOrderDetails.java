package com.evtaza.app.payments.model;

import lombok.Getter;

/**
 * A recorded voice message to send: the recording's path and its language.
 */
@Getter
public class MessageOrderDetails extends OrderDetails {
    private String filePath;
    private String language;

    public MessageOrderDetails(Double price, Integer quantity, String filePath, String language) {
        super(price, quantity, null, ProductType.messages);
        this.filePath = filePath;
        this.language = language;
    }
}
