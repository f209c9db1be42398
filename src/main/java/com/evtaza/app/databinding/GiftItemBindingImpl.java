/*
 * Keeps a gift cell in step with its GiftItemViewModel: setGiftItem and the model's change
 * notifications set dirty bits, and executeBindings reads the price, the active flag and the click
 * handler in one pass and writes them to the price text and the hand icon. The item image and
 * shade are located by id but never written here. Dirty bits are taken and cleared under the
 * object's lock, and each change requests a rebind, so a change made during a pass leads to
 * another pass.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftItemViewModel;

/**
 * Binds a GiftItemViewModel into one cell of the gift grid: its price into textView12, and the
 * hand icon, shown only on the selected gift, opens the gift's details (onItemClick).
 */
public class GiftItemBindingImpl extends GiftItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_image, 3);
        // These two views are found by id into slots 3 and 4, on top of the tagged slots 0 to 2.
        sViewsWithIds.put(R.id.item_shade, 4);
    }
    // listeners
    private OnClickListenerImpl mGiftItemOnItemClickAndroidViewViewOnClickListener;

    public GiftItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GiftItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the cell root (giftSingular), 1 the hand icon, 2 the price text, 3 the image
        // and 4 the shade; only the first three have tags to clear below.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (FrameLayout) bindings[4]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.giftSingular.setTag(null);
        this.textView12.setTag(null);
        this.viewHandImage.setTag(null);
        setRootTag(root);
        // The full-rebind bit makes the first executeBindings write the views even before a gift
        // is set, which leaves the icon invisible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only variable id 7 is handled, the same id that setGiftItem reports to
        // notifyPropertyChanged; any other id returns false.
        if (7 == variableId) {
            setGiftItem((GiftItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGiftItem(@Nullable GiftItemViewModel GiftItem) {
        updateRegistration(0, GiftItem);
        this.mGiftItem = GiftItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGiftItem((GiftItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGiftItem(GiftItemViewModel GiftItem, int fieldId) {
        // Only a notification with field id 0 sets the dirty bit; other field ids return false and
        // cause no rebind.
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
            mDirtyFlags = 0;
        }
        GiftItemViewModel giftItem = mGiftItem;
        java.lang.String giftItemPrice = null;
        java.lang.Boolean giftItemActive = null;
        android.view.View.OnClickListener giftItemOnItemClickAndroidViewViewOnClickListener = null;
        int giftItemActiveViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model, price and active stay null, so the text is set to null, the
            // icon's listener is removed and the icon becomes invisible.
            if (giftItem != null) {
                // read giftItem::onItemClick
                giftItemOnItemClickAndroidViewViewOnClickListener = (((mGiftItemOnItemClickAndroidViewViewOnClickListener == null) ? (mGiftItemOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mGiftItemOnItemClickAndroidViewViewOnClickListener).setValue(giftItem));
                // read giftItem.price
                giftItemPrice = giftItem.getPrice();
                // read giftItem.active
                giftItemActive = giftItem.getActive();
            }
            // read giftItem.active ? View.VISIBLE : View.INVISIBLE
            giftItemActiveViewVISIBLEViewINVISIBLE = ((giftItemActive != null && giftItemActive) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Same mask as above, so the computed values are applied only when something was dirty.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, giftItemPrice);
            this.viewHandImage.setOnClickListener(giftItemOnItemClickAndroidViewViewOnClickListener);
            // An active value of true shows the icon; false or null makes it INVISIBLE, so it
            // keeps its space in the layout. For example, getActive() returning null gives
            // INVISIBLE.
            this.viewHandImage.setVisibility(giftItemActiveViewVISIBLEViewINVISIBLE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private GiftItemViewModel value;

        public OnClickListenerImpl setValue(GiftItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tap to the model set last by setValue; executeBindings installs this
            // listener only when setValue was given a non-null model.
            value.onItemClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftItem
        flag 1 (0x2L): null
    flag mapping end*/
}
