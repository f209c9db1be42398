/*
 * Carries a member's match preferences as one object with plain getters and setters. Every field
 * is a nullable wrapper, and the setters store values exactly as given with no range or
 * consistency checks.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.radio.model.PrefHeight;
import com.evtaza.app.radio.model.Size;

import java.io.Serializable;
import java.util.List;

/**
 * What a member looks for in a match: gender, height, sizes, age range and languages.
 */
public class UserPreference implements Serializable {

    private Gender gender;
    private PrefHeight height;
    private Size bustSize;
    private Size buttSize;
    /**
     * The two age bounds are stored independently, so nothing here stops a range such as 30 to 25,
     * and either bound can be null.
     */
    private Integer minAge;
    private Integer maxAge;
    private Boolean penisSizeMatter;
    private Boolean seekingLove;
    /**
     * Stored by reference, so later changes to the list the caller passed in show up here too.
     */
    private List<Language> seekingLanguages;
    /**
     * String counterpart of seekingLanguages; the two are set separately and nothing here derives
     * one from the other, so changing one leaves the other as it was.
     */
    private String seekingLanguagesAbb;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public PrefHeight getHeight() {
        return height;
    }

    public void setHeight(PrefHeight height) {
        this.height = height;
    }

    public Size getBustSize() {
        return bustSize;
    }

    public void setBustSize(Size bustSize) {
        this.bustSize = bustSize;
    }

    public Size getButtSize() {
        return buttSize;
    }

    public void setButtSize(Size buttSize) {
        this.buttSize = buttSize;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public Boolean getPenisSizeMatter() {
        return penisSizeMatter;
    }

    public void setPenisSizeMatter(Boolean penisSizeMatter) {
        this.penisSizeMatter = penisSizeMatter;
    }

    public Boolean getSeekingLove() {
        return seekingLove;
    }

    public void setSeekingLove(Boolean seekingLove) {
        this.seekingLove = seekingLove;
    }

    public List<Language> getSeekingLanguages() {
        return seekingLanguages;
    }

    public void setSeekingLanguages(List<Language> seekingLanguages) {
        this.seekingLanguages = seekingLanguages;
    }

    public String getSeekingLanguagesAbb() {
        return seekingLanguagesAbb;
    }

    public void setSeekingLanguagesAbb(String seekingLanguagesAbb) {
        this.seekingLanguagesAbb = seekingLanguagesAbb;
    }
}
