package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.main.SplashActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Base of the member screens' tests: a member signed in through the app's start, the main screen
 * opened on a drawer item or a tab, and the rows of a list as the member sees them.
 */
abstract class SignedInTest extends AppTest {

    protected static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    protected JsonObject member(String email) {
        return server.db.memberByEmail(email);
    }

    protected int id(String email) {
        return member(email).get("userId").getAsInt();
    }

    /** The bytes the server keeps for a cloud file. */
    protected byte[] stored(JsonObject file) {
        String url = file.get("url").getAsString();
        return server.db.files.get(Integer.valueOf(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** A session as the sign-in screen leaves it; the start then loads the member's profile. */
    protected void signIn(String email) {
        preferences().edit().putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(id(email)))
                .putLong("expireIn", System.currentTimeMillis() + 3600_000L).putString("email", email).commit();
        Intent next = nextStarted(start(SplashActivity.class, null));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The main screen opened as the drawer (LEFTSIDE_NAV) or a tab (BOTTOM_NAV) opens it. */
    protected static ActivityController<MainActivity> main(String key, int item) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(key, item)).setup();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Waits until another member's profile has arrived on the profile screen. */
    protected static View profileOf(Fragment profile) {
        waitFor(() -> profile.getView() != null
                && ((TextView) profile.getView().findViewById(R.id.textView56)).getText().length() > 0);
        return profile.getView();
    }

    protected static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
