package com.evtaza.app.payments.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * What the member is about to pay for: product, unit price, quantity and a picture of it.
 */
@Getter
@Setter
public class OrderDetails implements Serializable {
    private Integer productId;
    private Double price;
    private Integer quantity;
    private String imageUrl;
    private ProductType productType;

    public OrderDetails() {
    }

    public OrderDetails(Double price, Integer quantity, String imageUrl, ProductType productType) {
        this(null, price, quantity, imageUrl, productType);
    }

    public OrderDetails(Integer productId, Double price, Integer quantity, String imageUrl, ProductType productType) {
        this.productId = productId;
        this.price = price;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.productType = productType;
    }
}
