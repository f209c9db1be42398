/*
 * Model of one radio station: identity, notification topic, contact and language, the owner's
 * gender and the gender sought, a set of age-range flags, nested preference statuses and
 * personality answers, an address, an activation flag and a location string. Every field is a
 * nullable boxed or reference type with a plain getter and setter and no checks, and toString
 * joins them all into one line.
 */
package com.evtaza.app.radio.model;

import com.evtaza.app.common.Gender;
import com.evtaza.app.registration.dto.Address;

public class RadioStation {
    private Integer id;
    private String name;
    private String notificationTopic;
    private Gender gender;
    private String email;
    private String language;
    private Gender genderSeeking;
    /**
     * Each age-range flag is independent; nothing here links ageRangeAll to the four bands, so a
     * station may set all, some or none of them and readers must decide how to combine them.
     */
    private Boolean ageRange18To24;
    private Boolean ageRange25To34;
    private Boolean ageRange35To49;
    private Boolean ageRangeAbove50;
    private Boolean ageRangeAll;
    /**
     * Nested beans are held by reference; the setters store the caller's object, so edits to it
     * after setting are visible through this station.
     */
    private RadioPreferenceStatus statuses;
    private RadioPersonality personalities;
    /**
     * Comes from the registration package and is shared by reference in the same way as the nested
     * beans.
     */
    private Address address;
    private Boolean activated;
    /**
     * Kept beside address as a separate string; no code here derives one from the other, so the
     * two can disagree.
     */
    private String locationStr;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotificationTopic() {
        return notificationTopic;
    }

    public void setNotificationTopic(String notificationTopic) {
        this.notificationTopic = notificationTopic;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Gender getGenderSeeking() {
        return genderSeeking;
    }

    public void setGenderSeeking(Gender genderSeeking) {
        this.genderSeeking = genderSeeking;
    }

    public Boolean getAgeRange18To24() {
        return ageRange18To24;
    }

    public void setAgeRange18To24(Boolean ageRange18To24) {
        this.ageRange18To24 = ageRange18To24;
    }

    public Boolean getAgeRange25To34() {
        return ageRange25To34;
    }

    public void setAgeRange25To34(Boolean ageRange25To34) {
        this.ageRange25To34 = ageRange25To34;
    }

    public Boolean getAgeRange35To49() {
        return ageRange35To49;
    }

    public void setAgeRange35To49(Boolean ageRange35To49) {
        this.ageRange35To49 = ageRange35To49;
    }

    public Boolean getAgeRangeAbove50() {
        return ageRangeAbove50;
    }

    public void setAgeRangeAbove50(Boolean ageRangeAbove50) {
        this.ageRangeAbove50 = ageRangeAbove50;
    }

    public Boolean getAgeRangeAll() {
        return ageRangeAll;
    }

    public void setAgeRangeAll(Boolean ageRangeAll) {
        this.ageRangeAll = ageRangeAll;
    }

    public RadioPreferenceStatus getStatuses() {
        return statuses;
    }

    public void setStatuses(RadioPreferenceStatus statuses) {
        this.statuses = statuses;
    }

    public RadioPersonality getPersonalities() {
        return personalities;
    }

    public void setPersonalities(RadioPersonality personalities) {
        this.personalities = personalities;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and other values are appended bare, so a null name
        // prints as 'null' in quotes while a null Boolean prints as null. Nested objects use their
        // own toString; the shown RadioPreferenceStatus and RadioPersonality do not override it,
        // so they print as class name and hash code.
        return "RadioStation{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", notificationTopic='" + notificationTopic + '\'' +
                ", gender=" + gender +
                ", email='" + email + '\'' +
                ", language='" + language + '\'' +
                ", genderSeeking=" + genderSeeking +
                ", ageRange18To24=" + ageRange18To24 +
                ", ageRange25To34=" + ageRange25To34 +
                ", ageRange35To49=" + ageRange35To49 +
                ", ageRangeAbove50=" + ageRangeAbove50 +
                ", ageRangeAll=" + ageRangeAll +
                ", statuses=" + statuses +
                ", personalities=" + personalities +
                ", address=" + address +
                ", activated=" + activated +
                ", locationStr='" + locationStr + '\'' +
                '}';
    }
}
