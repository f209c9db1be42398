/*
 * Finds the inbox row's views once, watches the assigned MessageInboxItemViewModel and copies its
 * exchange date, user details and a click handler into the views. A long of dirty bits records
 * what needs redrawing: the setter and field-id-0 notifications from the item set 0x1, and
 * invalidateAll sets 0x2. requestRebind schedules executeBindings, which takes and clears the bits
 * under the lock and rewrites the views if either bit was set. One cached OnClickListenerImpl
 * forwards taps on likeViewImage to the current item.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.messages.viewModels.MessageInboxItemViewModel;

public class MessagesInboxItemBindingImpl extends MessagesInboxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no expression go to array slots 4, 5 and 6; mapBindings fills
        // slots 0 to 3 from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_message, 4);
        sViewsWithIds.put(R.id.redeemed_empty, 5);
        sViewsWithIds.put(R.id.gender, 6);
    }
    /**
     * Kept for the binding's lifetime and re-pointed at each new item, so a rebind does not
     * allocate a new listener.
     */
    private OnClickListenerImpl mMessagesInboxItemOnInboxClickAndroidViewViewOnClickListener;

    public MessagesInboxItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 7-slot array, and the private constructor casts
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MessagesInboxItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observable slot that updateRegistration(0, ...) uses for the
        // item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tags mapBindings used to find these views; setRootTag then stores this
        // binding on the root so it can be looked up from that view.
        this.date.setTag(null);
        this.likeUserAddress.setTag(null);
        this.likeViewImage.setTag(null);
        this.messageSingular.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views are written once even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones value from the field
                // declaration.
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
        // Only id 8 belongs to this layout, the same id the setter reports through
        // notifyPropertyChanged; any other id returns false.
        if (8 == variableId) {
            setMessagesInboxItem((com.evtaza.app.messages.viewModels.MessageInboxItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessagesInboxItem(@Nullable com.evtaza.app.messages.viewModels.MessageInboxItemViewModel MessagesInboxItem) {
        // Moves slot 0's change listener onto the new item before storing it, so notifications
        // from the previous item no longer dirty this row.
        updateRegistration(0, MessagesInboxItem);
        this.mMessagesInboxItem = MessagesInboxItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessagesInboxItem((com.evtaza.app.messages.viewModels.MessageInboxItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessagesInboxItem(com.evtaza.app.messages.viewModels.MessageInboxItemViewModel MessagesInboxItem, int fieldId) {
        // Only field id 0 marks the row dirty; a change reported for any other property id returns
        // false and requests no rebind.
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
        // Reading and zeroing in one locked step means a change that arrives while the views are
        // being written sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messagesInboxItemUserDetails = null;
        com.evtaza.app.messages.viewModels.MessageInboxItemViewModel messagesInboxItem = mMessagesInboxItem;
        android.view.View.OnClickListener messagesInboxItemOnInboxClickAndroidViewViewOnClickListener = null;
        java.lang.String messagesInboxItemExchangeDate = null;

        // Mask 0x3 covers both bits; for example, after invalidateAll the flags are 0x2, and 0x2 &
        // 0x3 = 2, so the views refresh even with the item bit clear.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all three values stay null, so both texts are set to null and
                // setOnClickListener(null) removes the tap handler.
                if (messagesInboxItem != null) {
                    // read messagesInboxItem.userDetails
                    messagesInboxItemUserDetails = messagesInboxItem.getUserDetails();
                    // read messagesInboxItem.exchangeDate
                    messagesInboxItemExchangeDate = messagesInboxItem.getExchangeDate();


                    // read (messagesInboxItem::onInboxClick)::androidViewViewOnClick
                    messagesInboxItemOnInboxClickAndroidViewViewOnClickListener = (((mMessagesInboxItemOnInboxClickAndroidViewViewOnClickListener == null) ? (mMessagesInboxItemOnInboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMessagesInboxItemOnInboxClickAndroidViewViewOnClickListener).setValue(messagesInboxItem));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, messagesInboxItemExchangeDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeUserAddress, messagesInboxItemUserDetails);
            this.likeViewImage.setOnClickListener(messagesInboxItemOnInboxClickAndroidViewViewOnClickListener);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messagesInboxItem
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MessageInboxItemViewModel value;
        public OnClickListenerImpl setValue(MessageInboxItemViewModel value) {
            this.value = value;
            // Returning null for a null item lets executeBindings clear the listener instead of
            // attaching one with no item behind it.
            return value == null ? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onInboxClick on whichever item was set last, passing the tapped view.
            this.value.onInboxClick(arg0);
        }
    }
}
