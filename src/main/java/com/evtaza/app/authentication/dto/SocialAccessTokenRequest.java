package com.evtaza.app.authentication.dto;

import com.evtaza.app.common.Roles;

import java.io.Serializable;

/**
 * What a provider handed back (its token, Twitter's secret, Instagram's user id), sent to the
 * server to sign in with that provider; Instagram gives no email, so the member types one.
 */
public class SocialAccessTokenRequest implements Serializable {

    private String accessToken;
    private String secret;
    private String userId;
    private Roles role;
    private String email;

    public SocialAccessTokenRequest(String accessToken, String secret, Roles role) {
        this.accessToken = accessToken;
        this.secret = secret;
        this.role = role;
    }

    public SocialAccessTokenRequest(String accessToken, String secret, String userId, Roles role) {
        this(accessToken, secret, role);
        this.userId = userId;
    }

    public Roles getRole() {
        return role;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
