package com.evtaza.app.events.models;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * An event as the server sends it. Dates are epoch milliseconds; startTime and finishTime are
 * display text.
 */
@Getter
public class Event implements Serializable {
    private Integer eventId;
    private String eventTitle;
    private String eventDescription;
    private Long eventDate;
    private Long startDate;
    private Long finishDate;
    private String startTime;
    private String finishTime;
    private Integer attendeesCount;
    private EventType type;
    private Double admissionCost;
    private Boolean paid;
    private List<String> locationPicturesUrls;
    private List<String> eventUserPictureUrl;
    private EventLocation eventLocation;
}
