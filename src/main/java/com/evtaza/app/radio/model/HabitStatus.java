/*
 * Habit choices with their text forms; NONE's string is "no-habit", so getByValue("no-habit")
 * returns NONE while getByValue("none") returns null.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum HabitStatus {

    DRINKER("drinker"),
    SMOKER("smoker"),
    USER("user"),
    NONE("no-habit");

    private static final Map<String, HabitStatus> map = new HashMap<>(values().length);

    static {
        for (HabitStatus v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    HabitStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes only the text of this constant; the lookup map keeps the old key.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HabitStatus getByValue(String value) {
        return map.get(value);
    }
}
