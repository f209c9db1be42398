/*
 * Keeps the confirmation screen's views in step with an EventsConfirmationViewModel. setEvent, or
 * a change on one of the view model's three ObservableInt visibilities, sets a bit in mDirtyFlags
 * and asks for a rebind. executeBindings later reads the view model and writes only the views
 * whose bits are set. Bit 0x1 follows floor visibility, 0x2 the view model itself, 0x4 text
 * visibility, 0x8 button visibility and 0x10 a full refresh. The methods read and write
 * mDirtyFlags under the instance lock, and the registration slots 0 to 3 given to
 * updateRegistration are the ids onFieldChange switches on.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtaza.app.R;

public class EventConfirmationBindingImpl extends EventConfirmationBinding {

    /**
     * No layouts are included, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 14 through 22 of the bindings array; the views in slots 0 to 13 are
     * found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.event_details_layout, 14);
        sViewsWithIds.put(R.id.okay_image, 15);
        sViewsWithIds.put(R.id.event_details, 16);
        sViewsWithIds.put(R.id.event_content, 17);
        sViewsWithIds.put(R.id.date_label, 18);
        sViewsWithIds.put(R.id.time_label, 19);
        sViewsWithIds.put(R.id.address_label, 20);
        sViewsWithIds.put(R.id.view_photos_btn, 21);
        sViewsWithIds.put(R.id.event_add_photos_btn, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * These views are held only by this class: buttonText and buttonLayout follow
     * ButtonVisibility, floorText shows Floor and floorLayout follows FloorVisibility, and
     * rootLayout comes from slot 0.
     */
    @NonNull
    private final android.widget.TextView buttonText;
    @NonNull
    private final android.widget.TextView floorText;
    @NonNull
    private final android.widget.LinearLayout buttonLayout;
    @NonNull
    private final android.widget.LinearLayout floorLayout;

    /**
     * 23 is the bindings array size, one more than the highest slot, 22, used by sViewsWithIds and
     * the casts below.
     */
    public EventConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private EventConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots this binding may register, matching ids 0 to 3 in
        // onFieldChange; each cast must fit the view type at that slot or construction throws
        // ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[21]
            );
        // Removes the tags that were used to find these views once they are mapped.
        this.addressValue.setTag(null);
        this.confirmedText.setTag(null);
        this.dateValue.setTag(null);
        this.detailsProgressLayout.setTag(null);
        this.entryText.setTag(null);
        this.eventImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buttonLayout = (android.widget.LinearLayout) bindings[11];
        this.buttonLayout.setTag(null);
        this.buttonText = (android.widget.TextView) bindings[4];
        this.buttonText.setTag(null);
        this.floorLayout = (android.widget.LinearLayout) bindings[8];
        this.floorLayout.setTag(null);
        this.floorText = (android.widget.TextView) bindings[9];
        this.floorText.setTag(null);
        this.timeValue.setTag(null);
        this.toolbar.setTag(null);
        this.uploadTxt.setTag(null);
        // Marks the root view as belonging to this binding so later lookups on that view can find
        // it.
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills every view, even before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 is part of every mask tested in executeBindings,
                // so it alone makes every block run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the full-refresh bit, is waiting for executeBindings
            // to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id returns false, and an object of the
        // wrong type for id 1 throws ClassCastException at the cast.
        if (1 == variableId) {
            setEvent((com.evtaza.app.events.viewModels.EventsConfirmationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.evtaza.app.events.viewModels.EventsConfirmationViewModel Event) {
        // Slot 1 now listens to the new view model and drops any listener on the previous one;
        // passing null only unregisters.
        updateRegistration(1, Event);
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x2 is in every mask, so a new view model reloads all texts, the image and the
            // three visibilities.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that variable 1 changed, then schedules the rebind
        // instead of binding at once.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which observable fired; an unknown slot returns false, which
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeEventFloorVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeEvent((com.evtaza.app.events.viewModels.EventsConfirmationViewModel) object, fieldId);
            case 2 :
                return onChangeEventTextVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeEventButtonVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventFloorVisibility(androidx.databinding.ObservableInt EventFloorVisibility, int fieldId) {
        // Only a change notified with field id 0 is acted on, which is the id ObservableInt.set
        // uses; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEvent(com.evtaza.app.events.viewModels.EventsConfirmationViewModel Event, int fieldId) {
        // Only a whole-object notification re-reads the view model; notifications for single
        // properties with non-zero ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventTextVisibility(androidx.databinding.ObservableInt EventTextVisibility, int fieldId) {
        // Same rule as for floor visibility, but it sets bit 0x4 for the three text views.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventButtonVisibility(androidx.databinding.ObservableInt EventButtonVisibility, int fieldId) {
        // Bit 0x8 reaches only buttonLayout and buttonText in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock, so a change arriving while views are
        // written sets a fresh bit and triggers a later pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventEventTitle = null;
        java.lang.String eventEventFullAddress = null;
        int eventEventFloorVisibilityGet = 0;
        java.lang.String eventEventImage = null;
        // Reads mEvent once so every value in this pass comes from the same view model, even if
        // setEvent runs meanwhile.
        com.evtaza.app.events.viewModels.EventsConfirmationViewModel event = mEvent;
        java.lang.String eventEventFloor = null;
        java.lang.String eventEventDate = null;
        int eventTextVisibilityGet = 0;
        int eventButtonVisibilityGet = 0;
        androidx.databinding.ObservableInt eventFloorVisibility = null;
        java.lang.String eventEventTime = null;
        androidx.databinding.ObservableInt eventTextVisibility = null;
        androidx.databinding.ObservableInt eventButtonVisibility = null;

        // 0x1f covers all five bits; with none set, nothing below changes.
        if ((dirtyFlags & 0x1fL) != 0) {


                // Strings are read only for a new view model or a full refresh; with a null view
                // model they stay null and are written as null below.
                if ((dirtyFlags & 0x12L) != 0 && event != null) {
                    // read event.EventTitle
                    eventEventTitle = event.getEventTitle();
                    // read event.EventFullAddress
                    eventEventFullAddress = event.getEventFullAddress();
                    // read event.EventImage
                    eventEventImage = event.getEventImage();
                    // read event.Floor
                    eventEventFloor = event.getFloor();
                    // read event.EventDate
                    eventEventDate = event.getEventDate();
                    // read event.EventTime
                    eventEventTime = event.getEventTime();
                }
            // Example: a floor visibility change sets only 0x1. 0x1 & 0x13 is non-zero, so this
            // block runs, while 0x1 & 0x12, 0x1 & 0x16 and 0x1 & 0x1a are zero, leaving texts,
            // image and the other visibilities alone.
            if ((dirtyFlags & 0x13L) != 0) {


                    // read event.FloorVisibility
                    eventFloorVisibility = event != null ? event.getFloorVisibility() : null;
                    // Re-registering slot 0 on each pass moves the listener to the ObservableInt
                    // of the current view model; a null view model unregisters it.
                    updateRegistration(0, eventFloorVisibility);


                // A null ObservableInt leaves the value at 0, which View.setVisibility reads as
                // VISIBLE.
                if (eventFloorVisibility != null) {
                    // read event.FloorVisibility.get()
                    eventEventFloorVisibilityGet = eventFloorVisibility.get();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {


                    // read event.TextVisibility
                    eventTextVisibility = event != null ? event.getTextVisibility() : null;
                    // Slot 2 tracks the text visibility of the current view model, as slot 0 does
                    // for floor.
                    updateRegistration(2, eventTextVisibility);


                if (eventTextVisibility != null) {
                    // read event.TextVisibility.get()
                    eventTextVisibilityGet = eventTextVisibility.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    // read event.ButtonVisibility
                    eventButtonVisibility = event != null ? event.getButtonVisibility() : null;
                    // Slot 3 follows the button visibility in the same way.
                    updateRegistration(3, eventButtonVisibility);


                if (eventButtonVisibility != null) {
                    // read event.ButtonVisibility.get()
                    eventButtonVisibilityGet = eventButtonVisibility.get();
                }
            }
        }
        // Applies the strings read above only when the view model changed or all views are
        // refreshed, so visibility-only passes leave the texts untouched.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressValue, eventEventFullAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateValue, eventEventDate);
            // The image string and view are handed to the static loadImage on EventsItemViewModel.
            com.evtaza.app.events.viewModels.EventsItemViewModel.loadImage(this.eventImage, eventEventImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.floorText, eventEventFloor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeValue, eventEventTime);
            toolbar.setTitle(eventEventTitle);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // One ObservableInt drives all three text views, so its value must be a View
            // visibility constant such as VISIBLE or GONE.
            this.confirmedText.setVisibility(eventTextVisibilityGet);
            this.entryText.setVisibility(eventTextVisibilityGet);
            this.uploadTxt.setVisibility(eventTextVisibilityGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The button row and its text share one value, so they show or hide together.
            this.buttonLayout.setVisibility(eventButtonVisibilityGet);
            this.buttonText.setVisibility(eventButtonVisibilityGet);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The visibility blocks touch separate views, so their order does not matter.
            this.floorLayout.setVisibility(eventEventFloorVisibilityGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): event.floorVisibility
        flag 1 (0x2L): event
        flag 2 (0x4L): event.textVisibility
        flag 3 (0x8L): event.buttonVisibility
        flag 4 (0x10L): null
    flag mapping end*/
}
