package com.evtaza.app.registration.dto;

/**
 * Sign-up form: email and password, and the device type the request is sent from.
 */
public class UserRegistrationRequest {

    private String email;
    private String password;
    private String deviceType;

    public UserRegistrationRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
