/*
 * Tests the voice introduction step, reached by starting CompleteProfileActivity for a member who
 * has done every other step. Recording time is simulated by idling the main looper for a number of
 * seconds, and the recorded length, language and file are read from the server's member and file
 * store. A dialog opens first on the step and is passed with continue_voice; refusals are read
 * from the message of the latest dialog.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.launcher.Microphone;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.registration.fragments.VoiceFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

/**
 * The voice introduction, the last step of the start profile: recorded and uploaded, or skipped;
 * and the sample voices.
 */
// The voice step reads the device's clock, which Robolectric's looper moves on once its code is instrumented.
@Config(instrumentedPackages = "com.evtaza.app.registration.fragments")
public class VoiceTest extends RegistrationAppTest {

    /**
     * The same two permissions are granted before the step opens and passed back when the step
     * asks for them itself.
     */
    static final String[] MICROPHONE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** The voice step as the app opens it for a member who has done every other step. */
    private CompleteProfileActivity openVoiceStep() {
        // With both permissions granted up front the step never asks for them; voiceStep alone
        // leaves them ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MICROPHONE);
        return voiceStep();
    }

    private CompleteProfileActivity voiceStep() {
        allButVoice("new@example.com");
        CompleteProfileActivity profile = start(CompleteProfileActivity.class, startApp());
        assertTrue(current(profile) instanceof VoiceFragment);
        // The step opens with a dialog; the test passes it with continue_voice before using the
        // step.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_voice).performClick();
        return profile;
    }

    private static void speak(int seconds) {
        // Idling the main looper moves the clock the voice step reads, so this many seconds of
        // recording pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String message() {
        // waitFor is run once with a condition that already holds before the latest dialog is
        // read.
        waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is read from android.R.id.message, the platform's message view in an alert
        // dialog; the dialog is then dismissed so later clicks reach the step.
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }

    @Test
    public void aRecordingIsUploadedAndTheNextStartReachesTheMainScreen() throws IOException {
        CompleteProfileActivity profile = openVoiceStep();
        ((Spinner) current(profile).getView().findViewById(R.id.spinner_language)).setSelection(4, false);
        click(profile, R.id.btn_record_start);
        Dialog script = ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.voice_script_guide_sample_en),
                ((TextView) script.findViewById(R.id.text_guide)).getText().toString());
        script.findViewById(R.id.btn_record_start_dialog).performClick();
        speak(25);
        // A second tap on the dialog's record button stops the recording after the 25 seconds, and
        // that length is what the server must receive.
        script.findViewById(R.id.btn_record_start_dialog).performClick();
        script.findViewById(R.id.done).performClick();
        click(profile, R.id.profile_next);

        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        JsonObject voice = server.db.memberByEmail("new@example.com").getAsJsonObject("voice");
        assertEquals(25, voice.get("recordSeconds").getAsInt());
        assertEquals("en", voice.getAsJsonObject("language").get("abbreviation").getAsString());
        int file = voice.getAsJsonObject("audioFileCloud").get("id").getAsInt();
        // The uploaded audio file has to hold exactly the bytes the Microphone records.
        assertArrayEquals(Microphone.RECORDING, server.db.files.get(file));

        // Once the voice is uploaded, a new app start goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void theScriptDialogsRecordingStopsAtFourMinutes() {
        CompleteProfileActivity profile = openVoiceStep();
        ((Spinner) current(profile).getView().findViewById(R.id.spinner_language)).setSelection(4, false);
        click(profile, R.id.btn_record_start);
        Dialog script = ShadowDialog.getLatestDialog();
        script.findViewById(R.id.btn_record_start_dialog).performClick();
        // After 250 seconds the recording has already stopped at 240 and shown the done button;
        // the server records 240.
        speak(250);
        assertTrue(script.findViewById(R.id.done).isShown());
        script.findViewById(R.id.done).performClick();
        click(profile, R.id.profile_next);
        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertEquals(240, server.db.memberByEmail("new@example.com").getAsJsonObject("voice").get("recordSeconds").getAsInt());
    }

    @Test
    public void noLanguageOrTooShortARecordingIsRefused() {
        CompleteProfileActivity profile = openVoiceStep();
        click(profile, R.id.btn_record_start);
        // Recording and going on are both refused while no language is chosen, with the same
        // message each time.
        assertEquals(profile.getString(R.string.please_select_recording_language), message());
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.please_select_recording_language), message());

        ((Spinner) current(profile).getView().findViewById(R.id.spinner_language)).setSelection(21, false);
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.please_record_voice), message());
        click(profile, R.id.btn_record_start);
        ShadowDialog.getLatestDialog().findViewById(R.id.dont_need_script).performClick();
        // Recording without the script for 12 seconds is too short, so going on is refused and no
        // voice reaches the server.
        speak(12);
        click(profile, R.id.btn_record_start);
        click(profile, R.id.profile_next);
        assertEquals(profile.getString(R.string.record_voice_short_30_alert), message());
        assertFalse(server.db.memberByEmail("new@example.com").has("voice"));
    }

    @Test
    public void theMicrophoneAskedForAtTheVoiceStepRecordsOnceAllowed() {
        CompleteProfileActivity profile = voiceStep();
        // Without granted permissions, opening the step asks for them with request code 113;
        // answering that code with both granted starts the recording.
        assertEquals(113, shadowOf(profile).getLastRequestedPermission().requestCode);
        profile.onRequestPermissionsResult(113, MICROPHONE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(((VoiceFragment) current(profile)).isRecording);
    }

    @Test
    public void skippingTheVoiceEndsTheStartProfile() {
        CompleteProfileActivity profile = openVoiceStep();
        profile.findViewById(R.id.skip_voice).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        // Skipping is kept on the server as a voice with skip set.
        assertTrue(server.db.memberByEmail("new@example.com").getAsJsonObject("voice").get("skip").getAsBoolean());

        Intent next = startApp();
        // After a skip the app still starts CompleteProfileActivity, but that activity goes
        // straight on to the main screen.
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(start(CompleteProfileActivity.class, next)).getComponent().getClassName());
    }

    @Test
    public void theSamplesOfTheAppLanguagePlay() {
        // Samples are chosen by the app language, so it is set to English first.
        preferences().edit().putString("selectedLanguage", "en").commit();
        CompleteProfileActivity profile = openVoiceStep();
        click(profile, R.id.sample);
        Intent intent = nextStarted(profile);
        assertEquals(VoiceSampleActivity.class.getName(), intent.getComponent().getClassName());

        VoiceSampleActivity samples = start(VoiceSampleActivity.class, intent);
        RecyclerView list = samples.findViewById(R.id.list_voice_samples);
        // Three samples are expected; the first one's end hint reads "00:01", and after one second
        // of play its seek bar's maximum is 1000.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("00:01", ((TextView) list.getChildAt(0).findViewById(R.id.seekBarHintEnd)).getText().toString());
        list.getChildAt(0).findViewById(R.id.play_music).performClick();
        speak(1);
        assertEquals(1000, ((android.widget.SeekBar) list.getChildAt(0).findViewById(R.id.seekBar)).getMax());
    }
}
