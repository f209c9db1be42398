package com.evtaza.app.registration.dto;

import com.evtaza.app.common.Gender;

/**
 * First start-profile step: own gender, wanted gender, birth date (epoch ms), location (null when
 * the saved one is kept) and the role to grant.
 */
public class GenderAndPrefGenderRequest {

    private Gender gender;
    private Gender prefGender;
    private long birthDate;
    private Address location;
    private String role;

    public GenderAndPrefGenderRequest(Gender gender, Gender prefGender, long birthDate, Address location, String role) {
        this.gender = gender;
        this.prefGender = prefGender;
        this.birthDate = birthDate;
        this.location = location;
        this.role = role;
    }

    public Gender getGender() {
        return gender;
    }

    public Gender getPrefGender() {
        return prefGender;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public Address getLocation() {
        return location;
    }
}
