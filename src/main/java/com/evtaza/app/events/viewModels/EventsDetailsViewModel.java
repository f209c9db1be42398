/*
 * Formats one Event's details for data binding and opens either the payment screen or the main
 * screen's pregame show. It keeps a Context for string resources and for starting activities,
 * which reset() clears. After that, the cost, attendee and click methods must not be called.
 */
package com.evtaza.app.events.viewModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.evtaza.app.R;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.models.EventType;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.EventOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;
import java.util.Locale;

public class EventsDetailsViewModel extends BaseObservable {
    private Event event;
    private Context context;

    public EventsDetailsViewModel(@NonNull final Event event, final Context context) {
        this.context = context;
        this.event = event;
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
        // Start and finish dates each go through DateUtils.convertToString and are joined with " -
        // ".
        return DateUtils.convertToString(new Date(event.getStartDate())) + " - " + DateUtils.convertToString(new Date(event.getFinishDate()));
    }

    @NonNull
    public String getAttendeesCount(){
        notifyChange();
        // The count is followed by the attendees string resource, e.g. 42 gives "42 " plus that
        // text.
        return String.valueOf(event.getAttendeesCount().intValue()) + " " + context.getString(R.string.attendees);
    }

    @NonNull
    public String getEventCost() {
        notifyChange();
        // Only REGULAR events show a price. A cost of 12.5 becomes "$12.50", with the decimal
        // separator following the device locale. LIVE events get an empty string.
        if (event.getType() == EventType.REGULAR) {
            double cost = event.getAdmissionCost();
            return "$" + String.format(Locale.getDefault(), "%.2f", cost);
        } else {
            return "";
        }
    }

    @NonNull
    public String getEventAddress() {
        notifyChange();
        return event.getEventLocation().getShortAddress();
    }

    public void reset() {
        context = null;
    }

    public void onItemClick(View view) {
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        // The order is stored under the canonical name of OrderDetails, so the receiving side must
        // read it with that same key.
        bundle.putSerializable(OrderDetails.class.getCanonicalName(), new EventOrderDetails(event));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void onWatchAndVoteItemClick(View view) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // Passes the pregameshow ProductType by name, as a String keyed by the ProductType
        // canonical name.
        bundle.putString(ProductType.class.getCanonicalName(), ProductType.pregameshow.name());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
