package com.evtaza.app.music.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * A song one member sent another, with the lyrics the sender highlighted (HTML), whether the
 * receiver replied and how often the sender downloaded it on a phone.
 */
@Getter
public class MusicExchange {
    private Integer id;
    private ExchangeUser fromUser;
    private ExchangeUser toUser;
    private Music music;
    @SerializedName("receivedLyrics")
    private String revceivedLyrics;
    private String exchangeDate;
    private Boolean userResponded;
    private int senderMobileDownloads;
}
