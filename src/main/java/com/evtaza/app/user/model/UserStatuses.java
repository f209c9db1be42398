/*
 * Holds six questionnaire answers as strings with plain getters and setters. Nothing here checks
 * the values, so anything other than the expected letters, or null, is stored as given.
 */
package com.evtaza.app.user.model;

import java.io.Serializable;

/**
 * Yes/no answers ("Y" or "N") of the statuses step of the profile questionnaire.
 */
public class UserStatuses implements Serializable {

    /**
     * Strings rather than Booleans, so each answer can also be null or any other text; callers
     * comparing it must allow for that.
     */
    private String employed;
    private String risktaker;
    private String believeingod;
    private String havekids;
    private String wantkids;
    private String attractmany;

    public String getEmployed() {
        return employed;
    }

    public void setEmployed(String employed) {
        this.employed = employed;
    }

    public String getRisktaker() {
        return risktaker;
    }

    public void setRisktaker(String risktaker) {
        this.risktaker = risktaker;
    }

    public String getBelieveingod() {
        return believeingod;
    }

    public void setBelieveingod(String believeingod) {
        this.believeingod = believeingod;
    }

    public String getHavekids() {
        return havekids;
    }

    public void setHavekids(String havekids) {
        this.havekids = havekids;
    }

    public String getWantkids() {
        return wantkids;
    }

    public void setWantkids(String wantkids) {
        this.wantkids = wantkids;
    }

    public String getAttractmany() {
        return attractmany;
    }

    public void setAttractmany(String attractmany) {
        this.attractmany = attractmany;
    }
}
