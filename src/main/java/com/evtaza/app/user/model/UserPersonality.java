/*
 * Holds four personality answers as free-form strings, and each field name pairs two opposite
 * traits. UserCompleteProfile fills them from map keys that are identical to the field names.
 */
package com.evtaza.app.user.model;

import java.io.Serializable;

public class UserPersonality implements Serializable{

    /**
     * No constructor sets anything, so each field stays null until its setter is called. Nothing
     * limits a value to either of the two traits its name pairs.
     */
    private String outdoorsyORindoorsy;
    private String frugalORbigspender;
    private String morningpersonORnightowl;
    private String extrovertORintrovert;

    public String getOutdoorsyORindoorsy() {
        return outdoorsyORindoorsy;
    }

    public void setOutdoorsyORindoorsy(String outdoorsyORindoorsy) {
        this.outdoorsyORindoorsy = outdoorsyORindoorsy;
    }

    public String getFrugalORbigspender() {
        return frugalORbigspender;
    }

    public void setFrugalORbigspender(String frugalORbigspender) {
        this.frugalORbigspender = frugalORbigspender;
    }

    public String getMorningpersonORnightowl() {
        return morningpersonORnightowl;
    }

    public void setMorningpersonORnightowl(String morningpersonORnightowl) {
        this.morningpersonORnightowl = morningpersonORnightowl;
    }

    public String getExtrovertORintrovert() {
        return extrovertORintrovert;
    }

    public void setExtrovertORintrovert(String extrovertORintrovert) {
        this.extrovertORintrovert = extrovertORintrovert;
    }
}
