/*
 * Presents one Event on a confirmation screen. String getters format its fields, and three
 * ObservableInt visibilities are recomputed on each read. The button and the text use the same
 * date test with opposite outcomes, so exactly one of them is VISIBLE.
 */
package com.evtaza.app.events.viewModels;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

import com.evtaza.app.events.models.Event;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;

public class EventsConfirmationViewModel extends BaseObservable {

    private Event event;
    /**
     * Until their getters run, the button and floor are GONE and the text is VISIBLE. Each getter
     * updates and returns the same instance.
     */
    private ObservableInt buttonVisibility;
    private ObservableInt floorVisibility;
    private ObservableInt textVisibility;

    public EventsConfirmationViewModel(final Event event) {
        this.event = event;
        this.buttonVisibility = new ObservableInt(View.GONE);
        this.textVisibility = new ObservableInt(View.VISIBLE);
        this.floorVisibility = new ObservableInt(View.GONE);
    }

    @NonNull
    public String getEventTitle() {
        notifyChange();
        return event.getEventTitle();
    }

    @NonNull
    public String getEventDate() {
        notifyChange();
        return DateUtils.convertDateToString(new Date(event.getEventDate()), "MM-dd-yyyy");
    }

    @NonNull
    public String getEventTime() {
        notifyChange();
        // Start and finish times are joined exactly as stored, e.g. "18:00" and "21:00" give
        // "18:00 - 21:00".
        return event.getStartTime() + " - " + event.getFinishTime();
    }

    @NonNull
    public String getEventFullAddress() {
        notifyChange();
        return event.getEventLocation().getFullAddress();
    }

    @NonNull
    public String getFloor() {
        notifyChange();
        return event.getEventLocation().getFloorRoom();
    }

    @NonNull
    public String getEventImage() {
        notifyChange();
        if (event.getLocationPicturesUrls().size() > 0) {
            return event.getLocationPicturesUrls().get(0);
        }
        return "";
    }

    @NonNull
    public ObservableInt getButtonVisibility() {
        notifyChange();
        // The button is VISIBLE once the event date is no longer after the current time, and GONE
        // while the event is still ahead.
        if (new Date(event.getEventDate()).after(new Date())) {
            buttonVisibility.set(View.GONE);
        } else {
            buttonVisibility.set(View.VISIBLE);
        }
        return buttonVisibility;
    }

    @NonNull
    public ObservableInt getTextVisibility() {
        notifyChange();
        // This is the inverse of the button test: the text shows only while the event date is
        // still in the future.
        if (new Date(event.getEventDate()).after(new Date())) {
            textVisibility.set(View.VISIBLE);
        } else {
            textVisibility.set(View.GONE);
        }
        return textVisibility;
    }

    @NonNull
    public ObservableInt getFloorVisibility() {
        notifyChange();
        // The floor row shows only for a non-null, non-empty floorRoom, so getFloor's raw value is
        // never shown when empty.
        if (event.getEventLocation().getFloorRoom() != null && !event.getEventLocation().getFloorRoom().isEmpty()) {
            floorVisibility.set(View.VISIBLE);
        } else {
            floorVisibility.set(View.GONE);
        }
        return floorVisibility;
    }
}
