/*
 * Abstract binding for R.layout.event_confirmation: it keeps one final reference per view of the
 * screen, including the toolbar, a shimmer progress layout, two buttons and the event's labels and
 * values, plus the EventsConfirmationViewModel in mEvent. The static factories inflate or bind
 * that layout through ViewDataBinding. A concrete subclass supplies the views through the
 * constructor and implements setEvent.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventsConfirmationViewModel;

public abstract class EventConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView addressValue;

  @NonNull
  public final TextView confirmedText;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateValue;

  /**
   * Typed as ShimmerFrameLayout, so code that holds the binding reaches its shimmer methods
   * without a cast.
   */
  @NonNull
  public final ShimmerFrameLayout detailsProgressLayout;

  @NonNull
  public final TextView entryText;

  @NonNull
  public final Button eventAddPhotosBtn;

  @NonNull
  public final LinearLayout eventContent;

  @NonNull
  public final TextView eventDetails;

  @NonNull
  public final LinearLayout eventDetailsLayout;

  @NonNull
  public final LinearLayout eventImage;

  @NonNull
  public final ImageView okayImage;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView uploadTxt;

  @NonNull
  public final Button viewPhotosBtn;

  @Bindable
  protected EventsConfirmationViewModel mEvent;

  /**
   * Eighteen view parameters in alphabetical field order; the subclass passes them by position, so
   * a reordered or added view needs matching edits on both sides.
   */
  protected EventConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressLabel, TextView addressValue, TextView confirmedText, TextView dateLabel,
      TextView dateValue, ShimmerFrameLayout detailsProgressLayout, TextView entryText,
      Button eventAddPhotosBtn, LinearLayout eventContent, TextView eventDetails,
      LinearLayout eventDetailsLayout, LinearLayout eventImage, ImageView okayImage,
      TextView timeLabel, TextView timeValue, Toolbar toolbar, TextView uploadTxt,
      Button viewPhotosBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLabel = addressLabel;
    this.addressValue = addressValue;
    this.confirmedText = confirmedText;
    this.dateLabel = dateLabel;
    this.dateValue = dateValue;
    this.detailsProgressLayout = detailsProgressLayout;
    this.entryText = entryText;
    this.eventAddPhotosBtn = eventAddPhotosBtn;
    this.eventContent = eventContent;
    this.eventDetails = eventDetails;
    this.eventDetailsLayout = eventDetailsLayout;
    this.eventImage = eventImage;
    this.okayImage = okayImage;
    this.timeLabel = timeLabel;
    this.timeValue = timeValue;
    this.toolbar = toolbar;
    this.uploadTxt = uploadTxt;
    this.viewPhotosBtn = viewPhotosBtn;
  }

  public abstract void setEvent(@Nullable EventsConfirmationViewModel event);

  @Nullable
  public EventsConfirmationViewModel getEvent() {
    return mEvent;
  }

  @NonNull
  public static EventConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, as the other overloads without a component do.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.event_confirmation, root,
   *     attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static EventConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates event_confirmation and returns its binding; attachToRoot decides
    // whether the new view is added to root.
    return ViewDataBinding.<EventConfirmationBinding>inflateInternal(inflater, R.layout.event_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static EventConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.event_confirmation,
   *     null, false, component)
   */
  @NonNull
  @Deprecated
  public static EventConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EventConfirmationBinding>inflateInternal(inflater, R.layout.event_confirmation, null, false, component);
  }

  public static EventConfirmationBinding bind(@NonNull View view) {
    // Uses the default component; the cast in the two-argument form depends on the view having
    // come from event_confirmation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static EventConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    return (EventConfirmationBinding)bind(component, view, R.layout.event_confirmation);
  }
}
