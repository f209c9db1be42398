package com.evtaza.app.payments.model;

import com.evtaza.app.music.model.Music;

import lombok.Getter;

/**
 * A song to buy or send, with the lyrics the sender highlighted (HTML, may be null).
 */
@Getter
public class MusicOrderDetails extends OrderDetails {
    private Music music;
    private String lyrics;

    public MusicOrderDetails(Music music, String lyrics) {
        super(music.getId(), null, 1, music.getCoverImageUrl(), ProductType.music);
        this.music = music;
        this.lyrics = lyrics;
    }
}
