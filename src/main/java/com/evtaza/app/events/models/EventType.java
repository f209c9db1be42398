/*
 * The two kinds of event; only REGULAR events get a formatted admission cost in
 * EventsDetailsViewModel.
 */
package com.evtaza.app.events.models;

public enum EventType {
    REGULAR,
    LIVE
}
