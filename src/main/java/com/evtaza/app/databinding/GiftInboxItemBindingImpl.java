/*
 * Binds one gift_inbox_item row to a GiftInboxItemViewModel. The sent date and user details go
 * into two text views, the redeemed flag decides which of two images is visible, and clicks on the
 * gift and likeViewImage views are forwarded to the model. Setting the model, or a whole-object
 * change on it, sets a dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under the object lock and then writes every bound view. Two small listener classes hold the
 * current model, and the binding keeps one instance of each across rebinds.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class GiftInboxItemBindingImpl extends GiftInboxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // gender is the only view located without a binding expression. It therefore takes slot 7,
        // after the seven bound views in slots 0 to 6, which gives 8 slots in all.
        sViewsWithIds.put(R.id.gender, 7);
    }
    // listeners
    private OnClickListenerImpl mGiftInboxItemOnRedeemClickAndroidViewViewOnClickListener;
    /**
     * Both listener fields are created on the first bind that has a model, then reused with only
     * their model swapped by setValue.
     */
    private OnClickListenerImpl1 mGiftInboxItemOnInboxClickAndroidViewViewOnClickListener;

    public GiftInboxItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GiftInboxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 means one observable slot, index 0, for the view model. giftSingular in slot 0 is the
        // root view.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (ImageView) bindings[7]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
        );
        this.date.setTag(null);
        this.gift.setTag(null);
        this.giftSingular.setTag(null);
        this.likeUserAddress.setTag(null);
        this.likeViewImage.setTag(null);
        this.redeemed.setTag(null);
        this.redeemedEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops other pending bits, but 0x2 is inside the 0x3 mask that
            // executeBindings checks, so all views are rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 6 is the variable id for the inbox item and matches the notifyPropertyChanged call in
        // setGiftInboxItem.
        if (6 == variableId) {
            setGiftInboxItem((com.evtaza.app.gift.viewModels.GiftInboxItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGiftInboxItem(@Nullable com.evtaza.app.gift.viewModels.GiftInboxItemViewModel GiftInboxItem) {
        // Moves change observation from the previous model to this one, so its later changes mark
        // the binding dirty.
        updateRegistration(0, GiftInboxItem);
        this.mGiftInboxItem = GiftInboxItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGiftInboxItem((com.evtaza.app.gift.viewModels.GiftInboxItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGiftInboxItem(com.evtaza.app.gift.viewModels.GiftInboxItemViewModel GiftInboxItem, int fieldId) {
        // Only field id 0 marks the row dirty. A change reported for any other property id returns
        // false and does not update the views.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step lets a change that arrives during
            // binding set new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtaza.app.gift.viewModels.GiftInboxItemViewModel giftInboxItem = mGiftInboxItem;
        java.lang.String giftInboxItemSentDate = null;
        boolean giftInboxItemRedeemed = false;
        android.view.View.OnClickListener giftInboxItemOnRedeemClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener giftInboxItemOnInboxClickAndroidViewViewOnClickListener = null;
        java.lang.String giftInboxItemUserDetails = null;
        int giftInboxItemRedeemedViewVISIBLEViewINVISIBLE = 0;
        int giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model every value keeps its default: the texts and listeners are null
            // and redeemed reads as false.
            if (giftInboxItem != null) {
                // read giftInboxItem::onRedeemClick
                giftInboxItemOnRedeemClickAndroidViewViewOnClickListener = (((mGiftInboxItemOnRedeemClickAndroidViewViewOnClickListener == null) ? (mGiftInboxItemOnRedeemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mGiftInboxItemOnRedeemClickAndroidViewViewOnClickListener).setValue(giftInboxItem));
                // read giftInboxItem::onInboxClick
                giftInboxItemOnInboxClickAndroidViewViewOnClickListener = (((mGiftInboxItemOnInboxClickAndroidViewViewOnClickListener == null) ? (mGiftInboxItemOnInboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mGiftInboxItemOnInboxClickAndroidViewViewOnClickListener).setValue(giftInboxItem));
                // read giftInboxItem.sentDate
                giftInboxItemSentDate = giftInboxItem.getSentDate();
                // read giftInboxItem.redeemed
                giftInboxItemRedeemed = giftInboxItem.isRedeemed();
                // read giftInboxItem.userDetails
                giftInboxItemUserDetails = giftInboxItem.getUserDetails();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (giftInboxItemRedeemed) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }


            // read giftInboxItem.redeemed ? View.VISIBLE : View.INVISIBLE
            giftInboxItemRedeemedViewVISIBLEViewINVISIBLE = ((giftInboxItemRedeemed) ? (View.VISIBLE) : (View.INVISIBLE));
            // read giftInboxItem.redeemed ? View.INVISIBLE : View.VISIBLE
            giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE = ((giftInboxItemRedeemed) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, giftInboxItemSentDate);
            // A null listener here removes any click handling left from an earlier model.
            this.gift.setOnClickListener(giftInboxItemOnRedeemClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeUserAddress, giftInboxItemUserDetails);
            this.likeViewImage.setOnClickListener(giftInboxItemOnInboxClickAndroidViewViewOnClickListener);
            // Example: redeemed true gives redeemed VISIBLE and redeemedEmpty INVISIBLE. False,
            // including a null model, gives the reverse, so exactly one of the two images shows.
            // INVISIBLE keeps the hidden image's space in the layout.
            this.redeemed.setVisibility(giftInboxItemRedeemedViewVISIBLEViewINVISIBLE);
            this.redeemedEmpty.setVisibility(giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Model whose onRedeemClick receives each click. onClick dereferences it without a check
         * and relies on setValue having returned null for a null model.
         */
        private com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value;

        public OnClickListenerImpl setValue(com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller install no listener at all, rather
            // than one that would call into null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onRedeemClick(arg0);
        }
    }

    /**
     * Same pattern as OnClickListenerImpl, but forwards clicks to onInboxClick of the held model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value;

        public OnClickListenerImpl1 setValue(com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onInboxClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftInboxItem
        flag 1 (0x2L): null
    flag mapping end*/
}
