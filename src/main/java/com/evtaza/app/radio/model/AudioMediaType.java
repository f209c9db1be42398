/*
 * Kinds of audio content a RadioDto can be tagged with.
 */
package com.evtaza.app.radio.model;

public enum AudioMediaType {

    LOVSTAMP,
    ADVERTISEMENT,
    NEWS,
    COMEDY,
    PODCAST,
    MUSIC,
    AUDIO_BOOK

}
