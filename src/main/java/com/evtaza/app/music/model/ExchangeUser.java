package com.evtaza.app.music.model;

import com.evtaza.app.user.model.UserProfile;

import lombok.Getter;

/**
 * The sender or receiver of a song or voice message: member id and short profile.
 */
@Getter
public class ExchangeUser {
    private Integer id;
    private UserProfile userProfile;
}
