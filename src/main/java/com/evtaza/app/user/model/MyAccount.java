/*
 * Holds the signed-in member's email and one nullable switch per kind of emailed notification,
 * read and written whole as a single object. A caller reads it, changes switches through the
 * setters and sends the same object back, so any field it does not touch carries back whatever was
 * read. The email-verified flag has only a getter, so its value only ever comes from what was
 * deserialized.
 */
package com.evtaza.app.user.model;

import java.io.Serializable;

/**
 * The signed-in member's account settings: email and which notifications are emailed.
 */
public class MyAccount implements Serializable {

    /**
     * Address the notification switches refer to; unlike emailVerified it can be changed here.
     */
    private String email;
    /**
     * No setter exists, so this value is only what the account response carried.
     */
    private Boolean emailVerified;
    /**
     * Boolean objects rather than primitives, so this general switch and each per-event switch
     * below can be null when a response leaves it out; unboxing one into a boolean without a null
     * check throws.
     */
    private Boolean emailNotifications;
    /**
     * Each of the six switches from here on covers one kind of event: matches, gifts, unlock
     * requests, messages, likes and songs.
     */
    private Boolean newMatchesNotifications;
    private Boolean newGiftsNotifications;
    private Boolean newUnlockRequestNotifications;
    private Boolean newMessagesNotifications;
    private Boolean newLikesNotifications;
    private Boolean newSongsNotifications;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public Boolean getEmailNotifications() {
        return emailNotifications;
    }

    public void setEmailNotifications(Boolean emailNotifications) {
        this.emailNotifications = emailNotifications;
    }

    public Boolean getNewMatchesNotifications() {
        return newMatchesNotifications;
    }

    public void setNewMatchesNotifications(Boolean newMatchesNotifications) {
        this.newMatchesNotifications = newMatchesNotifications;
    }

    public Boolean getNewGiftsNotifications() {
        return newGiftsNotifications;
    }

    public void setNewGiftsNotifications(Boolean newGiftsNotifications) {
        this.newGiftsNotifications = newGiftsNotifications;
    }

    public Boolean getNewUnlockRequestNotifications() {
        return newUnlockRequestNotifications;
    }

    public void setNewUnlockRequestNotifications(Boolean newUnlockRequestNotifications) {
        this.newUnlockRequestNotifications = newUnlockRequestNotifications;
    }

    public Boolean getNewMessagesNotifications() {
        return newMessagesNotifications;
    }

    public void setNewMessagesNotifications(Boolean newMessagesNotifications) {
        this.newMessagesNotifications = newMessagesNotifications;
    }

    public Boolean getNewLikesNotifications() {
        return newLikesNotifications;
    }

    public void setNewLikesNotifications(Boolean newLikesNotifications) {
        this.newLikesNotifications = newLikesNotifications;
    }

    public Boolean getNewSongsNotifications() {
        return newSongsNotifications;
    }

    public void setNewSongsNotifications(Boolean newSongsNotifications) {
        this.newSongsNotifications = newSongsNotifications;
    }
}
