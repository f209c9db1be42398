/*
 * Political leanings with lowercase text forms, where NONE is written "no_opinion"; toString gives
 * that text and getByValue turns it back, null for anything unmatched.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum PoliticalStatus {

    CONSERVATIVE("conservative"),
    INDEPENDENT("independent"),
    LIBERAL("liberal"),
    NONE("no_opinion");

    private static final Map<String, PoliticalStatus> map = new HashMap<>(values().length);

    static {
        // Runs once when the enum loads, after every constant exists, keying each by its value at
        // that moment.
        for (PoliticalStatus v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    PoliticalStatus(String value) {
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

    public static PoliticalStatus getByValue(String value) {
        return map.get(value);
    }
}
