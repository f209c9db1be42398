/*
 * Holds an event's place as address parts plus coordinates; Serializable, so it travels inside the
 * Serializable Event.
 */
package com.evtaza.app.events.models;

import java.io.Serializable;

import lombok.Getter;

/**
 * Where an event takes place.
 */
@Getter
public class EventLocation implements Serializable {
    private String fullAddress;
    private String shortAddress;
    private String floorRoom;
    private String city;
    private String stateShort;
    private String country;
    private Double latitude;
    private Double longitude;
}
