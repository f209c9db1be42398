/*
 * Pet choices with text forms; BOTH and NONE use "both_pets" and "no_pets", so getByValue("both")
 * returns null and only the exact string finds the constant.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum Pets {

    CAT("cat"),
    DOG("dog"),
    BOTH("both_pets"),
    NONE("no_pets");

    /**
     * Sized to the constant count and filled once in the static block below.
     */
    private static final Map<String, Pets> map = new HashMap<>(values().length);

    static {
        for (Pets v : values()) {
            map.put(v.getValue(), v);
        }
    }

    String value;

    Pets(String value) {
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

    public static Pets getByValue(String value) {
        return map.get(value);
    }
}
