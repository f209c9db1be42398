package com.evtaza.app.radio.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A point and a radius around it (in the unit named, miles when none is).
 */
@Getter
public class WithinRadius implements Serializable {
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private String unit;

    public WithinRadius(Double latitude, Double longitude, Integer radius, String unit) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.unit = unit;
    }
}
