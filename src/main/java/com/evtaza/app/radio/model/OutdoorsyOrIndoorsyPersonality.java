/*
 * Outdoor or indoor preference, each with the lowercase string toString returns;
 * getByValue("indoorsy") gives INDOORSY through the map the static block fills, and other input,
 * including null, gives null.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum OutdoorsyOrIndoorsyPersonality {

    OUTDOORSY("outdoorsy"),
    INDOORSY("indoorsy");

    private static final Map<String, OutdoorsyOrIndoorsyPersonality> map = new HashMap<>(values().length);

    static {
        for (OutdoorsyOrIndoorsyPersonality v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    OutdoorsyOrIndoorsyPersonality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Reads the map only, so it reflects values as they were at class load.
     */
    public static OutdoorsyOrIndoorsyPersonality getByValue(String value) {
        return map.get(value);
    }
}
