/*
 * Applies two typefaces from the app's assets to text widgets. The constructor loads both into
 * static fields on its first call only, so every later instance shares them. The setters only read
 * those fields, so an instance must be built with a context before any setter runs.
 */
package com.evtaza.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Sets the app's Nexa fonts (assets/fonts) on text views. The typefaces are loaded once.
 */
public class FontUtils {

    private static Typeface nexaRegular;
    private static Typeface nexaBold;

    public FontUtils(Context context) {
        // Only the regular face is checked because both faces are always assigned together, so its
        // presence stands for both.
        if (nexaRegular == null) {
            nexaRegular = Typeface.createFromAsset(context.getAssets(), "fonts/NexaRegular.ttf");
            nexaBold = Typeface.createFromAsset(context.getAssets(), "fonts/NexaBold.ttf");
        }
    }

    public void changeFontOfTextViewToNexaRegular(TextView view) {
        view.setTypeface(nexaRegular);
    }

    public void changeFontOfTextViewToNexaBold(TextView view) {
        view.setTypeface(nexaBold);
    }

    public void changeFontOfButtonToNexaBold(Button button) {
        button.setTypeface(nexaBold);
    }

    public void changeFontOfCheckBoxToNexaRegular(CheckBox checkBox) {
        checkBox.setTypeface(nexaRegular);
    }

    public void changeFontOfEditTextViewToNexaRegular(EditText editText) {
        editText.setTypeface(nexaRegular);
    }

    /**
     * Sets the font on every button of the group.
     */
    public void changeFontOfRadioGroupToNexaRegular(RadioGroup group) {
        // Only direct children are visited; nested views inside a child keep their font.
        for (int i = 0; i < group.getChildCount(); i++) {
            // Radio buttons extend TextView, so they pass this check; children of any other type
            // are skipped.
            if (group.getChildAt(i) instanceof TextView) {
                ((TextView) group.getChildAt(i)).setTypeface(nexaRegular);
            }
        }
    }
}
