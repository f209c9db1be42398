/*
 * Checks the account screen, which drawer item 5 of the main activity opens for a signed-in
 * member, against the test server's data. Each test starts with myAccount, which signs in and
 * keeps the activity in main so that later string lookups and restart checks refer to that same
 * activity. The tests then edit fields, press save or reset-password, and check two things: what
 * the screen shows (a toast, a field error or a restart intent) and what the server's member and
 * emails tables hold.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * My account: the email and the notification flags, the app language, and a password reset.
 */
public class MyAccountTest extends SignedInTest {

    /**
     * Set by myAccount, so every test must call it before reading strings or the finishing state
     * from it.
     */
    private MainActivity main;

    private View myAccount(String email) {
        signIn(email);
        // shown waits until main_frame holds the account fragment, so the view returned below
        // belongs to a screen that is already attached.
        main = main("LEFTSIDE_NAV", 5).get();
        return shown(main, MyAccountFragment.class).getView();
    }

    @Test
    public void changingTheEmailAndTheNotificationsIsSaved() {
        View account = myAccount("ann@example.com");
        EditText email = account.findViewById(R.id.emailText);
        assertEquals("ann@example.com", email.getText().toString());
        CheckBox likes = account.findViewById(R.id.like_checkbox);
        // The seeded member starts with likes notifications on, so the click below turns them off,
        // and the saved value must read false.
        assertTrue(likes.isChecked());
        likes.performClick();
        email.setText("ann.smith@example.com");
        account.findViewById(R.id.myaccount_save).performClick();

        // Saving is asynchronous, and the toast is the sign that the server has answered, so the
        // database lookups below must come after it.
        waitFor(() -> main.getString(R.string.account_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Looked up by the new address, since the save stores the edited email on the member.
        JsonObject ann = member("ann.smith@example.com");
        assertFalse(ann.getAsJsonObject("notifications").get("newLikesNotifications").getAsBoolean());
        assertTrue(ann.getAsJsonObject("notifications").get("newGiftsNotifications").getAsBoolean());
        // Changing the address leaves the member's email unverified.
        assertFalse(ann.get("verifiedEmail").getAsBoolean());
    }

    @Test
    public void emptyAndInvalidEmailsAreRefused() {
        View account = myAccount("bob@example.com");
        EditText email = account.findViewById(R.id.emailText);
        email.setText("");
        account.findViewById(R.id.myaccount_save).performClick();
        // An empty email fails the email check on save.
        assertEquals(main.getString(R.string.error_invalid_email), email.getError().toString());
        email.setText("bob.example.com");
        account.findViewById(R.id.myaccount_resetpassword).performClick();
        // The reset button applies the same email check, so an address without '@' gets the same
        // error.
        assertEquals(main.getString(R.string.error_invalid_email), email.getError().toString());
        frame();
        // After a frame, the stored email is unchanged and no mail was queued, which shows that
        // neither refused press reached the server.
        assertEquals("bob@example.com", member("bob@example.com").get("email").getAsString());
        assertTrue(server.db.table("emails").isEmpty());
    }

    @Test
    public void aPasswordResetIsAskedForTheEmailShown() {
        // With the field untouched, the reset goes to the signed-in member's own address.
        myAccount("bob@example.com").findViewById(R.id.myaccount_resetpassword).performClick();
        waitFor(() -> !server.db.table("emails").isEmpty());
        assertEquals("bob@example.com", server.db.table("emails").get(0).get("to").getAsString());
        assertEquals("Password reset", server.db.table("emails").get(0).get("subject").getAsString());
    }

    @Test
    public void theChosenLanguageIsStoredAndApplied() {
        View account = myAccount("ann@example.com");
        ((Spinner) account.findViewById(R.id.filter_languages_spinner)).setSelection(5);
        // Position 5 is the entry that the assertions below expect to store "es"; frame() lets the
        // selection take effect before saving.
        frame();
        account.findViewById(R.id.myaccount_save).performClick();

        // Saving a new language starts MainActivity again and finishes the current one, so the
        // locale applies when the activity is recreated.
        Intent restart = nextStarted(main);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("es", preferences().getString("selectedLanguage", null));
        MainActivity again = start(MainActivity.class, restart);
        // Starting the restart intent shows that the stored language becomes the first locale of
        // the new activity's configuration.
        assertEquals("es", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
