/*
 * Backs one data-bound event row. Getters format the wrapped Event, a static adapter loads a
 * background image into a LinearLayout, and a click opens EventsActivity with the event's id, paid
 * flag and type. setEvent swaps the event every getter reads, and reset() drops the Context so
 * later clicks do nothing.
 */
package com.evtaza.app.events.viewModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.evtaza.app.R;
import com.evtaza.app.events.EventsActivity;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.utils.DateUtils;
import com.evtaza.app.utils.Utils;

import java.util.Date;

public class EventsItemViewModel extends BaseObservable {

    private Event event;
    private Context context;

    public EventsItemViewModel(final Event event, final Context context) {
        this.context = context;
        this.event = event;
    }


    /**
     * Picks the fallback drawable from the view id. Both event ids use the event default
     * background, and both place ids use the places default. Any other LinearLayout bound this way
     * loads nothing.
     */
    @BindingAdapter("android:src")
    public static void loadImage(final LinearLayout view, String url) {
        switch (view.getId()) {
            case R.id.event_image:
                Utils.setImagePicasso(url, R.drawable.event_default_background, view);
                break;
            case R.id.event_image_linear:
                Utils.setImagePicasso(url, R.drawable.event_default_background, view);
                break;
            case R.id.place_alert_image:
                Utils.setImagePicasso(url, R.drawable.places_default_background, view);
                break;
            case R.id.place_image:
                Utils.setImagePicasso(url, R.drawable.places_default_background, view);
                break;
            default:
                break;
        }

    }

    @NonNull
    public String getEventTitle() {
        notifyChange();
        return event.getEventTitle();
    }

    @NonNull
    public String getEventAddress() {
        notifyChange();
        return event.getEventLocation().getCity() + ", " + event.getEventLocation().getStateShort() + ", " + event.getEventLocation().getCountry();
    }

    @NonNull
    public String getEventDate() {
        // Unlike the other getters, this one formats without calling notifyChange.
        return DateUtils.convertDateToString(new Date(event.getEventDate()), "MM-dd-yyyy");
    }

    @NonNull
    public void setEvent(final Event event) {
        notifyChange();
        this.event = event;
    }

    public void onItemClick(View view) {
        // After reset() the context is null and the click is ignored.
        if (context != null) {
            Intent intent = new Intent(context, EventsActivity.class);
            Bundle bundle = new Bundle();
            // EventsActivity receives the id, the paid flag and the EventType enum, which is
            // passed as a Serializable.
            bundle.putInt("eventId", event.getEventId());
            bundle.putBoolean("paid", event.getPaid());
            bundle.putSerializable("eventType", event.getType());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @NonNull
    public String getEventImage() {
        notifyChange();
        // Uses the first location picture, or an empty string when there is none.
        if (event.getLocationPicturesUrls().size() > 0) {
            return event.getLocationPicturesUrls().get(0);
        }
        return "";
    }

    public void reset() {
        this.context = null;
    }
}
