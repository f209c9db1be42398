package com.evtaza.app.payments.model;

import com.evtaza.app.events.models.Event;

import lombok.Getter;

/**
 * A ticket to an event; an event without admission cost is attended for free.
 */
@Getter
public class EventOrderDetails extends OrderDetails {
    private Event event;

    public EventOrderDetails(Event event) {
        super(event.getEventId(), event.getAdmissionCost(), 1, null, ProductType.events);
        this.event = event;
    }
}
