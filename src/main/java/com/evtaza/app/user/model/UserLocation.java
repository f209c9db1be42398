package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;

/**
 * Position and gender of a member near a point, as a marker on the start-profile map.
 */
public class UserLocation {

    private Double latitude;
    private Double longitude;
    private Gender gender;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Gender getGender() {
        return gender;
    }
}
