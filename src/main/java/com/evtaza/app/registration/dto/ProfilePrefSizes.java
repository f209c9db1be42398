/*
 * Holds a user's partner preferences: preferred gender, three Size choices and an age range. It is
 * a plain Serializable bean with no checks, so every field starts null and any value can be set.
 * Nothing here requires ageFrom to be at most ageTo.
 */
package com.evtaza.app.registration.dto;

import com.evtaza.app.common.Gender;
import com.evtaza.app.radio.model.Size;

import java.io.Serializable;

public class ProfilePrefSizes implements Serializable {

    private Gender prefGender;
    private Size penisSize;
    private Size buttSize;
    private Size breastSize;
    /**
     * Boxed Integer, so a missing bound stays null rather than 0.
     */
    private Integer ageFrom;
    private Integer ageTo;

    public Gender getPrefGender() {
        return prefGender;
    }

    public void setPrefGender(Gender prefGender) {
        this.prefGender = prefGender;
    }

    public Size getPenisSize() {
        return penisSize;
    }

    public void setPenisSize(Size penisSize) {
        this.penisSize = penisSize;
    }

    public Size getButtSize() {
        return buttSize;
    }

    public void setButtSize(Size buttSize) {
        this.buttSize = buttSize;
    }

    public Size getBreastSize() {
        return breastSize;
    }

    public void setBreastSize(Size breastSize) {
        this.breastSize = breastSize;
    }

    public Integer getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(Integer ageFrom) {
        this.ageFrom = ageFrom;
    }

    public Integer getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(Integer ageTo) {
        this.ageTo = ageTo;
    }
}
