/*
 * Carries the values a client may send to change a profile's matching preferences: an age range, a
 * preferred gender and height, and two sets of language codes. It only holds these values and does
 * not validate or apply them.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;
import com.evtaza.app.radio.model.PrefHeight;

import java.io.Serializable;
import java.util.Set;

public class UpdateProfileRequest implements Serializable {
    /**
     * Boxed so that an age not sent stays null rather than 0. Nothing here keeps minAge at or
     * below maxAge.
     */
    private Integer minAge;
    private Integer maxAge;
    private Gender prefGender;
    private PrefHeight prefHeight;

    /**
     * Either set may be null when it is not sent. Each setter stores the given reference as is and
     * does not normalize the codes.
     */
    private Set<String> seekingLanguages;
    private Set<String> speakinglanguages;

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

    public Gender getPrefGender() {
        return prefGender;
    }

    public void setPrefGender(Gender prefGender) {
        this.prefGender = prefGender;
    }

    public PrefHeight getPrefHeight() {
        return prefHeight;
    }

    public void setPrefHeight(PrefHeight prefHeight) {
        this.prefHeight = prefHeight;
    }

    public Set<String> getSeekingLanguages() {
        return seekingLanguages;
    }

    public void setSeekingLanguages(Set<String> seekingLanguages) {
        this.seekingLanguages = seekingLanguages;
    }

    public Set<String> getSpeakinglanguages() {
        return speakinglanguages;
    }

    public void setSpeakinglanguages(Set<String> speakinglanguages) {
        this.speakinglanguages = speakinglanguages;
    }
}
