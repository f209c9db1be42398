package com.evtaza.app.couples.model;

import com.evtaza.app.common.Gender;

import lombok.Setter;

/**
 * Body of the couple sign-up and update requests. Dates are epoch milliseconds.
 */
@Setter
public class CoupleRegistration {
    private Gender gender;
    private Gender coupleGender;
    private long birthDate;
    private long anniversaryDate;
    private int yearsTogether;
}
