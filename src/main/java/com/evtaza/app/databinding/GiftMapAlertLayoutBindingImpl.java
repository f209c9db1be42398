/*
 * Keeps one redeem-location alert in step with its GiftAlertViewModel through two dirty bits.
 * setGift, or a whole-object change notification from the model, sets 0x1. invalidateAll sets 0x2.
 * Each of these paths asks ViewDataBinding to schedule a rebind. executeBindings later takes and
 * clears the bits under the object's lock and, if either bit is set, copies company, address and
 * contact into their text views. Every read and write of mDirtyFlags is synchronized on this, so
 * setters and notifications can run alongside a binding pass without losing a bit.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.gift.viewModels.GiftAlertViewModel;

/**
 * Binds a GiftAlertViewModel: company, address and contact lines of a redeem location.
 */
public class GiftMapAlertLayoutBindingImpl extends GiftMapAlertLayoutBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id alone; every mapped view carries a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GiftMapAlertLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy and fills a 4-element array indexed by each view's
        // binding tag: 0 is the LinearLayout root, 1 companyName, 2 address and 3 contact,
        // matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GiftMapAlertLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves a single observable slot, slot 0, for the bound model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the binding tags after mapping frees the view tags; setRootTag then marks the
        // root with this binding so a later bind on the same view can find it.
        this.address.setTag(null);
        this.companyName.setTag(null);
        this.contact.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so the views are written once even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so it also wipes the all-ones starting value of mDirtyFlags
            // and leaves only the full-rebind bit.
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
        // Accepts only variable id 4, the same id setGift announces through notifyPropertyChanged;
        // any other id returns false, so the caller knows this binding did not take it.
        if (4 == variableId) {
            setGift((GiftAlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGift(@Nullable GiftAlertViewModel Gift) {
        // Moves observation in slot 0 to the new model and away from the old one, so the new
        // model's later notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Gift);
        this.mGift = Gift;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGift((GiftAlertViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGift(GiftAlertViewModel Gift, int fieldId) {
        // fieldId 0 means the whole object changed. A notification for a single property returns
        // false here, so the model must notify with 0 for the text to refresh.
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
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String giftCompany = null;
        java.lang.String giftAddress = null;
        java.lang.String giftContact = null;
        GiftAlertViewModel gift = mGift;

        // Mask 0x3 covers both the model bit and the full-rebind bit. With a null model the three
        // strings stay null, so the text views are emptied.
        if ((dirtyFlags & 0x3L) != 0) {
                if (gift != null) {
                    // read gift.company
                    giftCompany = gift.getCompany();
                    // read gift.address
                    giftAddress = gift.getAddress();
                    // read gift.contact
                    giftContact = gift.getContact();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address, giftAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyName, giftCompany);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contact, giftContact);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gift
        flag 1 (0x2L): null
    flag mapping end*/
}
