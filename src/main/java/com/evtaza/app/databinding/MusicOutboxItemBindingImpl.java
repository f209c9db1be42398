/*
 * Binds one music outbox list row to a MusicOutboxItemViewModel: title, date and user details go
 * to text views, and two flags decide whether the lyrics and download icons are shown. The view
 * model's setter and its change notifications set bits in mDirtyFlags and request a rebind, and
 * executeBindings later snapshots and clears those bits before reading the model and writing every
 * view in one batch. Three reusable listener stubs forward clicks on the like image, download icon
 * and lyrics icon to the current view model. The flag word is read and written only inside
 * synchronized blocks.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class MusicOutboxItemBindingImpl extends MusicOutboxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding tag are placed into the bindings array at fixed
        // slots 7 and 8, beyond the tagged slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.play_music, 7);
        sViewsWithIds.put(R.id.gender, 8);
    }
    // variables
    private OnClickListenerImpl mMusicOutboxItemOnInboxClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMusicOutboxItemOnDownloadClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMusicOutboxItemShowLyricsAndroidViewViewOnClickListener;

    public MusicOutboxItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and collects 9 views (slots 0 to 8) into the array
        // that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MusicOutboxItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the view model registered in
        // setMusicOutboxItem.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the binding tags after mapping leaves the view tags free for other use; only
        // the root keeps a tag, set by setRootTag.
        this.date.setTag(null);
        this.download.setTag(null);
        this.likeUserAddress.setTag(null);
        this.likeViewImage.setTag(null);
        this.musicLyrics.setTag(null);
        this.musicSingular.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces a complete first bind so the views show the null-model defaults until a view
        // model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces the initial all-ones value, so after construction only
                // the "rebind everything" bit is pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work, whether from invalidateAll (0x2)
            // or a model change (0x1).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 14 is the only id this binding accepts; any other id is ignored and false
        // tells the caller it was not set.
        if (14 == variableId) {
            setMusicOutboxItem((com.evtaza.app.music.viewModels.MusicOutboxItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicOutboxItem(@Nullable com.evtaza.app.music.viewModels.MusicOutboxItemViewModel MusicOutboxItem) {
        // Registers a change listener on the new model under local field 0 and drops the one on
        // the previous model, so later notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, MusicOutboxItem);
        this.mMusicOutboxItem = MusicOutboxItem;
        synchronized(this) {
            // Sets bit 0; executeBindings masks with 0x3, so this alone, for example dirtyFlags
            // 0x1, is enough to rewrite every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed object, so every other id falls through and
                // reports no change.
                return onChangeMusicOutboxItem((com.evtaza.app.music.viewModels.MusicOutboxItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicOutboxItem(com.evtaza.app.music.viewModels.MusicOutboxItemViewModel MusicOutboxItem, int fieldId) {
        // Only fieldId 0 marks the row dirty; notifications for any other field id return false
        // and trigger no rebind.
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
            // Taking and clearing the flags under the lock means a change arriving while views are
            // being written sets new bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicOutboxItemTitle = null;
        java.lang.String musicOutboxItemUserDetails = null;
        boolean musicOutboxItemLyrics = false;
        com.evtaza.app.music.viewModels.MusicOutboxItemViewModel musicOutboxItem = mMusicOutboxItem;
        java.lang.String musicOutboxItemExchangeDate = null;
        boolean musicOutboxItemSenderDownloaded = false;
        int musicLyricsVisibility2 = 0;
        int downloadVisibility2 = 0;
        android.view.View.OnClickListener musicOutboxItemOnInboxClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener musicOutboxItemShowLyricsAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener musicOutboxItemOnDownloadClickAndroidViewViewOnClickListener = null;

        // Bits 0 and 1 both need the same full rebind, so a single mask 0x3 covers a new model as
        // well as invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: the text views get null text,
                // both icons become INVISIBLE and all three listeners stay null.
                if (musicOutboxItem != null) {
                    // read musicOutboxItem.title
                    musicOutboxItemTitle = musicOutboxItem.getTitle();
                    // read musicOutboxItem::onInboxClick
                    if (mMusicOutboxItemOnInboxClickAndroidViewViewOnClickListener == null) {
                        mMusicOutboxItemOnInboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the stub itself only for a non-null model, so a view gets a
                    // listener only when a model exists.
                    musicOutboxItemOnInboxClickAndroidViewViewOnClickListener = mMusicOutboxItemOnInboxClickAndroidViewViewOnClickListener.setValue(musicOutboxItem);
                    // read musicOutboxItem.lyrics
                    musicOutboxItemLyrics = musicOutboxItem.getLyrics();
                    // read musicOutboxItem::onDownloadClick
                    if (mMusicOutboxItemOnDownloadClickAndroidViewViewOnClickListener == null) {
                        mMusicOutboxItemOnDownloadClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    musicOutboxItemOnDownloadClickAndroidViewViewOnClickListener = mMusicOutboxItemOnDownloadClickAndroidViewViewOnClickListener.setValue(musicOutboxItem);
                    // read musicOutboxItem.exchangeDate
                    musicOutboxItemExchangeDate = musicOutboxItem.getExchangeDate();
                    // read musicOutboxItem.userDetails
                    musicOutboxItemUserDetails = musicOutboxItem.getUserDetails();
                    // read musicOutboxItem::showLyrics
                    if (mMusicOutboxItemShowLyricsAndroidViewViewOnClickListener == null) {
                        mMusicOutboxItemShowLyricsAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    musicOutboxItemShowLyricsAndroidViewViewOnClickListener = mMusicOutboxItemShowLyricsAndroidViewViewOnClickListener.setValue(musicOutboxItem);
                    // read musicOutboxItem.senderDownloaded
                    musicOutboxItemSenderDownloaded = musicOutboxItem.getSenderDownloaded();
                }


                // read musicOutboxItem.lyrics ? View.VISIBLE : View.INVISIBLE
                musicLyricsVisibility2 = (musicOutboxItemLyrics) ? View.VISIBLE : View.INVISIBLE;
                // read musicOutboxItem.senderDownloaded ? View.VISIBLE : View.INVISIBLE
                downloadVisibility2 = (musicOutboxItemSenderDownloaded) ? View.VISIBLE : View.INVISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All writes happen together after every value has been read, and the same 0x3 test
            // guards them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, musicOutboxItemExchangeDate);
            this.download.setOnClickListener(musicOutboxItemOnDownloadClickAndroidViewViewOnClickListener);
            this.download.setVisibility(downloadVisibility2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeUserAddress, musicOutboxItemUserDetails);
            this.likeViewImage.setOnClickListener(musicOutboxItemOnInboxClickAndroidViewViewOnClickListener);
            this.musicLyrics.setOnClickListener(musicOutboxItemShowLyricsAndroidViewViewOnClickListener);
            this.musicLyrics.setVisibility(musicLyricsVisibility2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, musicOutboxItemTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value;
        public OnClickListenerImpl setValue(com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener and thereby remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onInboxClick(arg0); 
        }
    }
    /**
     * Forwards a click to onDownloadClick of the held model; attached to the download icon.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value;
        public OnClickListenerImpl1 setValue(com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDownloadClick(arg0); 
        }
    }
    /**
     * Forwards a click to showLyrics of the held model; attached to the lyrics icon.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value;
        public OnClickListenerImpl2 setValue(com.evtaza.app.music.viewModels.MusicOutboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showLyrics(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): musicOutboxItem
        flag 1 (0x2L): null
    flag mapping end*/
}
