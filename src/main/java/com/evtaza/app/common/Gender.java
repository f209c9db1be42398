package com.evtaza.app.common;

/**
 * A member's gender, or a wanted gender (BOTH, ALL); NA when not given.
 */
public enum Gender {
    MALE, FEMALE, BOTH, ALL, NA;

    /**
     * Position in the gender spinners: 0 is the prompt (null), then male, female and both.
     */
    public static Gender fromIndex(int index) {
        switch (index) {
            case 1:
                return MALE;
            case 2:
                return FEMALE;
            case 3:
                return BOTH;
            default:
                return null;
        }
    }
}
