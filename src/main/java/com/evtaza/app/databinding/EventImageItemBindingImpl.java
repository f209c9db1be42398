/*
 * Loads one event image. setEvent, or a whole-object change on the EventImageViewModel, sets bit
 * 0x1, and invalidateAll sets 0x2. executeBindings then reads getImageUrl and passes the result,
 * with the ImageView, to EventImageViewModel.loadImageView. A null view model leaves the URL null,
 * and that null is still passed on.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EventImageItemBindingImpl extends EventImageItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included and no views are looked up by id: both views come from binding
        // tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public EventImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 holds the root ConstraintLayout and 1 the ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EventImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, is used for the view model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Removes the tags that were used to find both views.
        this.eventImage.setTag(null);
        this.musicSingular.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the next pass reloads the image.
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
        // Only variable id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setEvent((com.evtaza.app.events.viewModels.EventImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.evtaza.app.events.viewModels.EventImageViewModel Event) {
        // Moves the listener onto the new view model through slot 0; null only unregisters.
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
                return onChangeEvent((com.evtaza.app.events.viewModels.EventImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEvent(com.evtaza.app.events.viewModels.EventImageViewModel Event, int fieldId) {
        // Only whole-object notifications, id 0, schedule a rebind.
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
        // Takes and clears the bits under the lock, so a change during binding triggers a later
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventImageUrl = null;
        com.evtaza.app.events.viewModels.EventImageViewModel event = mEvent;

        // Example: after setEvent the bits are 0x1; 0x1 & 0x3 is non-zero, so the URL is read and
        // the image is loaded.
        if ((dirtyFlags & 0x3L) != 0) {



                if (event != null) {
                    // read event.ImageUrl
                    eventImageUrl = event.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass that has a bit set, even when the URL has not changed.
            com.evtaza.app.events.viewModels.EventImageViewModel.loadImageView(this.eventImage, eventImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
    flag mapping end*/
}
