/*
 * Two personality values with lowercase text forms; getByValue reverses toString through a map
 * filled in the static block and is case-sensitive, so "Introvert" gives null.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum ExtrovertORintrovertPersonality {

    INTROVERT("introvert"),
    EXTROVERT("extrovert");

    private static final Map<String, ExtrovertORintrovertPersonality> map = new HashMap<>(values().length);

    static {
        for (ExtrovertORintrovertPersonality v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    ExtrovertORintrovertPersonality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The map keeps the original strings, so text set here is not found by getByValue.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static ExtrovertORintrovertPersonality getByValue(String value) {
        return map.get(value);
    }
}
