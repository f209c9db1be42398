/*
 * Binds the message_send layout, whose views take no values from the model: every view is only
 * mapped so that code can reach it through the fields. Construction maps 15 slots and passes them
 * to the base class, then calls invalidateAll. The resulting pass only clears the dirty flags.
 * setVariable accepts the music details model under one variable id and stores it without
 * requesting a rebind. A change callback on local field 0 would set bit 0x1, and the next pass
 * would clear it without touching any view.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class MessageSendBindingImpl extends MessageSendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 14 are all found by view id. Only slot 0, the root layout, is read by the
        // constructor without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.user_detail, 2);
        sViewsWithIds.put(R.id.gender, 3);
        sViewsWithIds.put(R.id.user_details, 4);
        sViewsWithIds.put(R.id.subtittle, 5);
        sViewsWithIds.put(R.id.textView11, 6);
        sViewsWithIds.put(R.id.filter_spinner_layout, 7);
        sViewsWithIds.put(R.id.spinner_language, 8);
        sViewsWithIds.put(R.id.btn_play, 9);
        sViewsWithIds.put(R.id.btn_record_start, 10);
        sViewsWithIds.put(R.id.time_text, 11);
        sViewsWithIds.put(R.id.txt_record, 12);
        sViewsWithIds.put(R.id.messagePaymentDetails, 13);
        sViewsWithIds.put(R.id.send_btn, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MessageSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the bindings array length, which covers slot 0 plus the 14 slots listed in the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MessageSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local field id for an observable. Each cast picks a view by slot; for
        // example, slot 14 is send_btn according to the table.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that located the root layout during mapping.
        this.mboundView0.setTag(null);
        // Links the root view to this binding, so a lookup on that view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x2 bit leaves hasPendingBindings returning true until the next pass clears
                // it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending pass, even though the pass updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 10 is the only one accepted. Any other id returns false.
        if (10 == variableId) {
            setMusicDetails((com.evtaza.app.music.viewModels.MusicDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds no expression to musicDetails, so the value is only stored.
    public void setMusicDetails(@Nullable com.evtaza.app.music.viewModels.MusicDetailsViewModel MusicDetails) {
        this.mMusicDetails = MusicDetails;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMusicDetails((com.evtaza.app.music.viewModels.MusicDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicDetails(com.evtaza.app.music.viewModels.MusicDetailsViewModel MusicDetails, int fieldId) {
        // A change under field id 0 sets 0x1 and returns true. Other ids are ignored and return
        // false.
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
        synchronized(this) {
            // Only resets the flags: no expression reads the model, so no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): musicDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
