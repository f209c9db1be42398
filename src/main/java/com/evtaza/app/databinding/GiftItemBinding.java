/*
 * Gives typed access to the views of the gift_item layout and holds the GiftItemViewModel they
 * display. Each static inflate or bind method ends in a ViewDataBinding call keyed on
 * R.layout.gift_item, which creates the concrete binding. That subclass passes the located views
 * to the constructor, which stores them in final fields, and it also implements setGiftItem.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftItemViewModel;

@SuppressWarnings("unchecked")
public abstract class GiftItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout giftSingular;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final FrameLayout itemShade;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final ImageView viewHandImage;

  /**
   * Current model, null until setGiftItem stores one. getGiftItem only reads it.
   */
  @Bindable
  protected GiftItemViewModel mGiftItem;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will watch.
   */
  protected GiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout giftSingular, ImageView itemImage, FrameLayout itemShade,
      TextView textView12, ImageView viewHandImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftSingular = giftSingular;
    this.itemImage = itemImage;
    this.itemShade = itemShade;
    this.textView12 = textView12;
    this.viewHandImage = viewHandImage;
  }

  public abstract void setGiftItem(@Nullable GiftItemViewModel giftItem);

  @Nullable
  public GiftItemViewModel getGiftItem() {
    return mGiftItem;
  }

  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default DataBindingComponent from DataBindingUtil before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. When root is given, it also
    // supplies the layout params.
    return ViewDataBinding.<GiftItemBinding>inflateInternal(inflater, R.layout.gift_item, root, attachToRoot, component);
  }

  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is detached.
    return ViewDataBinding.<GiftItemBinding>inflateInternal(inflater, R.layout.gift_item, null, false, component);
  }

  @NonNull
  public static GiftItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated gift_item view without creating new views.
    return (GiftItemBinding)bind(component, view, R.layout.gift_item);
  }
}
