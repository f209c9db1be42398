/*
 * Builds a flattened view of a member profile for display, with heights, a rebuilt preference
 * object, lowercase language codes, and three typed groups of answers filled from string-keyed
 * maps. The MemberProfile constructor does the whole conversion in one pass. The no-argument
 * constructor only creates empty nested objects, which setters can fill later. The ownProfile flag
 * changes one outcome: it sets a default preferred height when none is stored.
 */
package com.evtaza.app.user.model;

import com.evtaza.app.common.Language;
import com.evtaza.app.radio.model.PrefHeight;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserCompleteProfile implements Serializable {

    /**
     * Feet, inches and centimetres are held side by side. The MemberProfile constructor copies
     * each one as stored and never converts one unit into another, so they agree only if the
     * source does.
     */
    private Integer heightFt;
    private Integer heightIn;
    private Double heightCm;
    private UserPreference preference;
    private Set<String> seekingLanguages;
    private Set<String> speakinglanguages;
    private UserStatuses statuses;
    private UserLifeStyles lifestyles;
    private UserPersonality personalities;

    /**
     * Leaves the three height fields null. Every other field gets an empty object or set, so
     * callers reading the preference, the languages or the answer groups see no null until a
     * setter replaces one.
     */
    public UserCompleteProfile() {
        this.preference = new UserPreference();
        this.seekingLanguages = new HashSet<>();
        this.speakinglanguages = new HashSet<>();
        this.statuses = new UserStatuses();
        this.lifestyles = new UserLifeStyles();
        this.personalities = new UserPersonality();
    }

    /**
     * The user must not be null, because the first getter call on a null user throws
     * NullPointerException.
     */
    public UserCompleteProfile(MemberProfile user, boolean ownProfile) {
        // A missing height becomes zero. For example, a null heightFt with heightIn 7 yields 0 ft
        // 7 in, so after this constructor these fields are never null.
        this.heightFt = user.getHeightFt() == null ? 0 : user.getHeightFt();
        this.heightIn = user.getHeightIn() == null ? 0 : user.getHeightIn();
        this.heightCm = user.getHeightCm() == null ? 0.0 : user.getHeightCm();
        // A new UserPreference is filled field by field from the stored one. Setting fields on it
        // later therefore leaves the stored UserPreference instance unchanged.
        this.preference = new UserPreference();
        if (user.getPreferences() != null) {
            UserPreference userPreference = user.getPreferences();
            this.preference.setHeight(userPreference.getHeight());
            this.preference.setGender(userPreference.getGender());
            this.preference.setBustSize(userPreference.getBustSize());
            this.preference.setButtSize(userPreference.getButtSize());
            this.preference.setMaxAge(userPreference.getMaxAge());
            this.preference.setMinAge(userPreference.getMinAge());
            this.preference.setPenisSizeMatter(userPreference.getPenisSizeMatter());
            this.preference.setSeekingLove(userPreference.getSeekingLove());
            this.preference.setSeekingLanguages(userPreference.getSeekingLanguages());
            this.preference.setSeekingLanguagesAbb(userPreference.getSeekingLanguagesAbb());
        }
        // Only the owner's own view gets a default: when no height preference is stored it becomes
        // SHORTER. Other viewers keep null.
        if (ownProfile && this.preference.getHeight() == null) {
            this.preference.setHeight(PrefHeight.SHORTER);
        }
        // Each Language is reduced to its lowercase abbreviation, and the HashSet drops
        // duplicates, so 'EN' and 'en' end up as a single 'en' entry. Each abbreviation must be
        // non-null, or the loop throws NullPointerException.
        this.seekingLanguages = new HashSet<>();
        if (user.getPreferences() != null && user.getPreferences().getSeekingLanguages() != null) {
            for (Language language : user.getPreferences().getSeekingLanguages()) {
                this.seekingLanguages.add(language.getAbbreviation().toLowerCase());
            }
        }
        // Uses the same conversion as the seeking set. With no speaking languages the set stays
        // empty rather than null.
        this.speakinglanguages = new HashSet<>();
        if (user.getSpeakingLanguages() != null) {
            for (Language language : user.getSpeakingLanguages()) {
                this.speakinglanguages.add(language.getAbbreviation().toLowerCase());
            }
        }
        // Only the six exact, case-sensitive keys below fill a field, and any other key is
        // ignored. Values are stored unchanged, null included. A null key throws
        // NullPointerException in the String switch.
        this.statuses = new UserStatuses();
        if (user.getStatuses() != null) {
            Map<String, String> statusMap = user.getStatuses();
            for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                switch (entry.getKey()) {
                    case "risktaker":
                        statuses.setRisktaker(entry.getValue());
                        break;
                    case "wantkids":
                        statuses.setWantkids(entry.getValue());
                        break;
                    case "havekids":
                        statuses.setHavekids(entry.getValue());
                        break;
                    case "employed":
                        statuses.setEmployed(entry.getValue());
                        break;
                    case "attractmany":
                        statuses.setAttractmany(entry.getValue());
                        break;
                    case "believeingod":
                        statuses.setBelieveingod(entry.getValue());
                        break;
                }
            }
        }
        // Follows the same rules. The key 'no-habit' has a hyphen and goes into the nohabit field,
        // which matches the Gson name that UserLifeStyles declares for it.
        this.lifestyles = new UserLifeStyles();
        if (user.getLifestyles() != null) {
            Map<String, String> statusMap = user.getLifestyles();
            for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                switch (entry.getKey()) {
                    case "catORdog":
                        lifestyles.setCatORdog(entry.getValue());
                        break;
                    case "drinker":
                        lifestyles.setDrinker(entry.getValue());
                        break;
                    case "smoker":
                        lifestyles.setSmoker(entry.getValue());
                        break;
                    case "user":
                        lifestyles.setUser(entry.getValue());
                        break;
                    case "no-habit":
                        lifestyles.setNohabit(entry.getValue());
                        break;
                    case "ruralORurbanORsuburban":
                        lifestyles.setRuralORurbanORsuburban(entry.getValue());
                        break;
                    case "politicalopinion":
                        lifestyles.setPoliticalopinion(entry.getValue());
                        break;
                }
            }
        }
        // Four personality keys are recognized. For example, one entry keyed extrovertORintrovert
        // sets only that field and leaves the other three null.
        this.personalities = new UserPersonality();
        if (user.getPersonalities() != null) {
            Map<String, String> statusMap = user.getPersonalities();
            for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                switch (entry.getKey()) {
                    case "outdoorsyORindoorsy":
                        personalities.setOutdoorsyORindoorsy(entry.getValue());
                        break;
                    case "frugalORbigspender":
                        personalities.setFrugalORbigspender(entry.getValue());
                        break;
                    case "morningpersonORnightowl":
                        personalities.setMorningpersonORnightowl(entry.getValue());
                        break;
                    case "extrovertORintrovert":
                        personalities.setExtrovertORintrovert(entry.getValue());
                        break;
                }
            }
        }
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

    public Double getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(Double heightCm) {
        this.heightCm = heightCm;
    }

    public UserPreference getPreference() {
        return preference;
    }

    /**
     * This and the other setters accept null and replace the object a constructor built, so the
     * non-null guarantees above last only until a setter is called.
     */
    public void setPreference(UserPreference preference) {
        this.preference = preference;
    }

    public Set<String> getSeekingLanguages() {
        return seekingLanguages;
    }

    public void setSeekingLanguages(Set<String> seekingLanguages) {
        this.seekingLanguages = seekingLanguages;
    }

    public Set<String> getSpeakinglanguages() {
        return speakinglanguages;
    }

    public void setSpeakinglanguages(Set<String> speakinglanguages) {
        this.speakinglanguages = speakinglanguages;
    }

    public UserStatuses getStatuses() {
        return statuses;
    }

    public void setStatuses(UserStatuses statuses) {
        this.statuses = statuses;
    }

    public UserPersonality getPersonalities() {
        return personalities;
    }

    public void setPersonalities(UserPersonality personalities) {
        this.personalities = personalities;
    }

    public UserLifeStyles getLifestyles() {
        return lifestyles;
    }

    public void setLifestyles(UserLifeStyles lifestyles) {
        this.lifestyles = lifestyles;
    }
}
