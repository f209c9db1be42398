/*
 * Bundles the email, password and token that AbstractActivity.authentication reads from the
 * preferences file. It is passed to authenticated clients and tasks. Missing values arrive as
 * empty strings and a zero expiry, which this class does not check.
 */
package com.evtaza.app.authentication.dto;

/**
 * The signed-in member's credentials and token, handed to every authenticated call.
 */
public class AuthenticationDto {

    private String email;
    private String password;
    private Token token;
    private boolean login;

    public AuthenticationDto(String email, String password, Token token) {
        this.email = email;
        this.password = password;
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public Token getToken() {
        return token;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
