/*
 * Declares the view handles and the response variable for the responses_item layout, plus static
 * factories that inflate that layout or attach to an already inflated view. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the variants without a
 * component argument pass DataBindingUtil's default one; a concrete subclass fills these fields
 * and implements setResponse.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemMyResponseViewModel;

public abstract class ResponsesItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final RelativeLayout playerLayout;

  @NonNull
  public final AppCompatSeekBar playerProgress;

  @NonNull
  public final TextView question;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final TextView responseDate;

  @NonNull
  public final LinearLayout responseSinglular;

  @NonNull
  public final TextView startTime;

  /**
   * Current ItemMyResponseViewModel, read back by getResponse; assignment is left to the concrete
   * subclass through setResponse.
   */
  @Bindable
  protected ItemMyResponseViewModel mResponse;

  /**
   * Only stores the views the subclass found; _localFieldCount tells the base class how many
   * observables the subclass watches at once.
   */
  protected ResponsesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deleteButton, TextView editButton, TextView endTime, ImageView playButton,
      RelativeLayout playerLayout, AppCompatSeekBar playerProgress, TextView question,
      RelativeLayout questionLayout, TextView responseDate, LinearLayout responseSinglular,
      TextView startTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.endTime = endTime;
    this.playButton = playButton;
    this.playerLayout = playerLayout;
    this.playerProgress = playerProgress;
    this.question = question;
    this.questionLayout = questionLayout;
    this.responseDate = responseDate;
    this.responseSinglular = responseSinglular;
    this.startTime = startTime;
  }

  public abstract void setResponse(@Nullable ItemMyResponseViewModel response);

  @Nullable
  public ItemMyResponseViewModel getResponse() {
    return mResponse;
  }

  @NonNull
  public static ResponsesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a given root only supplies layout parameters and the caller adds
    // the returned view to a hierarchy itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponsesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ResponsesItemBinding>inflateInternal(inflater, R.layout.responses_item, root, attachToRoot, component);
  }

  @NonNull
  public static ResponsesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponsesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root has no parent layout
    // parameters until the caller adds it.
    return ViewDataBinding.<ResponsesItemBinding>inflateInternal(inflater, R.layout.responses_item, null, false, component);
  }

  public static ResponsesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResponsesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated responses_item layout; the cast relies on the
    // binding found for that layout id being this type.
    return (ResponsesItemBinding)bind(component, view, R.layout.responses_item);
  }
}
