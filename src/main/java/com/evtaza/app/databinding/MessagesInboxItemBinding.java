/*
 * Exposes the views of the messages_inbox_item layout as typed final fields and carries the
 * MessageInboxItemViewModel the row shows. Callers get an instance from the static inflate or bind
 * factories. Each factory ends in ViewDataBinding with R.layout.messages_inbox_item. Callers then
 * hand the item to setMessagesInboxItem, and the concrete subclass decides how that item is
 * applied to the views.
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
import com.evtaza.app.messages.viewModels.MessageInboxItemViewModel;

public abstract class MessagesInboxItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView likeUserAddress;

  @NonNull
  public final ImageView likeViewImage;

  @NonNull
  public final LinearLayout messageSingular;

  @NonNull
  public final ImageView playMessage;

  @NonNull
  public final ImageView redeemedEmpty;

  @Bindable
  protected MessageInboxItemViewModel mMessagesInboxItem;

  /**
   * Receives views the subclass has already located and keeps them one to one; _localFieldCount
   * tells ViewDataBinding how many observable slots to reserve for change listeners.
   */
  protected MessagesInboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, ImageView gender, TextView likeUserAddress, ImageView likeViewImage,
      LinearLayout messageSingular, ImageView playMessage, ImageView redeemedEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.gender = gender;
    this.likeUserAddress = likeUserAddress;
    this.likeViewImage = likeViewImage;
    this.messageSingular = messageSingular;
    this.playMessage = playMessage;
    this.redeemedEmpty = redeemedEmpty;
  }

  /**
   * Abstract, so the subclass decides how the item is stored, observed and written into the views;
   * a null item is allowed.
   */
  public abstract void setMessagesInboxItem(@Nullable MessageInboxItemViewModel messagesInboxItem);

  @Nullable
  public MessageInboxItemViewModel getMessagesInboxItem() {
    return mMessagesInboxItem;
  }

  /**
   * Uses the default binding component; attachToRoot true adds the row to root, while false only
   * uses root to build layout parameters.
   */
  @NonNull
  public static MessagesInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessagesInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MessagesInboxItemBinding>inflateInternal(inflater, R.layout.messages_inbox_item, root, attachToRoot, component);
  }

  @NonNull
  public static MessagesInboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, the same as passing null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessagesInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MessagesInboxItemBinding>inflateInternal(inflater, R.layout.messages_inbox_item, null, false, component);
  }

  @NonNull
  public static MessagesInboxItemBinding bind(@NonNull View view) {
    // For a view that already holds this layout; the cast assumes the binding found for
    // R.layout.messages_inbox_item is of this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessagesInboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessagesInboxItemBinding)bind(component, view, R.layout.messages_inbox_item);
  }
}
