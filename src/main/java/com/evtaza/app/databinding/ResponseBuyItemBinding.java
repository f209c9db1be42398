/*
 * Declares the view handles and the response variable for the response_buy_item layout, plus
 * static factories that inflate that layout or attach to an already inflated view. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with that layout id, so the object returned is
 * the concrete binding that fills these fields and implements setResponse; the variants without a
 * component argument pass DataBindingUtil's default one.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel;

public abstract class ResponseBuyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView locked;

  @NonNull
  public final ImageView playResponse;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final AppCompatSeekBar playerProgress;

  @NonNull
  public final TextView question;

  @NonNull
  public final CheckBox questionText;

  @NonNull
  public final TextView responseDate;

  @NonNull
  public final LinearLayout responseSingular;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final ImageView unlocked;

  /**
   * Current response model, read back by getResponse; assignment goes through the abstract
   * setResponse so the concrete binding can register it for change tracking and schedule a rebind.
   */
  @Bindable
  protected ItemUserResponseViewModel mResponse;

  /**
   * Only stores the views the concrete subclass found; _localFieldCount tells the base class how
   * many observables that subclass can watch at once.
   */
  protected ResponseBuyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView endTime, ImageView locked, ImageView playResponse, ConstraintLayout playerLayout,
      AppCompatSeekBar playerProgress, TextView question, CheckBox questionText,
      TextView responseDate, LinearLayout responseSingular, TextView startTime,
      ImageView unlocked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endTime = endTime;
    this.locked = locked;
    this.playResponse = playResponse;
    this.playerLayout = playerLayout;
    this.playerProgress = playerProgress;
    this.question = question;
    this.questionText = questionText;
    this.responseDate = responseDate;
    this.responseSingular = responseSingular;
    this.startTime = startTime;
    this.unlocked = unlocked;
  }

  public abstract void setResponse(@Nullable ItemUserResponseViewModel response);

  @Nullable
  public ItemUserResponseViewModel getResponse() {
    return mResponse;
  }

  @NonNull
  public static ResponseBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a given root only supplies layout parameters and the caller adds
    // the returned view to a hierarchy itself, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponseBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ResponseBuyItemBinding>inflateInternal(inflater, R.layout.response_buy_item, root, attachToRoot, component);
  }

  @NonNull
  public static ResponseBuyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponseBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root has no parent layout parameters
    // until the caller adds it somewhere.
    return ViewDataBinding.<ResponseBuyItemBinding>inflateInternal(inflater, R.layout.response_buy_item, null, false, component);
  }

  public static ResponseBuyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResponseBuyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated response_buy_item layout; the cast relies on the
    // binding found for that layout id being this type.
    return (ResponseBuyItemBinding)bind(component, view, R.layout.response_buy_item);
  }
}
