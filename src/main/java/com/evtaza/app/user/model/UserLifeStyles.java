/*
 * Holds a member's lifestyle answers as seven free-form strings, one per question, with a Gson
 * naming annotation on one field. UserCompleteProfile fills it from a string-keyed map. No value
 * is checked against a fixed set of answers.
 */
package com.evtaza.app.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLifeStyles implements Serializable {

    /**
     * With Gson's default naming, each field's JSON key is its Java name, so renaming a field
     * changes the key Gson reads and writes.
     */
    private String catORdog;
    private String drinker;
    private String smoker;
    private String user;
    /**
     * Gson reads and writes this field under the key no-habit, which a Java identifier cannot
     * contain. UserCompleteProfile matches the same hyphenated key when filling it.
     */
    @SerializedName("no-habit")
    private String nohabit;
    private String ruralORurbanORsuburban;
    private String politicalopinion;

    public String getCatORdog() {
        return catORdog;
    }

    public void setCatORdog(String catORdog) {
        this.catORdog = catORdog;
    }

    public String getDrinker() {
        return drinker;
    }

    public void setDrinker(String drinker) {
        this.drinker = drinker;
    }

    public String getSmoker() {
        return smoker;
    }

    public void setSmoker(String smoker) {
        this.smoker = smoker;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNohabit() {
        return nohabit;
    }

    public void setNohabit(String nohabit) {
        this.nohabit = nohabit;
    }

    public String getRuralORurbanORsuburban() {
        return ruralORurbanORsuburban;
    }

    public void setRuralORurbanORsuburban(String ruralORurbanORsuburban) {
        this.ruralORurbanORsuburban = ruralORurbanORsuburban;
    }

    public String getPoliticalopinion() {
        return politicalopinion;
    }

    public void setPoliticalopinion(String politicalopinion) {
        this.politicalopinion = politicalopinion;
    }

    /**
     * Lists all seven fields in declaration order. A null value prints inside the quotes, as in
     * nohabit='null', so the output shows a null field and the text null the same way.
     */
    @Override
    public String toString() {
        return "UserLifeStyles{" +
                "catORdog='" + catORdog + '\'' +
                ", drinker='" + drinker + '\'' +
                ", smoker='" + smoker + '\'' +
                ", user='" + user + '\'' +
                ", nohabit='" + nohabit + '\'' +
                ", ruralORurbanORsuburban='" + ruralORurbanORsuburban + '\'' +
                ", politicalopinion='" + politicalopinion + '\'' +
                '}';
    }
}
