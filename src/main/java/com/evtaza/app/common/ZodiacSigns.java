/*
 * Maps a calendar date to one of twelve zodiac signs, or none, using fixed day ranges for each
 * month. The Date overload converts through a Calendar and returns null for a null date, while the
 * int overload does the lookup.
 */
package com.evtaza.app.common;

import java.util.Calendar;
import java.util.Date;

public enum ZodiacSigns {
    capricorn, aquarius, pisces, aries, taurus, gemini, cancer
    , leo, virgo, libra, scorpio, sagittarius, none;

    public static ZodiacSigns getZodiac(Date date)
    {
        if (date == null) {
            return null;
        } else {
            // Calendar.getInstance uses the default time zone, so the same instant can land on a
            // different day, and sign, in another zone.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return getZodiac(cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * month must be zero-based like Calendar.MONTH: 1 and 10 means February 10 and gives aquarius,
     * while Calendar.JANUARY (0) and 10 gives capricorn. Each month's two branches cover every day
     * value, so none comes back only for a month outside 0 to 11; days are not range-checked, so
     * February 30 yields pisces.
     */
    public static ZodiacSigns getZodiac(int month,int day)
    {
        // Capricorn
        if ((month == Calendar.DECEMBER && day >= 22) || (month == Calendar.JANUARY  && day <= 19))
            return capricorn;
        // Aquarius
        else if ((month == Calendar.JANUARY && day >= 20) || (month == Calendar.FEBRUARY  && day <= 18))
            return aquarius;
        // Pisces
        else if ((month == Calendar.FEBRUARY && day >= 19) || (month == Calendar.MARCH && day <= 20))
            return pisces;
        // Aries
        else if ((month == Calendar.MARCH && day >= 21) || (month == Calendar.APRIL && day <= 19))
            return aries;
        // Taurus
        else if ((month == Calendar.APRIL && day >= 20) || (month == Calendar.MAY && day <= 20))
            return taurus;
        // Gemini
        else if ((month == Calendar.MAY && day >= 21) || (month ==Calendar.JUNE && day <= 20))
            return gemini;
        // Cancer
        else if ((month ==Calendar.JUNE && day >= 21) || (month == Calendar.JULY && day <= 22))
            return cancer;
        // Leo
        else if ((month == Calendar.JULY && day >= 23) || (month == Calendar.AUGUST && day <= 22))
            return leo;
        // Virgo
        else if ((month == Calendar.AUGUST && day >= 23) || (month == Calendar.SEPTEMBER && day <= 21))
            return virgo;
        // Libra
        else if ((month == Calendar.SEPTEMBER && day >= 22) || (month == Calendar.OCTOBER && day <= 21))
            return libra;
        // Scorpio
        else if ((month == Calendar.OCTOBER && day >= 22) || (month == Calendar.NOVEMBER  && day <= 22))
            return scorpio;
        // Sagittarius
        else if ((month == Calendar.NOVEMBER && day >= 23) || (month == Calendar.DECEMBER && day <= 21))
            return sagittarius;
        else
            return none;
    }
}
