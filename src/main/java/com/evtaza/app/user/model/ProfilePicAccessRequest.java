/*
 * A serializable request holder pairing an access setting string with a maximum transaction count.
 * Both fields start null, and the class has no logic.
 */
package com.evtaza.app.user.model;

import java.io.Serializable;

public class ProfilePicAccessRequest implements Serializable {

    private String access;
    private Integer maxTransactions;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public Integer getMaxTransactions() {
        return maxTransactions;
    }

    public void setMaxTransactions(Integer maxTransactions) {
        this.maxTransactions = maxTransactions;
    }
}
