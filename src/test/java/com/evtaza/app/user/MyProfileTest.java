/*
 * Checks the profile screen, which drawer item 6 opens, against the member rows held by the test
 * server. The helpers keep one pattern: pick selects a spinner item and lets a frame pass,
 * saveRefused expects a toast while the save button never leaves "save", and saved expects
 * "saving" and then waits for "save" to come back. Tests edit the match preferences, the home
 * location, the photo visibility and the per-member photo access, then read the server's member or
 * photoAccess rows. The last test opens ViewProfileAccessActivity from the intent that My Profile
 * starts and toggles the switches on its rows.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import co.lujun.androidtagview.TagContainerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My profile: match preferences and their checks, my location, who may see my photo, and the
 * members by access state, each allowed or denied.
 */
public class MyProfileTest extends SignedInTest {

    /**
     * Set by myProfile; saved and saveRefused read strings from it.
     */
    private MainActivity main;

    private View myProfile(String email) {
        signIn(email);
        main = main("LEFTSIDE_NAV", 6).get();
        return shown(main, MyProfileFragment.class).getView();
    }

    private static void pick(View screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Lets queued work run, so the fragment has handled the new selection before the next
        // step.
        frame();
    }

    /** Waits until the save button is back from "saving": the server has answered. */
    private void saved(View profile) {
        // The label must read "saving" right after the click, which proves a request went out; its
        // return to "save" marks the server's answer.
        assertEquals(main.getString(R.string.saving), text(profile, R.id.my_profile_save));
        waitFor(() -> main.getString(R.string.save).equals(text(profile, R.id.my_profile_save)));
    }

    private void saveRefused(View profile, int message) {
        profile.findViewById(R.id.my_profile_save).performClick();
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast());
        // The button still reads "save", so the refused click sent nothing to the server.
        assertEquals(main.getString(R.string.save), text(profile, R.id.my_profile_save));
    }

    @Test
    public void matchPreferencesAreCheckedAndSaved() {
        View profile = myProfile("ann@example.com");
        // The age spinners put age a at position a - 18 + 1, so 40 is at 23 and 30 is at 13; a
        // minimum above the maximum is refused.
        pick(profile, R.id.spinner_minAge, 40 - 18 + 1);
        pick(profile, R.id.spinner_maxAge, 30 - 18 + 1);
        saveRefused(profile, R.string.to_age_greater_than_from_age);
        // Position 28 is age 45, which makes the range valid again.
        pick(profile, R.id.spinner_maxAge, 45 - 18 + 1);
        TagContainerLayout speaking = profile.findViewById(R.id.filter_langueage_tags);
        // After this tap the speaking list is empty, and the next save is refused for that reason.
        speaking.getChildAt(0).performClick();
        saveRefused(profile, R.string.speaking_languages_required);
        TagContainerLayout seeking = profile.findViewById(R.id.filter_langueage_seeking_tags);
        seeking.getChildAt(0).performClick();
        pick(profile, R.id.filter_languages_spinner, 4);
        // The refusal message moves from speaking to seeking, so picking position 4 refilled the
        // speaking list while the seeking list stays empty after its tap.
        saveRefused(profile, R.string.seeking_languages_required);
        // None of the refused saves reached the server: minAge still holds the seeded 21.
        assertEquals(21, member("ann@example.com").getAsJsonObject("preferences").get("minAge").getAsInt());

        // Position 5 fills the seeking list, which the saved "fr" confirms.
        pick(profile, R.id.filter_someone_who_speak, 5);
        ((TabLayout) profile.findViewById(R.id.heighLayout)).getTabAt(1).select();
        profile.findViewById(R.id.interest_both).performClick();
        profile.findViewById(R.id.my_profile_save).performClick();
        saved(profile);
        JsonObject preferences = member("ann@example.com").getAsJsonObject("preferences");
        assertEquals(40, preferences.get("minAge").getAsInt());
        assertEquals(45, preferences.get("maxAge").getAsInt());
        assertEquals("TALLER", preferences.get("height").getAsString());
        assertEquals("BOTH", preferences.get("gender").getAsString());
        JsonArray wanted = preferences.getAsJsonArray("seekingLanguages");
        // On failure, the message shows the whole seeking array.
        assertEquals(wanted.toString(), "fr", wanted.get(0).getAsJsonObject().get("abbreviation").getAsString());
        assertEquals("en", member("ann@example.com").getAsJsonArray("speakingLanguages").get(0).getAsJsonObject()
                .get("abbreviation").getAsString());

        // Opened again, it shows what the server now holds
        MyProfileFragment saved = shown(main, MyProfileFragment.class);
        main.showMyProfileFragment();
        // Capturing the old fragment and waiting until main_frame holds a different one makes the
        // checks below read a newly created screen loaded from the server, not the edited one.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) != saved);
        View again = shown(main, MyProfileFragment.class).getView();
        assertEquals(40 - 18 + 1, ((Spinner) again.findViewById(R.id.spinner_minAge)).getSelectedItemPosition());
        assertEquals(45 - 18 + 1, ((Spinner) again.findViewById(R.id.spinner_maxAge)).getSelectedItemPosition());
        // The seeking language comes back as the tag "FR X".
        assertEquals(List.of("FR X"), ((TagContainerLayout) again.findViewById(R.id.filter_langueage_seeking_tags)).getTags());
    }

    @Test
    public void myLocationIsPickedFromSuggestionsAndSaved() {
        View profile = myProfile("ann@example.com");
        AutoCompleteTextView home = profile.findViewById(R.id.profile_mylocation);
        // The field is filled asynchronously with the member's seeded address.
        waitFor(() -> "New York, NY, US".equals(home.getText().toString()));
        profile.findViewById(R.id.edit_location_btn).performClick();
        home.requestFocus();
        // Typing in the focused field, after edit was pressed, brings suggestions; the wait below
        // holds until at least one has arrived.
        home.setText("Fresno");
        waitFor(() -> home.getAdapter().getCount() > 0);
        // Calls the item listener directly, as a tap on the first suggestion would, with null
        // views and id 0.
        home.getOnItemClickListener().onItemClick(null, null, 0, 0);

        // The button reads "edit" again once the picked location has been saved.
        waitFor(() -> main.getString(R.string.edit).equals(text(profile, R.id.edit_location_btn)));
        assertEquals("Fresno, CA, US", home.getText().toString());
        JsonObject address = member("ann@example.com").getAsJsonObject("address");
        assertEquals("Fresno, CA, US", address.get("shortAddress").getAsString());
        // The latitude is compared within 0.01 of 36.74.
        assertEquals(36.74, address.get("latitude").getAsDouble(), 0.01);
    }

    @Test
    public void whoMaySeeMyPhotoIsSaved() {
        View profile = myProfile("carla@example.com");
        profile.findViewById(R.id.radio_managed_algorithm).performClick();
        profile.findViewById(R.id.allowed_access_btn).performClick();
        // The access list needs the managed setting to be saved first, so pressing it now only
        // shows the error_save_before toast.
        assertEquals(main.getString(R.string.error_save_before), ShadowToast.getTextOfLatestToast());
        View plus = ((HorizontalNumberPicker) profile.findViewById(R.id.horizontal_number_picker)).getButtonPlusView();
        plus.performClick();
        plus.performClick();
        profile.findViewById(R.id.my_profile_save).performClick();
        saved(profile);
        assertEquals("MANAGED", member("carla@example.com").get("profilePictureAccess").getAsString());
        // Two taps on plus, then a save, store transactions as 5.
        assertEquals(5, member("carla@example.com").get("transactions").getAsInt());
    }

    @Test
    public void membersByAccessStateAreAllowedOrDenied() {
        View profile = myProfile("ann@example.com");
        profile.findViewById(R.id.not_allowed_access_btn).performClick();
        // The button starts ViewProfileAccessActivity; nextStarted takes its intent and start runs
        // it.
        ViewProfileAccessActivity pending = start(ViewProfileAccessActivity.class, nextStarted(main));
        View dan = row(pending.findViewById(R.id.list_profile_access), 0);
        assertTrue(text(dan, R.id.user_address).endsWith("/CA/en"));
        // The switch label is digits followed by '*'.
        assertTrue(((Switch) dan.findViewById(R.id.access_switch)).getText().toString().matches("\\d+\\*"));
        dan.findViewById(R.id.access_switch).performClick();
        // Toggling the pending member's switch sets the photoAccess state to "allowed".
        waitFor(() -> "allowed".equals(access("dan@example.com")));

        profile.findViewById(R.id.allowed_access_btn).performClick();
        ViewProfileAccessActivity allowed = start(ViewProfileAccessActivity.class, nextStarted(main));
        waitFor(() -> ((RecyclerView) allowed.findViewById(R.id.list_profile_access))
                .getAdapter().getItemCount() == 2);
        Switch bob = row(allowed.findViewById(R.id.list_profile_access), 0).findViewById(R.id.access_switch);
        assertTrue(bob.isChecked());
        bob.performClick();
        // Unchecking an allowed member's switch sets their state to "rejected".
        waitFor(() -> "rejected".equals(access("bob@example.com")));
    }

    /**
     * Returns the state of the first photoAccess row from ann to the given member, or null if no
     * such row exists; the owner is fixed to ann.
     */
    private String access(String member) {
        for (JsonObject row : server.db.table("photoAccess")) {
            if (row.get("fromUser").getAsInt() == id("ann@example.com") && row.get("toUser").getAsInt() == id(member)) {
                return row.get("state").getAsString();
            }
        }
        return null;
    }
}
