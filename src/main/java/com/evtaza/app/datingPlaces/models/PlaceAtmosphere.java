package com.evtaza.app.datingPlaces.models;

import java.io.Serializable;

import lombok.Data;

/**
 * An atmosphere a place offers, e.g. "Live Music".
 */
@Data
public class PlaceAtmosphere implements Serializable {
    private Integer id;
    private String atmosphereName;
}
