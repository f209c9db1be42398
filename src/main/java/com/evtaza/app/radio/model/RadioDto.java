/*
 * Holds one radio item: audio and cover URLs, start and end sounds, media type, profile-like
 * fields such as gender, age and address, and like and block flags. Plain getters and setters
 * expose every field, except that getRecordSeconds turns a null length into 0. Serializable lets
 * instances go through Java serialization, which also needs the types of its object fields to be
 * Serializable.
 */
package com.evtaza.app.radio.model;

import com.evtaza.app.common.Gender;

import java.io.Serializable;

/**
 * Represents a member radio recorded voice.
 */
public class RadioDto implements Serializable {

    /**
     * id is an Integer wrapper and is null on a new instance until set.
     */
    private Integer id;
    private String fileUrl;
    private String coverImageUrl;
    private StartSound startSound;
    /**
     * Starts at 0 on a new instance, but setRecordSeconds(null) can still leave it null, which the
     * getter hides.
     */
    private Integer recordSeconds = 0;
    private Integer userId;
    private Integer nextMemberId;
    private Integer prevMemberId;
    /**
     * This Boolean and those for showHome, liked and blocked may be null, so unboxing them in a
     * condition throws NullPointerException; verified and updated are primitives and default to
     * false.
     */
    private Boolean attractive;
    private Boolean showHome;
    private AudioMediaType audioMediaType;
    private String backgroundColor;
    private RadioType type;
    private String language;
    private Gender gender;
    private Integer age;
    private boolean verified;
    private boolean updated;
    private String address;
    private Boolean liked;
    private Boolean blocked;
    private RadioExtraInfo extraInfo;
    /**
     * Long, unlike the Integer ids, and left out of toString.
     */
    private Long flagCount;

    /**
     * endSound uses the same StartSound type as startSound and is not printed by toString.
     */
    private StartSound endSound;
    /**
     * Same types as the matching fields of RadioContentUserLog, Integer and Long, so they can be
     * copied there without conversion.
     */
    private Integer radioStationId;
    private Long radioContentId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public StartSound getStartSound() {
        return startSound;
    }

    public void setStartSound(StartSound startSound) {
        this.startSound = startSound;
    }

    /**
     * Example: after setRecordSeconds(null) this returns 0, so callers doing arithmetic on it need
     * no null check.
     */
    public Integer getRecordSeconds() {
        return recordSeconds == null ? 0 : recordSeconds;
    }

    public StartSound getEndSound() {
        return endSound;
    }

    public void setEndSound(StartSound endSound) {
        this.endSound = endSound;
    }

    public Integer getRadioStationId() {
        return radioStationId;
    }

    public void setRadioStationId(Integer radioStationId) {
        this.radioStationId = radioStationId;
    }

    public Long getRadioContentId() {
        return radioContentId;
    }

    public void setRadioContentId(Long radioContentId) {
        this.radioContentId = radioContentId;
    }

    /**
     * Accepts null; the getter, not this setter, supplies the 0 fallback.
     */
    public void setRecordSeconds(Integer recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getNextMemberId() {
        return nextMemberId;
    }

    public void setNextMemberId(Integer nextMemberId) {
        this.nextMemberId = nextMemberId;
    }

    public Integer getPrevMemberId() {
        return prevMemberId;
    }

    public void setPrevMemberId(Integer prevMemberId) {
        this.prevMemberId = prevMemberId;
    }

    public Boolean getAttractive() {
        return attractive;
    }

    public void setAttractive(Boolean attractive) {
        this.attractive = attractive;
    }

    public Boolean getShowHome() {
        return showHome;
    }

    public void setShowHome(Boolean showHome) {
        this.showHome = showHome;
    }

    /**
     * Returns one of the AudioMediaType constants or null.
     */
    public AudioMediaType getAudioMediaType() {
        return audioMediaType;
    }

    public void setAudioMediaType(AudioMediaType audioMediaType) {
        this.audioMediaType = audioMediaType;
    }

    public Long getFlagCount() {
        return flagCount;
    }

    public void setFlagCount(Long flagCount) {
        this.flagCount = flagCount;
    }

    /**
     * Kept as the raw string; no colour parsing happens here.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public RadioType getType() {
        return type;
    }

    public void setType(RadioType type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Primitive field, so this is false until set, never null.
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the held RadioExtraInfo object itself, not a copy.
     */
    public RadioExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(RadioExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * May return null when the flag was never set, which is distinct from false.
     */
    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    /**
     * Same null behaviour as getLiked.
     */
    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Reads recordSeconds directly, so a null prints as null rather than the getter's 0;
     * flagCount, endSound, radioStationId and radioContentId are not included.
     */
    @Override
    public String toString() {
        return "RadioDto{" +
                "id=" + id +
                ", fileUrl='" + fileUrl + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", startSound=" + startSound +
                ", recordSeconds=" + recordSeconds +
                ", userId=" + userId +
                ", nextMemberId=" + nextMemberId +
                ", prevMemberId=" + prevMemberId +
                ", attractive=" + attractive +
                ", showHome=" + showHome +
                ", audioMediaType=" + audioMediaType +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", type=" + type +
                ", language='" + language + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", verified=" + verified +
                ", updated=" + updated +
                ", address='" + address + '\'' +
                ", liked=" + liked +
                ", blocked=" + blocked +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
