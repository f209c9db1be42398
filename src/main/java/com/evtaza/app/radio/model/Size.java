/*
 * Enum of four size choices, each pairing a lowercase text with an Android string resource id for
 * display.
 */
package com.evtaza.app.radio.model;

import com.evtaza.app.R;

public enum Size {

    SMALL("small", R.string.size_small),
    MEDIUM("medium", R.string.size_medium),
    LARGE("large", R.string.size_large),
    DOESNTMATTER("doesn't matter", R.string.size_doesnt_matter);


    String text;
    int stringRes;

    Size(String t, int res) {
        text = t;
        stringRes = res;
    }

    public int getStringRes() {
        return stringRes;
    }

    /**
     * Matches case-insensitively and accepts both doesntmatter and doesn't matter for
     * DOESNTMATTER, so Medium also yields MEDIUM; any other text, and null, gives null.
     */
    public static Size fromString(String str) {

        if ("small".equalsIgnoreCase(str)) {
            return SMALL;
        } else if ("medium".equalsIgnoreCase(str)) {
            return MEDIUM;
        } else if ("large".equalsIgnoreCase(str)) {
            return LARGE;
        } else if ("doesntmatter".equalsIgnoreCase(str)) {
            return DOESNTMATTER;
        } else if ("doesn't matter".equalsIgnoreCase(str)) {
            return DOESNTMATTER;
        }

        return null;
    }

    /**
     * Indexes start at 1, not at the ordinal: 1 gives SMALL and 4 gives DOESNTMATTER, while 0 or 5
     * gives null.
     */
    public static Size fromIndex(int index) {

        switch (index) {
            case 1:
                return SMALL;
            case 2:
                return MEDIUM;
            case 3:
                return LARGE;
            case 4:
                return DOESNTMATTER;
            default:
                return null;
        }
    }
}
