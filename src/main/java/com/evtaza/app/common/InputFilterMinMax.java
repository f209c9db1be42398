/*
 * Checks the text a field would hold after an edit. The edit is kept when that text parses as an
 * int within range, or when canReach finds that appending digits could bring it into range;
 * otherwise it is refused.
 */
package com.evtaza.app.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field take only a whole number between min and max, or a start of one still being typed.
 */
public class InputFilterMinMax implements InputFilter {

    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max || canReach(value)) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused
        }
        // Returning an empty string drops the typed characters; returning null above keeps them.
        return "";
    }

    /**
     * With min 18 and max 99, typing 1 gives 1 here, then 10 to 19 after one more digit. Since 19
     * reaches 18, the edit is kept. Zero and negative numbers are never extended.
     */
    private boolean canReach(int value) {
        if (value <= 0) {
            return false;
        }
        long lo = value;
        long hi = value;
        while (lo <= max) {
            if (hi >= min) {
                return true;
            }
            lo = lo * 10;
            hi = hi * 10 + 9;
        }
        return false;
    }
}
