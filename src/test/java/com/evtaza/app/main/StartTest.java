package com.evtaza.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.authentication.AccountSuspendedActivity;
import com.evtaza.app.authentication.LoginActivity;
import com.evtaza.app.gift.GiftHelpActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: routing at start, sign-in with email, password reset, logout and the frame of
 * the secondary screens.
 */
public class StartTest extends AppTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    private static String nextClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void startLoggedOutOpensSignIn() {
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void signInLoadsProfileSubscribesTopicAndKeepsSession() {
        LoginActivity login = signIn("ann@example.com", "secret1");
        assertEquals(MainActivity.class.getName(), nextClass(login));
        assertTrue(preferences().getBoolean("isLoggedIn", false));
        assertEquals("ann@example.com", preferences().getString("email", null));
        assertEquals(server.db.memberByEmail("ann@example.com").get("userId").getAsInt(), preferences().getInt("userId", 0));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("stations_2"));

        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsLoggedOut() {
        preferences().edit().putBoolean("isLoggedIn", true).putString("accessToken", "unknown")
                .putLong("expireIn", System.currentTimeMillis() + 60000).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
        assertFalse(preferences().getBoolean("isLoggedIn", false));
    }

    @Test
    public void anExpiredSessionIsLoggedOutWithoutAsking() {
        LoginActivity login = signIn("ann@example.com", "secret1");
        nextStarted(login);
        preferences().edit().putLong("expireIn", System.currentTimeMillis() - 1000).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void signInFormErrors() {
        LoginActivity login = signIn("ann@example.com", "wrong-password");
        waitFor(() -> login.<EditText>findViewById(R.id.password).getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_password),
                login.<EditText>findViewById(R.id.password).getError().toString());
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());

        LoginActivity empty = signIn("", "secret1");
        assertEquals(empty.getString(R.string.error_invalid_email),
                empty.<EditText>findViewById(R.id.email).getError().toString());

        LoginActivity invalid = signIn("ann.example.com", "secret1");
        assertEquals(invalid.getString(R.string.error_invalid_email),
                invalid.<EditText>findViewById(R.id.email).getError().toString());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(shadowOf(invalid).getNextStartedActivity());
        assertFalse(preferences().getBoolean("isLoggedIn", false));
    }

    @Test
    public void aBannedMemberIsToldAndCanAskWhy() {
        LoginActivity login = signIn("banned@example.com", "secret5");
        Intent intent = nextStarted(login);
        assertEquals(AccountSuspendedActivity.class.getName(), intent.getComponent().getClassName());
        MemberProfile profile = (MemberProfile) intent.getSerializableExtra(MemberProfile.class.getCanonicalName());
        assertTrue(profile.getBanned());

        AccountSuspendedActivity suspended = start(AccountSuspendedActivity.class, intent);
        assertEquals(suspended.getString(R.string.account_suspended),
                suspended.<TextView>findViewById(R.id.suspended_message).getText().toString());
        suspended.findViewById(R.id.suspend_reason_button).performClick();
        waitFor(() -> !server.db.table("emails").isEmpty());
        JsonObject email = server.db.table("emails").get(0);
        assertEquals("banned@example.com", email.get("to").getAsString());
    }

    @Test
    public void resetPasswordReachesTheServer() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("bob@example.com");
        login.findViewById(R.id.forgot_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("bob@example.com", ((EditText) dialog.findViewById(R.id.reset_email)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.db.table("emails").isEmpty());
        assertEquals("Password reset", server.db.table("emails").get(0).get("subject").getAsString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() {
        nextStarted(signIn("ann@example.com", "secret1"));
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 8));
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        assertFalse(preferences().getBoolean("isLoggedIn", false));
        assertNull(preferences().getString("accessToken", null));
    }

    @Test
    public void secondaryScreenTabsAndBackToolbar() {
        GiftHelpActivity help = start(GiftHelpActivity.class, null);
        TabLayout tabs = help.findViewById(R.id.bottom_tab_layout);
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(3).select();
        Intent intent = nextStarted(help);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("BOTTOM_NAV", -1));
        assertTrue(help.isFinishing());

        GiftHelpActivity other = start(GiftHelpActivity.class, null);
        Toolbar toolbar = other.findViewById(R.id.back_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(other.isFinishing());
    }
}
