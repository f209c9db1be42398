package com.evtaza.app.payments.model;

import java.util.List;

import lombok.Getter;

/**
 * Answers of a member to daily questions that the buyer wants to hear.
 */
@Getter
public class DailyQuestionOrderDetails extends OrderDetails {
    private List<Long> responseIds;

    public DailyQuestionOrderDetails(Double price, Integer quantity, String imageUrl, ProductType productType, List<Long> responseIds) {
        super(price, quantity, imageUrl, productType);
        this.responseIds = responseIds;
    }
}
