/*
 * Lists five alignment choices: center plus four edge positions.
 */
package com.evtaza.app.common;

public enum TextAlign {
    CENTER,
    RIGHT,
    LEFT,
    TOP,
    BOTTOM;
}
