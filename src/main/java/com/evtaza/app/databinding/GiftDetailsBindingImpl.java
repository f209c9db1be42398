/*
 * Binds the gift_details views to a GiftDetailsViewModel by writing its name and price into the
 * itemName and price text views. Setting the view model, or a whole-object change on it, sets a
 * dirty bit and requests a rebind. executeBindings later takes and clears the bits under the
 * object lock. When either of the two used bits is set, it reads the model and updates both texts.
 * The remaining views are only located, not bound.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class GiftDetailsBindingImpl extends GiftDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array.
        // Slots 0 to 2 hold the root, itemName and price, so these ids start at 3 and the array
        // needs 11 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.gift_image, 4);
        sViewsWithIds.put(R.id.gift_description_title, 5);
        sViewsWithIds.put(R.id.gift_description, 6);
        sViewsWithIds.put(R.id.gift_image0, 7);
        sViewsWithIds.put(R.id.gift_image1, 8);
        sViewsWithIds.put(R.id.gift_image2, 9);
        sViewsWithIds.put(R.id.attend_gift_btn, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GiftDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GiftDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, index 0, which holds the view model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags only served to find these views while mapping, so they are cleared once the
        // views are held.
        this.itemName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the texts are written even if no view model is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 on its own still falls inside the 0x3 mask that
                // executeBindings tests, so every binding reruns.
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
        if (5 == variableId) {
            setGiftDetails((com.evtaza.app.gift.viewModels.GiftDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGiftDetails(@Nullable com.evtaza.app.gift.viewModels.GiftDetailsViewModel GiftDetails) {
        // Moves change observation from any previous view model to this one, so changes on the old
        // object no longer mark this binding dirty.
        updateRegistration(0, GiftDetails);
        this.mGiftDetails = GiftDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 5 is the same variable id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGiftDetails((com.evtaza.app.gift.viewModels.GiftDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGiftDetails(com.evtaza.app.gift.viewModels.GiftDetailsViewModel GiftDetails, int fieldId) {
        // Only field id 0 marks the model dirty. Any other property id returns false and leaves
        // the views as they are.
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
            // Copying and clearing the bits in one locked step means a change arriving during
            // binding sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtaza.app.gift.viewModels.GiftDetailsViewModel giftDetails = mGiftDetails;
        java.lang.String giftDetailsName = null;
        java.lang.String giftDetailsPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model both strings stay null, so both text views are given null
                // text.
                if (giftDetails != null) {
                    // read giftDetails.name
                    giftDetailsName = giftDetails.getName();
                    // read giftDetails.price
                    giftDetailsPrice = giftDetails.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, giftDetailsName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, giftDetailsPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
