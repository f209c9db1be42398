/*
 * Binds one MusicInboxItemViewModel to the views of an inbox row. The constructor maps the
 * inflated hierarchy into nine slots, hands them to the superclass and forces a first bind.
 * Assigning the view model, or a change reported by it, sets bit 0x1 in mDirtyFlags and schedules
 * a rebind. executeBindings then snapshots and clears the flags under the lock, reads title,
 * exchange date, user details, lyrics and responded from the model, and pushes text, visibility
 * and three click listeners onto the views. mDirtyFlags is shared between the setters and
 * executeBindings, and every access to it synchronizes on this.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class MusicInboxItemBindingImpl extends MusicInboxItemBinding  {

    /**
     * The layout includes no other layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These two views have ids but no bound expressions. mapBindings finds them by id and
        // stores them in slots 7 and 8 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.play_music, 7);
        sViewsWithIds.put(R.id.gender, 8);
    }
    // variables
    @Nullable
    private OnClickListenerImpl showLyricsListener;
    /**
     * The three listener holders are created on the first bind that has a model and are reused
     * after that. Each rebind only re-points them at the current model through setValue.
     */
    @Nullable
    private OnClickListenerImpl1 downloadListener;
    @Nullable
    private OnClickListenerImpl2 inboxListener;

    public MusicInboxItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view into an array of 9 entries, slots 0 through 8, which the
        // private constructor casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MusicInboxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Only the view model is registered, at slot 0.
        // Slot 0 of the bindings array is the root LinearLayout.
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
        // Clears the marker tags that mapBindings used to locate these views. gender and playMusic
        // are not cleared here because they were found by id, not by tag.
        this.date.setTag(null);
        this.download.setTag(null);
        this.likeUserAddress.setTag(null);
        this.likeViewImage.setTag(null);
        this.musicLyrics.setTag(null);
        this.musicSingular.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view, so later binding lookups for that view return this
        // instance.
        setRootTag(root);
        // Constructing the binding schedules the first full bind, even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit from the flag table. executeBindings tests the mask
                // 0x3, so this bit alone causes every view to be rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones and after that only ever holds 0x1 or 0x2, so any
            // non-zero value means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the id that setMusicInboxItem also notifies is accepted. Any other id returns
            // false and leaves the binding unchanged.
            if (12 == variableId) {
                setMusicInboxItem((com.evtaza.app.music.viewModels.MusicInboxItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setMusicInboxItem(@Nullable com.evtaza.app.music.viewModels.MusicInboxItemViewModel MusicInboxItem) {
        // Moves the observer in slot 0 from the previous model to this one, so later changes on
        // the new model reach onFieldChange with localFieldId 0.
        updateRegistration(0, MusicInboxItem);
        this.mMusicInboxItem = MusicInboxItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its variable changed, using the same id that
        // setVariable accepts.
        notifyPropertyChanged(12);
        // Only schedules executeBindings. Several setter calls before the next frame collapse into
        // one bind.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so a change reported from any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeMusicInboxItem((com.evtaza.app.music.viewModels.MusicInboxItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicInboxItem(com.evtaza.app.music.viewModels.MusicInboxItemViewModel MusicInboxItem, int fieldId) {
        // Only fieldId 0 marks the row dirty. Notifications for any other field id return false
        // and cause no rebind.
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
            // Taking and clearing the flags under one lock means a change that arrives during the
            // bind sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicInboxItemTitle = null;
        android.view.View.OnClickListener musicInboxItemDownloadClickAndroidViewViewOnClickListener = null;
        java.lang.String musicInboxItemUserDetails = null;
        com.evtaza.app.music.viewModels.MusicInboxItemViewModel musicInboxItem = mMusicInboxItem;
        java.lang.String musicInboxItemExchangeDate = null;
        android.view.View.OnClickListener musicInboxItemShowLyricsAndroidViewViewOnClickListener = null;
        int musicInboxItemLyricsAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = 0;
        android.view.View.OnClickListener musicInboxItemInboxClickAndroidViewViewOnClickListener = null;
        int androidxDatabindingViewDataBindingSafeUnboxMusicInboxItemResponded = 0;
        boolean musicInboxItemLyrics = false;
        boolean musicInboxItemResponded = false;

        // Runs when either the model was replaced or changed (0x1) or everything was invalidated
        // (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: texts null, listeners null,
                // flags false. The row then shows empty text, both icons INVISIBLE and no click
                // handling.
                if (musicInboxItem != null) {
                    // read musicInboxItem.title
                    musicInboxItemTitle = musicInboxItem.getTitle();
                    // read musicInboxItem::showLyrics
                    android.view.View.OnClickListener musicInboxItemShowLyricsAndroidViewViewOnClickListenerTemp = (((showLyricsListener == null) ? (showLyricsListener = new OnClickListenerImpl()) : showLyricsListener).setValue(musicInboxItem));
                    // setValue returns the holder itself because the model here is non-null. A
                    // null model would have produced a null listener.
                    musicInboxItemShowLyricsAndroidViewViewOnClickListener = (musicInboxItemShowLyricsAndroidViewViewOnClickListenerTemp);
                    // read musicInboxItem::onDownloadClick
                    android.view.View.OnClickListener musicInboxItemDownloadClickAndroidViewViewOnClickListenerTemp = (((downloadListener == null) ? (downloadListener = new OnClickListenerImpl1()) : downloadListener).setValue(musicInboxItem));
                    musicInboxItemDownloadClickAndroidViewViewOnClickListener = (musicInboxItemDownloadClickAndroidViewViewOnClickListenerTemp);
                    // read musicInboxItem.lyrics
                    musicInboxItemLyrics = musicInboxItem.getLyrics();
                    // read musicInboxItem::onInboxClick
                    android.view.View.OnClickListener musicInboxItemInboxClickAndroidViewViewOnClickListenerTemp = (((inboxListener == null) ? (inboxListener = new OnClickListenerImpl2()) : inboxListener).setValue(musicInboxItem));
                    musicInboxItemInboxClickAndroidViewViewOnClickListener = (musicInboxItemInboxClickAndroidViewViewOnClickListenerTemp);
                    // read musicInboxItem.userDetails
                    musicInboxItemUserDetails = musicInboxItem.getUserDetails();
                    // read musicInboxItem.responded
                    musicInboxItemResponded = musicInboxItem.getResponded();
                    // read musicInboxItem.exchangeDate
                    musicInboxItemExchangeDate = musicInboxItem.getExchangeDate();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(musicInboxItemLyrics) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(musicInboxItemResponded) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                    }
            }


                // read musicInboxItem.lyrics ? View.VISIBLE : View.INVISIBLE
                musicInboxItemLyricsAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = ((musicInboxItemLyrics) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read musicInboxItem.responded ? View.VISIBLE : View.INVISIBLE
                androidxDatabindingViewDataBindingSafeUnboxMusicInboxItemResponded = ((musicInboxItemResponded) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // All views are updated under the same mask, so texts, visibilities and listeners always
        // come from one snapshot of the model.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, musicInboxItemExchangeDate);
            // The download listener is attached even when responded is false. The icon is only
            // invisible, so it can still receive the listener.
            this.download.setOnClickListener(musicInboxItemDownloadClickAndroidViewViewOnClickListener);
            this.download.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMusicInboxItemResponded);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeUserAddress, musicInboxItemUserDetails);
            this.likeViewImage.setOnClickListener(musicInboxItemInboxClickAndroidViewViewOnClickListener);
            this.musicLyrics.setOnClickListener(musicInboxItemShowLyricsAndroidViewViewOnClickListener);
            this.musicLyrics.setVisibility(musicInboxItemLyricsAndroidViewViewVISIBLEAndroidViewViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, musicInboxItemTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicInboxItemViewModel value;
        /**
         * Returns null for a null model, so the view ends up with no listener at all rather than
         * this holder.
         */
        public OnClickListenerImpl setValue(com.evtaza.app.music.viewModels.MusicInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to showLyrics on the model stored at the
            // last bind.
            this.value.showLyrics(arg0); 
        }
    }
    /**
     * Same pattern as the holder above, but the click is routed to onDownloadClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicInboxItemViewModel value;
        public OnClickListenerImpl1 setValue(com.evtaza.app.music.viewModels.MusicInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The model used is whichever one was passed to setValue at the most recent bind.
            this.value.onDownloadClick(arg0); 
        }
    }
    /**
     * Same pattern again, but the click is routed to onInboxClick on the bound model.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.evtaza.app.music.viewModels.MusicInboxItemViewModel value;
        public OnClickListenerImpl2 setValue(com.evtaza.app.music.viewModels.MusicInboxItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click on likeViewImage arrives here and goes to the model from the last bind.
            this.value.onInboxClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): musicInboxItem
        flag 1 (0x2L): null
        flag 2 (0x4L): musicInboxItem.responded ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): musicInboxItem.responded ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): musicInboxItem.lyrics ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): musicInboxItem.lyrics ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
