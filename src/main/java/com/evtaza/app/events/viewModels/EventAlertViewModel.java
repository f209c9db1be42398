/*
 * Formats the title, location, date and first picture of one Event as strings for a data-bound
 * alert layout. It reads the wrapped event on each getter call, with no caching.
 */
package com.evtaza.app.events.viewModels;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.evtaza.app.events.models.Event;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;

public class EventAlertViewModel extends BaseObservable {

    private Event event;

    public EventAlertViewModel(final Event event) {
        this.event = event;
    }

    @NonNull
    public String getEventTitle() {
        notifyChange();
        return event.getEventTitle();
    }

    @NonNull
    public String getEventLocation() {
        notifyChange();
        // Joins city, short state and country with commas, e.g. "Austin", "TX", "USA" gives
        // "Austin, TX, USA".
        return event.getEventLocation().getCity() + ", " + event.getEventLocation().getStateShort() + ", " + event.getEventLocation().getCountry();
    }

    @NonNull
    public String getEventDate() {
        notifyChange();
        // The event date is wrapped in a Date and formatted with the MM-dd-yyyy pattern.
        return DateUtils.convertDateToString(new Date(event.getEventDate()), "MM-dd-yyyy");
    }

    @NonNull
    public String getEventImage() {
        notifyChange();
        // Uses the first location picture URL, or an empty string when the list is empty. The list
        // itself must be non-null.
        if (event.getLocationPicturesUrls().size() > 0) {
            return event.getLocationPicturesUrls().get(0);
        }
        return "";
    }
}
