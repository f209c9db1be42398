/*
 * Binds a MusicDownloadItemViewModel to one download row. Artist, received date and file name go
 * into text views, and a click on the download icon is passed to the view model's onInboxClick.
 * Only setting the view model again marks the binding dirty. The model is never registered for
 * change callbacks, so edits inside it appear only after the next set or a full invalidate. One
 * click listener object is kept and pointed at the current model on each binding pass.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtaza.app.R;

public class MusicDownloadItemBindingImpl extends MusicDownloadItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the item image is found by id, in slot 5. Slots 0 to 4 are tagged views, and the
        // image is not among the views bound below.
        sViewsWithIds.put(R.id.item_image, 5);
    }
    // listeners
    private OnClickListenerImpl mMusicDownloadItemOnInboxClickAndroidViewViewOnClickListener;

    public MusicDownloadItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MusicDownloadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observable slots, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.artist.setTag(null);
        this.date.setTag(null);
        this.download.setTag(null);
        this.fileName.setTag(null);
        this.musicSingular.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 alone, so the next pass refreshes all four bound views whether or
                // not a view model is set.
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
        // Only variable id 11 is accepted; other ids return false.
        if (11 == variableId) {
            setMusicDownloadItem((com.evtaza.app.music.viewModels.MusicDownloadItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicDownloadItem(@Nullable com.evtaza.app.music.viewModels.MusicDownloadItemViewModel MusicDownloadItem) {
        // There is no updateRegistration call here: the model is stored and flagged but not
        // observed.
        this.mMusicDownloadItem = MusicDownloadItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so changes made during this pass
            // start another one.
            mDirtyFlags = 0;
        }
        java.lang.String musicDownloadItemReceivedDate = null;
        java.lang.String musicDownloadItemFileName = null;
        com.evtaza.app.music.viewModels.MusicDownloadItemViewModel musicDownloadItem = mMusicDownloadItem;
        android.view.View.OnClickListener musicDownloadItemOnInboxClickAndroidViewViewOnClickListener = null;
        java.lang.String musicDownloadItemArtist = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all three texts null and the listener null.
                if (musicDownloadItem != null) {
                    // read musicDownloadItem.receivedDate
                    musicDownloadItemReceivedDate = musicDownloadItem.getReceivedDate();
                    // read musicDownloadItem.fileName
                    musicDownloadItemFileName = musicDownloadItem.getFileName();
                    // read musicDownloadItem::onInboxClick
                    musicDownloadItemOnInboxClickAndroidViewViewOnClickListener = (((mMusicDownloadItemOnInboxClickAndroidViewViewOnClickListener == null) ? (mMusicDownloadItemOnInboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMusicDownloadItemOnInboxClickAndroidViewViewOnClickListener).setValue(musicDownloadItem));
                    // read musicDownloadItem.artist
                    musicDownloadItemArtist = musicDownloadItem.getArtist();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artist, musicDownloadItemArtist);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, musicDownloadItemReceivedDate);
            // A null listener removes any click handler set by an earlier pass. setValue returns
            // the shared instance only when the model is non-null.
            this.download.setOnClickListener(musicDownloadItemOnInboxClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileName, musicDownloadItemFileName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicDownloadItemViewModel value;
        /**
         * Returns null for a null value so the caller clears the click handler; otherwise it
         * returns this same object.
         */
        public OnClickListenerImpl setValue(com.evtaza.app.music.viewModels.MusicDownloadItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model stored by the last setValue call.
            this.value.onInboxClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MusicDownloadItem
        flag 1 (0x2L): null
    flag mapping end*/
}
