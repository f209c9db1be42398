/*
 * Drives the couple screens end to end on Robolectric against the in-process fake server inherited
 * from AppTest, reading and seeding that server's member records directly as JSON. Each test signs
 * in through the real sign-in screen with signInAsCouple, which expects to be routed to
 * CoupleRegistrationActivity, and then clicks through that activity's form, partner invitation or
 * partner screens. profile() must run before sign-in when a test needs an existing profile,
 * because it writes onto the member record the server reads. Dialog, photo-pick and checkout steps
 * go through the shared helpers pickDate, pickPhoto and assertCheckoutForBob.
 */
package com.evtaza.app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.authentication.LoginActivity;
import com.evtaza.app.common.HorizontalNumberPicker;
import com.evtaza.app.couples.CoupleRegistrationActivity;
import com.evtaza.app.couples.MessagesActivity;
import com.evtaza.app.couples.MusicActivity;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.CoupleGiftOrderDetails;
import com.evtaza.app.payments.model.CoupleMessageOrderDetails;
import com.evtaza.app.payments.model.CoupleMusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.GregorianCalendar;

/**
 * The couple jobs: the couple profile and its photo, the partner's invitation and the partner
 * screens (gift, song, voice message).
 */
public class CoupleTest extends AppTest {

    /**
     * Returns the server's own member object, not a copy taken here, so tests can both read what
     * the app saved and add fields before the app loads them.
     */
    private JsonObject couple() {
        return server.db.memberByEmail("couple@example.com");
    }

    /**
     * Looks the member up on each call, so the id matches whatever the server assigned for that
     * email.
     */
    private int id(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /** Signs in on the sign-in screen as the couple member and opens the screen the app routes to. */
    private static CoupleRegistrationActivity signInAsCouple() {
        // The couple member has no profile unless a test seeds one, and the assertion below checks
        // that sign-in routes to the registration screen rather than elsewhere.
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("couple@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret8");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The started intent is reused as the activity's launch intent, so any extras the sign-in
        // screen put on it reach the registration screen.
        Intent intent = nextStarted(login);
        assertEquals(CoupleRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        return start(CoupleRegistrationActivity.class, intent);
    }

    /** A complete couple profile kept by the server, so that sign-in leads to the dashboard. */
    private JsonObject profile() {
        // Calendar months are zero-based: (1988, 1, 2) is 2 February 1988 and (2014, 6, 1) is 1
        // July 2014.
        JsonObject profile = new JsonObject();
        profile.addProperty("gender", "MALE");
        profile.addProperty("coupleGender", "FEMALE");
        profile.addProperty("birthDate", new GregorianCalendar(1988, 1, 2).getTimeInMillis());
        profile.addProperty("anniversaryDate", new GregorianCalendar(2014, 6, 1).getTimeInMillis());
        profile.addProperty("yearsTogether", 9);
        // The stored image is a single placeholder byte; the photo tests later check a second byte
        // to prove it was replaced.
        profile.add("coupleImage", server.db.storeFile("us.png", "image/png", new byte[]{1}));
        // Written onto the live member record, so it must happen before sign-in for the app to see
        // a complete profile.
        couple().add("coupleProfile", profile);
        return profile;
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        // The dialog showing before the click is kept so the wait can tell a newly opened picker
        // from an old one still registered as latest.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here too, so (1990, 4, 20) sets 20 May 1990.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for dismissal so the next step runs after the picked date has been handed to the
        // form.
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Validation errors are read from the view's error text; a null result means no error is set
     * on it.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    @Test
    public void aDatePickedOnceTheFormIsRebuiltReachesTheForm() {
        // A controller is built, not the helper's instance, because recreate() is only available
        // through the controller; the intent from the sign-in flow is reused so the rebuilt form
        // gets the same extras.
        ActivityController<CoupleRegistrationActivity> form =
                Robolectric.buildActivity(CoupleRegistrationActivity.class, signInAsCouple().getIntent()).setup();
        waitFor(() -> form.get().findViewById(R.id.next_btn) != null);
        form.get().findViewById(R.id.profile_birthday).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The picker open before recreation is remembered so the next wait only passes once a new
        // dialog is shown on the recreated activity.
        Dialog before = ShadowDialog.getLatestDialog();
        // Recreation replaces the activity; form.get() afterwards returns the new instance, which
        // is why the birthday view is looked up only after this.
        form.recreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(1990, 4, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birthday = form.get().findViewById(R.id.profile_birthday);
        // Zero-based month 4 shows as 05, so the form text reads 05/20/1990 only if the restored
        // dialog's callback reaches the new activity.
        waitFor(() -> "05/20/1990".contentEquals(birthday.getText()));
    }

    /** Picks a photo from the gallery (content that gives no file path) for the couple and crops it. */
    private static void pickPhoto(CoupleRegistrationActivity couple) throws Exception {
        // The bitmap is written under the app's own external pictures folder so FileProvider can
        // hand it out as a content URI.
        File photo = new File(couple.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both storage permissions are granted up front so clicking the photo opens the gallery
        // pick at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        couple.findViewById(R.id.couple_profile_pic).performClick();
        Intent pick = nextStarted(couple);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a content URI built with the "com.evtaza.app" authority, so the
        // activity must read the photo through the content resolver rather than a file path.
        shadowOf(couple).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(couple, "com.evtaza.app", photo)));
        Intent crop = nextStarted(couple);
        // The cropper is only created, not resumed or finished; whatever result code and data it
        // has set by then are handed back to the couple screen as the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(couple).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void createTheCoupleProfileThenUpdateItAndItsPhoto() throws Exception {
        CoupleRegistrationActivity couple = signInAsCouple();
        waitFor(() -> couple.findViewById(R.id.next_btn) != null);
        // An empty form is submitted repeatedly, each time filling one more field, to check the
        // order in which fields are validated: own gender, partner gender, birthday, anniversary,
        // then years together.
        couple.findViewById(R.id.next_btn).performClick();
        assertNotNull(error(couple, R.id.mygender_text));
        couple.findViewById(R.id.myGender_male).performClick();
        couple.findViewById(R.id.next_btn).performClick();
        // The partner gender error is reported on partner_email_text, not on the gender buttons.
        assertNotNull(error(couple, R.id.partner_email_text));
        couple.findViewById(R.id.partner_female).performClick();
        couple.findViewById(R.id.next_btn).performClick();
        assertNotNull(error(couple, R.id.profile_birthday));
        pickDate(couple, R.id.profile_birthday, 1990, 4, 20);
        couple.findViewById(R.id.next_btn).performClick();
        assertNotNull(error(couple, R.id.anniversary_date));
        pickDate(couple, R.id.anniversary_date, 2015, 5, 1);
        couple.findViewById(R.id.next_btn).performClick();
        // With every field set but years together still at zero, the form reports the missing
        // value as a toast and, as the next assertion checks, saves nothing to the server.
        assertEquals(couple.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
        assertFalse(couple().has("coupleProfile"));

        HorizontalNumberPicker years = couple.findViewById(R.id.horizontal_number_picker);
        // Two presses of plus take the picker from 0 to 2, the value asserted on the saved profile
        // below.
        years.getButtonPlusView().performClick();
        years.getButtonPlusView().performClick();
        couple.findViewById(R.id.next_btn).performClick();
        // The partner email screen appearing marks that the save finished.
        waitFor(() -> couple.findViewById(R.id.save_email_btn) != null);
        JsonObject profile = couple().getAsJsonObject("coupleProfile");
        assertEquals("MALE", profile.get("gender").getAsString());
        assertEquals("FEMALE", profile.get("coupleGender").getAsString());
        // Expected dates are rebuilt with the same zero-based months the pickers used, so 20 May
        // 1990 and 1 June 2015 must match exactly in milliseconds.
        assertEquals(new GregorianCalendar(1990, 4, 20).getTimeInMillis(), profile.get("birthDate").getAsLong());
        assertEquals(new GregorianCalendar(2015, 5, 1).getTimeInMillis(), profile.get("anniversaryDate").getAsLong());
        assertEquals(2, profile.get("yearsTogether").getAsInt());

        // Going back reopens the form with the saved values, which is why the picker shows 2
        // before one more press makes it 3.
        couple.findViewById(R.id.couple_back_btn).performClick();
        waitFor(() -> couple.findViewById(R.id.next_btn) != null);
        HorizontalNumberPicker shown = couple.findViewById(R.id.horizontal_number_picker);
        assertEquals(2, shown.getValue());
        shown.getButtonPlusView().performClick();
        pickPhoto(couple);
        couple.findViewById(R.id.next_btn).performClick();

        // profile is the object read before going back, so this wait passes only if the update is
        // applied to that same server object.
        waitFor(() -> couple.findViewById(R.id.save_email_btn) != null && profile.has("coupleImage"));
        assertEquals(3, profile.get("yearsTogether").getAsInt());
        // The image id points into the server's file store, and the leading byte pair shows the
        // cropped upload was stored.
        byte[] stored = server.db.files.get(profile.getAsJsonObject("coupleImage").get("id").getAsInt());
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void aNewPhotoAloneIsUploadedAndLeadsToTheDashboard() throws Exception {
        // Starting from a complete profile makes sign-in land on the partner screen, so the test
        // first goes back to the form.
        JsonObject profile = profile();
        CoupleRegistrationActivity couple = signInAsCouple();
        waitFor(() -> couple.findViewById(R.id.couple_back_btn) != null);
        couple.findViewById(R.id.couple_back_btn).performClick();
        waitFor(() -> couple.findViewById(R.id.next_btn) != null);
        pickPhoto(couple);
        couple.findViewById(R.id.next_btn).performClick();

        waitFor(() -> couple.findViewById(R.id.save_email_btn) != null);
        // The placeholder from profile() has one byte, so reading a second byte proves it was
        // replaced by the cropped photo.
        byte[] stored = server.db.files.get(profile.getAsJsonObject("coupleImage").get("id").getAsInt());
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void invitePartnerByEmailOnceADayBeforeSendingToThePartner() {
        JsonObject profile = profile();
        CoupleRegistrationActivity couple = signInAsCouple();
        waitFor(() -> couple.findViewById(R.id.save_email_btn) != null);
        EditText email = couple.findViewById(R.id.partner_email_edit);
        Button save = couple.findViewById(R.id.save_email_btn);
        email.setText("pat@example.com");
        // Sending a gift before a partner email is saved must flag the save button and start no
        // activity.
        couple.findViewById(R.id.send_gift_btn).performClick();
        assertEquals(couple.getString(R.string.error_field_required), save.getError().toString());
        assertNull(shadowOf(couple).getNextStartedActivity());

        // The email field is checked for emptiness first, then for format; a string without @ gets
        // the invalid-email message.
        email.setText("");
        save.performClick();
        assertEquals(couple.getString(R.string.error_field_required), email.getError().toString());
        email.setText("pat.example.com");
        save.performClick();
        assertEquals(couple.getString(R.string.error_invalid_email), email.getError().toString());

        email.setText("pat@example.com");
        save.performClick();
        // The button text switching to the resend label marks that the invitation went through.
        waitFor(() -> save.getText().toString().equals(couple.getString(R.string.resend_invite)));
        JsonObject partner = server.db.memberByEmail("pat@example.com");
        // The server created a member for the invited address and linked its id to the couple
        // profile.
        assertEquals(partner.get("userId"), profile.get("partnerId"));
        assertEquals("pat@example.com", couple.getSharedPreferences().getString("partnerEmail", null));
        // Exactly one invitation email is recorded for that address.
        assertEquals(1, server.db.where("emails", e -> e.get("to").getAsString().equals("pat@example.com")).size());

        // A second save right after the first only shows a waiting toast and sends no further
        // email, as the unchanged count of one shows.
        save.performClick();
        assertEquals(couple.getString(R.string.partner_recieved_waiting_invitation), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db.where("emails", e -> e.get("to").getAsString().equals("pat@example.com")).size());
    }

    @Test
    @Config(instrumentedPackages = "com.evtaza.app.messages")
    public void sendThePartnerAGiftASongAndAVoiceMessage() {
        // An approved profile with bob as partner and a fresh lastUpdated makes the partner screen
        // offer the gift, song and message buttons.
        JsonObject profile = profile();
        profile.addProperty("partnerEmail", "bob@example.com");
        profile.addProperty("partnerId", id("bob@example.com"));
        profile.addProperty("status", "APPROVED");
        profile.addProperty("lastUpdated", System.currentTimeMillis());
        CoupleRegistrationActivity couple = signInAsCouple();
        waitFor(() -> couple.findViewById(R.id.send_gift_btn) != null);

        couple.findViewById(R.id.send_gift_btn).performClick();
        Intent intent = nextStarted(couple);
        // The gift screen receives the partner id as an extra; 0 is the default when it is
        // missing.
        assertEquals(id("bob@example.com"), intent.getIntExtra("partnerId", 0));
        // This is the couples package's GiftActivity, written fully qualified to keep it apart
        // from the GiftActivity in this test's package.
        com.evtaza.app.couples.GiftActivity gifts = start(com.evtaza.app.couples.GiftActivity.class, intent);
        waitFor(() -> gifts.findViewById(R.id.gift_list) != null
                && ((RecyclerView) gifts.findViewById(R.id.gift_list)).getChildCount() > 0);
        // With the partner fixed by the couple profile, the recipient details block stays hidden.
        assertEquals(View.GONE, gifts.findViewById(R.id.user_details_layout).getVisibility());
        RecyclerView grid = gifts.findViewById(R.id.gift_list);
        // Tapping a gift's image first reveals a hand icon on that row; tapping the icon opens the
        // gift's details, whose name must load before checkout.
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.view_hand_image).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.view_hand_image).performClick();
        waitFor(() -> gifts.findViewById(R.id.attend_gift_btn) != null
                && ((TextView) gifts.findViewById(R.id.item_name)).getText().length() > 0);
        gifts.findViewById(R.id.attend_gift_btn).performClick();
        assertCheckoutForBob(nextStarted(gifts), CoupleGiftOrderDetails.class);

        couple.findViewById(R.id.send_music_btn).performClick();
        MusicActivity music = start(MusicActivity.class, nextStarted(couple));
        waitFor(() -> music.findViewById(R.id.music_list) != null
                && ((RecyclerView) music.findViewById(R.id.music_list)).getChildCount() > 0);
        ((RecyclerView) music.findViewById(R.id.music_list)).getChildAt(0).findViewById(R.id.item_image).performClick();
        waitFor(() -> music.findViewById(R.id.send_music) != null
                && ((TextView) music.findViewById(R.id.musicDescription)).getText().length() > 0);
        music.findViewById(R.id.send_music).performClick();
        assertCheckoutForBob(nextStarted(music), CoupleMusicOrderDetails.class);

        // Storage and microphone permissions are granted before the message screen opens so
        // recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        couple.findViewById(R.id.send_message_btn).performClick();
        MessagesActivity messages = start(MessagesActivity.class, nextStarted(couple));
        waitFor(() -> messages.findViewById(R.id.btn_record_start) != null);
        assertEquals(View.GONE, messages.findViewById(R.id.user_detail).getVisibility());
        // The first tap starts recording; 12 seconds of main-looper time pass before the second
        // tap, so the recording has that length.
        messages.findViewById(R.id.btn_record_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        messages.findViewById(R.id.btn_record_start).performClick();
        // A condition that holds at once gives pending work one pass before the send button is
        // pressed.
        waitFor(() -> true);
        messages.findViewById(R.id.send_btn).performClick();
        assertCheckoutForBob(nextStarted(messages), CoupleMessageOrderDetails.class);
    }

    /**
     * Shared checkout check for the gift, song and message flows: each must open payment for bob.
     */
    private void assertCheckoutForBob(Intent checkout, Class<? extends OrderDetails> order) {
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // Compares exact classes, so a subclass of the expected order type fails; both extras are
        // keyed by the canonical class names.
        assertEquals(order, checkout.getSerializableExtra(OrderDetails.class.getCanonicalName()).getClass());
        assertEquals(id("bob@example.com"), ((ToUser) checkout.getSerializableExtra(ToUser.class.getCanonicalName())).getId().intValue());
    }

}
