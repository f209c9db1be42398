/*
 * Gives typed access to the views of one sent-gift row and to the GiftInboxItemViewModel behind
 * it. The static inflate and bind methods hand the gift_outbox_item layout or an already inflated
 * view to ViewDataBinding, which creates the concrete subclass. That subclass stores the model
 * through setGiftInboxItem and drives the row's text, icon visibility and click handlers from it.
 * The public view fields are final, so they are set once in the constructor.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.gift.viewModels.GiftInboxItemViewModel;

/**
 * Abstract binding for R.layout.gift_outbox_item (one sent gift), holding its views and the bound
 * GiftInboxItemViewModel. The subclass supplies the setter that applies the model.
 */
@SuppressWarnings("unchecked")
public abstract class GiftOutboxItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  /**
   * Found by its id only; the subclass binds no value or handler to it.
   */
  @NonNull
  public final ImageView gender;

  /**
   * An image view, not the model, which is held in mGiftInboxItem; the subclass sets its click
   * handler.
   */
  @NonNull
  public final ImageView gift;

  /**
   * Root LinearLayout of the row.
   */
  @NonNull
  public final LinearLayout giftSingular;

  @NonNull
  public final TextView likeUserAddress;

  @NonNull
  public final ImageView likeViewImage;

  /**
   * Paired with redeemedEmpty; the subclass always makes one of the two visible and the other
   * invisible.
   */
  @NonNull
  public final ImageView redeemed;

  @NonNull
  public final ImageView redeemedEmpty;

  @Bindable
  protected GiftInboxItemViewModel mGiftInboxItem;

  /**
   * Views arrive already resolved from the inflated hierarchy, in the order the subclass passes
   * them; _localFieldCount reserves that many observable slots.
   */
  protected GiftOutboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, ImageView gender, ImageView gift, LinearLayout giftSingular,
      TextView likeUserAddress, ImageView likeViewImage, ImageView redeemed,
      ImageView redeemedEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.gender = gender;
    this.gift = gift;
    this.giftSingular = giftSingular;
    this.likeUserAddress = likeUserAddress;
    this.likeViewImage = likeViewImage;
    this.redeemed = redeemed;
    this.redeemedEmpty = redeemedEmpty;
  }

  public abstract void setGiftInboxItem(@Nullable GiftInboxItemViewModel giftInboxItem);

  @Nullable
  public GiftInboxItemViewModel getGiftInboxItem() {
    // Null until setGiftInboxItem stores a model.
    return mGiftInboxItem;
  }

  @NonNull
  public static GiftOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null root gives the root element's layout_ attributes a
    // parent to resolve against, and attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftOutboxItemBinding>inflateInternal(inflater, R.layout.gift_outbox_item, root, attachToRoot, component);
  }

  @NonNull
  public static GiftOutboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes stay unresolved until the row is added to
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GiftOutboxItemBinding>inflateInternal(inflater, R.layout.gift_outbox_item, null, false, component);
  }

  @NonNull
  public static GiftOutboxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftOutboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from gift_outbox_item, since the binding found for it is cast to
    // this type.
    return (GiftOutboxItemBinding)bind(component, view, R.layout.gift_outbox_item);
  }
}
