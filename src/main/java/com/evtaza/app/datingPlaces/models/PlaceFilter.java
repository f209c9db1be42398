/*
 * Serializable holder of place search criteria, sent whole as the POST body of the filtered
 * searches in DatingPlaceService. Lombok @Data generates getters, setters, equals, hashCode and
 * toString for every field.
 */
package com.evtaza.app.datingPlaces.models;

import com.evtaza.app.common.Gender;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PlaceFilter implements Serializable {
    private String placeName;

    private Gender gender;

    private String ageRange;

    private PriceRange priceRange;

    private Boolean petsAllowed;

    private Boolean goodForCouple;

    private NeighborHood neighborhood;

    private Double latitude;

    private Double longitude;

    private Importance security;

    private Importance parking;

    private Importance transport;

    private Boolean dealsActive;

    private List<Integer> personTypes;

    private List<Integer> placeAtmosphere;

    private List<Integer> foodType;

    private Long currentDate;

    /**
     * Seeds only gender and coordinates; every other criterion stays null until its setter is
     * called.
     */
    public PlaceFilter(Gender gender, Double latitude, Double longitude) {
        this.gender = gender;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * An explicit no-arg constructor is needed because declaring the three-argument one stops Java
     * from supplying a default.
     */
    public PlaceFilter() {

    }
}
