package com.evtaza.app.registration.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A member's (or station's) location: coordinates, the parts of the postal address, and the
 * radius in miles used when searching around it.
 */
@Getter
@Setter
public class Address implements Serializable {

    private Double latitude;
    private Double longitude;
    private String shortAddress;
    private String city;
    private String state;
    private String stateShort;
    private String country;
    private String countryCode;
    private Integer lastMileRadiusSearch;
}
