package com.evtaza.app.registration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.main.SplashActivity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the registration tests: the member's session as the app keeps it, and the screen a
 * member is routed to at the app's start.
 */
abstract class RegistrationAppTest extends AppTest {

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Signs the member in as LoginPresenterImpl keeps a session; returns the member's server data. */
    JsonObject signIn(String email) {
        JsonObject member = server.db.memberByEmail(email);
        preferences().edit().putBoolean("isLoggedIn", true).putString("email", email)
                .putString("accessToken", server.db.issueToken(member.get("userId").getAsInt()))
                .putLong("expireIn", System.currentTimeMillis() + 3600000).commit();
        return member;
    }

    /** The member has done the first step of the start profile: a man seeking women, in New York. */
    JsonObject firstStepDone(String email) {
        JsonObject member = signIn(email);
        member.addProperty("gender", "MALE");
        member.addProperty("birthDate", 631152000000L);
        JsonObject preferences = new JsonObject();
        preferences.addProperty("gender", "FEMALE");
        member.add("preferences", preferences);
        JsonObject address = new JsonObject();
        address.addProperty("latitude", 40.73);
        address.addProperty("longitude", -73.99);
        address.addProperty("shortAddress", "New York, NY, US");
        member.add("address", address);
        return member;
    }

    /** The member has done every step but the voice: questionnaire answered, photos given or skipped. */
    JsonObject allButVoice(String email) {
        JsonObject member = firstStepDone(email);
        member.addProperty("heightFt", 5);
        member.addProperty("heightIn", 9);
        member.getAsJsonObject("preferences").addProperty("height", "SAME");
        member.getAsJsonObject("statuses").addProperty("employed", "Y");
        member.getAsJsonObject("lifestyles").addProperty("catORdog", "dog");
        member.getAsJsonObject("personalities").addProperty("frugalORbigspender", "frugal");
        JsonObject photo = new JsonObject();
        photo.addProperty("url", server.url() + "files/1");
        member.add("profilePhotoCloudFile", photo);
        for (String skipped : new String[]{"handsFileSkipped", "feetFileSkipped", "legsFileSkipped"}) {
            member.addProperty(skipped, true);
        }
        return member;
    }

    /** Starts the app and returns the screen its start opens. */
    static Intent startApp() {
        return nextStarted(start(SplashActivity.class, null));
    }

    static Fragment current(FragmentActivity activity) {
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Clicks a view of the screen's current step. */
    static void click(FragmentActivity activity, int id) {
        current(activity).getView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
