/*
 * Robolectric tests that drive the login screen through provider sign-in, and the share dialog,
 * against the per-test stub server from AppTest. Each sign-in test either seeds a social account
 * link in the server's table or checks that one is created, then waits for the main screen to
 * start. The Facebook test also answers the SDK's login activity with a result it builds itself,
 * while the Google test only checks which activity is opened. Private helpers read the server's
 * socialAccounts rows, the app's preferences file and view trees.
 */
package com.evtaza.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.common.ShareDialog;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.main.SplashActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;

/**
 * Sign-in through a provider and the share dialog.
 */
public class SocialSignInTest extends AppTest {

    /**
     * Returns the first socialAccounts row whose provider matches, or null when the server holds
     * none for that provider.
     */
    private JsonObject link(String provider) {
        for (JsonObject row : server.db.table("socialAccounts")) {
            if (row.get("provider").getAsString().equals(provider)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The test reads from this file the accessToken that the sign-in stored there.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Answers the Facebook login screen the SDK opened as Facebook would, with a token. */
    private static Intent facebookAnswer(Intent request, String token) throws Exception {
        // The SDK passes its pending login request in a bundle extra. Reading it back lets the
        // built result answer that same request.
        Object loginRequest = request.getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        // The result class and its factory are not public, so they are looked up by name and
        // opened with setAccessible. This depends on the SDK keeping those names and that
        // signature.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = result.getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        create.setAccessible(true);
        // The token string must equal the account seeded for the link. The expiry is one hour
        // (3,600,000 ms) ahead so the token is not already expired.
        AccessToken accessToken = new AccessToken(token, "100000000000000", "fb-user-1",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        Bundle extras = new Bundle();
        // The result is stored under the key the SDK reads back from the returned intent.
        extras.putParcelable("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) create.invoke(null, loginRequest, accessToken));
        return new Intent().putExtras(extras);
    }

    @Test
    public void facebookSignInReachesTheMainScreen() throws Exception {
        // Links the Facebook token to an existing seeded member before login, so the server
        // answers the sign-in with that member.
        JsonObject bobsFacebook = new JsonObject();
        bobsFacebook.addProperty("provider", "facebook");
        bobsFacebook.addProperty("account", "fb-token-1");
        bobsFacebook.addProperty("userId", server.db.memberByEmail("bob@example.com").get("userId").getAsInt());
        server.db.insert("socialAccounts", bobsFacebook);
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.facebook_auth).performClick();
        // Clicking the button must have started the SDK's own activity for a result.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", opened.intent.getComponent().getClassName());

        // Takes that same start off the plain started-activity queue, so nextStarted below can
        // only return an activity started after the result arrives.
        shadowOf(login).getNextStartedActivity();
        // Delivering the result as the SDK activity would hands the token to the app, which then
        // signs in with the server.
        shadowOf(login).receiveResult(opened.intent, Activity.RESULT_OK, facebookAnswer(opened.intent, "fb-token-1"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The saved access token must belong to the linked member, which shows the sign-in went
        // through the seeded link.
        assertEquals("bob@example.com",
                server.db.memberByToken(preferences().getString("accessToken", "")).get("email").getAsString());
    }

    @Test
    public void googleSignInOpensItsAccountScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.google_auth).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                opened.intent.getComponent().getClassName());
        // A non-null resolveActivity shows the intent names an activity this environment can
        // resolve.
        assertNotNull(login.getPackageManager().resolveActivity(opened.intent, 0));
    }

    /**
     * Depth-first search of a view tree, the root included, for the first view of the given type;
     * returns null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void instagramSignInAsksForAnEmail() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.instagram_auth).performClick();
        // The Instagram button shows its OAuth page in a dialog, so the WebView is found inside
        // that dialog's decor view.
        Dialog oauth = ShadowDialog.getLatestDialog();
        WebView page = (WebView) find(oauth.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/"));
        // Feeds the WebView client the redirect the provider would send, carrying an access token
        // in the URL fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://dating-app.example/login/instagram#access_token=4242.abcdef");
        // The email prompt is a dialog fragment added only after the token is handled, so the test
        // waits for it by tag.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("changeEmailFragmentDialog") != null);
        Dialog ask = ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("changeEmailFragmentDialog")).getDialog();
        EditText email = ask.findViewById(R.id.emailEditText);

        // An empty field, then a malformed address, must each be refused with the invalid-email
        // error and must create no social account link.
        ask.findViewById(R.id.continue_btn).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), email.getError().toString());
        email.setText("not-an-email");
        ask.findViewById(R.id.continue_btn).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), email.getError().toString());
        assertTrue(server.db.table("socialAccounts").isEmpty());

        // A valid address completes the sign-in: the main screen starts and a link is stored. Its
        // account is the token's part before the dot, so "4242.abcdef" gives "4242", and its user
        // is the member with that email.
        email.setText("ann@example.com");
        ask.findViewById(R.id.continue_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("4242", link("instagram").get("account").getAsString());
        assertEquals(server.db.memberByEmail("ann@example.com").get("userId"), link("instagram").get("userId"));
    }

    @Test
    public void shareChannelSendsTheMembersLink() {
        SplashActivity activity = start(SplashActivity.class, null);
        // The share dialog is built by hand with a title and a profile link, then shown over a
        // started activity.
        ShareDialog share = new ShareDialog();
        share.setShareTitle("Profile");
        share.setUrl("https://members.example/member/7");
        share.show(activity.getSupportFragmentManager(), "share_dialog_fragment");
        // show() commits the fragment asynchronously, so the dialog exists only after the looper
        // has run.
        waitFor(() -> share.getDialog() != null);
        share.getDialog().findViewById(R.id.button_twitter).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Skips other started intents until the first ACTION_VIEW one, which carries the link to
        // the sharing page.
        while (sent != null && !Intent.ACTION_VIEW.equals(sent.getAction())) {
            sent = shadowOf(activity).getNextStartedActivity();
        }
        // The profile link appears URL-encoded inside the view intent's data, so the check looks
        // for its encoded host and path.
        assertTrue(sent.getDataString().contains("members.example%2Fmember%2F7"));

        share.getDialog().findViewById(R.id.button_email).performClick();
        // The email button starts a chooser; its wrapped intent under EXTRA_INTENT holds the link
        // as plain text.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("https://members.example/member/7"));
    }
}
