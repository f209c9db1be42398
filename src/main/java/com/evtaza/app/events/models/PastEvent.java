package com.evtaza.app.events.models;

import lombok.Getter;

/**
 * A finished pregame show in the list of past shows.
 */
@Getter
public class PastEvent {
    private Integer id;
    private Integer winnerIndex;
    private String airDate;
    private String photoUrl;
}
