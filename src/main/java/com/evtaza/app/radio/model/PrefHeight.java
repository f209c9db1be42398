/*
 * Height preferences, each holding a string resource id for display, parsed from text by
 * fromString or from a 1-based index by fromIndex.
 */
package com.evtaza.app.radio.model;

import com.evtaza.app.R;

public enum PrefHeight {

    SHORTER(R.string.shorter_height),
    TALLER(R.string.taller_height),
    SAME(R.string.same_height),
    DOESNTMATTER(R.string.height_no_matter);

    int text;

    PrefHeight(int text) {
        this.text = text;
    }

    public int getText() {
        return this.text;
    }

    /**
     * Case-insensitive, accepting both "doesntmatter" and "doesn't matter"; null or other text
     * returns null since equalsIgnoreCase(null) is false.
     */
    public static PrefHeight fromString(String text) {
        if ("shorter".equalsIgnoreCase(text)) {
            return SHORTER;
        } else if ("taller".equalsIgnoreCase(text)) {
            return TALLER;
        } else if ("same".equalsIgnoreCase(text)) {
            return SAME;
        } else if ("doesntmatter".equalsIgnoreCase(text)) {
            return DOESNTMATTER;
        } else if ("doesn't matter".equalsIgnoreCase(text)) {
            return DOESNTMATTER;
        }

        return null;
    }

    /**
     * Index 1 is SHORTER through 4 for DOESNTMATTER, so fromIndex(3) gives SAME while 0 or 5 gives
     * null.
     */
    public static PrefHeight fromIndex(int index) {
        switch (index) {
            case 1:
                return SHORTER;
            case 2:
                return TALLER;
            case 3:
                return SAME;
            case 4:
                return DOESNTMATTER;
            default:
                return null;
        }
    }
}
