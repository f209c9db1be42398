/*
 * Daily-rhythm values with underscore strings like "night_owl"; toString returns the string and
 * getByValue maps it back, giving null when nothing matches.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum MorningOrNightPersonality {

    MORNING_PERSON("morning_person"),
    NIGHT_OWL("night_owl");

    private static final Map<String, MorningOrNightPersonality> map = new HashMap<>(values().length);

    static {
        for (MorningOrNightPersonality v : values()) {
            map.put(v.getValue(), v);
        }
    }

    /**
     * Package-private and mutable, so code in this package can also change it directly, bypassing
     * setValue.
     */
    String value;

    MorningOrNightPersonality(String value) {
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

    public static MorningOrNightPersonality getByValue(String value) {
        return map.get(value);
    }
}
