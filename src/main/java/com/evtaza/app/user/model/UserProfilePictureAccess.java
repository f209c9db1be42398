/*
 * One member row in a page of a profile-photo access list, filled from the response and read-only
 * here.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;

/**
 * A member in one of my profile-photo access lists (pending, allowed or rejected).
 */
public class UserProfilePictureAccess {

    private Integer userId;
    private Integer age;
    /**
     * Access state as a raw string from the server, not an enum, so any value it sends is kept as
     * is.
     */
    private String state;
    private String language;
    private Gender gender;
    private Integer transactionCount;

    public Integer getUserId() {
        return userId;
    }

    public Integer getAge() {
        return age;
    }

    public String getState() {
        return state;
    }

    public String getLanguage() {
        return language;
    }

    public Gender getGender() {
        return gender;
    }

    public Integer getTransactionCount() {
        return transactionCount;
    }
}
