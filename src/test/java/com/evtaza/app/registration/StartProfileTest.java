/*
 * Walks a newly signed-in member through the first start-profile step, which is reached from a
 * first app start through the "find love" choice. The step's map is probed through its child
 * SupportMapFragment: touches go to its view, and the markers for members nearby are read from the
 * GoogleMap by reflection. The first test picks a home by tapping the map, toggles the wanted
 * gender, fails once for lack of a birth date, then completes the step and checks what the server
 * holds. The second test gives each required field in turn and expects a refusal each time until
 * the home is missing.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.app.registration.fragments.CompleteProfileSizePreferencesFragment;
import com.evtaza.app.registration.fragments.MapProfileFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * The first step of the start profile: birth date, gender, wanted gender and home, with the
 * members nearby on the map.
 */
public class StartProfileTest extends RegistrationAppTest {

    /** The start profile as a new member reaches it: first start, "find love". */
    private MapProfileFragment openStartProfile() {
        // The app language is set first so the step does not stop to ask for one.
        preferences().edit().putString("selectedLanguage", "en").commit();
        FindOrContinueLoveActivity choose = start(FindOrContinueLoveActivity.class, startApp());
        choose.findViewById(R.id.find_love).performClick();
        CompleteProfileActivity profile = start(CompleteProfileActivity.class, nextStarted(choose));
        return (MapProfileFragment) current(profile);
    }

    /**
     * Opens the date picker from the birthday field and confirms a fixed day in the given year,
     * then waits for the dialog to close before the caller reads the field.
     */
    private static void pickBirthDate(MapProfileFragment map, int year) {
        map.getView().findViewById(R.id.profile_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MAY is shown as 05 in the field: a pick in 1990 reads
        // "05/20/1990".
        dialog.updateDate(year, Calendar.MAY, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static GoogleMap googleMap(MapProfileFragment map) {
        // The map arrives through a callback; a one-element array holds it because a lambda can
        // only capture effectively final locals.
        GoogleMap[] found = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.profile_map_view)).getMapAsync(m -> found[0] = m);
        waitFor(() -> found[0] != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) {
        try {
            // The markers are read from the map's private "markers" list, as the map offers no way
            // to list them; a missing field fails the test through an AssertionError.
            Field markers = GoogleMap.class.getDeclaredField("markers");
            markers.setAccessible(true);
            return (List<Marker>) markers.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void birthDateGendersAndHomeAreSentAndMembersNearbyShow() {
        JsonObject member = signIn("new@example.com");
        MapProfileFragment map = openStartProfile();
        View view = map.getView();
        GoogleMap googleMap = googleMap(map);

        // a tap on the map beside the marker of the map's centre: the address nearest it is in Fresno
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.profile_map_view).getView();
        long now = SystemClock.uptimeMillis();
        // The touch is placed a quarter of the width from the left and halfway down, beside the
        // centre, so it is not read as a tap on the centre's own marker.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                mapView.getWidth() / 4f, mapView.getHeight() / 2f, 0));
        EditText home = view.findViewById(R.id.profile_mylocation);
        waitFor(() -> "Fresno, CA, US".equals(home.getText().toString()));
        assertEquals("Fresno, CA, US", member.getAsJsonObject("address").get("shortAddress").getAsString());
        // A 0.01-degree tolerance allows for the exact coordinate that the tapped point turns
        // into.
        assertEquals(36.74, member.getAsJsonObject("address").get("latitude").getAsDouble(), 0.01);

        // the men within 600 miles: Dan in Los Angeles; no woman
        view.findViewById(R.id.int_male).performClick();
        waitFor(() -> markers(googleMap).size() == 1 && markers(googleMap).get(0).getPosition().longitude == -118.2437);
        view.findViewById(R.id.int_female).performClick();
        waitFor(() -> markers(googleMap).isEmpty());

        // no birth date picked: the step stays and nothing is kept
        view.findViewById(R.id.myGender_male).performClick();
        // With a gender and a home but no birth date, submitting must mark the birthday field and
        // keep no gender locally.
        view.findViewById(R.id.next_submit).performClick();
        assertEquals(map.getString(R.string.error_field_required), ((TextView) view.findViewById(R.id.profile_birthday)).getError().toString());
        assertNull(preferences().getString("gender", null));

        pickBirthDate(map, 1990);
        assertEquals("05/20/1990", ((TextView) view.findViewById(R.id.profile_birthday)).getText().toString());
        view.findViewById(R.id.next_submit).performClick();
        CompleteProfileActivity profile = (CompleteProfileActivity) map.getActivity();
        // The step has passed only once the activity shows the size-preferences fragment; the
        // member's values are then read from the server.
        waitFor(() -> current(profile) instanceof CompleteProfileSizePreferencesFragment);
        assertEquals("MALE", member.get("gender").getAsString());
        assertEquals("FEMALE", member.getAsJsonObject("preferences").get("gender").getAsString());
        Calendar birth = Calendar.getInstance();
        // The birth date is stored as epoch milliseconds, so only the year is compared.
        birth.setTimeInMillis(member.get("birthDate").getAsLong());
        assertEquals(1990, birth.get(Calendar.YEAR));
        assertEquals("Fresno, CA, US", member.getAsJsonObject("address").get("shortAddress").getAsString());
        assertEquals("MALE", preferences().getString("gender", null));
    }

    @Test
    public void aMinorAMissingGenderOrAMissingHomeIsRefused() {
        Calendar minor = Calendar.getInstance();
        // A birth date 16 years back is put on the member before the step opens, so the step
        // starts with a minor's date.
        minor.add(Calendar.YEAR, -16);
        JsonObject member = signIn("new@example.com");
        member.addProperty("birthDate", minor.getTimeInMillis());
        MapProfileFragment map = openStartProfile();
        View view = map.getView();

        // Submitting with the minor's date gives the invalid-birthday toast rather than a field
        // error.
        view.findViewById(R.id.next_submit).performClick();
        assertEquals(map.getString(R.string.error_birthday_ivalid), ShadowToast.getTextOfLatestToast());

        pickBirthDate(map, 1990);
        view.findViewById(R.id.next_submit).performClick();
        assertEquals(map.getString(R.string.error_field_required), ((TextView) view.findViewById(R.id.gender_text)).getError().toString());

        view.findViewById(R.id.myGender_femalle).performClick();
        view.findViewById(R.id.int_male).performClick();
        view.findViewById(R.id.next_submit).performClick();
        // The gender and wanted gender are now set, so the first missing field reported is the
        // home.
        assertEquals(map.getString(R.string.error_field_required), ((TextView) view.findViewById(R.id.profile_mylocation)).getError().toString());
        // waitFor is run once with a condition that already holds before the server's member is
        // checked.
        waitFor(() -> true);
        assertFalse(member.has("gender"));
        assertTrue(map.isVisible());
    }
}
