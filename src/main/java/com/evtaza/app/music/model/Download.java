package com.evtaza.app.music.model;

import lombok.Getter;

/**
 * A link the device's download manager can fetch a song file from.
 */
@Getter
public class Download {
    private String url;
}
