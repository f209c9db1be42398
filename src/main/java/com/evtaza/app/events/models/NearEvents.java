package com.evtaza.app.events.models;

/**
 * Request body asking for the events within distance of a point.
 */
public class NearEvents {
    private Double latitude;
    private Double longitude;
    private Double distance;

    public NearEvents(Double latitude, Double longitude, Double distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }
}
