/*
 * Exercises the app's entry flow under Robolectric against the test server of the base class: the
 * splash screen's routing by stored session, sign-in through the login form, password reset,
 * suspended accounts, logout, and the navigation of the main and secondary screens. The tests
 * share state through the "preferences" SharedPreferences file, which sign-in writes and the
 * splash and main screens read. A test that needs a session signs in first and calls nextStarted
 * on the login activity before starting the next screen. Checks on sent mail and stored members
 * read the server's tables directly.
 */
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
import android.net.Uri;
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
import android.view.Menu;
import com.evtaza.app.credits.AddCreditFragment;
import com.evtaza.app.datingPlaces.views.DatingPlacesFragment;
import com.evtaza.app.events.views.EventsFragment;
import com.evtaza.app.events.views.UpcomingEventsFragment;
import com.evtaza.app.gift.GiftBoxFragment;
import com.evtaza.app.messages.MessageBoxFragment;
import com.evtaza.app.music.MusicBoxFragment;
import com.evtaza.app.music.MusicDownloadFragment;
import com.evtaza.app.radio.RadioFragment;
import com.evtaza.app.radio.RadioSearchFragment;
import com.evtaza.app.registration.ContactUsActivity;
import com.evtaza.app.user.LikesFragment;
import com.evtaza.app.user.MyAccountFragment;
import com.evtaza.app.user.MyProfileFragment;
import com.evtaza.app.user.UpdateVoiceFragment;
import com.google.android.material.navigation.NavigationView;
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

    /**
     * The session lives in this file: tests read what sign-in and logout left in it and write
     * sessions of their own into it.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Fills both fields of a newly started login screen and clicks sign in, then returns at once
     * without waiting. Callers check the outcome through nextClass, nextStarted or waitFor. Empty
     * strings are typed as they are, which is how the form's validation is tested.
     */
    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    /**
     * Class name of the intent that nextStarted returns for the activity; a null intent, or one
     * without a component, throws and so fails the test.
     */
    private static String nextClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void startLoggedOutOpensSignIn() {
        // No session was written in this test, so the splash screen routes to sign-in.
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void signInLoadsProfileSubscribesTopicAndKeepsSession() {
        LoginActivity login = signIn("ann@example.com", "secret1");
        assertEquals(MainActivity.class.getName(), nextClass(login));
        assertTrue(preferences().getBoolean("isLoggedIn", false));
        assertEquals("ann@example.com", preferences().getString("email", null));
        // The password is never kept, only the login flag, email and user id.
        assertFalse(preferences().contains("password"));
        // The stored userId must equal the server's id for this member; 0 is the default, so a
        // missing key fails.
        assertEquals(server.db.memberByEmail("ann@example.com").get("userId").getAsInt(), preferences().getInt("userId", 0));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("stations_2"));

        // A second splash start with the saved session skips sign-in and goes to the main screen.
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void aLinkOfAnotherTypeOpensTheMainScreen() {
        // Takes the main-screen intent that sign-in started, so the check below sees only what the
        // splash starts.
        nextStarted(signIn("ann@example.com", "secret1"));
        // A link whose type is EVENT still lands on the main screen here, given a live session.
        SplashActivity splash = start(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?type=EVENT&id=3")));
        assertEquals(MainActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsLoggedOut() {
        // A session that looks valid on the device: logged in, a token the server never issued,
        // and an expiry one minute ahead, so only the server's answer can reject it.
        preferences().edit().putBoolean("isLoggedIn", true).putString("accessToken", "unknown")
                .putLong("expireIn", System.currentTimeMillis() + 60000).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
        // Rejecting it also clears the login flag.
        assertFalse(preferences().getBoolean("isLoggedIn", false));
    }

    @Test
    public void anExpiredSessionIsLoggedOutWithoutAsking() {
        LoginActivity login = signIn("ann@example.com", "secret1");
        nextStarted(login);
        // expireIn is set one second in the past, so the stored session has already expired when
        // the splash reads it.
        preferences().edit().putLong("expireIn", System.currentTimeMillis() - 1000).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
    }

    @Test
    public void signInFormErrors() {
        LoginActivity login = signIn("ann@example.com", "wrong-password");
        // The wrong-password error appears only once the server has answered, so the test polls
        // for it. Afterwards the button stays enabled for another try.
        waitFor(() -> login.<EditText>findViewById(R.id.password).getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_password),
                login.<EditText>findViewById(R.id.password).getError().toString());
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());

        // An empty email and "ann.example.com", which has no "@", both get the invalid-email
        // error.
        LoginActivity empty = signIn("", "secret1");
        assertEquals(empty.getString(R.string.error_invalid_email),
                empty.<EditText>findViewById(R.id.email).getError().toString());

        LoginActivity invalid = signIn("ann.example.com", "secret1");
        assertEquals(invalid.getString(R.string.error_invalid_email),
                invalid.<EditText>findViewById(R.id.email).getError().toString());
        // Neither refused form starts an activity or sets the login flag.
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(shadowOf(invalid).getNextStartedActivity());
        assertFalse(preferences().getBoolean("isLoggedIn", false));
    }

    @Test
    public void aBannedMemberIsToldAndCanAskWhy() {
        LoginActivity login = signIn("banned@example.com", "secret5");
        Intent intent = nextStarted(login);
        assertEquals(AccountSuspendedActivity.class.getName(), intent.getComponent().getClassName());
        // The suspended screen gets the member's profile as a Serializable extra keyed by
        // MemberProfile's canonical name.
        MemberProfile profile = (MemberProfile) intent.getSerializableExtra(MemberProfile.class.getCanonicalName());
        assertTrue(profile.getBanned());

        // Started from the same intent that sign-in produced, so it sees that profile.
        AccountSuspendedActivity suspended = start(AccountSuspendedActivity.class, intent);
        assertEquals(suspended.getString(R.string.account_suspended),
                suspended.<TextView>findViewById(R.id.suspended_message).getText().toString());
        // Asking for the reason sends a mail, which the server records in "emails" addressed to
        // the member.
        suspended.findViewById(R.id.suspend_reason_button).performClick();
        waitFor(() -> !server.db.table("emails").isEmpty());
        JsonObject email = server.db.table("emails").get(0);
        assertEquals("banned@example.com", email.get("to").getAsString());
    }

    @Test
    public void resetPasswordReachesTheServer() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("bob@example.com");
        // The reset dialog opens already filled with the email typed in the form.
        login.findViewById(R.id.forgot_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("bob@example.com", ((EditText) dialog.findViewById(R.id.reset_email)).getText().toString());
        // Confirming reaches the server, which records a mail with the subject "Password reset".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.db.table("emails").isEmpty());
        assertEquals("Password reset", server.db.table("emails").get(0).get("subject").getAsString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() {
        nextStarted(signIn("ann@example.com", "secret1"));
        // With LEFTSIDE_NAV set to 8, the main screen logs out at start. It moves to sign-in,
        // clears the login flag and removes the access token.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 8));
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        assertFalse(preferences().getBoolean("isLoggedIn", false));
        assertNull(preferences().getString("accessToken", null));
    }

    /**
     * Polls until the fragment in main_frame is an instance of the given screen; subclasses pass
     * too.
     */
    private static void expectFrame(MainActivity main, Class<?> screen) {
        waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_frame)));
    }

    @Test
    public void mainScreenTabsAndDrawerOpenTheirScreens() {
        nextStarted(signIn("ann@example.com", "secret1"));
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // Tabs 0 to 4 map to these screens in order; the loop selects each tab and waits for its
        // fragment.
        Class<?>[] tabScreens = {RadioFragment.class, UpdateVoiceFragment.class, RadioSearchFragment.class,
                EventsFragment.class, DatingPlacesFragment.class};
        for (int i = 0; i < tabScreens.length; i++) {
            tabs.getTabAt(i).select();
            expectFrame(main, tabScreens[i]);
        }
        Menu drawer = main.<NavigationView>findViewById(R.id.nav_view).getMenu();
        // items and itemScreens are parallel arrays, so an entry added to one needs its pair at
        // the same index in the other.
        int[] items = {R.id.nav_credits, R.id.nav_gifts, R.id.nav_likes, R.id.nav_messages, R.id.nav_my_account,
                R.id.nav_my_profile, R.id.nav_songs, R.id.nav_downloads, R.id.navigation_dating_places};
        Class<?>[] itemScreens = {AddCreditFragment.class, GiftBoxFragment.class, LikesFragment.class,
                MessageBoxFragment.class, MyAccountFragment.class, MyProfileFragment.class, MusicBoxFragment.class,
                MusicDownloadFragment.class, DatingPlacesFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Runs the drawer item's action as if it had been selected, with no flags.
            drawer.performIdentifierAction(items[i], 0);
            expectFrame(main, itemScreens[i]);
        }
        drawer.performIdentifierAction(R.id.nav_events, 0);
        // The events item shows a container fragment, and the upcoming-events list is one of its
        // child fragments, so the check looks one level down.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof UpcomingEventsFragment));
        // Contact us and logout start activities rather than swapping the frame.
        drawer.performIdentifierAction(R.id.nav_contactus, 0);
        assertEquals(ContactUsActivity.class.getName(), nextClass(main));
        drawer.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), nextClass(main));
    }

    @Test
    public void secondaryScreenTabsAndBackToolbar() {
        // No session is set up for this test.
        GiftHelpActivity help = start(GiftHelpActivity.class, null);
        TabLayout tabs = help.findViewById(R.id.bottom_tab_layout);
        assertEquals(5, tabs.getTabCount());
        // Picking tab 3 hands off to the main screen with BOTTOM_NAV set to that index, then
        // finishes the help screen.
        tabs.getTabAt(3).select();
        Intent intent = nextStarted(help);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("BOTTOM_NAV", -1));
        assertTrue(help.isFinishing());

        // A fresh instance is needed because the first one has already finished.
        GiftHelpActivity other = start(GiftHelpActivity.class, null);
        Toolbar toolbar = other.findViewById(R.id.back_toolbar);
        // The toolbar's back button is found as its ImageButton child and clicked; any other
        // ImageButton child would be clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(other.isFinishing());
    }
}
