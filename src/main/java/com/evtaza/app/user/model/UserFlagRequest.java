/*
 * Holds the reasons given when flagging a user: five yes-or-no categories plus optional free text.
 * Any mix of categories may be set at once, and nothing requires at least one.
 */
package com.evtaza.app.user.model;

import java.io.Serializable;

public class UserFlagRequest implements Serializable {

    /**
     * These are primitive booleans, so a category that is never set reads false rather than null.
     */
    private boolean offensive;

    private boolean discriminatory;

    private boolean uncivil;

    private boolean harrassment;

    private boolean notRelevant;

    /**
     * Free-text reason. It may be null or empty and does not depend on the boolean flags.
     */
    private String others;

    public boolean isOffensive() {
        return offensive;
    }

    public void setOffensive(boolean offensive) {
        this.offensive = offensive;
    }

    public boolean isDiscriminatory() {
        return discriminatory;
    }

    public void setDiscriminatory(boolean discriminatory) {
        this.discriminatory = discriminatory;
    }

    public boolean isUncivil() {
        return uncivil;
    }

    public void setUncivil(boolean uncivil) {
        this.uncivil = uncivil;
    }

    public boolean isHarrassment() {
        return harrassment;
    }

    public void setHarrassment(boolean harrassment) {
        this.harrassment = harrassment;
    }

    public boolean isNotRelevant() {
        return notRelevant;
    }

    public void setNotRelevant(boolean notRelevant) {
        this.notRelevant = notRelevant;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
