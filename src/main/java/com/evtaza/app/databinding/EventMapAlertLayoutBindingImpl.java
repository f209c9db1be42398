/*
 * Keeps the map dialog in step with its EventAlertViewModel: setEvent and the model's whole-object
 * change notifications set the dirty bits, and executeBindings copies title, location, date and
 * picture into the views under one check. It fills in display values only; the details button is
 * located but gets no listener here. The dirty flags are read and cleared under the object's lock,
 * so a change made during a rebind waits for the next pass.
 */
package com.evtaza.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evtaza.app.BR;
import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventAlertViewModel;

/**
 * Binds an EventAlertViewModel to the map's event dialog: title, location, date and picture. Bit
 * 0x1 marks a changed event, bit 0x2 a full rebind.
 */
public class EventMapAlertLayoutBindingImpl extends EventMapAlertLayoutBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The details button is found by its id into slot 5 rather than by a tag, which is why
        // mapBindings is asked for six slots.
        sViewsWithIds.put(R.id.event_details_btn, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout eventImage;

    public EventMapAlertLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private EventMapAlertLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 the root, 1 the picture container, 2 the name, 3 the location, 4 the date and 5
        // the details button.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.eventImage = (LinearLayout) bindings[1];
        this.eventImage.setTag(null);
        this.eventDate.setTag(null);
        this.eventLocation.setTag(null);
        this.eventName.setTag(null);
        setRootTag(root);
        // Begins with the full-rebind bit, so the first executeBindings writes all views, with
        // nulls until an event is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.event == variableId) {
            setEvent((EventAlertViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setEvent(@Nullable EventAlertViewModel Event) {
        // Slot 0 here is the localFieldId that onFieldChange tests.
        updateRegistration(0, Event);
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-model notifications (BR._all) cause a rebind; single-property ones are
        // ignored.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String eventEventTitle = null;
        String eventEventLocation = null;
        String eventEventDate = null;
        String eventEventImage = null;
        EventAlertViewModel event = mEvent;

        // A null event writes null into every text and passes null to loadImage.
        if ((dirtyFlags & 0x3L) != 0) {
            if (event != null) {
                eventEventTitle = event.getEventTitle();
                eventEventLocation = event.getEventLocation();
                eventEventDate = event.getEventDate();
                eventEventImage = event.getEventImage();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventDate, eventEventDate);
            // The picture goes through the same loadImage helper that the event list rows use.
            com.evtaza.app.events.viewModels.EventsItemViewModel.loadImage(this.eventImage, eventEventImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventLocation, eventEventLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventName, eventEventTitle);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
