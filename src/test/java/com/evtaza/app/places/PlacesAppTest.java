package com.evtaza.app.places;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.main.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dating places and daily questions tests: a signed-in member on a device with a
 * GPS fix, a geocoder, a microphone and the permissions these screens ask for.
 */
public abstract class PlacesAppTest extends AppTest {

    /** Union Square, New York; the seeded places nearest it come first. */
    static final double NY_LATITUDE = 40.7359;
    static final double NY_LONGITUDE = -73.9911;

    @Before
    public void resetDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Puts a session of the member in the preferences, as signing in does; returns their id. */
    protected int signIn(String email) {
        int userId = memberId(email);
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(userId))
                .putLong("expireIn", System.currentTimeMillis() + 3600_000L).putString("email", email)
                .putInt("userId", userId).commit();
        return userId;
    }

    protected int memberId(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /** The device's GPS reports this position. */
    protected static void gpsAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    protected static MainActivity openMain(String extra, int value) {
        return start(MainActivity.class, new Intent().putExtra(extra, value));
    }

    /** What each row of a list shows in the given text view, all rows bound as the list binds them. */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holders.add(holder);
        }
        // Data-bound rows show their values once the main looper runs the bindings.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders) {
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row view on screen that shows the text, the list scrolled to it. */
    protected static View row(RecyclerView list, int textId, String text) {
        int position = rows(list, textId).indexOf(text);
        if (position >= 0) {
            list.scrollToPosition(position);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView view = row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first view of the type in the tree, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(MainActivity main, String tag) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
