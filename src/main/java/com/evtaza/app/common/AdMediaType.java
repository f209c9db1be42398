package com.evtaza.app.common;

/**
 * Media kind of a radio ad.
 */
public enum AdMediaType {
    AUDIO, VIDEO
}
