/*
 * Binds an EventsDetailsViewModel to the event details screen. setEvent, or a whole-object change
 * on the view model, sets bit 0x1 of mDirtyFlags, and invalidateAll sets 0x2. executeBindings then
 * copies title, date, time, address, cost and attendee count into their views and connects the
 * attend button to the view model's onItemClick. Both bits fall in one mask, so any pass rewrites
 * all bound views together, and a single reused OnClickListenerImpl carries the current view model
 * to the button.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtaza.app.R;

public class EventDetailsBindingImpl extends EventDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 9 to 13 are found by id and slots 0 to 8 by binding tag, giving 14 slots in all.
        sViewsWithIds.put(R.id.event_details_layout, 9);
        sViewsWithIds.put(R.id.event_image, 10);
        sViewsWithIds.put(R.id.event_description_title, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.event_description, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    private OnClickListenerImpl eventClickListener;

    public EventDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * One observable slot, 0, is used for the view model; each cast must fit the view type at that
     * slot.
     */
    private EventDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ScrollView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Removes the tags that were used to find these views once they are mapped.
        this.attendEventBtn.setTag(null);
        this.attendeesCount.setTag(null);
        this.detailsProgressLayout.setTag(null);
        this.eventAddress.setTag(null);
        this.eventCost.setTag(null);
        this.eventDate.setTag(null);
        this.eventTime.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright; it lies inside the 0x3 mask, so the next pass rebinds
                // everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setEvent((com.evtaza.app.events.viewModels.EventsDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.evtaza.app.events.viewModels.EventsDetailsViewModel Event) {
        // Moves the change listener from any previous view model to this one through slot 0; null
        // only unregisters.
        updateRegistration(0, Event);
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that variable 1 changed before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEvent((com.evtaza.app.events.viewModels.EventsDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEvent(com.evtaza.app.events.viewModels.EventsDetailsViewModel Event, int fieldId) {
        // Only a whole-object notification, id 0, triggers a rebind; single-property notifications
        // return false and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes made during binding start a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventEventTitle = null;
        java.lang.String eventEventDate = null;
        com.evtaza.app.events.viewModels.EventsDetailsViewModel event = mEvent;
        java.lang.String eventEventAddress = null;
        java.lang.String eventCost = null;
        java.lang.String eventAttendeesCount = null;
        java.lang.String eventEventTime = null;
        OnClickListenerImpl eventEventOnClickListener = null;

        // 0x3 covers both the view model bit and the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model every value stays null: the texts and title are set to
                // null and the button's listener is removed.
                if (event != null) {
                    // read event.EventTitle
                    eventEventTitle = event.getEventTitle();
                    // read event.EventDate
                    eventEventDate = event.getEventDate();
                    // read event.EventAddress
                    eventEventAddress = event.getEventAddress();
                    // read event::onItemClick
                    eventEventOnClickListener = (((eventClickListener == null) ? (eventClickListener = new OnClickListenerImpl()) : eventClickListener).setValue(event));
                    // read event.EventCost
                    eventCost = event.getEventCost();
                    // read event.AttendeesCount
                    eventAttendeesCount = event.getAttendeesCount();
                    // read event.EventTime
                    eventEventTime = event.getEventTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setEvent(vm) the bits are 0x1, the mask test passes, and the button
            // gets the shared listener, which now holds vm.
            this.attendEventBtn.setOnClickListener(eventEventOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attendeesCount, eventAttendeesCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventAddress, eventEventAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventCost, eventCost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventDate, eventEventDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTime, eventEventTime);
            this.toolbar.setTitle(eventEventTitle);
        }
    }
    /**
     * Forwards clicks to the view model held in value; one instance is created on first use and
     * updated on each pass instead of being rebuilt.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.events.viewModels.EventsDetailsViewModel value;
        /**
         * Returns this for a non-null value and null otherwise, so the result can go straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.evtaza.app.events.viewModels.EventsDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // setValue is called here only with a non-null view model, so value is set whenever
            // this listener is attached.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
    flag mapping end*/
}
