/*
 * Exposes the close icon and the root row of user_request_item together with the bound
 * ItemUserViewModel. Its inflate and bind methods send the layout resource or an existing view to
 * ViewDataBinding, which builds the concrete subclass. That subclass implements setUser and fills
 * mUser, and getUser reads the value back. Overloads without a component argument use
 * DataBindingUtil's default component.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel;

/**
 * Typed holder for the user_request_item layout: one member picked to answer a question.
 */
public abstract class UserRequestItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout responseSingular;

  @Bindable
  protected ItemUserViewModel mUser;

  /**
   * Views arrive already resolved from the inflated hierarchy, in the order the subclass's super
   * call passes them.
   */
  protected UserRequestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, LinearLayout responseSingular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.responseSingular = responseSingular;
  }

  public abstract void setUser(@Nullable ItemUserViewModel user);

  @Nullable
  public ItemUserViewModel getUser() {
    // Null until setUser stores a model.
    return mUser;
  }

  @NonNull
  public static UserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent given, the root element's layout_ attributes are resolved against it;
    // attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserRequestItemBinding>inflateInternal(inflater, R.layout.user_request_item, root, attachToRoot, component);
  }

  @NonNull
  public static UserRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes stay unresolved until the view is added
    // to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserRequestItemBinding>inflateInternal(inflater, R.layout.user_request_item, null, false, component);
  }

  public static UserRequestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserRequestItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from user_request_item, since the binding found for it is cast to
    // this type.
    return (UserRequestItemBinding)bind(component, view, R.layout.user_request_item);
  }
}
