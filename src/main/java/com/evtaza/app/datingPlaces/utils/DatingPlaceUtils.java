/*
 * Maps fixed English tag strings for a dating place's food, atmosphere and person type to Android
 * string resource ids, so a tag received as plain text can be shown in the user's language. The
 * three lookups are independent static switches with no shared state; each matches the exact,
 * case-sensitive text and returns 0 when the text has no case.
 */
package com.evtaza.app.datingPlaces.utils;

import com.evtaza.app.R;

public class DatingPlaceUtils {

    /**
     * Returns the string resource for a food tag, for example "Latin American" gives
     * R.string.datingplace_food_latin_american while "latin american" or "Latin-American" gives 0.
     * A null str throws NullPointerException, because a switch on a String dereferences it.
     */
    public static int getFoodLocaization(String str){
        switch (str) {
            case "Mediterranean":
                return R.string.datingplace_food_mediterranean;
            case "Mexican":
                return R.string.datingplace_food_mexican;
            case "American":
                return R.string.datingplace_food_american;
            case "European":
                return R.string.datingplace_food_european;
            case "Asian":
                return R.string.datingplace_food_asian;
            case "Latin American":
                return R.string.datingplace_food_latin_american;
            case "Fusion":
                return R.string.datingplace_food_fusion;
            // 0 is not a valid resource id, so callers can test for it before passing the result
            // to getString, which throws on 0.
            default:
                return 0;
        }
    }

    /**
     * Atmosphere tags contain spaces and slashes that must match exactly, e.g. "Theater/Cinema",
     * or "Smoking allowed" with a lower-case a; "Smoking Allowed" returns 0. A null str throws as
     * in the food lookup.
     */
    public static int getAtmosphereLocaization(String str){
        switch (str) {
            case "Dancing":
                return R.string.datingplace_atmosphere_dancing;
            case "Theater/Cinema":
                return R.string.datingplace_atmosphere_theater_cinema;
            case "Serves Alcohol":
                return R.string.datingplace_atmosphere_serves_alcohol;
            case "Sporting":
                return R.string.datingplace_atmosphere_sporting;
            case "Retro":
                return R.string.datingplace_atmosphere_retro;
            case "Bar/Lounge":
                return R.string.datingplace_atmosphere_bar_lounge;
            case "Quiet Ambience":
                return R.string.datingplace_atmosphere_quiet_ambience;
            case "Edgy":
                return R.string.datingplace_atmosphere_edgy;
            case "Games/Entertainment":
                return R.string.datingplace_atmosphere_games_entertainment;
            case "Outdoors":
                return R.string.datingplace_atmosphere_outdoors;
            case "Marijuana Friendly":
                return R.string.datingplace_atmosphere_marijuana_friendly;
            case "Public Park":
                return R.string.datingplace_atmosphere_public_park;
            case "Families":
                return R.string.datingplace_atmosphere_families;
            case "Restaurant":
                return R.string.datingplace_atmosphere_restaurant;
            case "Live Music":
                return R.string.datingplace_atmosphere_live_music;
            case "Ethnic":
                return R.string.datingplace_atmosphere_ethnic;
            case "Smoking allowed":
                return R.string.datingplace_atmosphere_smoking_allowed;
            default:
                return 0;
        }
    }

    /**
     * Person-type lookup with the same exact-match and null rules as the other two, e.g.
     * "Easy-going" maps to R.string.datingplace_person_easy_going while "Easy going" returns 0.
     */
    public static int getPersonTypeLocaization(String str){
        switch (str) {
            case "Foodie":
                return R.string.datingplace_person_foodie;
            case "Artsy":
                return R.string.datingplace_person_artsy;
            case "Sophisticated":
                return R.string.datingplace_person_sophisticated;
            case "Morning Person":
                return R.string.datingplace_person_morning_person;
            case "Night Owl":
                return R.string.datingplace_person_night_owl;
            case "Music Lover":
                return R.string.datingplace_person_music_lover;
            case "Easy-going":
                return R.string.datingplace_person_easy_going;
            case "Outdoorsy":
                return R.string.datingplace_person_outdoorsy;
            case "Sporty/Athletic":
                return R.string.datingplace_person_sporty_athletic;
            case "Introvert":
                return R.string.datingplace_person_introvert;
            case "Extrovert":
                return R.string.datingplace_person_extrovert;
            case "Indoorsy":
                return R.string.datingplace_person_indoorsy;
            default:
                return 0;
        }
    }
}
