/*
 * Extends the ToUser data with the time a block happened and whether the blocked user was flagged.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.gift.model.ToUser;

public class UserBlockedDto extends ToUser {

    /**
     * Kept as a plain String, so nothing here parses or checks its format.
     */
    private String blockedDate;
    private Boolean flagged;

    public String getBlockedDate() {
        return blockedDate;
    }

    public void setBlockedDate(String blockedDate) {
        this.blockedDate = blockedDate;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }
}
