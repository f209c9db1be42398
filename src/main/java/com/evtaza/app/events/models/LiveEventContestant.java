package com.evtaza.app.events.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A contestant of a pregame show; voted tells whether the current user voted for them.
 */
@Getter
public class LiveEventContestant implements Serializable {
    private Integer userId;
    private String name;
    private String photoUrl;
    private String occupation;
    private String address;
    private ContestantPosition contestantPosition;
    @Setter
    private Integer votingCount;
    @Setter
    private Boolean voted;
}
