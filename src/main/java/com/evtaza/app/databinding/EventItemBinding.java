/*
 * Declares the event row's four views as final fields, set once by the constructor, and keeps the
 * EventsItemViewModel currently bound in mEventItem. Subclasses implement setEventItem to store
 * the model and schedule a rebind, while getEventItem returns whatever was set last, possibly
 * null.
 */
package com.evtaza.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.events.viewModels.EventsItemViewModel;

/**
 * Typed holder for the views of the event_item row and its bound EventsItemViewModel.
 */
public abstract class EventItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final LinearLayout eventSingular;

  /**
   * Written by the subclass's setEventItem; it is null until a model is set.
   */
  @Bindable
  protected EventsItemViewModel mEventItem;

  protected EventItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView eventDate, TextView eventLocation, TextView eventName, LinearLayout eventSingular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventDate = eventDate;
    this.eventLocation = eventLocation;
    this.eventName = eventName;
    this.eventSingular = eventSingular;
  }

  public abstract void setEventItem(@Nullable EventsItemViewModel eventItem);

  @Nullable
  public EventsItemViewModel getEventItem() {
    return mEventItem;
  }
}
