/*
 * Wraps one member profile as a bindable row model that formats it for display: the id gets a "#"
 * prefix, a missing gender becomes NA, and the details line joins age, a state abbreviation and
 * the first speaking language. setProfile swaps the profile and calls notifyChange, so every bound
 * property is read again from the new profile. The static loadImageView picks a gender icon for an
 * image view.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Language;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.utils.Utils;

import java.util.Iterator;
import java.util.Set;

public class ItemUserViewModel extends BaseObservable {

    private MemberProfile profile;

    public ItemUserViewModel(MemberProfile profile) {
        this.profile = profile;
    }

    public String getUserId()
    {
        return "#"+profile.getUserId();
    }



    public Gender getGender()
    {
        // A null gender is mapped to NA, so callers such as loadImageView always get an enum value
        // from this getter.
        return profile.getGender()==null ? Gender.NA :profile.getGender() ;
    }

    public void setProfile(MemberProfile profile) {
        this.profile = profile;
        notifyChange();
    }

    /**
     * Joins the three parts with slashes, for example age 30, short state "CA" and first language
     * abbreviation "en" give "30/CA/EN"; with no state the result is "30//EN".
     */
    public String getDetails()
    {
        Integer age = profile.getAge();
        String state = getState(profile);
        String speaking = getSpeak();
        return age+"/" + state+"/"+speaking;
    }

    // Only the first speaking language is shown.
    private String getSpeak() {

        // Which language counts as first depends on the iteration order of the Set that the
        // profile returns; an empty set gives an empty string, so the details end in a slash.
        Set<Language> speakingLanguages = profile.getSpeakingLanguages();
        StringBuilder languageInitials = new StringBuilder();
        Iterator<Language> iterator = speakingLanguages.iterator();
        if (iterator.hasNext()) {
            languageInitials.append(iterator.next().getAbbreviation().toUpperCase());
        }
        return languageInitials.toString();
    }



    /**
     * A short state form takes precedence; otherwise the full state name is abbreviated through
     * Utils.createAbbreviation; with no address or neither field set the result is "".
     */
    private String getState(MemberProfile profile)
    {
        String state = "";
        if (profile.getAddress()  != null )
        {
            if(profile.getAddress().getStateShort()  != null ){
                state = profile.getAddress().getStateShort();
                return state;
            }
            else if (profile.getAddress().getState() != null)
            {
                String stateShortForm  = Utils.createAbbreviation(profile.getAddress().getState());
                state = stateShortForm;
            }
        }

        return state;
    }

    /**
     * Only FEMALE and MALE set a drawable; NA and any other value leave the image view's current
     * image as it is.
     */
    public static void loadImageView(ImageView imageView, Gender gender)
    {
        switch (gender) {
            case FEMALE:
                imageView.setImageResource(R.drawable.female_icon);
                break;
            case MALE:
                imageView.setImageResource(R.drawable.male_icon);
                break;
            case NA:
                break;
            default:
                break;
        }
    }
}
