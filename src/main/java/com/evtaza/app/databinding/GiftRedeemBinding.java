/*
 * Gives typed access to the views of the gift_redeem layout and to the gift details model bound to
 * it. The static inflate methods create a binding by inflating R.layout.gift_redeem, and the bind
 * methods attach one to a view tree that is already inflated. The concrete subclass implements
 * setGiftDetails, which stores the model in mGiftDetails and schedules a rebind. getGiftDetails
 * reads that field back. The view fields are final and set once in the constructor, so a binding
 * keeps referring to the same views for its whole life.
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

public abstract class GiftRedeemBinding extends ViewDataBinding {
  @NonNull
  public final View appBar;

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
  public final TextView nearestLocation;

  @NonNull
  public final TextView redeemAt;

  @NonNull
  public final Button redeemBtn;

  /**
   * Written by the subclass's setGiftDetails and read during its binding pass. It stays null until
   * a model is set, and while it is null the bound texts receive null.
   */
  @Bindable
  protected GiftDetailsViewModel mGiftDetails;

  /**
   * _localFieldCount is how many observable objects the subclass may register for change
   * callbacks. The subclass takes each view argument from the array of mapped views, by slot.
   */
  protected GiftRedeemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBar, TextView giftDescription, TextView giftDescriptionTitle, ImageView giftImage,
      ImageView giftImage0, ImageView giftImage1, ImageView giftImage2, TextView itemName,
      TextView nearestLocation, TextView redeemAt, Button redeemBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.giftDescription = giftDescription;
    this.giftDescriptionTitle = giftDescriptionTitle;
    this.giftImage = giftImage;
    this.giftImage0 = giftImage0;
    this.giftImage1 = giftImage1;
    this.giftImage2 = giftImage2;
    this.itemName = itemName;
    this.nearestLocation = nearestLocation;
    this.redeemAt = redeemAt;
    this.redeemBtn = redeemBtn;
  }

  /**
   * Implementations must assign mGiftDetails, because getGiftDetails returns that field directly.
   */
  public abstract void setGiftDetails(@Nullable GiftDetailsViewModel giftDetails);

  @Nullable
  public GiftDetailsViewModel getGiftDetails() {
    return mGiftDetails;
  }

  @NonNull
  public static GiftRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component. With attachToRoot false, root only
    // supplies layout parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the binding created for
    // the root of the new view tree.
    return ViewDataBinding.<GiftRedeemBinding>inflateInternal(inflater, R.layout.gift_redeem, root, attachToRoot, component);
  }

  @NonNull
  public static GiftRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null root with attachToRoot false, so the returned root view has no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GiftRedeemBinding>inflateInternal(inflater, R.layout.gift_redeem, null, false, component);
  }

  /**
   * Use this for a view already inflated from gift_redeem. The layout id passed on lets the
   * runtime pick the binding class that belongs to that layout.
   */
  public static GiftRedeemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftRedeemBinding bind(@NonNull View view, @Nullable Object component) {
    return (GiftRedeemBinding)bind(component, view, R.layout.gift_redeem);
  }
}
