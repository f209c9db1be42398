package com.evtaza.app.music.model;

import lombok.Getter;

/**
 * A receiver's reply to a song the signed-in member sent, not yet seen.
 */
@Getter
public class MusicResponse {
    private Integer id;
    private MusicExchange musicExchange;
}
