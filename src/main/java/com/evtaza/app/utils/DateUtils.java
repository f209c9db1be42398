package com.evtaza.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formatting and parsing of the dates and times the screens show.
 */
public class DateUtils {

    public static String convertDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date convertToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The time of day, e.g. "07:30 PM".
     */
    public static String convertToString(Date date) {
        return convertDateToString(date, "hh:mm a");
    }

    /**
     * True while the given number of days after the first date is still after the second one.
     */
    public static boolean daysAfter(Date from, Date to, int days) {
        return from.getTime() + TimeUnit.DAYS.toMillis(days) > to.getTime();
    }

    /**
     * A duration in seconds as a timer, e.g. 75 gives "01:15".
     */
    public static String formatTimer(long seconds) {
        return Utils.milliSecondsToTimer(seconds * 1000);
    }
}
