package com.evtaza.app.datingPlaces.models;

import java.io.Serializable;

import lombok.Data;

/**
 * A place found by name or address when proposing a new one: just enough to show and review it.
 */
@Data
public class DatingPlaceLight implements Serializable {
    private String id;
    private String name;
    private String addressLine;
}
