/*
 * Tests the questionnaire of the start profile for a member whose first step is done, so that the
 * app's start opens it on the size step. Steps are fragments swapped in the activity's main frame.
 * Answers are clicked or picked on spinners, and each step's next button validates before moving
 * on. The statuses step's button saves everything and opens photo upload, after which the saved
 * answers are read from the member's server record. Other tests jump to a step through the
 * activity's show methods and check the toast each missing answer gives, or the sound of the next
 * button.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.registration.fragments.CompleteProfileHeightPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfileLifestylesPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfilePersonalityFragment;
import com.evtaza.app.registration.fragments.CompleteProfileSizePreferencesFragment;
import com.evtaza.app.registration.fragments.CompleteProfileStatusesFragment;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.upload.UploadProfileImageActivity;
import com.evtaza.launcher.SoundBoard;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The questionnaire of the start profile: sizes, height and languages, lifestyles, personality and
 * statuses, saved as a whole at the last step.
 */
public class QuestionnaireTest extends RegistrationAppTest {

    /** The start profile as the app opens it for a member who has done its first step. */
    private CompleteProfileActivity openQuestionnaire() {
        // With only the first step done, the start routes straight to the start profile, which
        // must open on the size step.
        Intent intent = startApp();
        assertEquals(CompleteProfileActivity.class.getName(), intent.getComponent().getClassName());
        CompleteProfileActivity profile = start(CompleteProfileActivity.class, intent);
        assertTrue(current(profile) instanceof CompleteProfileSizePreferencesFragment);
        return profile;
    }

    /**
     * Selects a position on a spinner of the current step without animation.
     */
    private static void select(CompleteProfileActivity profile, int spinner, int position) {
        ((Spinner) current(profile).getView().findViewById(spinner)).setSelection(position, false);
        waitFor(() -> true);
    }

    /**
     * Clicks the step's button and waits until the wanted step is current. It returns that step
     * typed, so its own views can be reached, as the height tab layout is.
     */
    private static <T extends Fragment> T next(CompleteProfileActivity profile, int button, Class<T> step) {
        click(profile, button);
        waitFor(() -> step.isInstance(current(profile)));
        return step.cast(current(profile));
    }

    @Test
    public void theAnswersOfEveryStepAreSavedAsOneProfile() {
        // The record returned here is the one the save is expected to update, and the asserts read
        // it after the last step.
        JsonObject member = firstStepDone("new@example.com");
        CompleteProfileActivity profile = openQuestionnaire();

        click(profile, R.id.boob_medium);
        click(profile, R.id.butt_large);
        // Positions 8 and 18 are expected to save as a minimum age of 25 and a maximum age of 35.
        select(profile, R.id.spinner_minAge, 8);
        select(profile, R.id.spinner_maxAge, 18);
        CompleteProfileHeightPrefFragment height = next(profile, R.id.profile_next, CompleteProfileHeightPrefFragment.class);

        // Feet position 5 and inches position 9 are expected to save as 5 ft and 8 in, per the
        // asserts below.
        select(profile, R.id.et_ft_height, 5);
        select(profile, R.id.et_in_height, 9);
        ((TabLayout) height.getView().findViewById(R.id.heighLayout)).getTabAt(1).select();
        // Tab 1 of the height layout is expected to save as the preference TALLER. Position 4 of
        // the speaking-language spinner and position 21 of the seeking one are expected to save en
        // and es.
        select(profile, R.id.filter_languages_spinner, 4);
        select(profile, R.id.filter_someone_who_speak, 21);
        next(profile, R.id.profile_height_next, CompleteProfileLifestylesPrefFragment.class);

        // Gives one answer per lifestyle question. The habit answer is saved with its own value as
        // key, as no-habit here and drinker in the main screen test.
        for (int answer : new int[]{R.id.habbit_none, R.id.pet_dog, R.id.poltics_independents, R.id.neh_urban}) {
            click(profile, answer);
        }
        next(profile, R.id.profilePref_next, CompleteProfilePersonalityFragment.class);
        for (int answer : new int[]{R.id.dosary_out, R.id.frugal, R.id.introvert, R.id.night_owl}) {
            click(profile, answer);
        }
        next(profile, R.id.profile_pref_cont_next, CompleteProfileStatusesFragment.class);
        for (int answer : new int[]{R.id.yes_employed, R.id.no_riskTaker, R.id.yes_religious, R.id.no_have_kids,
                R.id.yes_want_kids, R.id.no_attract_people}) {
            click(profile, answer);
        }
        // The statuses step's button is the last one: it saves the whole profile and starts photo
        // upload instead of another step.
        click(profile, R.id.profile_next);

        assertEquals(UploadProfileImageActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertEquals(5, member.get("heightFt").getAsInt());
        assertEquals(8, member.get("heightIn").getAsInt());
        JsonObject preferences = member.getAsJsonObject("preferences");
        assertEquals("TALLER", preferences.get("height").getAsString());
        assertEquals("MEDIUM", preferences.get("bustSize").getAsString());
        assertEquals("LARGE", preferences.get("buttSize").getAsString());
        assertEquals(25, preferences.get("minAge").getAsInt());
        assertEquals(35, preferences.get("maxAge").getAsInt());
        assertEquals("es", preferences.getAsJsonArray("seekingLanguages").get(0).getAsJsonObject().get("abbreviation").getAsString());
        assertEquals("en", member.getAsJsonArray("speakingLanguages").get(0).getAsJsonObject().get("abbreviation").getAsString());
        assertEquals("{\"catORdog\":\"dog\",\"no-habit\":\"no-habit\",\"ruralORurbanORsuburban\":\"urban\",\"politicalopinion\":\"independent\"}",
                member.get("lifestyles").toString());
        assertEquals("{\"outdoorsyORindoorsy\":\"outdoorsy\",\"frugalORbigspender\":\"frugal\",\"morningpersonORnightowl\":\"night_owl\",\"extrovertORintrovert\":\"introvert\"}",
                member.get("personalities").toString());
        assertEquals("{\"employed\":\"Y\",\"risktaker\":\"N\",\"believeingod\":\"Y\",\"havekids\":\"N\",\"wantkids\":\"Y\",\"attractmany\":\"N\"}",
                member.get("statuses").toString());
    }

    @Test
    public void theNextButtonPlaysItsSound() {
        firstStepDone("new@example.com");
        CompleteProfileActivity profile = openQuestionnaire();
        // Next is clicked with nothing answered, so the sound is expected even when the step
        // refuses to move on.
        click(profile, R.id.profile_next);
        assertTrue(SoundBoard.latest.wasResourcePlayed(R.raw.next));
    }

    @Test
    public void sizesNeedTheRowsOfTheWantedGenderAndAnAgeRange() {
        firstStepDone("new@example.com");
        CompleteProfileActivity profile = openQuestionnaire();
        // Each pair is a click and the toast it must show, with 0 meaning no check. The sizes are
        // given one at a time, so each missing one is reported in turn: bust, then butt, then the
        // start age.
        int[][] steps = {{R.id.profile_next, R.string.breast_size_required}, {R.id.boob_small, 0},
                {R.id.profile_next, R.string.butt_size_required}, {R.id.butt_small, 0},
                {R.id.profile_next, R.string.from_age_required}};
        for (int[] step : steps) {
            click(profile, step[0]);
            if (step[1] != 0) {
                assertEquals(profile.getString(step[1]), toast());
            }
        }
        // Only a minimum age is picked, so the maximum is reported as missing.
        select(profile, R.id.spinner_minAge, 13);
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.to_age_required), toast());
        // Maximum position 3 is below minimum position 13, so the range is refused and the step
        // stays.
        select(profile, R.id.spinner_maxAge, 3);
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.to_age_greater_than_from_age), toast());
        assertTrue(current(profile) instanceof CompleteProfileSizePreferencesFragment);
    }

    @Test
    public void heightNeedsFeetAndInchesOrCentimetresAndBothLanguages() {
        firstStepDone("new@example.com");
        CompleteProfileActivity profile = openQuestionnaire();
        // An empty profile is enough to jump straight to the height step.
        profile.showHeightPrefFragment(new UserCompleteProfile());
        waitFor(() -> current(profile) instanceof CompleteProfileHeightPrefFragment);
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.height_required), toast());
        // Inches alone are refused with the feet message, not the general height one.
        select(profile, R.id.et_in_height, 3);
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.height_feet_required), toast());
        // After switching to centimetres, the empty centimetre field gives the general height
        // message again.
        click(profile, R.id.profile_cm);
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.height_required), toast());
        ((EditText) current(profile).getView().findViewById(R.id.et_cm_height)).setText("180");
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.pref_height_required), toast());
        ((TabLayout) current(profile).getView().findViewById(R.id.heighLayout)).getTabAt(3).select();
        // With a height preference tab chosen, the languages are checked next: speaking first,
        // then seeking.
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.speaking_languages_required), toast());
        select(profile, R.id.filter_languages_spinner, 4);
        click(profile, R.id.profile_height_next);
        assertEquals(profile.getString(R.string.seeking_languages_required), toast());
        assertTrue(current(profile) instanceof CompleteProfileHeightPrefFragment);
    }

    @Test
    public void lifestylesPersonalityAndStatusesNeedEveryAnswer() {
        firstStepDone("new@example.com");
        CompleteProfileActivity profile = openQuestionnaire();
        // The same empty profile is passed to all three steps, and each step is shown directly.
        UserCompleteProfile answers = new UserCompleteProfile();
        profile.showLifeStylesPrefFragment(answers);
        // Three of the four lifestyle questions are answered, leaving out the neighbourhood one,
        // so the step refuses to move on.
        click(profile, R.id.habbit_smoke);
        click(profile, R.id.pet_cat);
        click(profile, R.id.poltics_libral);
        click(profile, R.id.profilePref_next);
        assertEquals(profile.getString(R.string.please_answer_above_questions), toast());
        assertTrue(current(profile) instanceof CompleteProfileLifestylesPrefFragment);

        profile.showPersonalityPrefFragment(answers);
        // Three of four personality answers are given, leaving morning person or night owl
        // unanswered.
        click(profile, R.id.dosary_in);
        click(profile, R.id.spender);
        click(profile, R.id.extrovert);
        click(profile, R.id.profile_pref_cont_next);
        assertEquals(profile.getString(R.string.please_answer_above_questions), toast());
        assertTrue(current(profile) instanceof CompleteProfilePersonalityFragment);

        profile.showStatusesFragment(answers);
        // Five of the six statuses are given, leaving the question on attracting people
        // unanswered.
        for (int answer : new int[]{R.id.yes_employed, R.id.yes_riskTaker, R.id.yes_religious, R.id.yes_have_kids, R.id.yes_want_kids}) {
            click(profile, answer);
        }
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.please_answer_above_questions), toast());
        assertTrue(current(profile) instanceof CompleteProfileStatusesFragment);
    }
}
