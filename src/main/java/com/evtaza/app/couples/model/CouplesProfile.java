package com.evtaza.app.couples.model;

import com.evtaza.app.common.ApprovalStatus;
import com.evtaza.app.common.Gender;
import com.evtaza.app.radio.model.CloudStorageFile;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A member's couple profile and the state of the invitation sent to the partner. Dates are epoch
 * milliseconds.
 */
@Getter
public class CouplesProfile implements Serializable {
    private Gender gender;
    private Gender coupleGender;
    private Long birthDate;
    private Long anniversaryDate;
    private Integer yearsTogether;
    @Setter
    private CloudStorageFile coupleImage;
    private String partnerEmail;
    private Integer partnerId;
    private ApprovalStatus status;
    private Long lastUpdated;
}
