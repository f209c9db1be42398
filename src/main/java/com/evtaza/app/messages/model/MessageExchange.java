package com.evtaza.app.messages.model;

import com.evtaza.app.music.model.ExchangeUser;
import com.evtaza.app.radio.model.CloudStorageFile;

import lombok.Getter;

/**
 * A voice message one member sent another: when, and where its audio can be played from.
 */
@Getter
public class MessageExchange {
    private ExchangeUser fromUser;
    private ExchangeUser toUser;
    private String sentAt;
    private CloudStorageFile audioFileCloud;
}
