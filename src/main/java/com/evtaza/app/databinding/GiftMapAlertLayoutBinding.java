/*
 * Gives typed access to the three text views of one redeem-location alert and to the
 * GiftAlertViewModel shown in them. The static inflate and bind methods hand the layout resource
 * or an existing view to ViewDataBinding, which builds the concrete subclass. That subclass stores
 * the model in mGift through setGift and writes the model's text into address, companyName and
 * contact. Callers read the model back with getGift.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftAlertViewModel;

/**
 * Abstract binding for R.layout.gift_map_alert_layout (one redeem location), holding its views and
 * the bound GiftAlertViewModel. The subclass supplies the setter that applies the model.
 */
public abstract class GiftMapAlertLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView contact;

  @Bindable
  protected GiftAlertViewModel mGift;

  /**
   * The three views arrive already resolved from the inflated hierarchy, and their order must
   * match the subclass's super call; _localFieldCount tells ViewDataBinding how many observable
   * slots to reserve.
   */
  protected GiftMapAlertLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, TextView companyName, TextView contact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.companyName = companyName;
    this.contact = contact;
  }

  public abstract void setGift(@Nullable GiftAlertViewModel gift);

  @Nullable
  public GiftAlertViewModel getGift() {
    // Null until setGift stores a model, and null again after setGift(null).
    return mGift;
  }

  @NonNull
  public static GiftMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. A non-null root lets the root element's layout_
    // attributes be resolved against that parent, and attachToRoot true also adds the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftMapAlertLayoutBinding>inflateInternal(inflater, R.layout.gift_map_alert_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GiftMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root element's layout_ attributes stay unresolved until the view is
    // added to one; prefer the three-argument form when the parent is known.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GiftMapAlertLayoutBinding>inflateInternal(inflater, R.layout.gift_map_alert_layout, null, false, component);
  }

  @NonNull
  public static GiftMapAlertLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftMapAlertLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from gift_map_alert_layout, since the binding found for it is cast
    // to this type.
    return (GiftMapAlertLayoutBinding)bind(component, view, R.layout.gift_map_alert_layout);
  }
}
