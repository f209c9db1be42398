/*
 * Gives typed access to the views of the gift_redeem_code layout and to the gift details model
 * bound to it. The views include the redeem code, company, address, state and phone text views. A
 * binding is obtained either by inflating R.layout.gift_redeem_code through the static inflate
 * methods, or by wrapping an existing view tree with bind. The model lives in mGiftDetails. The
 * concrete subclass's setGiftDetails writes that field and schedules a rebind, and getGiftDetails
 * only reads it. The view references are final and fixed at construction.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftDetailsViewModel;

public abstract class GiftRedeemCodeBinding extends ViewDataBinding {
  @NonNull
  public final View appBar;

  @NonNull
  public final TextView giftDescription;

  @NonNull
  public final TextView giftDescriptionTitle;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView textRedeemAddressLine1;

  @NonNull
  public final TextView textRedeemAddressLine2;

  @NonNull
  public final TextView textRedeemCode;

  @NonNull
  public final TextView textRedeemCompany;

  @NonNull
  public final TextView textRedeemCompanyName;

  @NonNull
  public final TextView textRedeemPhone;

  @NonNull
  public final TextView textRedeemState;

  @NonNull
  public final TextView textView35;

  /**
   * Set only through the subclass's setGiftDetails. A null value leaves the bound item name text
   * empty on the next pass.
   */
  @Bindable
  protected GiftDetailsViewModel mGiftDetails;

  /**
   * The order of the view parameters is the contract the subclass follows when it passes views out
   * of its bindings array. Swapping two arguments of the same type would compile but would bind
   * the wrong views.
   */
  protected GiftRedeemCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBar, TextView giftDescription, TextView giftDescriptionTitle, ImageView giftImage,
      TextView itemName, TextView textRedeemAddressLine1, TextView textRedeemAddressLine2,
      TextView textRedeemCode, TextView textRedeemCompany, TextView textRedeemCompanyName,
      TextView textRedeemPhone, TextView textRedeemState, TextView textView35) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.giftDescription = giftDescription;
    this.giftDescriptionTitle = giftDescriptionTitle;
    this.giftImage = giftImage;
    this.itemName = itemName;
    this.textRedeemAddressLine1 = textRedeemAddressLine1;
    this.textRedeemAddressLine2 = textRedeemAddressLine2;
    this.textRedeemCode = textRedeemCode;
    this.textRedeemCompany = textRedeemCompany;
    this.textRedeemCompanyName = textRedeemCompanyName;
    this.textRedeemPhone = textRedeemPhone;
    this.textRedeemState = textRedeemState;
    this.textView35 = textView35;
  }

  /**
   * Implementations store the model in mGiftDetails, because getGiftDetails reads that field
   * without any other lookup.
   */
  public abstract void setGiftDetails(@Nullable GiftDetailsViewModel giftDetails);

  @Nullable
  public GiftDetailsViewModel getGiftDetails() {
    return mGiftDetails;
  }

  @NonNull
  public static GiftRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.gift_redeem_code and returns the binding attached to the new root view.
    return ViewDataBinding.<GiftRedeemCodeBinding>inflateInternal(inflater, R.layout.gift_redeem_code, root, attachToRoot, component);
  }

  @NonNull
  public static GiftRedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, the same as a null root with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GiftRedeemCodeBinding>inflateInternal(inflater, R.layout.gift_redeem_code, null, false, component);
  }

  /**
   * For a view tree already inflated from gift_redeem_code. Passing the layout id lets the runtime
   * choose the matching binding class.
   */
  public static GiftRedeemCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftRedeemCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (GiftRedeemCodeBinding)bind(component, view, R.layout.gift_redeem_code);
  }
}
