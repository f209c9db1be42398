/*
 * Drives one outbox row from a GiftInboxItemViewModel with two dirty bits. Bit 0x1 is set when
 * setGiftInboxItem runs or the model notifies a whole-object change, and bit 0x2 marks a full
 * rebind from invalidateAll. executeBindings takes and clears both bits under the lock. It then
 * reads the sent date, user details and redeemed flag, turns the flag into a visibility pair, and
 * wires two reusable click listeners that forward to the model. The listener objects are created
 * on the first bind with a model and kept in fields; later binds only point them at the current
 * model.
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

/**
 * Binds a GiftInboxItemViewModel into one outbox row: date and receiver text, the redeemed /
 * redeemedEmpty pair, the gift image opening the order summary (outGiftDetails) and the user
 * image opening the receiver's profile (onOutboxClick).
 */
public class GiftOutboxItemBindingImpl extends GiftOutboxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // gender carries no binding tag, so it is found by its id and stored at index 7, after the
        // seven tagged views 0 to 6.
        sViewsWithIds.put(R.id.gender, 7);
    }
    // listeners
    private OnClickListenerImpl mGiftInboxItemOutGiftDetailsAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mGiftInboxItemOnOutboxClickAndroidViewViewOnClickListener;

    public GiftOutboxItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight array slots: the tagged views 0 to 6 plus gender at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GiftOutboxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices come from the layout's binding tags: 0 root LinearLayout, 1 gift, 2 date, 3
        // redeemed, 4 redeemedEmpty, 5 likeUserAddress, 6 likeViewImage, 7 gender.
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
        // gender is not cleared here because it was matched by id and carries no binding tag.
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
            // Assigns rather than ORs, which also drops the all-ones starting value and leaves
            // only the full-rebind bit.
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
        // Accepts only variable id 6, the same id setGiftInboxItem passes to
        // notifyPropertyChanged; other ids return false.
        if (6 == variableId) {
            setGiftInboxItem((com.evtaza.app.gift.viewModels.GiftInboxItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGiftInboxItem(@Nullable com.evtaza.app.gift.viewModels.GiftInboxItemViewModel GiftInboxItem) {
        // Moves observation in slot 0 to the new model, so its notifications arrive at
        // onFieldChange with localFieldId 0.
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
        // Only a whole-object notification (fieldId 0) marks the row dirty; notifications for
        // single properties return false.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change that arrives during this pass set a new bit
            // and schedule another pass.
            mDirtyFlags = 0;
        }
        com.evtaza.app.gift.viewModels.GiftInboxItemViewModel giftInboxItem = mGiftInboxItem;
        java.lang.String giftInboxItemSentDate = null;
        boolean giftInboxItemRedeemed = false;
        android.view.View.OnClickListener giftInboxItemOutGiftDetailsAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener giftInboxItemOnOutboxClickAndroidViewViewOnClickListener = null;
        java.lang.String giftInboxItemUserDetails = null;
        int giftInboxItemRedeemedViewVISIBLEViewINVISIBLE = 0;
        int giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every value keeps its default: null texts, null listeners and
            // redeemed false.
            if (giftInboxItem != null) {
                // read giftInboxItem::outGiftDetails
                giftInboxItemOutGiftDetailsAndroidViewViewOnClickListener = (((mGiftInboxItemOutGiftDetailsAndroidViewViewOnClickListener == null) ? (mGiftInboxItemOutGiftDetailsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mGiftInboxItemOutGiftDetailsAndroidViewViewOnClickListener).setValue(giftInboxItem));
                // read giftInboxItem::onOutboxClick
                giftInboxItemOnOutboxClickAndroidViewViewOnClickListener = (((mGiftInboxItemOnOutboxClickAndroidViewViewOnClickListener == null) ? (mGiftInboxItemOnOutboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mGiftInboxItemOnOutboxClickAndroidViewViewOnClickListener).setValue(giftInboxItem));
                giftInboxItemSentDate = giftInboxItem.getSentDate();
                giftInboxItemRedeemed = giftInboxItem.isRedeemed();
                giftInboxItemUserDetails = giftInboxItem.getUserDetails();
            }
            // Runs outside the null check, so even a null model yields a definite pair: redeemed
            // false gives redeemed INVISIBLE and redeemedEmpty VISIBLE. isRedeemed true gives the
            // reverse. INVISIBLE keeps each icon's space, so swapping them does not shift the row.
            giftInboxItemRedeemedViewVISIBLEViewINVISIBLE = ((giftInboxItemRedeemed) ? (View.VISIBLE) : (View.INVISIBLE));
            giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE = ((giftInboxItemRedeemed) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, giftInboxItemSentDate);
            // A null listener removes any click handler left from a previous model.
            this.gift.setOnClickListener(giftInboxItemOutGiftDetailsAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeUserAddress, giftInboxItemUserDetails);
            this.likeViewImage.setOnClickListener(giftInboxItemOnOutboxClickAndroidViewViewOnClickListener);
            this.redeemed.setVisibility(giftInboxItemRedeemedViewVISIBLEViewINVISIBLE);
            this.redeemedEmpty.setVisibility(giftInboxItemRedeemedEmptyViewINVISIBLEViewVISIBLE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value;

        /**
         * Returns null for a null value, so the caller installs no listener at all rather than one
         * whose click would dereference null.
         */
        public OnClickListenerImpl setValue(com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is the model from the latest executeBindings pass, which receives the clicked
            // view.
            value.outGiftDetails(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value;

        public OnClickListenerImpl1 setValue(com.evtaza.app.gift.viewModels.GiftInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked user image to the model's onOutboxClick.
            value.onOutboxClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftInboxItem
        flag 1 (0x2L): null
    flag mapping end*/
}
