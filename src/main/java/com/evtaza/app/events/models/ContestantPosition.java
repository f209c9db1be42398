/*
 * Three placings a contestant can hold, from FIRST to THIRD.
 */
package com.evtaza.app.events.models;

public enum ContestantPosition {
    FIRST, SECOND, THIRD
}
