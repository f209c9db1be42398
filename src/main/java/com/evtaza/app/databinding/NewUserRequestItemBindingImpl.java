/*
 * Binds one new-user-request row to an ItemNewUserRequestViewModel, writing its requester id,
 * request date and question into three text views. Setting the model or a change notification from
 * it sets bits in mDirtyFlags and requests a rebind, and executeBindings snapshots and clears
 * those bits under a lock before it writes the views. The accept and decline buttons are looked up
 * by id only and get no data from the model.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

public class NewUserRequestItemBindingImpl extends NewUserRequestItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The two buttons have ids but no binding tags, so they are placed at fixed slots 4 and 5
    // after the tagged slots 0 to 3.
    sViewsWithIds.put(R.id.accept_request_btn, 4);
    sViewsWithIds.put(R.id.decline_request_btn, 5);
  }

  public NewUserRequestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 6-slot array that the private constructor
    // unpacks into the view fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private NewUserRequestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    // Only the tagged views lose their binding tags here; the id-mapped buttons never had one.
    this.question.setTag(null);
    this.requestDate.setTag(null);
    this.requesterId.setTag(null);
    this.responseSingular.setTag(null);
    setRootTag(root);
    // Queues a first full bind so the text views start out empty until a request is supplied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial all-ones flag word with bit 1 alone, meaning "rebind everything".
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
    // Variable id 17 is the only id this binding accepts; any other id is ignored and reported
    // back as false.
    if (17 == variableId) {
      setRequestUser((com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRequestUser(@Nullable com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel RequestUser) {
    // Moves the change listener from the previous model to the new one under local field 0, so the
    // model's own notifications reach onFieldChange.
    updateRegistration(0, RequestUser);
    this.mRequestUser = RequestUser;
    synchronized(this) {
      // Bit 0 records a new model; with either bit set the 0x3 test in executeBindings rewrites
      // all three text views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeRequestUser((com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRequestUser(com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel RequestUser, int fieldId) {
    // Only fieldId 0 marks the row dirty; notifications for any other field id are reported as
    // unhandled.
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
      // Reading and zeroing the flags in one locked step lets a change made during the bind set
      // fresh bits for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String requestUserRequestedDate = null;
    java.lang.String requestUserQuestion = null;
    java.lang.String requestUserRequesterId = null;
    com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel requestUser = mRequestUser;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null request all three strings stay null, so the text views are cleared instead
        // of keeping the previous row's values.
        if (requestUser != null) {
          // read requestUser.requestedDate
          requestUserRequestedDate = requestUser.getRequestedDate();
          // read requestUser.question
          requestUserQuestion = requestUser.getQuestion();
          // read requestUser.requesterId
          requestUserRequesterId = requestUser.getRequesterId();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Views are written only after every getter has been read, under the same 0x3 test.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.question, requestUserQuestion);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestDate, requestUserRequestedDate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requesterId, requestUserRequesterId);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): requestUser
      flag 1 (0x2L): null
  flag mapping end*/
}
