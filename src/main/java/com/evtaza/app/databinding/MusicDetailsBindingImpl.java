/*
 * Binds a MusicDetailsViewModel to the music details layout. The constructor locates nineteen
 * views, passes them to the superclass and schedules a first bind. A new view model, or a
 * whole-object change notice from it, raises a dirty bit and requests a rebind. executeBindings
 * then reads the genre, title, artist name and both ratings and writes them into three text views
 * and two rating bars. mDirtyFlags is the state shared by the setters, the change callback and the
 * binding pass, and each read or write of it happens under the object's lock.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class MusicDetailsBindingImpl extends MusicDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id take slots 6 to 18 of the bindings array. Slots 0 to 5 are
        // the views that mapBindings finds by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.musicDetailsScroll, 7);
        sViewsWithIds.put(R.id.musicImage, 8);
        sViewsWithIds.put(R.id.previous, 9);
        sViewsWithIds.put(R.id.play, 10);
        sViewsWithIds.put(R.id.next, 11);
        sViewsWithIds.put(R.id.txtProgress, 12);
        sViewsWithIds.put(R.id.txtMax, 13);
        sViewsWithIds.put(R.id.seekBar, 14);
        sViewsWithIds.put(R.id.song_description_title, 15);
        sViewsWithIds.put(R.id.musicDescription, 16);
        sViewsWithIds.put(R.id.textView100, 17);
        sViewsWithIds.put(R.id.send_music, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MusicDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, with one slot for each index from 0 to 18 used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MusicDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; setMusicDetails uses slot 0 through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RatingBar) bindings[4]
            , (android.widget.RatingBar) bindings[5]
            , (android.widget.SeekBar) bindings[14]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // Clearing the tags removes the binding markers that mapBindings read to find these views.
        this.genre.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        this.ratingBar.setTag(null);
        this.ratingBar2.setTag(null);
        setRootTag(root);
        // Flag 1 is set here, so the first executeBindings pass runs even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Flag 1 alone marks every view stale, and
                // executeBindings handles it the same as the view model flag through its 0x3 mask.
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
        if (10 == variableId) {
            setMusicDetails((com.evtaza.app.music.viewModels.MusicDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMusicDetails(@Nullable com.evtaza.app.music.viewModels.MusicDetailsViewModel MusicDetails) {
        // Registering in local slot 0 moves observation to the new model, so its change callbacks
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, MusicDetails);
        this.mMusicDetails = MusicDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The dirty bit is raised before the notification and the rebind request, so the pass they
        // start reads the new model.
        notifyPropertyChanged(10);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered slot; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMusicDetails((com.evtaza.app.music.viewModels.MusicDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicDetails(com.evtaza.app.music.viewModels.MusicDetailsViewModel MusicDetails, int fieldId) {
        // field id 0 means every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other fieldId returns false without marking dirty, so a notice for a single property
        // does not refresh the views here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and starts another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String MusicDetailsGenre = null;
        java.lang.String MusicDetailsTitle = null;
        float MusicDetailsUserRating = 0f;
        float MusicDetailsRating = 0f;
        java.lang.String MusicDetailsArtistName = null;
        com.evtaza.app.music.viewModels.MusicDetailsViewModel MusicDetails = mMusicDetails;

        // Either bit passes the 0x3 mask. After the constructor the flags are 0x2, and after
        // setMusicDetails they become 0x3; both values refresh every view.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the text views get null text and both rating bars get 0,
                // so the views are reset rather than keeping their old values.
                if (MusicDetails != null) {
                    // read MusicDetails.getGenre()
                    MusicDetailsGenre = MusicDetails.getGenre();
                    // read MusicDetails.getTitle()
                    MusicDetailsTitle = MusicDetails.getTitle();
                    // read MusicDetails.userRating
                    MusicDetailsUserRating = MusicDetails.getUserRating();
                    // read MusicDetails.rating
                    MusicDetailsRating = MusicDetails.getRating();
                    // read MusicDetails.getArtistName()
                    MusicDetailsArtistName = MusicDetails.getArtistName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genre, MusicDetailsGenre);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, MusicDetailsTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, MusicDetailsArtistName);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, MusicDetailsRating);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar2, MusicDetailsUserRating);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MusicDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
