/*
 * Binds one MusicItemViewModel to a music_item row. The constructor maps six view slots and
 * schedules a first full bind. Assigning the model, or a change it reports on field 0, sets bit
 * 0x1 and requests a rebind. executeBindings copies the name into textView12 and attaches one
 * shared click holder that forwards to onItemClick. mDirtyFlags is shared between these paths and
 * guarded by synchronizing on this.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class MusicItemBindingImpl extends MusicItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // item_shade and play_music have ids but no bound expressions. They are found by id and
        // placed in slots 4 and 5.
        sViewsWithIds.put(R.id.item_shade, 4);
        sViewsWithIds.put(R.id.play_music, 5);
    }
    // variables
    @Nullable
    private OnClickListenerImpl itemClickListener;

    public MusicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds an array of 6 slots. Slot 0 is the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // textView12 comes from slot 3 and viewHandImage from slot 2, so the slot order differs
        // from the parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // itemShade and playMusic are left out because they were located by id rather than by
        // marker tag.
        this.itemImage.setTag(null);
        this.musicSingular.setTag(null);
        this.textView12.setTag(null);
        this.viewHandImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the catch-all bit, which the 0x3 mask in executeBindings treats as a full
                // rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only 0x1 or 0x2 are ever stored after construction, so any non-zero value means a
            // bind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts only the id that setMusicItem notifies. Other ids return false.
            if (13 == variableId) {
                setMusicItem((com.evtaza.app.music.viewModels.MusicItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setMusicItem(@Nullable com.evtaza.app.music.viewModels.MusicItemViewModel MusicItem) {
        // Re-registers slot 0 on the new model, so its change notifications reach onFieldChange.
        updateRegistration(0, MusicItem);
        this.mMusicItem = MusicItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // Schedules the bind instead of running it, so repeated sets cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMusicItem((com.evtaza.app.music.viewModels.MusicItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicItem(com.evtaza.app.music.viewModels.MusicItemViewModel MusicItem, int fieldId) {
        // Field ids other than 0 are ignored and cause no rebind.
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
            // Clearing the flags inside the lock keeps changes that arrive during the bind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicItemName = null;
        com.evtaza.app.music.viewModels.MusicItemViewModel musicItem = mMusicItem;
        android.view.View.OnClickListener musicItemItemClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the name and the listener null, which clears the text and
                // removes click handling from both images.
                if (musicItem != null) {
                    // read musicItem.name
                    musicItemName = musicItem.getName();
                    // read musicItem::onItemClick
                    android.view.View.OnClickListener musicItemItemClickAndroidViewViewOnClickListenerTemp = (((itemClickListener == null) ? (itemClickListener = new OnClickListenerImpl()) : itemClickListener).setValue(musicItem));
                    musicItemItemClickAndroidViewViewOnClickListener = (musicItemItemClickAndroidViewViewOnClickListenerTemp);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same listener goes on itemImage and viewHandImage, so a tap on either calls
            // onItemClick on the bound model.
            this.itemImage.setOnClickListener(musicItemItemClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, musicItemName);
            this.viewHandImage.setOnClickListener(musicItemItemClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicItemViewModel value;
        /**
         * Returns null for a null model, so the views get no listener rather than this holder.
         */
        public OnClickListenerImpl setValue(com.evtaza.app.music.viewModels.MusicItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onItemClick on the model from the most recent bind.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): musicItem
        flag 1 (0x2L): null
    flag mapping end*/
}
