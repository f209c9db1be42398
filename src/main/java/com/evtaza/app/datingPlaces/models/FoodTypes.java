package com.evtaza.app.datingPlaces.models;

import java.io.Serializable;

import lombok.Data;

/**
 * A kind of food a place serves, e.g. "Mexican".
 */
@Data
public class FoodTypes implements Serializable {
    private Integer id;
    private String foodTypeName;
}
