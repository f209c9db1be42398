package com.evtaza.app.events;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the events tests: a member's session, the main screen opened as the app opens it, a
 * device whose GPS is on or off, and the rows of a list as the member sees them (on a tall screen,
 * so that every row is laid out).
 */
@Config(qualifiers = "h2000dp")
abstract class EventsBase extends AppTest {

    protected int id(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /** A session as the sign-in screen leaves it. */
    protected void signIn(String email) {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(id(email)))
                .putLong("expireIn", System.currentTimeMillis() + 3600_000L).putString("email", email)
                .putInt("userId", id(email)).commit();
    }

    /** The main screen opened on a tab (BOTTOM_NAV) or a drawer item (LEFTSIDE_NAV). */
    protected static MainActivity main(String key, int item) {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(key, item));
    }

    /** Location allowed, with the device's GPS on or off. */
    protected static void gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The text of one view of each row of a list. */
    protected static List<String> texts(RecyclerView list, int id) {
        frame();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : text(holder.itemView, id));
        }
        return texts;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
