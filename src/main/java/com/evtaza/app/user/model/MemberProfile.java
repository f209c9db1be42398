/*
 * A serializable record of one member's profile: account flags, birth date and heights, photo
 * files with skip flags, preference maps, relationship flags, languages, address, couple profile,
 * preferences and a voice Lovstamp. It is almost all getters and setters. The logic lives in the
 * URL helpers. They return a photo's URL when the file exists and has a non-empty URL, and
 * otherwise a fixed fallback image address. UserProfileViewModel loads instances of this class and
 * flips profilePicAccessed after access changes.
 */
package com.evtaza.app.user.model;

import android.text.TextUtils;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.registration.dto.Address;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemberProfile implements Serializable {
    private Integer userId;
    private String email;
    /**
     * verifiedEmail is a primitive, so it is false until set. Most other flags are boxed and start
     * null.
     */
    private boolean verifiedEmail;
    private Gender gender;
    private Long birthDate;
    /**
     * heightFt and heightIn are stored separately from heightCm. No conversion between the two
     * forms happens in this class.
     */
    private Integer heightFt;
    private Integer heightIn;
    private Boolean paused;
    private Boolean banned;
    private List<Role> roles;
    private CloudStorageFile profilePhotoCloudFile;
    private CloudStorageFile handsCloudFile;
    private CloudStorageFile feetCloudFile;
    private CloudStorageFile legsCloudFile;
    private Integer age;
    /**
     * The skip flags have no default, so their getters return null unless a setter was called.
     * Callers must check before unboxing.
     */
    private Boolean handsFileSkipped;
    private Boolean feetFileSkipped;
    private Boolean legsFileSkipped;
    /**
     * These three maps start empty rather than null. Their setters replace them as given,
     * including with null.
     */
    private Map<String, String> personalities = new HashMap<>();
    private Map<String, String> lifestyles = new HashMap<>();
    private Map<String, String> statuses = new HashMap<>();
    private SubscriptionType subscriptionType;
    /**
     * iliked, blocked and matches start false rather than null, so unboxing is safe until a setter
     * passes null.
     */
    private Boolean iliked = false;
    private Boolean blocked = false;
    private Boolean matches =false ;
    private Set<Language> speakingLanguages;
    private String zodiac;
    private Address address;
    private CouplesProfile coupleProfile;
    private UserPreference preferences;
    private Lovstamp voice;
    /**
     * profilePictureAccess is a free string. This class neither checks it nor relates it to
     * profilePicAccessed.
     */
    private String profilePictureAccess;
    private Long flagCount;
    private Integer transactions;
    /**
     * profilePicAccessed starts null. The view model sets it to true or false only after a
     * successful enable or reject call.
     */
    private Boolean profilePicAccessed;

    /**
     * additionalInfo is created in the constructor, so a new instance starts with an empty map.
     */
    private Map<String, Object> additionalInfo;
    private Double heightCm;

    public MemberProfile() {
        additionalInfo = new HashMap<>();
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerifiedEmail() {
        return verifiedEmail;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        this.verifiedEmail = verifiedEmail;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Boolean getProfilePicAccessed() {
        return profilePicAccessed;
    }

    public void setProfilePicAccessed(Boolean profilePicAccessed) {
        this.profilePicAccessed = profilePicAccessed;
    }

    public Long getFlagCount() {
        return flagCount;
    }

    public void setFlagCount(Long flagCount) {
        this.flagCount = flagCount;
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public Integer getHeightFt() {
        return heightFt;
    }

    public void setHeightFt(Integer heightFt) {
        this.heightFt = heightFt;
    }

    public Integer getHeightIn() {
        return heightIn;
    }

    public void setHeightIn(Integer heightIn) {
        this.heightIn = heightIn;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public CloudStorageFile getProfilePhotoCloudFile() {
        return profilePhotoCloudFile;
    }

    public void setProfilePhotoCloudFile(CloudStorageFile profilePhotoCloudFile) {
        this.profilePhotoCloudFile = profilePhotoCloudFile;
    }

    public CloudStorageFile getHandsCloudFile() {
        return handsCloudFile;
    }

    public void setHandsCloudFile(CloudStorageFile handsCloudFile) {
        this.handsCloudFile = handsCloudFile;
    }

    public CloudStorageFile getFeetCloudFile() {
        return feetCloudFile;
    }

    public void setFeetCloudFile(CloudStorageFile feetCloudFile) {
        this.feetCloudFile = feetCloudFile;
    }

    public CloudStorageFile getLegsCloudFile() {
        return legsCloudFile;
    }

    public void setLegsCloudFile(CloudStorageFile legsCloudFile) {
        this.legsCloudFile = legsCloudFile;
    }

    public void setHandsFileSkipped(Boolean handsFileSkipped) {
        this.handsFileSkipped = handsFileSkipped;
    }

    public void setFeetFileSkipped(Boolean feetFileSkipped) {
        this.feetFileSkipped = feetFileSkipped;
    }

    public void setLegsFileSkipped(Boolean legsFileSkipped) {
        this.legsFileSkipped = legsFileSkipped;
    }

    public Map<String, String> getPersonalities() {
        return personalities;
    }

    public void setPersonalities(Map<String, String> personalities) {
        this.personalities = personalities;
    }

    public Boolean getPaused() {
        return paused;
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
    }

    public Boolean getBanned() {
        return banned;
    }

    public void setBanned(Boolean banned) {
        this.banned = banned;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Map<String, String> getLifestyles() {
        return lifestyles;
    }

    public void setLifestyles(Map<String, String> lifestyles) {
        this.lifestyles = lifestyles;
    }

    public Map<String, String> getStatuses() {
        return statuses;
    }

    public void setStatuses(Map<String, String> statuses) {
        this.statuses = statuses;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public Boolean getIliked() {
        return iliked;
    }

    public void setIliked(Boolean iliked) {
        this.iliked = iliked;
    }

    public Boolean getMatches() {
        return matches;
    }

    public void setMatches(Boolean matches) {
        this.matches = matches;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public CouplesProfile getCoupleProfile() {
        return coupleProfile;
    }

    public void setCoupleProfile(CouplesProfile coupleProfile) {
        this.coupleProfile = coupleProfile;
    }

    public Lovstamp getVoice() {
        return voice;
    }

    public void setVoice(Lovstamp voice) {
        this.voice = voice;
    }

    public UserPreference getPreferences() {
        return preferences;
    }

    public void setPreferences(UserPreference preferences) {
        this.preferences = preferences;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as empty. A missing file or a blank
     * URL gives the sample upload image. Unlike the three body-photo helpers below, this one has
     * no owner or viewer distinction.
     */
    public String getProfilePhotoCloudFileUrl() {
        return profilePhotoCloudFile != null && !TextUtils.isEmpty(profilePhotoCloudFile.getUrl()) ?
                profilePhotoCloudFile.getUrl()
                :
                "https://app.example/images/icons/upload_icons/upload_profile_sample.png";
    }

    /**
     * When handsCloudFile is missing or its URL is empty, isOwner picks the image. For example, a
     * URL of "" with isOwner true gives the no-hand placeholder, and with false gives the shared
     * error image. The fallback unboxes isOwner, so it must not be null on that path.
     */
    public String getHandsCloudFileUrl(Boolean isOwner) {
        return handsCloudFile != null && !TextUtils.isEmpty(handsCloudFile.getUrl()) ?
                handsCloudFile.getUrl()
                :
                isOwner ?
                        "https://app.example/images/no_hand_photo.png"
                        :
                        "https://app.example/images/photo-error.png";
    }

    /**
     * This follows the same rule as the hands helper, with a no-foot placeholder for the owner and
     * the same error image for others. isOwner must be non-null when the fallback is reached.
     */
    public String getFeetCloudFileUrl(Boolean isOwner) {
        return feetCloudFile != null && !TextUtils.isEmpty(feetCloudFile.getUrl()) ?
                feetCloudFile.getUrl()
                :
                isOwner ?
                        "https://app.example/images/no_foot_photo.png"
                        :
                        "https://app.example/images/photo-error.png";
    }

    /**
     * This follows the same rule again, with a no-legs placeholder for the owner and the shared
     * error image for others. A null isOwner throws only when the URL is missing.
     */
    public String getLegsCloudFileUrl(Boolean isOwner) {
        return legsCloudFile != null && !TextUtils.isEmpty(legsCloudFile.getUrl()) ?
                legsCloudFile.getUrl()
                :
                isOwner ?
                        "https://app.example/images/no_legs_photo.png"
                        :
                        "https://app.example/images/photo-error.png";
    }

    public Set<Language> getSpeakingLanguages() {
        return speakingLanguages;
    }

    public void setSpeakingLanguages(Set<Language> speakingLanguages) {
        this.speakingLanguages = speakingLanguages;
    }

    public Boolean getHandsFileSkipped() {
        return handsFileSkipped;
    }

    public Boolean getFeetFileSkipped() {
        return feetFileSkipped;
    }

    public Boolean getLegsFileSkipped() {
        return legsFileSkipped;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public String getProfilePictureAccess() {
        return profilePictureAccess;
    }

    public void setProfilePictureAccess(String profilePictureAccess) {
        this.profilePictureAccess = profilePictureAccess;
    }

    public Integer getTransactions() {
        return transactions;
    }

    public void setTransactions(Integer transactions) {
        this.transactions = transactions;
    }

    public Map<String, Object> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Double getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(Double heightCm) {
        this.heightCm = heightCm;
    }

    /**
     * The output stops at preferences. blocked, speakingLanguages, voice, profilePictureAccess,
     * flagCount, transactions, profilePicAccessed, additionalInfo and heightCm never appear, while
     * email does.
     */
    @Override
    public String toString() {
        return "MemberProfile{" +
                "userId=" + userId +
                ", email='" + email + '\'' +
                ", verifiedEmail=" + verifiedEmail +
                ", gender=" + gender +
                ", birthDate=" + birthDate +
                ", heightFt=" + heightFt +
                ", heightIn=" + heightIn +
                ", paused=" + paused +
                ", banned=" + banned +
                ", roles=" + roles +
                ", profilePhotoCloudFile=" + profilePhotoCloudFile +
                ", handsCloudFile=" + handsCloudFile +
                ", feetCloudFile=" + feetCloudFile +
                ", legsCloudFile=" + legsCloudFile +
                ", age=" + age +
                ", handsFileSkipped=" + handsFileSkipped +
                ", feetFileSkipped=" + feetFileSkipped +
                ", legsFileSkipped=" + legsFileSkipped +
                ", personalities=" + personalities +
                ", lifestyles=" + lifestyles +
                ", statuses=" + statuses +
                ", subscriptionType=" + subscriptionType +
                ", iliked=" + iliked +
                ", matches=" + matches +
                ", zodiac='" + zodiac + '\'' +
                ", address=" + address +
                ", coupleProfile=" + coupleProfile +
                ", preferences=" + preferences +
                '}';
    }
}
