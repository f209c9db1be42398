/*
 * Area types paired with lowercase strings; toString returns the string, and getByValue maps it
 * back, so "suburban" gives SUBURBAN and unknown or null text gives null.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum CitizinStatus {

    RURAL("rural"),
    URBAN("urban"),
    SUBURBAN("suburban");

    private static final Map<String, CitizinStatus> map = new HashMap<>(values().length);

    static {
        for (CitizinStatus v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    CitizinStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * getByValue still finds constants only under their load-time strings.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static CitizinStatus getByValue(String value) {
        return map.get(value);
    }
}
