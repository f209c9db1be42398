/*
 * Builds a MemberProfile and its UserPreference from values the sign-in stored in
 * SharedPreferences under fixed keys. A key that was never written leaves its field unset instead
 * of filling in a default. The exceptions are verifiedEmail, which falls back to false, and
 * subscriptionType, which falls back to LITE. Enum fields are stored as constant names and read
 * back with valueOf. Stored file URLs become CloudStorageFile objects through one helper, and
 * optional skip flags are read through another.
 */
package com.evtaza.app.utils;

import android.content.SharedPreferences;

import com.evtaza.app.common.Gender;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.radio.model.PrefHeight;
import com.evtaza.app.radio.model.Size;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.SubscriptionType;
import com.evtaza.app.user.model.UserPreference;

/**
 * Rebuilds the signed-in member's profile from what the login saved in the preferences.
 */
public class UserUtils {

    public static MemberProfile getProfile(SharedPreferences preferences) {
        MemberProfile profile = new MemberProfile();
        // contains() tells an absent id apart from a stored 0; getInt alone returns the default 0
        // in both cases.
        if (preferences.contains("userId")) {
            profile.setUserId(preferences.getInt("userId", 0));
        }
        profile.setVerifiedEmail(preferences.getBoolean("verifiedEmail", false));
        String gender = preferences.getString("gender", null);
        if (gender != null) {
            // valueOf throws IllegalArgumentException when the stored text is not a Gender
            // constant name, so the stored value must match the enum name exactly.
            profile.setGender(Gender.valueOf(gender));
        }
        if (preferences.contains("birthDate")) {
            profile.setBirthDate(preferences.getLong("birthDate", 0));
        }
        // Both parts of the height depend on heightFt alone. If heightIn was never stored it reads
        // as 0, so a stored 5 ft with no inches gives 5 ft 0 in.
        if (preferences.contains("heightFt")) {
            profile.setHeightFt(preferences.getInt("heightFt", 0));
            profile.setHeightIn(preferences.getInt("heightIn", 0));
        }
        profile.setProfilePhotoCloudFile(cloudFile(preferences, "profilePhotoFileUrl"));
        profile.setHandsCloudFile(cloudFile(preferences, "handsFileUrl"));
        profile.setFeetCloudFile(cloudFile(preferences, "feetFileUrl"));
        profile.setLegsCloudFile(cloudFile(preferences, "legsFileUrl"));
        profile.setHandsFileSkipped(flag(preferences, "handsFileSkipped"));
        profile.setFeetFileSkipped(flag(preferences, "feetFileSkipped"));
        profile.setLegsFileSkipped(flag(preferences, "legsFileSkipped"));
        profile.setZodiac(preferences.getString("zodiac", null));
        // A missing value means the LITE plan. A stored name that is not a SubscriptionType
        // constant makes valueOf throw.
        profile.setSubscriptionType(SubscriptionType.valueOf(
                preferences.getString("subscriptionType", SubscriptionType.LITE.name())));

        UserPreference preference = new UserPreference();
        String prefGender = preferences.getString("prefGender", null);
        if (prefGender != null) {
            preference.setGender(Gender.valueOf(prefGender));
        }
        String bustSize = preferences.getString("bustSize", null);
        if (bustSize != null) {
            preference.setBustSize(Size.valueOf(bustSize));
        }
        String buttSize = preferences.getString("buttSize", null);
        if (buttSize != null) {
            preference.setButtSize(Size.valueOf(buttSize));
        }
        // Each age bound is checked separately, so a preference can hold only a minimum, only a
        // maximum, both or neither.
        if (preferences.contains("minAge")) {
            preference.setMinAge(preferences.getInt("minAge", 0));
        }
        if (preferences.contains("maxAge")) {
            preference.setMaxAge(preferences.getInt("maxAge", 0));
        }
        String prefHeight = preferences.getString("prefHeight", null);
        if (prefHeight != null) {
            preference.setHeight(PrefHeight.valueOf(prefHeight));
        }
        profile.setPreferences(preference);
        return profile;
    }

    /**
     * Returns null when the key holds no URL, so the profile field stays empty instead of holding
     * a file without an address.
     */
    private static CloudStorageFile cloudFile(SharedPreferences preferences, String key) {
        String url = preferences.getString(key, null);
        return url != null ? new CloudStorageFile(url) : null;
    }

    /**
     * Returns a boxed Boolean so three states survive: null for a flag never stored, otherwise the
     * stored true or false.
     */
    private static Boolean flag(SharedPreferences preferences, String key) {
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }
}
