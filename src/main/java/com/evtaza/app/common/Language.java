/*
 * A serializable language value whose identity is its abbreviation alone.
 */
package com.evtaza.app.common;

import java.io.Serializable;
import java.util.Objects;

/**
 * A language as the server lists it: its name and its lower-case code.
 */
public class Language implements Serializable {

    private Integer id;
    private String name;
    private String abbreviation;

    public Language() {
    }

    public Language(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Two languages with the same abbreviation are equal whatever their id or name, and two with
     * null abbreviations are equal too. hashCode follows the same field, so sets and maps keep one
     * entry per code.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Language && Objects.equals(abbreviation, ((Language) o).abbreviation);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(abbreviation);
    }
}
