/*
 * Builds its three child views in code and keeps the value between minValue and maxValue. Both
 * buttons and both bound setters go through setValue, which clamps the number, shows it and tells
 * the listener only when the stored value changes.
 */
package com.evtaza.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number picker laid out in a row: a minus button, the value and a plus button. The value stays
 * between the minimum and the maximum.
 */
public class HorizontalNumberPicker extends LinearLayout {

    private final Button buttonMinus;
    private final TextView textValue;
    private final Button buttonPlus;
    /**
     * The bounds start at 0 and Integer.MAX_VALUE and value starts at 0, so the first value is
     * inside them.
     */
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private int value;
    private HorizontalNumberPickerListener listener;

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        buttonMinus = new Button(context);
        buttonMinus.setText("-");
        // Each click steps by one through setValue, so a step past a bound clamps back and tells
        // the listener nothing.
        buttonMinus.setOnClickListener(v -> setValue(value - 1));
        textValue = new TextView(context);
        textValue.setGravity(Gravity.CENTER);
        buttonPlus = new Button(context);
        buttonPlus.setText("+");
        buttonPlus.setOnClickListener(v -> setValue(value + 1));
        addView(buttonMinus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the value take all the width the buttons leave.
        addView(textValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttonPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textValue.setText(String.valueOf(value));
    }

    public Button getButtonMinusView() {
        return buttonMinus;
    }

    public Button getButtonPlusView() {
        return buttonPlus;
    }

    public TextView getTextValueView() {
        return textValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Setting the current value again clamps it into the new bounds; with a min of 5 and a
        // value of 0, the value becomes 5 and the listener hears of it.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Brings the value into range; the listener hears of any change.
     */
    public void setValue(int newValue) {
        // If minValue exceeds maxValue, minValue wins: with min 10 and max 3, every input gives
        // 10.
        int bounded = Math.max(minValue, Math.min(maxValue, newValue));
        // The text is set even when the value is unchanged, so the display always shows the
        // clamped number.
        textValue.setText(String.valueOf(bounded));
        if (bounded != value) {
            value = bounded;
            if (listener != null) {
                listener.onHorizontalNumberPickerChanged(this, value);
            }
        }
    }

    public void setListener(HorizontalNumberPickerListener listener) {
        this.listener = listener;
    }
}
