package com.evtaza.app.user.model;

import java.io.Serializable;

/**
 * One role of a member (USER, COUPLE, ...), as listed in MemberProfile.roles.
 */
public class Role implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
