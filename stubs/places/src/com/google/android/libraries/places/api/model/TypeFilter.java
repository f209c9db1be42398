/*
 * Stand-in for the Google Places SDK (not served by a registry): the kind of result wanted.
 * GEOCODE asks for addresses, which is what the geocoder behind this stand-in gives.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    GEOCODE
}
