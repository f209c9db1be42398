/*
 * Enum of two spending styles, each with a string value used for lookup and as its toString.
 */
package com.evtaza.app.radio.model;

import java.util.HashMap;
import java.util.Map;

public enum SpenderType {
    FRUGAL("frugal"),
    BIG_SPENDER("big_spender");

    /**
     * Filled once by the static block after the constants exist; getByValue returns null for any
     * string other than frugal or big_spender.
     */
    private static final Map<String, SpenderType> map = new HashMap<>(values().length);
    static {
        for (SpenderType val : SpenderType.values()) {
            map.put(val.getValue(), val);
        }
    }
    String value;

    SpenderType(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    public String toString(){
        return getValue();
    }

    public static SpenderType getByValue(String v) {
        return map.get(v);
    }
}
