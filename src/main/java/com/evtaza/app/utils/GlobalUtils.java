package com.evtaza.app.utils;

/**
 * State shared by the events, dating places and daily questions screens: the sort or filter in
 * force, the address picked in a search and the event being shown.
 */
public class GlobalUtils {

    public static boolean isAdvancedSorted;
    public static boolean isEventsConfirmationPage;
    public static boolean isEventsDetailsPage;
    public static boolean isMyLocationByFilters;
    public static boolean isQuestionSortedByDate;
    public static boolean isSortByFilterEvent;
    public static boolean isSortByQueryEvent;
    public static boolean isSortedByDate;
    public static boolean isSortedByDistance;
    public static boolean isSortedByFilters;
    public static boolean isSortedByQuery;
    public static boolean isSortedByRatingAsc;
    public static boolean isSortedByRatingDesc;
    public static String selectedAddress;
    public static Integer selectedEventsId;
}
