/*
 * Binds the gift_redeem_code layout, where only itemName is driven by data: it shows the gift
 * model's name. The code, company, address, state and phone views are mapped for direct access but
 * are not written here. Construction maps 14 view slots, passes them to the base class and then
 * calls invalidateAll, so the first pass runs even without a model. setGiftDetails and model
 * change callbacks set dirty bit 0x1, and invalidateAll sets 0x2. executeBindings clears the flags
 * under the object's lock and writes the name when either bit was set.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class GiftRedeemCodeBindingImpl extends GiftRedeemCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 13 are found by view id. Slots 0 and 1, the root layout and itemName, are
        // absent from the table and are read by the constructor instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.gift_image, 3);
        sViewsWithIds.put(R.id.textRedeemCompany, 4);
        sViewsWithIds.put(R.id.gift_description_title, 5);
        sViewsWithIds.put(R.id.gift_description, 6);
        sViewsWithIds.put(R.id.textRedeemCode, 7);
        sViewsWithIds.put(R.id.textView35, 8);
        sViewsWithIds.put(R.id.textRedeemCompanyName, 9);
        sViewsWithIds.put(R.id.textRedeemAddressLine1, 10);
        sViewsWithIds.put(R.id.textRedeemAddressLine2, 11);
        sViewsWithIds.put(R.id.textRedeemState, 12);
        sViewsWithIds.put(R.id.textRedeemPhone, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GiftRedeemCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the bindings array length, so slots 0 to 13 are valid, and 13 is the highest index
        // read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GiftRedeemCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 allows a single observable registration, the gift model at local field id 0. Each
        // cast takes a view from its slot; for example, slot 7 is textRedeemCode according to the
        // table.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag that mapBindings used to find itemName, because the view is now mapped.
        this.itemName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root view with this binding, so a later lookup on that view finds this
        // instance.
        setRootTag(root);
        // Schedules a first full pass, so itemName starts as null text even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2, which the 0x3 mask in executeBindings still
                // matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted. Others make this method return false so the
        // caller can tell that the variable is not part of this layout.
        if (5 == variableId) {
            setGiftDetails((com.evtaza.app.gift.viewModels.GiftDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGiftDetails(@Nullable com.evtaza.app.gift.viewModels.GiftDetailsViewModel GiftDetails) {
        // Registers the new model at local field id 0 so that its change notifications reach
        // onFieldChange, replacing whatever was registered there before.
        updateRegistration(0, GiftDetails);
        this.mGiftDetails = GiftDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the variable changed, then asks for a pass to
        // handle the 0x1 bit.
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
        // A change reported under field id 0 marks the model dirty. Any other id returns false and
        // triggers no rebind.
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
        // Take and reset the flags together, so a bit set during the rest of this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String giftDetailsName = null;
        com.evtaza.app.gift.viewModels.GiftDetailsViewModel giftDetails = mGiftDetails;

        // For example, a model change leaves 0x1, and 0x1 & 0x3 is nonzero, so the name is read.
        // With a null model the name stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (giftDetails != null) {
                    // read giftDetails.name
                    giftDetailsName = giftDetails.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only itemName is written. The other text views keep whatever the layout or other
            // code put there.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, giftDetailsName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
