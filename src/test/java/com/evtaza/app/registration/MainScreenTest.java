/*
 * Checks two ways the main screen reaches registration code, each through an item fired on the
 * drawer's navigation menu. My Profile's edit button reopens the questionnaire's steps inside the
 * main activity, and each step is answered and advanced until My Profile returns. The answers are
 * then read back from the member's server record. The contact item starts the contact screen,
 * whose email button is expected to start a mailto compose intent.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.registration.fragments.CompleteProfileLifestylesPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfilePersonalityFragment;
import com.evtaza.app.registration.fragments.CompleteProfileSizePreferencesFragment;
import com.evtaza.app.registration.fragments.CompleteProfileStatusesFragment;
import com.evtaza.app.user.MyProfileFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * What this area gives the main screen: the questionnaire's answers edited from My Profile, and
 * the contact screen of the drawer.
 */
public class MainScreenTest extends RegistrationAppTest {

    /**
     * Starts the main activity with the intent the app's start produces, then fires a navigation
     * menu item as if it were chosen, without opening the drawer.
     */
    private MainActivity openDrawerItem(int item) {
        MainActivity main = start(MainActivity.class, startApp());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> true);
        return main;
    }

    /**
     * Clicks each answer on the current step, then the step's button, and waits until a fragment
     * of the given class is current; with no answers it only moves.
     */
    private static void nextStep(MainActivity main, int button, Class<?> step, int... answers) {
        for (int answer : answers) {
            click(main, answer);
        }
        click(main, button);
        waitFor(() -> step.isInstance(current(main)));
    }

    @Test
    public void theAnswersAreEditedFromMyProfileAndSaved() {
        JsonObject ann = signIn("ann@example.com");
        MainActivity main = openDrawerItem(R.id.nav_my_profile);
        waitFor(() -> current(main) instanceof MyProfileFragment);
        // Going back from the first step without answering returns to My Profile, before the full
        // pass starts again.
        nextStep(main, R.id.edit_preferences, CompleteProfileSizePreferencesFragment.class);
        nextStep(main, R.id.profile_back, MyProfileFragment.class);

        nextStep(main, R.id.edit_preferences, CompleteProfileSizePreferencesFragment.class);
        // The size step is passed with only the penis-size answer, which is saved below as
        // penisSizeMatter false.
        nextStep(main, R.id.profile_next, CompleteProfileLifestylesPrefFragment.class, R.id.penis_no);
        nextStep(main, R.id.profilePref_next, CompleteProfilePersonalityFragment.class,
                R.id.habbit_drink, R.id.pet_both, R.id.poltics_none, R.id.neh_rural);
        nextStep(main, R.id.profile_pref_cont_next, CompleteProfileStatusesFragment.class,
                R.id.dosary_in, R.id.spender, R.id.extrovert, R.id.morning_person);
        // The last step's button saves and returns to My Profile, so the record checked below must
        // already hold every answer.
        nextStep(main, R.id.profile_next, MyProfileFragment.class, R.id.no_employed, R.id.yes_riskTaker,
                R.id.no_religious, R.id.yes_have_kids, R.id.no_want_kids, R.id.yes_attract_people);

        // These asserts read the object that signIn returned, so the save is expected to update
        // that same server record in place.
        assertEquals(false, ann.getAsJsonObject("preferences").get("penisSizeMatter").getAsBoolean());
        assertEquals("{\"catORdog\":\"both_pets\",\"drinker\":\"drinker\",\"ruralORurbanORsuburban\":\"rural\",\"politicalopinion\":\"no_opinion\"}",
                ann.get("lifestyles").toString());
        assertEquals("indoorsy", ann.getAsJsonObject("personalities").get("outdoorsyORindoorsy").getAsString());
        assertEquals("N", ann.getAsJsonObject("statuses").get("employed").getAsString());
        assertEquals(5, ann.get("heightFt").getAsInt());
    }

    @Test
    public void contactUsOpensFromTheDrawerAndWritesToSupport() {
        signIn("bob@example.com");
        MainActivity main = openDrawerItem(R.id.nav_contactus);
        Intent intent = nextStarted(main);
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());

        ContactUsActivity contact = start(ContactUsActivity.class, intent);
        // A compose activity is registered for this exact mailto intent, so the package manager
        // resolves a handler for the intent the button builds.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        Intent write = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getString(R.string.contact_email)));
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(write, mailApp);
        contact.findViewById(R.id.contact_email_button).performClick();
        Intent mail = nextStarted(contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
    }
}
