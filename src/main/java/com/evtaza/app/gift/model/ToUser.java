package com.evtaza.app.gift.model;

import android.text.TextUtils;

import com.evtaza.app.common.Language;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.user.model.MemberProfile;

import java.io.Serializable;

/**
 * Serializable summary of a gift recipient, built from either a member profile or a radio item.
 * The two constructors treat missing values differently.
 */
public class ToUser implements Serializable {

    /**
     * The id.
     */
    private Integer id;

    /**
     * The gender.
     */
    private String gender;

    /**
     * The age.
     */
    private Integer age;

    /**
     * The state.
     */
    private String state;

    /**
     * The language.
     */
    private String language;

    /**
     * The user image.
     */
    private String userImage;


    /**
     * Joins age, state and language with "/" and skips any part that is missing or empty. A null
     * or non-positive age is left out. Age 30, state "CA", language "EN" gives "30/CA/EN". No age
     * with the same state and language gives "CA/EN". Nothing set gives "".
     */
    public String getUserDetails(){
        String userDetails = "";
        if(getAge()!= null && getAge() > 0){
            userDetails += getAge();
        }
        if(!TextUtils.isEmpty(getState())){
            // The separator is added only when something already precedes it, so the result never
            // starts or ends with "/".
            if(!TextUtils.isEmpty(userDetails)){
                userDetails += "/"+getState();
            }else{
                userDetails += getState();
            }
        }
        if(!TextUtils.isEmpty(getLanguage())){
            if(!TextUtils.isEmpty(userDetails)){
                userDetails += "/"+getLanguage();
            }else{
                userDetails += getLanguage();
            }
        }
        return userDetails;
    }

    public ToUser() {
    }

    public ToUser(MemberProfile memberProfile) {
        this.id = memberProfile.getUserId();
        // The profile's gender must be non-null, or name() throws here.
        this.gender = memberProfile.getGender().name();
        this.age = memberProfile.getAge();
        // A missing address becomes "" rather than null. getUserDetails treats both the same way.
        this.state = memberProfile.getAddress() == null ? "" : memberProfile.getAddress().getStateShort();
        // Stays "" when the profile has no speaking languages or an empty list.
        String abbreviation = "";
        if (memberProfile.getSpeakingLanguages() != null) {
            // only the first speaking language is used
            for (Language language : memberProfile.getSpeakingLanguages()) {
                abbreviation = language.getAbbreviation();
                break;
            }
        }
        this.language = abbreviation.toString();
        this.userImage = memberProfile.getProfilePhotoCloudFileUrl();
    }

    /**
     * Instantiates a new ToUser from a radio item.
     *
     * @param radioDto the radio item
     */
    public ToUser(RadioDto radioDto) {
        this.id = radioDto.getUserId();
        // The radio item's gender must be non-null, or name() throws. State and language are
        // copied as given, so unlike the profile constructor they may stay null.
        this.gender = radioDto.getGender().name();
        this.age = radioDto.getAge();
        this.state = radioDto.getAddress();
        this.language = radioDto.getLanguage();
        this.userImage = radioDto.getCoverImageUrl();
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Gets gender.
     *
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * Sets gender.
     *
     * @param gender the gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Gets age.
     *
     * @return the age
     */
    public Integer getAge() {
        return age;
    }

    /**
     * Sets age.
     *
     * @param age the age
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * Sets state.
     *
     * @param state the state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Gets language.
     *
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets language.
     *
     * @param language the language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Gets user image.
     *
     * @return the user image
     */
    public String getUserImage() {
        return userImage;
    }

    /**
     * Sets user image.
     *
     * @param userImage the user image
     */
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
