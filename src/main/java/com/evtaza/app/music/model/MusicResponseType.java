/*
 * Replies a recipient can give to received music; MusicService.sendReply sends the chosen constant
 * as its type query.
 */
package com.evtaza.app.music.model;

public enum MusicResponseType {
    THANKS, THANKS_AND_NEW_SONG, NO_RESPONSE
}
