/*
 * Holds one vendor place where a gift can be redeemed: address parts, contact and coordinates,
 * read through Lombok getters.
 */
package com.evtaza.app.gift.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A vendor's place where a gift can be redeemed.
 */
@Getter
public class Location implements Serializable {
    private Integer id;
    private String name;
    private String companyName;
    /**
     * Primitive doubles: a missing coordinate reads as 0.0, never null, unlike EventLocation.
     */
    private double latitude;
    private double longitude;
    private String addressLine1;
    private String addressLine2;
    private String state;
    private String country;
    private String zipCode;
    private String locationContact;
}
