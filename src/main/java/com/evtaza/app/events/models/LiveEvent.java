package com.evtaza.app.events.models;

import java.util.Date;
import java.util.List;

import lombok.Getter;

/**
 * A pregame show, current or past, with its YouTube stream, contestants and musicians.
 */
@Getter
public class LiveEvent {
    private Integer id;
    private String liveUrl;
    private Date startTime;
    private String airDate;
    private Integer winnerId;
    private Integer winnerIndex;
    private List<LiveEventContestant> contestants;
    private List<LiveEventMusician> musicians;
}
