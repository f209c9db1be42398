/*
 * Static helpers that turn Location records into a NearestLocation, pairing a company name with a
 * one-line address built by getAddress.
 */
package com.evtaza.app.gift.util;

import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.NearestLocation;

import java.util.List;

public class LocationUtil {


    /**
     * The list must be non-empty, because the company name is read straight from the element the
     * loop leaves behind.
     */
    public static NearestLocation getClosestLocation(List<Location> markers) {
        Location closestLocation = null;
        // takes the last location of the list
        for (Location pos : markers) {
            closestLocation = pos;
        }
        StringBuilder address = getAddress(closestLocation);
        return new NearestLocation(closestLocation.getCompanyName(), address.toString());
    }

    /**
     * Joins the non-null parts with "/ ", so line1 "12 Main St", no line2, state "CA" and country
     * "US" give "12 Main St/ CA/ US". A null location yields an empty builder.
     */
    public static StringBuilder getAddress(Location closestLocation) {
        StringBuilder address = new StringBuilder();
        if (closestLocation != null) {
            if (closestLocation.getAddressLine1() != null) {
                address.append(closestLocation.getAddressLine1());
            }
            if (closestLocation.getAddressLine2() != null) {
                address.append("/ ");
                address.append(closestLocation.getAddressLine2());
            }
            if (closestLocation.getState() != null) {
                address.append("/ ");
                address.append(closestLocation.getState());
            }
            if (closestLocation.getCountry() != null) {
                address.append("/ ");
                address.append(closestLocation.getCountry());
            }
        }
        return address;
    }
}
