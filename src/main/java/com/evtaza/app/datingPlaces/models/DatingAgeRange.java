package com.evtaza.app.datingPlaces.models;

/**
 * Age band of a place's crowd: RANGE1 18-29, RANGE2 30-49, RANGE3 50 and over, RANGE4 all ages.
 */
public enum DatingAgeRange {
    RANGE1, RANGE2, RANGE3, RANGE4
}
