/*
 * Declares the typed view fields and the view model variable for the event_details layout, with
 * static inflate and bind helpers that obtain the concrete subclass through ViewDataBinding. The
 * subclass fills the fields in its constructor and implements setEvent, and getEvent returns
 * whatever setEvent stored.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventsDetailsViewModel;

public abstract class EventDetailsBinding extends ViewDataBinding {
    @NonNull
    public final Button attendEventBtn;
    @NonNull
    public final TextView attendeesCount;
    @NonNull
    public final ShimmerFrameLayout detailsProgressLayout;
    @NonNull
    public final TextView eventAddress;
    @NonNull
    public final TextView eventCost;
    @NonNull
    public final TextView eventDate;
    @NonNull
    public final TextView eventDescription;
    @NonNull
    public final TextView eventDescriptionTitle;
    @NonNull
    public final LinearLayout eventDetailsLayout;
    @NonNull
    public final ImageView eventImage;
    @NonNull
    public final TextView eventTime;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Set only through setEvent in the subclass; it stays null until then.
     */
    @Bindable
    protected EventsDetailsViewModel mEvent;

    /**
     * Each view argument is stored as given; the subclass passes views cast from its bindings
     * array, and _localFieldCount sizes the observable slots kept by ViewDataBinding.
     */
    protected EventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button attendEventBtn
        , TextView attendeesCount
        , ShimmerFrameLayout detailsProgressLayout
        , TextView eventAddress
        , TextView eventCost
        , TextView eventDate
        , TextView eventDescription
        , TextView eventDescriptionTitle
        , LinearLayout eventDetailsLayout
        , ImageView eventImage
        , TextView eventTime
        , ScrollView scrollView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attendEventBtn = attendEventBtn;
        this.attendeesCount = attendeesCount;
        this.detailsProgressLayout = detailsProgressLayout;
        this.eventAddress = eventAddress;
        this.eventCost = eventCost;
        this.eventDate = eventDate;
        this.eventDescription = eventDescription;
        this.eventDescriptionTitle = eventDescriptionTitle;
        this.eventDetailsLayout = eventDetailsLayout;
        this.eventImage = eventImage;
        this.eventTime = eventTime;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the view model, register for its changes and schedule a rebind.
     */
    public abstract void setEvent(@Nullable EventsDetailsViewModel Event);

    @Nullable
    public EventsDetailsViewModel getEvent() {
        return mEvent;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot true, the inflated layout is added
     * to root.
     */
    @NonNull
    public static EventDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // R.layout.event_details selects the binding type, and the generic cast assumes that
        // layout maps to an EventDetailsBinding.
        return ViewDataBinding.<EventDetailsBinding>inflateInternal(inflater, R.layout.event_details, root, attachToRoot, component);
    }
    @NonNull
    public static EventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the result is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<EventDetailsBinding>inflateInternal(inflater, R.layout.event_details, null, false, component);
    }
    /**
     * For a view already inflated from event_details, using the same default component as inflate.
     */
    @NonNull
    public static EventDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from event_details.
        return (EventDetailsBinding)bind(component, view, R.layout.event_details);
    }
}
