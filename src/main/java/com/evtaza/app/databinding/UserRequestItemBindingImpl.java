/*
 * Keeps a user request row in step with an ItemUserViewModel observed in slot 0. setUser, or a
 * change the model notifies, sets a dirty bit and asks for a rebind. executeBindings then takes
 * and clears the bits under the lock and writes the id, gender icon and details into the three
 * tagged views, so mDirtyFlags is the state shared by the setter, the change callback and the
 * binding pass.
 */
package com.evtaza.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

/**
 * Binds an ItemUserViewModel to user_request_item: "#id", gender icon and "age/state/language".
 * Dirty bits: 0x1 the model notified a change, 0x2 model replaced, 0x4 full rebind.
 */
public class UserRequestItemBindingImpl extends UserRequestItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The close icon has no expression but needs a field, so it is mapped by id into slot 4;
        // slots 0 to 3 come from the layout's binding tags.
        sViewsWithIds.put(R.id.close_icon, 4);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public UserRequestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserRequestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field: the user model, which setUser registers at index 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // The marker tags used to find the bound views are cleared once each view is mapped.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.responseSingular.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Forces a first full pass, so the row shows values even before a user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (com.evtaza.app.BR.user == variableId) {
            setUser((com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel User) {
        // Moves the change listener from the old model to the new one, so only the current model
        // marks this row dirty.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.evtaza.app.BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change notified with field id 0 on the user slot counts; any other property id
        // returns false and triggers no rebind.
        if (localFieldId == 0 && fieldId == 0) {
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
        // Bits are copied and cleared under the lock, so a change that lands during the pass sets
        // a fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel user = mUser;
        java.lang.String userUserId = null;
        java.lang.String userDetails = null;
        com.evtaza.app.common.Gender userGender = null;

        // Any of the three bits rebinds all views; with a null user both texts are set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (user != null) {
                // read user.userId
                userUserId = user.getUserId();
                // read user.details
                userDetails = user.getDetails();
                // read user.gender
                userGender = user.getGender();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, userUserId);
            // loadImageView is skipped for a null gender, so the icon is left as it was.
            if (userGender != null) {
                com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel.loadImageView(this.mboundView2, userGender);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userDetails);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
