/*
 * Persists five boolean sort flags, a chosen and a current map location, a chosen address and a
 * selected event id in one private SharedPreferences file. Each save method writes through a
 * single editor created in the constructor and commits immediately, so the value is stored when
 * the call returns. Getters read with fixed defaults and return a new HashMap keyed by the same
 * public constants used as storage keys, so callers look values up with those constants.
 * clearAllSelection wipes the file, after which every getter falls back to its defaults.
 */
package com.evtaza.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSelectionManager {
    /**
     * File name for getSharedPreferences; every instance created with it reads and writes the same
     * stored values.
     */
    private final static String PREF_NAME = "UserSelection";

    public static final String SELECTED_LATITUDE = "selectedLatitude";
    public static final String SELECTED_LONGITUDE = "selectedLongitude";
    public static final String CURRENT_LATITUDE = "userLatitude";
    public static final String CURRENT_LONGITUDE = "userLongitude";
    public static final String USER_ADDRESS = "userAddress";

    public static final String SELECTED_ADDRESS = "selectedAddress";
    public static final String SORTED_BY_DISTANCE = "sortedByDistance";
    public static final String SORTED_BY_DATE = "sortedByDate";
    public static final String SORTED_BY_RATING_ASC = "ratingAsc";
    public static final String SORTED_BY_RATING_DESC = "ratingDesc";
    public static final String SORTED_BY_QUERY = "query";
    public static final String SELECTED_EVENT_ID = "eventId";
    public static final String EVENTS_DETAILS_PAGE = "eventDetailsPage";

    private SharedPreferences preferences;
    /**
     * One editor reused for every write; each commit applies whatever puts are pending on it.
     */
    private SharedPreferences.Editor editor;

    public UserSelectionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
     * holds for the Integer and Double parameters of the methods below.
     */
    public void saveSortedByDate(Boolean isSorted) {
        editor.putBoolean(SORTED_BY_DATE, isSorted);
        editor.commit();
    }

    public void saveSortedByDistancePlace(Boolean isSorted) {
        editor.putBoolean(SORTED_BY_DISTANCE, isSorted);
        editor.commit();
    }

    public void saveIsEventDetails(Boolean isEvent){
        editor.putBoolean(EVENTS_DETAILS_PAGE, isEvent);
        editor.commit();
    }

    public void saveEventId(Integer eventId){
        editor.putInt(SELECTED_EVENT_ID, eventId);
        editor.commit();
    }

    public void saveSortedByRatingAsc(Boolean isSorted) {
        editor.putBoolean(SORTED_BY_RATING_ASC, isSorted);
        editor.commit();
    }

    public void saveSortedByRatingDesc(Boolean isSorted) {
        editor.putBoolean(SORTED_BY_RATING_DESC, isSorted);
        editor.commit();
    }

    public void saveSortedByQueryEvent(Boolean isSorted) {
        editor.putBoolean(SORTED_BY_QUERY, isSorted);
        editor.commit();
    }

    public void saveSelectedAddress(String selectedAddress){
        editor.putString(SELECTED_ADDRESS, selectedAddress);
        editor.commit();
    }

    /**
     * SharedPreferences has no double type, so each coordinate is stored as its raw 64-bit pattern
     * in a long, and longBitsToDouble restores it bit for bit.
     */
    public void saveSelectedCoordinates(Double selectedLatitude, Double selectedLongitude){
        editor.putLong(SELECTED_LATITUDE, Double.doubleToLongBits(selectedLatitude));
        editor.putLong(SELECTED_LONGITUDE, Double.doubleToLongBits(selectedLongitude));
        editor.commit();
    }

    /**
     * Latitude, longitude and address go into a single commit, so they are stored together.
     */
    public void saveCurrentLocation(Double latitude, Double longitude, String userAddress){
        editor.putLong(CURRENT_LATITUDE, Double.doubleToLongBits(latitude));
        editor.putLong(CURRENT_LONGITUDE, Double.doubleToLongBits(longitude));
        editor.putString(USER_ADDRESS, userAddress);
        editor.commit();
    }
    public HashMap<String, Double> getUserSelectionCoordinates(){
        HashMap<String, Double> coordinatesMap = new HashMap<String, Double>();
        // The default long 0 decodes to 0.0, so coordinates never saved read as latitude 0.0 and
        // longitude 0.0 rather than as missing.
        Double selectedLatitude = Double.longBitsToDouble(preferences.getLong(SELECTED_LATITUDE, 0));
        Double selectedLongitude = Double.longBitsToDouble(preferences.getLong(SELECTED_LONGITUDE, 0));

        coordinatesMap.put(SELECTED_LATITUDE, selectedLatitude);
        coordinatesMap.put(SELECTED_LONGITUDE, selectedLongitude);
        return coordinatesMap;
    }

    public HashMap<String, Double> getCurrentLocation(){
        HashMap<String, Double> coordinatesMap = new HashMap<String, Double>();
        Double currentLatitude = Double.longBitsToDouble(preferences.getLong(CURRENT_LATITUDE, 0));
        Double currentLongitude = Double.longBitsToDouble(preferences.getLong(CURRENT_LONGITUDE, 0));

        coordinatesMap.put(CURRENT_LATITUDE, currentLatitude);
        coordinatesMap.put(CURRENT_LONGITUDE, currentLongitude);
        return coordinatesMap;
    }

    public HashMap<String, Boolean> getUserSelectionBoolean(){
        HashMap<String, Boolean> usersBooleanMap = new HashMap<>();

        Boolean sortedByDate = preferences.getBoolean(SORTED_BY_DATE, false);
        Boolean sortedByDistance = preferences.getBoolean(SORTED_BY_DISTANCE, false);
        Boolean sortedByRatingAsc = preferences.getBoolean(SORTED_BY_RATING_ASC, false);
        // Rating-descending defaults to true while the other flags default to false, so a fresh or
        // cleared file reads with only ratingDesc set.
        Boolean sortedByRatingDesc = preferences.getBoolean(SORTED_BY_RATING_DESC, true);
        Boolean sortedByQuery = preferences.getBoolean(SORTED_BY_QUERY, false);

        usersBooleanMap.put(SORTED_BY_DATE, sortedByDate);
        usersBooleanMap.put(SORTED_BY_DISTANCE, sortedByDistance);
        usersBooleanMap.put(SORTED_BY_RATING_ASC, sortedByRatingAsc);
        usersBooleanMap.put(SORTED_BY_RATING_DESC, sortedByRatingDesc);
        usersBooleanMap.put(SORTED_BY_QUERY, sortedByQuery);
        return usersBooleanMap;
    }

    public HashMap<String, Integer> getUserSelectionNumber(){
        HashMap<String, Integer> userNumber = new HashMap<>();
        // Returns 0 when no event id has been saved.
        Integer eventId = preferences.getInt(SELECTED_EVENT_ID, 0);
        userNumber.put(SELECTED_EVENT_ID, eventId);
        return userNumber;
    }

    public HashMap<String, String> getUserSelectionString(){
        HashMap<String, String> userSelectionString = new HashMap<>();
        // Returns an empty string when no address has been saved.
        String address = preferences.getString(SELECTED_ADDRESS, "");
        userSelectionString.put(SELECTED_ADDRESS, address);
        return userSelectionString;
    }

    /**
     * Removes every key in the file, including coordinates, address and event id, so later reads
     * return the defaults above.
     */
    public void clearAllSelection(){
        editor.clear();
        editor.commit();
    }
}
