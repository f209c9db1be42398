/*
 * Read-only snapshot of one member in a song or message exchange: there are only getters, so every
 * value comes from the deserialized response.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.registration.dto.Address;

import java.io.Serializable;
import java.util.Set;

/**
 * Short profile of the sender or receiver of a song or message exchange.
 */
public class UserProfile implements Serializable {

    private Integer userId;
    private Integer age;
    private Gender gender;
    private Address address;
    /**
     * Languages as a set plus their string form in speakingLanguagesAbb; both come from the
     * response and neither is computed from the other here.
     */
    private Set<Language> speakingLanguages;
    private String speakingLanguagesAbb;

    public Integer getUserId() {
        return userId;
    }

    public Integer getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public Address getAddress() {
        return address;
    }

    public Set<Language> getSpeakingLanguages() {
        return speakingLanguages;
    }

    public String getSpeakingLanguagesAbb() {
        return speakingLanguagesAbb;
    }
}
