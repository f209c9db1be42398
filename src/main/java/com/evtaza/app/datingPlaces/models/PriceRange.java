/*
 * Price tiers running from FREE to VERYEXPENSIVE, plus an NA constant.
 */
package com.evtaza.app.datingPlaces.models;

public enum PriceRange {
    FREE, CHEAP, EXPENSIVE,VERYEXPENSIVE, NA
}
