/*
 * Bean of yes/no preference answers for a station: employment, risk taking, religion, having or
 * wanting kids, and attracting many. Each field is a boxed Boolean, so besides true and false it
 * can be null when never set; RadioStation holds one instance as statuses.
 */
package com.evtaza.app.radio.model;

public class RadioPreferenceStatus {

    /**
     * No defaults are assigned, so a fresh instance returns null from every getter.
     */
    private Boolean employed;
    private Boolean riskTaker;
    private Boolean religious;
    private Boolean haveKids;
    private Boolean wantKids;
    private Boolean attractMany;

    public Boolean getEmployed() {
        return employed;
    }

    public void setEmployed(Boolean employed) {
        this.employed = employed;
    }

    public Boolean getRiskTaker() {
        return riskTaker;
    }

    public void setRiskTaker(Boolean riskTaker) {
        this.riskTaker = riskTaker;
    }

    public Boolean getReligious() {
        return religious;
    }

    public void setReligious(Boolean religious) {
        this.religious = religious;
    }

    public Boolean getHaveKids() {
        return haveKids;
    }

    public void setHaveKids(Boolean haveKids) {
        this.haveKids = haveKids;
    }

    public Boolean getWantKids() {
        return wantKids;
    }

    public void setWantKids(Boolean wantKids) {
        this.wantKids = wantKids;
    }

    public Boolean getAttractMany() {
        return attractMany;
    }

    public void setAttractMany(Boolean attractMany) {
        this.attractMany = attractMany;
    }
}
