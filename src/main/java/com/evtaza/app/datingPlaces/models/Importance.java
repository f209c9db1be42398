/*
 * Importance levels. toString returns the text passed to each constant's constructor, not the
 * constant's name.
 */
package com.evtaza.app.datingPlaces.models;

public enum Importance {
    MUST("MUST"),SHOULD("SHOULD"),COULD("COULD"), NA("");

    String text;

    Importance(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
