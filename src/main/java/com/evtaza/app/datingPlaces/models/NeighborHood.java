/*
 * Neighborhood categories, with NA as an extra constant beside the three settings.
 */
package com.evtaza.app.datingPlaces.models;

public enum  NeighborHood {
    RURAL,URBAN,SUBURBAN, NA
}
