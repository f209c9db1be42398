package com.evtaza.app.payments.model;

import com.evtaza.app.music.model.Music;

/**
 * A song sent from the couples screens.
 */
public class CoupleMusicOrderDetails extends MusicOrderDetails {
    public CoupleMusicOrderDetails(Music music, String lyrics) {
        super(music, lyrics);
    }
}
