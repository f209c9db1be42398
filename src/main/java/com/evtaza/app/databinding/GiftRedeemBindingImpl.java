/*
 * Binds the gift_redeem layout so that the gift model's name appears in both itemName and
 * redeemAt. The constructor maps the layout's views into an array and passes them to the base
 * class, then calls invalidateAll so that the first pass fills both texts. setGiftDetails and
 * change callbacks from the registered model set dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings consumes whichever bits are set, reads the name once and writes it to both
 * views. The dirty flags are only read or changed under the object's lock, so a bit set while a
 * pass runs is kept for the next pass.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class GiftRedeemBindingImpl extends GiftRedeemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are absent; the
        // constructor reads them as the root layout, itemName and redeemAt.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.gift_image, 4);
        sViewsWithIds.put(R.id.nearestLocation, 5);
        sViewsWithIds.put(R.id.gift_description_title, 6);
        sViewsWithIds.put(R.id.gift_description, 7);
        sViewsWithIds.put(R.id.gift_image0, 8);
        sViewsWithIds.put(R.id.gift_image1, 9);
        sViewsWithIds.put(R.id.gift_image2, 10);
        sViewsWithIds.put(R.id.redeem_btn, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GiftRedeemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array: slots 0 through 11, and 11 is the highest index
        // read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GiftRedeemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 permits one observable registration, which is the gift model at local field id 0.
        // Each cast picks a view by slot; for example, slot 3 is app_bar according to the table
        // above.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[11]
            );
        // The tag that let mapBindings locate this view is cleared now that the view is mapped.
        this.itemName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.redeemAt.setTag(null);
        // Links the root view to this binding, so that a later lookup on that view returns this
        // instance.
        setRootTag(root);
        // Forces a first full pass even if no model is ever set. Both texts then start as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 alone still matches the 0x3 mask in
                // executeBindings, so every binding runs again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Any other id returns false, which tells the caller that
        // this layout has no such variable.
        if (5 == variableId) {
            setGiftDetails((com.evtaza.app.gift.viewModels.GiftDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGiftDetails(@Nullable com.evtaza.app.gift.viewModels.GiftDetailsViewModel GiftDetails) {
        // Registers the model at local field id 0 so that its change notifications reach
        // onFieldChange. A new model replaces the registration held for the old one.
        updateRegistration(0, GiftDetails);
        this.mGiftDetails = GiftDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its variable changed, then requests a pass that
        // consumes the 0x1 bit.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only slot that setGiftDetails registers.
                return onChangeGiftDetails((com.evtaza.app.gift.viewModels.GiftDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGiftDetails(com.evtaza.app.gift.viewModels.GiftDetailsViewModel GiftDetails, int fieldId) {
        // Only field id 0 marks the model dirty. A change reported under any other id returns
        // false and asks for no rebind.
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
        // Snapshot and clear in one locked step, so a bit set after this point survives for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String giftDetailsName = null;
        com.evtaza.app.gift.viewModels.GiftDetailsViewModel giftDetails = mGiftDetails;

        // The 0x3 mask covers both the model bit and the invalidate-all bit. For example, after
        // invalidateAll the flags are 0x2, 0x2 & 0x3 = 0x2 is nonzero, and so the name is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, giftDetailsName stays null.
                if (giftDetails != null) {
                    // read giftDetails.name
                    giftDetailsName = giftDetails.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One read of the name feeds both views, so they always show the same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, giftDetailsName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.redeemAt, giftDetailsName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
