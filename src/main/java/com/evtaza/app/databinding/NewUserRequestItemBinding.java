/*
 * Declares the view handles and the bindable request model for the new-user-request row layout,
 * plus static factories that inflate that layout or attach to a view already inflated from it. A
 * subclass supplies setRequestUser, which stores mRequestUser and schedules the view updates.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemNewUserRequestViewModel;

/**
 * The view fields are final and filled once from the constructor arguments, so they point at the
 * same views for the whole life of the binding.
 */
public abstract class NewUserRequestItemBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptRequestBtn;

  @NonNull
  public final Button declineRequestBtn;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView requestDate;

  @NonNull
  public final TextView requesterId;

  @NonNull
  public final LinearLayout responseSingular;

  /**
   * Holds the request shown in the row; getRequestUser returns it and only the subclass setter
   * changes it, so it is null until a request is set.
   */
  @Bindable
  protected ItemNewUserRequestViewModel mRequestUser;

  protected NewUserRequestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptRequestBtn, Button declineRequestBtn, TextView question, TextView requestDate,
      TextView requesterId, LinearLayout responseSingular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptRequestBtn = acceptRequestBtn;
    this.declineRequestBtn = declineRequestBtn;
    this.question = question;
    this.requestDate = requestDate;
    this.requesterId = requesterId;
    this.responseSingular = responseSingular;
  }

  /**
   * An implementation is expected to store the model in mRequestUser and schedule a rebind; null
   * clears the row's text.
   */
  public abstract void setRequestUser(@Nullable ItemNewUserRequestViewModel requestUser);

  @Nullable
  public ItemNewUserRequestViewModel getRequestUser() {
    return mRequestUser;
  }

  @NonNull
  public static NewUserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component; attachToRoot decides whether the inflated row
    // is added to root or only takes its layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewUserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewUserRequestItemBinding>inflateInternal(inflater, R.layout.new_user_request_item, root, attachToRoot, component);
  }

  @NonNull
  public static NewUserRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewUserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewUserRequestItemBinding>inflateInternal(inflater, R.layout.new_user_request_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated new_user_request_item layout, since the result is
   * cast to this type.
   */
  public static NewUserRequestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewUserRequestItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NewUserRequestItemBinding)bind(component, view, R.layout.new_user_request_item);
  }
}
