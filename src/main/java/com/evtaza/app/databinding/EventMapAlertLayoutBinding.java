/*
 * Declares the alert dialog's date, location and name text views and its details button as final
 * fields, set once by the constructor, plus the EventAlertViewModel last bound in mEvent.
 * Subclasses implement setEvent to store the model and schedule a rebind.
 */
package com.evtaza.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.events.viewModels.EventAlertViewModel;

/**
 * Typed holder for the views of the event_map_alert_layout dialog and its bound
 * EventAlertViewModel.
 */
public abstract class EventMapAlertLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView eventDate;

  @NonNull
  public final Button eventDetailsBtn;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventName;

  /**
   * Written by setEvent; it stays null until a model is set, and getEvent returns it as is.
   */
  @Bindable
  protected EventAlertViewModel mEvent;

  protected EventMapAlertLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView eventDate, Button eventDetailsBtn, TextView eventLocation, TextView eventName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventDate = eventDate;
    this.eventDetailsBtn = eventDetailsBtn;
    this.eventLocation = eventLocation;
    this.eventName = eventName;
  }

  public abstract void setEvent(@Nullable EventAlertViewModel event);

  @Nullable
  public EventAlertViewModel getEvent() {
    return mEvent;
  }
}
