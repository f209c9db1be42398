package com.evtaza.app.common;

/**
 * Told each time the value of a HorizontalNumberPicker changes.
 */
public interface HorizontalNumberPickerListener {
    void onHorizontalNumberPickerChanged(HorizontalNumberPicker horizontalNumberPicker, int value);
}
