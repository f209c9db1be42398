package com.evtaza.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Typed holder for the events_attended layout, which binds no variable.
 */
public abstract class EventsAttendedBinding extends ViewDataBinding {

  protected EventsAttendedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
