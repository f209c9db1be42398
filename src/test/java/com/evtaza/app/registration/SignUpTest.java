/*
 * Drives sign-up from the sign-in screen and checks the screen it leads to, the member kept on the
 * server, and the login state kept in preferences. The signUp helper fills the form on a fresh
 * SignUpActivity and taps register, so each form case starts from empty fields. The second test
 * runs the three form errors first and asserts that none of them created a member, then tries an
 * email the server already holds.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evtaza.app.R;
import com.evtaza.app.authentication.LoginActivity;
import com.evtaza.app.registration.fragments.MapProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up with email and password, opened from the sign-in screen.
 */
public class SignUpTest extends RegistrationAppTest {

    /**
     * Starts the activity with no intent, so this path skips the sign-in screen; the caller reads
     * field errors or toasts from the returned activity.
     */
    private static SignUpActivity signUp(String email, String password) {
        SignUpActivity signUp = start(SignUpActivity.class, null);
        ((EditText) signUp.findViewById(R.id.email)).setText(email);
        ((EditText) signUp.findViewById(R.id.password)).setText(password);
        signUp.findViewById(R.id.register_button).performClick();
        return signUp;
    }

    @Test
    public void signUpCreatesTheAccountSignsInAndOpensTheStartProfile() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.sign_up_button).performClick();
        // The sign-in screen's sign-up button has to start SignUpActivity, and that same intent is
        // used to start it.
        Intent intent = nextStarted(login);
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());

        SignUpActivity signUp = start(SignUpActivity.class, intent);
        ((EditText) signUp.findViewById(R.id.email)).setText("eve@example.com");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret9");
        signUp.findViewById(R.id.register_button).performClick();
        Intent next = nextStarted(signUp);
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        // The password is looked up on the server by the new member's userId, which proves the
        // account was created with what was typed.
        assertEquals("secret9", server.db.passwords.get(server.db.memberByEmail("eve@example.com").get("userId").getAsInt()));
        assertTrue(preferences().getBoolean("isLoggedIn", false));
        assertEquals("eve@example.com", preferences().getString("email", null));
        // Only the login flag and the email are kept in preferences; the password must not be.
        assertFalse(preferences().contains("password"));

        CompleteProfileActivity profile = start(CompleteProfileActivity.class, next);
        assertTrue(current(profile) instanceof MapProfileFragment);
    }

    @Test
    public void formErrorsAndATakenEmail() {
        // An empty email with a valid password must fail on the email field alone, with the
        // required-field error.
        SignUpActivity empty = signUp("", "secret9");
        assertEquals(empty.getString(R.string.error_field_required), empty.<EditText>findViewById(R.id.email).getError().toString());
        SignUpActivity invalid = signUp("eve.example.com", "secret9");
        assertEquals(invalid.getString(R.string.error_invalid_email), invalid.<EditText>findViewById(R.id.email).getError().toString());
        SignUpActivity shortPassword = signUp("eve@example.com", "abc");
        assertEquals(shortPassword.getString(R.string.error_invalid_password),
                shortPassword.<EditText>findViewById(R.id.password).getError().toString());
        // None of the three refused forms may reach the server, so no member exists for the
        // address.
        assertNull(server.db.memberByEmail("eve@example.com"));

        // This address is taken, so the server refuses it; the register button being enabled again
        // is the condition awaited before the toast is read.
        SignUpActivity taken = signUp("ann@example.com", "secret9");
        waitFor(() -> taken.findViewById(R.id.register_button).isEnabled());
        assertEquals(taken.getString(R.string.error_valid_email_password), ShadowToast.getTextOfLatestToast());
        // A refused sign-up starts no activity and leaves the member signed out.
        assertNull(shadowOf(taken).getNextStartedActivity());
        assertFalse(preferences().getBoolean("isLoggedIn", false));
    }
}
