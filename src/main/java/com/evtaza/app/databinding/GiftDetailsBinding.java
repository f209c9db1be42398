/*
 * Gives typed access to the views of the gift_details layout and holds the GiftDetailsViewModel
 * they are bound to. Callers get an instance from one of the static inflate or bind methods. Each
 * of these ends in a ViewDataBinding call keyed on R.layout.gift_details, which builds the
 * concrete binding. The view fields are filled once in the constructor and never change. Setting
 * the view model is left abstract, so the concrete subclass registers for its changes and
 * schedules a rebind.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftDetailsViewModel;

@SuppressWarnings("unchecked")
public abstract class GiftDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View appBar;

  @NonNull
  public final Button attendGiftBtn;

  @NonNull
  public final TextView giftDescription;

  @NonNull
  public final TextView giftDescriptionTitle;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final ImageView giftImage0;

  @NonNull
  public final ImageView giftImage1;

  @NonNull
  public final ImageView giftImage2;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView price;

  /**
   * Bound view model. Only the subclass's setGiftDetails writes it and getGiftDetails reads it
   * back; it stays null until one is set.
   */
  @Bindable
  protected GiftDetailsViewModel mGiftDetails;

  /**
   * Receives the views already located in the inflated hierarchy. _localFieldCount tells the base
   * class how many observable objects the subclass tracks.
   */
  protected GiftDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBar, Button attendGiftBtn, TextView giftDescription, TextView giftDescriptionTitle,
      ImageView giftImage, ImageView giftImage0, ImageView giftImage1, ImageView giftImage2,
      TextView itemName, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.attendGiftBtn = attendGiftBtn;
    this.giftDescription = giftDescription;
    this.giftDescriptionTitle = giftDescriptionTitle;
    this.giftImage = giftImage;
    this.giftImage0 = giftImage0;
    this.giftImage1 = giftImage1;
    this.giftImage2 = giftImage2;
    this.itemName = itemName;
    this.price = price;
  }

  public abstract void setGiftDetails(@Nullable GiftDetailsViewModel giftDetails);

  @Nullable
  public GiftDetailsViewModel getGiftDetails() {
    return mGiftDetails;
  }

  @NonNull
  public static GiftDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the app
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftDetailsBinding>inflateInternal(inflater, R.layout.gift_details, root, attachToRoot, component);
  }

  @NonNull
  public static GiftDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root view is detached and takes no layout params
    // from a container.
    return ViewDataBinding.<GiftDetailsBinding>inflateInternal(inflater, R.layout.gift_details, null, false, component);
  }

  @NonNull
  public static GiftDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a gift_details view that is already inflated instead of inflating a new one.
    return (GiftDetailsBinding)bind(component, view, R.layout.gift_details);
  }
}
