/*
 * Body of the email sign-in POST; LoginActivity fills username with the trimmed email field and
 * password exactly as typed.
 */
package com.evtaza.app.authentication.dto;

/**
 * The email and password of a sign-in.
 */
public class LoginRequest {

    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
