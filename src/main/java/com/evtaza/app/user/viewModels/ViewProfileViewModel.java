/*
 * Turns a MemberProfile into display strings and flags for a profile screen, resolving server
 * codes such as zodiac, language, personality and lifestyle values into localized resource strings
 * through the Context. Most getters read the profile and context on each call, so the context must
 * still be set when they run; reset clears it. isQuestion and isMoreClicked are per-instance
 * toggles driven by the click handlers. The two response-count fields are static, so every
 * instance reads and writes the same values.
 */
package com.evtaza.app.user.viewModels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.UserPreference;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewProfileViewModel {
    private Context context;
    private MemberProfile memberProfile;
    /**
     * Set true by onItemClick and false by onBackClick.
     */
    private ObservableBoolean isQuestion = new ObservableBoolean(false);
    private ObservableBoolean isMoreClicked = new ObservableBoolean(false);
    /**
     * Static and starting at "0", so a value written through one instance is seen by every other.
     */
    public static ObservableField<String> unlockedResponseCount = new ObservableField<>("0");
    public static ObservableField<String> selectedResponseCount = new ObservableField<>("0");

    public ViewProfileViewModel(Context context, MemberProfile memberProfile) {
        this.context = context;
        this.memberProfile = memberProfile;
    }

    public String getHeight() {
        // Height 5 ft 11 in becomes "5' 11\"".
        return memberProfile.getHeightFt() + "' " + memberProfile.getHeightIn() + "\"";
    }

    /**
     * A missing (null) access flag counts as no access.
     */
    public boolean getIsAccessProfile() {
        return memberProfile.getProfilePicAccessed() == null ? false : memberProfile.getProfilePicAccessed();
    }

    /**
     * An age of 30 gives "30 " followed by the localized years-old text.
     */
    public String getAge() {
        return memberProfile.getAge() + " " + context.getString(R.string.years_old);
    }

    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        Address address = memberProfile.getAddress();

        // A null address yields an empty string. Each part is added only if non-empty and gets a
        // ", " prefix only when something precedes it.
        if (address != null) {

            if (!TextUtils.isEmpty(memberProfile.getAddress().getCity())) {
                sb.append(memberProfile.getAddress().getCity());
            }

            // The short state is preferred and the country code is used only when there is no
            // state. City "Austin", state "TX", country "USA" gives "Austin, TX, USA". With no
            // city it gives "TX, USA".
            if (!TextUtils.isEmpty(memberProfile.getAddress().getStateShort())) {
                sb.append(TextUtils.isEmpty(sb) ? "" : ", ");
                sb.append(memberProfile.getAddress().getStateShort());
            } else if (!TextUtils.isEmpty(memberProfile.getAddress().getCountryCode())) {
                sb.append(TextUtils.isEmpty(sb) ? "" : ", ");
                sb.append(memberProfile.getAddress().getCountryCode());
            }

            if (!TextUtils.isEmpty(memberProfile.getAddress().getCountry())) {
                sb.append(TextUtils.isEmpty(sb) ? "" : ", ");
                sb.append(memberProfile.getAddress().getCountry());
            }

        }

        return sb.toString();
    }

    public String getSpeak() {
        Set<Language> languages = memberProfile.getSpeakingLanguages();

        // The result is the localized speaks label, a space, then the language names in the set's
        // iteration order.
        StringBuilder s = new StringBuilder(context.getString(R.string.speaks));
        s.append(" ");

        int i = 0;
        for (Language language : languages) {
            // i is zero only for the first language, so no separator comes before it. "en" and
            // "fr" give label, space, English name, ", ", French name.
            if (i != 0) s.append(", ");

            s.append(getLanguages(language.getAbbreviation()));
            i++;
        }

        return s.toString();
    }

    public String getSeeking() {
        UserPreference pref = memberProfile.getPreferences();
        StringBuilder sb = new StringBuilder();
        // Both bounds are needed for the age range: min 25 and max 40 give "25 - 40".
        if (pref.getMinAge() != null && pref.getMaxAge() != null) {
            sb.append(pref.getMinAge()).append(" - ").append(pref.getMaxAge());
        }

        if (pref.getHeight() != null) {
            // getText is a string resource id. Newlines in that text become spaces so it fits on
            // one line. Without an age range the result starts with "; ".
            sb.append("; ").append(context.getString(pref.getHeight().getText()).replaceAll("\n", " "));
        }

        return sb.toString();
    }

    public String getLanguages() {
        List<Language> languageList = memberProfile.getPreferences().getSeekingLanguages();
        StringBuilder s = new StringBuilder(context.getString(R.string.languages));

        // Names follow the label directly with no space. The separator is added after every name
        // but the last.
        for (int i = 0; i < languageList.size(); i++) {
            s.append(getLanguages(languageList.get(i).getAbbreviation()));
            if (i < languageList.size() - 1)
                s.append(", ");
        }
        return s.toString();
    }

    public void onItemClick(View v) {
        isQuestion.set(true);
    }

    public void onMoreClicked(View v) {
        isMoreClicked.set(!isMoreClicked.get());
    }

    public void onBackClick(View v) {
        isQuestion.set(false);
    }

    public String getZodiacSign() {
        // getZodiac maps the lowercase sign code to a resource id.
        if (memberProfile.getZodiac() != null)
            return context.getString(getZodiac(memberProfile.getZodiac()));
        return "";
    }

    /**
     * BOTH makes this and getPrefFemale true together. A null gender makes both false.
     */
    public boolean getPrefMale() {
        return memberProfile.getPreferences().getGender() != null &&
                (memberProfile.getPreferences().getGender().equals(Gender.MALE)
                        || memberProfile.getPreferences().getGender().equals(Gender.BOTH));
    }

    public boolean getPrefFemale() {
        return memberProfile.getPreferences().getGender() != null &&
                (memberProfile.getPreferences().getGender().equals(Gender.FEMALE)
                        || memberProfile.getPreferences().getGender().equals(Gender.BOTH));
    }

    public String getPenisSize() {
        Boolean penisSize = false;

        // Yields null when the preference is unset, size_matters for true and size_doesnt_matter
        // for false.
        return memberProfile.getPreferences().getPenisSizeMatter() != null ? memberProfile.getPreferences().getPenisSizeMatter() ?
                context.getString(R.string.size_matters) : context.getString(R.string.size_doesnt_matter) : null;
    }

    public String getBreastSize() {
        // getStringRes is a string resource id. Null means the preference is unset.
        return memberProfile.getPreferences().getBustSize() != null ? context.getString(memberProfile.getPreferences().getBustSize().getStringRes()) : null;
    }

    public String getButtSize() {
        return memberProfile.getPreferences().getButtSize() != null ? context.getString(memberProfile.getPreferences().getButtSize().getStringRes()) : null;
    }

    public String getPersonalities() {
        Map<String, String> personality = memberProfile.getPersonalities();
        StringBuilder s = new StringBuilder();
        int i = 0;
        // Null values are skipped and do not advance i, so no separator is written for them. Order
        // follows the map's iteration order.
        for (Map.Entry<String, String> entry : personality.entrySet()) {
            if (entry.getValue() != null) {
                if (i > 0) s.append(", ");
                s.append(translatePersonality(entry.getValue()));
                i++;
            }


        }

        return s.toString();
    }

    /**
     * Matches exact lowercase codes. Any other code leaves reject at 0.
     */
    String translatePersonality(String value) {
        int reject = 0;

        switch (value) {
            case "outdoorsy":
                reject = R.string.outdoorsy;
                break;
            case "indoorsy":
                reject = R.string.indoorsy;
                break;
            case "morning_person":
                reject = R.string.morning_person;
                break;
            case "night_owl":
                reject = R.string.night_owl;
                break;
            case "frugal":
                reject = R.string.frugal;
                break;
            case "big_spender":
                reject = R.string.big_spender;
                break;
            case "introvert":
                reject = R.string.introvert;
                break;
            case "extrovert":
                reject = R.string.extrovert;
                break;
        }

        // 0 means no match, so unknown codes become an empty string.
        return reject != 0 ? context.getString(reject) : "";
    }

    public String getLifeStyles() {
        Map<String, String> lifeStyles = memberProfile.getLifestyles();
        StringBuilder s = new StringBuilder();

        int i = 0;
        // Unlike getPersonalities, null values are not filtered before translation.
        for (Map.Entry<String, String> entry : lifeStyles.entrySet()) {
            if (i > 0) s.append(", ");
            s.append(translateLifeStyles(entry.getValue()));
            i++;
        }
        return s.toString();
    }

    String translateLifeStyles(String value) {
        int reject = 0;

        // Codes must match exactly, including the hyphen in "no-habit" while the others use
        // underscores. "dog" maps to the plural dogs text.
        switch (value) {
            case "independent":
                reject = R.string.independent;
                break;
            case "no_opinion":
                reject = R.string.no_opinion;
                break;
            case "dog":
                reject = R.string.dogs;
                break;
            case "cat":
                reject = R.string.cats;
                break;
            case "both_pets":
                reject = R.string.pets_dogs_and_cats_text;
                break;
            case "liberal":
                reject = R.string.liberal;
                break;
            case "conservative":
                reject = R.string.conservative;
                break;
            case "suburban":
                reject = R.string.suburban_neighbourhood;
                break;
            case "urban":
                reject = R.string.urban_neighbourhood;
                break;
            case "neighborhood":
                reject = R.string.neighborhood;
                break;
            case "rural":
                reject = R.string.rural_neighbourhood;
                break;
            case "no_pets":
                reject = R.string.no_pets;
                break;
            case "drinker":
                reject = R.string.drinker;
                break;
            case "no-habit":
                reject = R.string.no_habits;
                break;
            case "smoker":
                reject = R.string.smoker;
                break;
            case "user":
                reject = R.string.user;
                break;
        }

        return reject != 0 ? context.getString(reject) : "";
    }

    public String getId(){
        // A user id of 42 gives "#42".
        return "#"+ memberProfile.getUserId();
    }

    public void reset() {
        // After this, getters that call context.getString cannot resolve text.
        context = null;
    }

    public ObservableBoolean getIsQuestion() {
        return isQuestion;
    }

    /**
     * Returns 0 for a code that matches no sign.
     */
    private int getZodiac(String zodiac) {
        int id = 0;
        switch (zodiac) {
            case "aquarius":
                id = R.string.zodiac_aquarius;
                break;
            case "capricorn":
                id = R.string.zodiac_capricorn;
                break;
            case "cancer":
                id = R.string.zodiac_cancer;
                break;
            case "gemini":
                id = R.string.zodiac_gemini;
                break;
            case "pisces":
                id = R.string.zodiac_pisces;
                break;
            case "taurus":
                id = R.string.zodiac_taurus;
                break;
            case "leo":
                id = R.string.zodiac_leo;
                break;
            case "aries":
                id = R.string.zodiac_aries;
                break;
            case "libra":
                id = R.string.zodiac_libra;
                break;
            case "virgo":
                id = R.string.zodiac_virgo;
                break;
            case "scorpio":
                id = R.string.zodiac_scorpio;
                break;
            case "sagittarius":
                id = R.string.zodiac_sagittarius;
                break;
        }
        return id;
    }

    // Unknown codes fall back to the upper-cased abbreviation
    private String getLanguages(String abbreviation) {
        int id = 0;
        // Lower-casing first makes the match case-insensitive, so "EN" resolves like "en".
        switch (abbreviation.toLowerCase()) {
            case "en":
                id = R.string.en_lang;
                break;
            case "de":
                id = R.string.de_lang;
                break;
            case "ar":
                id = R.string.ar_lang;
                break;
            case "hi":
                id = R.string.hi_lang;
                break;
            case "ko":
                id = R.string.ko_lang;
                break;
            case "es":
                id = R.string.es_lang;
                break;
            case "it":
                id = R.string.it_lang;
                break;
            case "fr":
                id = R.string.fr_lang;
                break;
            case "ru":
                id = R.string.ru_lang;
                break;
            case "ja":
                id = R.string.ja_lang;
                break;
            case "pa":
                id = R.string.pa_lang;
                break;
            case "mr":
                id = R.string.mr_lang;
                break;
            case "ta":
                id = R.string.ta_lang;
                break;
            case "te":
                id = R.string.te_lang;
                break;
            case "fa":
                id = R.string.fa_lang;
                break;
            case "nl":
                id = R.string.nl_lang;
                break;
            case "gu":
                id = R.string.gu_lang;
                break;
            case "th":
                id = R.string.th_lang;
                break;
            case "vi":
                id = R.string.vi_lang;
                break;
            case "pt":
                id = R.string.pt_lang;
                break;
            case "pl":
                id = R.string.pl_lang;
                break;
            case "tr":
                id = R.string.tr_lang;
                break;
            case "wu":
                id = R.string.wu_lang;
                break;
            case "can":
                id = R.string.can_lang;
                break;
            case "man":
                id = R.string.man_lang;
                break;
        }
        // Resource ids are positive, so id > 0 separates a match from the initial 0.
        return id > 0 ? context.getString(id) : abbreviation.toUpperCase();
    }

    public ObservableBoolean getIsMoreClicked() {
        return isMoreClicked;
    }
}
