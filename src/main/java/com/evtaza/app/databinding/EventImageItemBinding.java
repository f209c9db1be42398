/*
 * Declares the two views of the event_image_item layout, an ImageView and the ConstraintLayout
 * musicSingular, together with the EventImageViewModel variable. Static inflate and bind helpers
 * go through ViewDataBinding to the concrete subclass for that layout, which fills the fields and
 * implements setEvent.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventImageViewModel;

public abstract class EventImageItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView eventImage;
    /**
     * Filled from slot 0 of the bindings array, the root view.
     */
    @NonNull
    public final ConstraintLayout musicSingular;
    // variables
    @Bindable
    protected EventImageViewModel mEvent;

    /**
     * Stores the views passed by the subclass; _localFieldCount sizes its observable slots.
     */
    protected EventImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView eventImage
        , ConstraintLayout musicSingular
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventImage = eventImage;
        this.musicSingular = musicSingular;
    }

    /**
     * Implementations store the view model, listen to it and schedule a rebind.
     */
    public abstract void setEvent(@Nullable EventImageViewModel Event);

    /**
     * Null until setEvent is called.
     */
    @Nullable
    public EventImageViewModel getEvent() {
        return mEvent;
    }

    /**
     * Uses the default component; attachToRoot decides whether the inflated item is added to root.
     */
    @NonNull
    public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<EventImageItemBinding>inflateInternal(inflater, R.layout.event_image_item, root, attachToRoot, component);
    }
    /**
     * No parent is given, so the item is inflated unattached.
     */
    @NonNull
    public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<EventImageItemBinding>inflateInternal(inflater, R.layout.event_image_item, null, false, component);
    }
    /**
     * For a view already inflated from event_image_item.
     */
    @NonNull
    public static EventImageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EventImageItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from event_image_item.
        return (EventImageItemBinding)bind(component, view, R.layout.event_image_item);
    }
}
