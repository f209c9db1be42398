/*
 * Connects an event details view model to the event details screen. It fills the address, date and
 * time text views and the toolbar title, and wires the attend and watch-and-vote buttons to the
 * model through two reusable click listener objects. Both setEvent and a whole-object change on
 * the observed model set bit 0x1 of mDirtyFlags, and invalidateAll sets 0x2. executeBindings takes
 * and clears these bits under the lock, then applies every value in one pass.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventsDetailsViewModel;

/**
 * Concrete binding for PreshwEventDetailsBinding; it owns the dirty flags and the cached listener
 * objects used across rebinds.
 */
public class PreshwEventDetailsBindingImpl extends PreshwEventDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8 to 12 hold views found by ID that get no bound values; each index must match its
        // cast in the private constructor.
        sViewsWithIds.put(R.id.event_details_layout, 8);
        sViewsWithIds.put(R.id.event_image, 9);
        sViewsWithIds.put(R.id.event_description_title, 10);
        sViewsWithIds.put(R.id.scroll_view, 11);
        sViewsWithIds.put(R.id.event_description, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private PreshwEventDetailsBindingImpl.OnClickListenerImpl1 mAttendEventListener;
    @Nullable
    private PreshwEventDetailsBindingImpl.OnClickListenerImpl mWatchAndVoteListener;

    public PreshwEventDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, indices 0 through 12, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PreshwEventDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object, the event in slot 0; views follow the superclass parameter order,
        // and slot 0, the root, is kept locally.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.Button) bindings[6]
            );
        // Clears lookup tags only on the views that receive bound values and on the root.
        this.attendEventBtn.setTag(null);
        this.detailsProgressLayout.setTag(null);
        this.eventAddress.setTag(null);
        this.eventDate.setTag(null);
        this.eventTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.watchAndVoteBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-refresh bit, which the 0x3 mask in
                // executeBindings still catches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the same ID passed to notifyPropertyChanged in setEvent; other IDs return false.
        if (1 == variableId) {
            setEvent((EventsDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable EventsDetailsViewModel Event) {
        // Moves change observation to the new event, so later changes on it arrive through
        // onFieldChange with slot 0.
        updateRegistration(0, Event);
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEvent((EventsDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEvent(EventsDetailsViewModel Event, int fieldId) {
        // Only a whole-object change, fieldId 0, triggers a rebind; changes reported for single
        // properties are ignored.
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
        // Takes and clears the flags under the lock so a change that lands mid-pass schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventEventAddress = null;
        com.evtaza.app.events.viewModels.EventsDetailsViewModel eventWatchAndVoteItemClickEvent = null;
        OnClickListenerImpl eventWatchAndVoteItemClickListener = null;
        java.lang.String eventEventTitle = null;
        com.evtaza.app.events.viewModels.EventsDetailsViewModel eventOnItemClickEvent = null;
        OnClickListenerImpl1 eventOnItemClickListener = null;
        java.lang.String eventEventTime = null;
        java.lang.String eventEventDate = null;
        com.evtaza.app.events.viewModels.EventsDetailsViewModel event = mEvent;

        if ((dirtyFlags & 0x3L) != 0) {



                if (event != null) {
                    // read event.eventAddress
                    eventEventAddress = event.getEventAddress();
                    // read event.eventTime
                    eventEventTime = event.getEventTime();
                    // read event.eventDate
                    eventEventDate = event.getEventDate();
                }
            // Copies the event into separate locals so each listener can be set up only when a
            // model is present.
            if (event != null) {
                // read event::onWatchAndVoteItemClick
                eventWatchAndVoteItemClickEvent = event;
                // read event.eventTitle
                eventEventTitle = event.getEventTitle();
                // read event::onItemClick
                eventOnItemClickEvent = event;
            }


            if (eventWatchAndVoteItemClickEvent != null) {
                // read (event::onWatchAndVoteItemClick).setValue(event)
                if (mWatchAndVoteListener == null) {
                    mWatchAndVoteListener = new OnClickListenerImpl();
                }
                // With a non-null event, setValue returns the listener itself, which is then set
                // on the button.
                eventWatchAndVoteItemClickListener = mWatchAndVoteListener.setValue(event);
            }

            if (eventOnItemClickEvent != null) {
                // read (event::onItemClick).setValue(event)
                if (mAttendEventListener == null) {
                    mAttendEventListener = new OnClickListenerImpl1();
                }
                eventOnItemClickListener = mAttendEventListener.setValue(event);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // When event is null both listener locals stay null, so the buttons lose their click
            // handlers and the texts and title are set to null.
            this.attendEventBtn.setOnClickListener(eventOnItemClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventAddress, eventEventAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventDate, eventEventDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTime, eventEventTime);
            this.toolbar.setTitle(eventEventTitle);
            this.watchAndVoteBtn.setOnClickListener(eventWatchAndVoteItemClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * The event the listener forwards to; it is replaced on every rebind that has an event.
         */
        private EventsDetailsViewModel value;
        public OnClickListenerImpl1 setValue(EventsDetailsViewModel value) {
            this.value = value;
            // Returns null for a null model so the caller removes the click handler instead of
            // setting one that would call into null.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the model's onItemClick.
            this.value.onItemClick(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl1, but it forwards clicks to onWatchAndVoteItemClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private EventsDetailsViewModel value;
        public OnClickListenerImpl setValue(EventsDetailsViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWatchAndVoteItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
    flag mapping end*/
}
