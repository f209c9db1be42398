/*
 * Keeps the row in step with its EventsItemViewModel: setEventItem and the model's whole-object
 * change notifications mark the binding dirty, and executeBindings copies title, address, date and
 * picture into the views and wires the row's click. The dirty flags are read and cleared in one
 * step under the object's lock, so a change that arrives during a rebind is kept for the next one.
 */
package com.evtaza.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evtaza.app.BR;
import com.evtaza.app.events.viewModels.EventsItemViewModel;

/**
 * Binds an EventsItemViewModel to an event_item row: title, address, date, picture, and a tap on
 * the row to onItemClick. Bit 0x1 marks a changed item, bit 0x2 a full rebind.
 */
public class EventItemBindingImpl extends EventItemBinding {

    @NonNull
    private final LinearLayout eventImageLinear;
    private OnClickListenerImpl mEventItemOnItemClick;

    public EventItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots, matching the casts below: 0 the row, 1 the image
        // container, 2 the name, 3 the location and 4 the date.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private EventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.eventImageLinear = (LinearLayout) bindings[1];
        this.eventImageLinear.setTag(null);
        this.eventDate.setTag(null);
        this.eventLocation.setTag(null);
        this.eventName.setTag(null);
        this.eventSingular.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings writes every view, with
        // nulls until a model is set.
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
        if (BR.eventItem == variableId) {
            setEventItem((EventsItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setEventItem(@Nullable EventsItemViewModel EventItem) {
        // Registration slot 0 is the localFieldId that onFieldChange checks later.
        updateRegistration(0, EventItem);
        this.mEventItem = EventItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the whole model (BR._all) marks the binding dirty; a single-property
        // notification returns false and triggers no rebind.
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
        String eventItemEventTitle = null;
        String eventItemEventAddress = null;
        String eventItemEventDate = null;
        String eventItemEventImage = null;
        OnClickListenerImpl eventItemOnItemClick = null;
        EventsItemViewModel eventItem = mEventItem;

        // Either bit causes all four views and the click listener to be rewritten. With a null
        // model, the texts become null, loadImage receives null and the row's click listener is
        // removed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (eventItem != null) {
                eventItemEventTitle = eventItem.getEventTitle();
                eventItemEventAddress = eventItem.getEventAddress();
                eventItemEventDate = eventItem.getEventDate();
                eventItemEventImage = eventItem.getEventImage();
                if (mEventItemOnItemClick == null) {
                    // One listener object is kept and reused; setValue points it at the current
                    // model.
                    mEventItemOnItemClick = new OnClickListenerImpl();
                }
                eventItemOnItemClick = mEventItemOnItemClick.setValue(eventItem);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventDate, eventItemEventDate);
            EventsItemViewModel.loadImage(this.eventImageLinear, eventItemEventImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventLocation, eventItemEventAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventName, eventItemEventTitle);
            this.eventSingular.setOnClickListener(eventItemOnItemClick);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private EventsItemViewModel value;

        public OnClickListenerImpl setValue(EventsItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the click listener instead of
            // installing one whose onClick would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
