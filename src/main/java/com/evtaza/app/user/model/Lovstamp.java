/*
 * A serializable data holder for a recorded voice item, such as the one the voice upload returns
 * and the one MemberProfile keeps as its voice. It pairs the stored audio file and its language
 * with listener and update counts, a preformatted time string, a skip flag and an update stamp. It
 * has no logic of its own.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Language;
import com.evtaza.app.radio.model.CloudStorageFile;

import java.io.Serializable;

public class Lovstamp implements Serializable {
    private Integer id;
    private CloudStorageFile audioFileCloud;
    /**
     * This field defaults to 0, so getRecordSeconds returns 0 rather than null until it is set.
     * Passing null to setRecordSeconds still stores null.
     */
    private Integer recordSeconds = 0;
    private Language language;
    /**
     * The listener counts are nullable Integers that start null. The class does not tie
     * numberOfListeners to the female and male counts.
     */
    private Integer numberOfFemaleListeners;
    private Integer numberOfMaleListeners;
    private Integer numberOfListeners;
    private Integer numberOfUpdates;
    /**
     * formatedTime is stored as given. It is not computed from recordSeconds or updatedOn here.
     */
    private String formatedTime;
    /**
     * skip is a Boolean that starts null, so unboxing it without a check throws
     * NullPointerException.
     */
    private Boolean skip;
    /**
     * updatedOn is a nullable Long that is set and read as is, with no conversion in this class.
     */
    private Long updatedOn;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public CloudStorageFile getAudioFileCloud() {
        return audioFileCloud;
    }

    public void setAudioFileCloud(CloudStorageFile audioFileCloud) {
        this.audioFileCloud = audioFileCloud;
    }

    /**
     * This can return null only if null was passed to setRecordSeconds.
     */
    public Integer getRecordSeconds() {
        return recordSeconds;
    }

    public void setRecordSeconds(Integer recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Integer getNumberOfUpdates() {
        return numberOfUpdates;
    }

    public void setNumberOfUpdates(Integer numberOfUpdates) {
        this.numberOfUpdates = numberOfUpdates;
    }

    public Integer getNumberOfFemaleListeners() {
        return numberOfFemaleListeners;
    }

    public void setNumberOfFemaleListeners(Integer numberOfFemaleListeners) {
        this.numberOfFemaleListeners = numberOfFemaleListeners;
    }

    public Integer getNumberOfMaleListeners() {
        return numberOfMaleListeners;
    }

    public void setNumberOfMaleListeners(Integer numberOfMaleListeners) {
        this.numberOfMaleListeners = numberOfMaleListeners;
    }

    public Integer getNumberOfListeners() {
        return numberOfListeners;
    }

    public void setNumberOfListeners(Integer numberOfListeners) {
        this.numberOfListeners = numberOfListeners;
    }

    public String getFormatedTime() {
        return formatedTime;
    }

    public void setFormatedTime(String formatedTime) {
        this.formatedTime = formatedTime;
    }

    public Boolean getSkip() {
        return skip;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }

    public Long getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Long updatedOn) {
        this.updatedOn = updatedOn;
    }
}
