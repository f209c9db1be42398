package com.evtaza.app.common;

/**
 * Member roles. getValue is the role name the server sends in a profile's roles.
 */
public enum Roles {
    USER, COUPLE, EVENT_AMBASSADOR, MUSICIAN, AUTHOR, VENDOR;

    public String getValue() {
        return name();
    }
}
