package com.evtaza.app.radio.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One entry of the instant radio playlist: what to play and what to show meanwhile.
 */
@Getter
@Setter
public class RadioContent {
    private String content;
    private String url;
    private String coverImageUrl;
    private RadioType radioType;
    private AudioMediaType mediaType;
}
