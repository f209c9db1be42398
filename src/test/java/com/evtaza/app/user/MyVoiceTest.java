/*
 * Checks the voice tab, which bottom tab 1 of the main activity opens, for uploading and for the
 * screen's refusals. The @Before step grants the recording and storage permissions before each
 * test. record fakes the recording length by moving the fragment's startTime back between two
 * taps, so no real time passes. submitRefused reports the message of any new dialog, while the
 * server's voice data shows whether an upload happened.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtaza.app.R;
import com.evtaza.launcher.Microphone;
import com.evtaza.app.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My voice, recorded on the record tab and uploaded, with the screen's checks on its length and
 * language.
 */
public class MyVoiceTest extends SignedInTest {

    /**
     * Set by recordTab; record and the checks use it to find the fragment and strings.
     */
    private MainActivity main;

    @Before
    public void allowMicrophone() {
        // Granted before each test, so no permission request comes between the tap and the
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View recordTab(String email) {
        signIn(email);
        main = main("BOTTOM_NAV", 1).get();
        return shown(main, UpdateVoiceFragment.class).getView();
    }

    /** Records for the given time; the screen measures it on the device's clock, from its start. */
    private void record(View voice, int seconds) {
        voice.findViewById(R.id.btn_record_start).performClick();
        // Moving startTime back by seconds × 1000 makes the second tap measure that length: 25
        // gives 25000 ms.
        shown(main, UpdateVoiceFragment.class).startTime -= seconds * 1000L;
        voice.findViewById(R.id.btn_record_start).performClick();
    }

    private static String submitRefused(View voice) {
        Dialog before = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.profile_record_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the latest dialog is still the earlier one, no alert appeared and null is returned;
        // otherwise the dialog's message is returned.
        return dialog == before ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void myRecordedVoiceIsUploadedAndShown() {
        View voice = recordTab("ann@example.com");
        record(voice, 25);
        voice.findViewById(R.id.profile_record_submit).performClick();

        JsonObject ann = member("ann@example.com");
        // Polled through the same member object, so the server's upload must update the voice on
        // that object.
        waitFor(() -> ann.getAsJsonObject("voice").get("recordSeconds").getAsInt() == 25);
        assertArrayEquals(Microphone.RECORDING, stored(ann.getAsJsonObject("voice").getAsJsonObject("audioFileCloud")));
        // A different view means the fragment was rebuilt, and its time label reads "0:25".
        waitFor(() -> shown(main, UpdateVoiceFragment.class).getView() != voice);
        assertEquals("0:25", text(shown(main, UpdateVoiceFragment.class).getView(), R.id.time_text1));
    }

    @Test
    public void aShortRecordingOrNoLanguageIsRefused() {
        View voice = recordTab("bob@example.com");
        record(voice, 5);
        assertEquals(main.getString(R.string.record_voice_short_30_alert), submitRefused(voice));
        // The stored length stays 12 after the refusal, so nothing was uploaded.
        assertEquals(12, member("bob@example.com").getAsJsonObject("voice").get("recordSeconds").getAsInt());

        // The language is removed on the server's member before sign-in, so the screen loads
        // without one.
        member("carla@example.com").getAsJsonObject("voice").remove("language");
        View carla = recordTab("carla@example.com");
        record(carla, 25);
        assertEquals(main.getString(R.string.please_select_recording_language), submitRefused(carla));
    }
}
