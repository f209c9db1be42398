/*
 * Gives typed access to the preshw_event_details layout and holds its bindable
 * EventsDetailsViewModel. It exposes the views in final fields, which the constructor fills from
 * the arguments a subclass passes. The static inflate and bind overloads all end in
 * ViewDataBinding helpers, using either the default DataBindingComponent or one supplied by the
 * caller. Setting the event and pushing its values to the views is left to the concrete subclass.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.events.viewModels.EventsDetailsViewModel;

/**
 * Abstract base; an instance always comes from the static factories, which return the concrete
 * subclass.
 */
public abstract class PreshwEventDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button attendEventBtn;

  @NonNull
  public final ShimmerFrameLayout detailsProgressLayout;

  @NonNull
  public final TextView eventAddress;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventDescriptionTitle;

  @NonNull
  public final LinearLayout eventDetailsLayout;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button watchAndVoteBtn;

  /**
   * Written by the subclass's setEvent and returned by getEvent; it stays null until an event is
   * set.
   */
  @Bindable
  protected EventsDetailsViewModel mEvent;

  /**
   * The subclass must pass the views in exactly this order, and _localFieldCount tells
   * ViewDataBinding how many observed objects it tracks.
   */
  protected PreshwEventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button attendEventBtn, ShimmerFrameLayout detailsProgressLayout, TextView eventAddress,
      TextView eventDate, TextView eventDescription, TextView eventDescriptionTitle,
      LinearLayout eventDetailsLayout, ImageView eventImage, TextView eventTime,
      ScrollView scrollView, Toolbar toolbar, Button watchAndVoteBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendEventBtn = attendEventBtn;
    this.detailsProgressLayout = detailsProgressLayout;
    this.eventAddress = eventAddress;
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventDescriptionTitle = eventDescriptionTitle;
    this.eventDetailsLayout = eventDetailsLayout;
    this.eventImage = eventImage;
    this.eventTime = eventTime;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.watchAndVoteBtn = watchAndVoteBtn;
  }

  /**
   * The implementation registers the model for change callbacks and schedules a rebind.
   */
  public abstract void setEvent(@Nullable EventsDetailsViewModel event);

  @Nullable
  public EventsDetailsViewModel getEvent() {
    return mEvent;
  }

  @NonNull
  public static PreshwEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which may be null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PreshwEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource ID; root and attachToRoot decide the parent and whether the
    // new view is added to it, as with LayoutInflater.
    return ViewDataBinding.<PreshwEventDetailsBinding>inflateInternal(inflater, R.layout.preshw_event_details, root, attachToRoot, component);
  }

  @NonNull
  public static PreshwEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the view is inflated unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PreshwEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the view has no parent to resolve its layout parameters against
    // and is not added anywhere.
    return ViewDataBinding.<PreshwEventDetailsBinding>inflateInternal(inflater, R.layout.preshw_event_details, null, false, component);
  }

  public static PreshwEventDetailsBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PreshwEventDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view against this layout ID and casts it to this
    // type.
    return (PreshwEventDetailsBinding)bind(component, view, R.layout.preshw_event_details);
  }
}
