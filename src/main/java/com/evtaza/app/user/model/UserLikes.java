package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;

/**
 * One row of the likes lists: a member I like or who likes me. likedBy: I like this member;
 * matched: we like each other.
 */
public class UserLikes {

    private Integer id;
    private Integer age;
    private Gender gender;
    private String userDetails;
    private String language;
    private Boolean matched;
    private Boolean likedBy;

    public Integer getId() {
        return id;
    }

    public Integer getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public String getLanguage() {
        return language;
    }

    public Boolean getMatched() {
        return matched;
    }

    public Boolean getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(Boolean likedBy) {
        this.likedBy = likedBy;
    }
}
