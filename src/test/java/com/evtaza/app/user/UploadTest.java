/*
 * Checks the photo upload flow that starts from the upload icons on My Profile, drawer item 6.
 * upload signs in, taps an icon, checks which screen the icon started and launches it. pickAndCrop
 * answers the gallery pick with a picture URI, runs UCropActivity on the crop intent and passes
 * its result back. backToMyProfile waits for the upload screen to finish, then pauses and resumes
 * the main activity so that the stored My Profile view can be checked again. The server's member
 * row then shows the stored file, the approval flag and the skip flags.
 */
package com.evtaza.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.evtaza.app.R;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.user.upload.UploadImageActivity;
import com.evtaza.app.user.upload.UploadImageFragment;
import com.evtaza.app.user.upload.UploadProfileImageActivity;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photos from My Profile: the profile photo and a hands, legs or feet photo, picked in the gallery
 * and cropped, or skipped; My Profile then shows the new state.
 */
public class UploadTest extends SignedInTest {

    /**
     * Kept as a controller so backToMyProfile can pause and resume the activity.
     */
    private ActivityController<MainActivity> main;
    /**
     * The view is taken before the upload and checked again after the resume.
     */
    private View myProfile;

    /** Opens My Profile and taps one of its upload icons; returns the upload screen it starts. */
    private <T extends Activity> T upload(String email, int icon, Class<T> screen) {
        signIn(email);
        main = main("LEFTSIDE_NAV", 6);
        myProfile = shown(main.get(), MyProfileFragment.class).getView();
        myProfile.findViewById(icon).performClick();
        Intent intent = nextStarted(main.get());
        // The icon must start the screen type the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Picks a picture in the gallery and lets the cropper return it. */
    private static void pickAndCrop(Activity upload) {
        upload.findViewById(R.id.open_photos).performClick();
        Intent pick = nextStarted(upload);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick asks for an image from external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        ShadowActivity shadow = shadowOf(upload);
        // The gallery's answer is the URI of Device.picture().
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Device.picture()));
        Intent crop = nextStarted(upload);
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        // The cropper's real result code and intent are passed back, as if it had returned.
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        // The save button appears once the cropped picture is ready.
        waitFor(() -> upload.findViewById(R.id.save).getVisibility() == View.VISIBLE);
    }

    /** Back on My Profile once the upload screen has closed. */
    private void backToMyProfile(Activity upload) {
        waitFor(upload::isFinishing);
        // The checks on myProfile rely on this pause and resume to see the new state.
        main.pause().resume();
    }

    @Test
    public void aHandsPhotoIsUploadedAndShownPending() {
        UploadImageActivity upload = upload("ann@example.com", R.id.upload_hands_image, UploadImageActivity.class);
        // Before the upload, no hands note is shown.
        assertEquals(View.INVISIBLE, myProfile.findViewById(R.id.view_hand_text).getVisibility());
        pickAndCrop(upload);
        upload.findViewById(R.id.save).performClick();
        backToMyProfile(upload);

        JsonObject hands = member("ann@example.com").getAsJsonObject("handsCloudFile");
        // A new photo starts unapproved, with stored bytes, and the screen shows it as pending.
        assertFalse(hands.get("approved").getAsBoolean());
        assertTrue(stored(hands).length > 0);
        assertFalse(member("ann@example.com").get("handsFileSkipped").getAsBoolean());
        assertEquals(View.VISIBLE, myProfile.findViewById(R.id.view_hand_text).getVisibility());
    }

    @Test
    public void skippingGoesOnToTheNextPhotoNotDecided() {
        JsonObject ann = member("ann@example.com");
        ann.addProperty("legsFileSkipped", false);
        // Both flags are reset on the server's member before sign-in, so the legs and hands photos
        // both count as undecided.
        ann.addProperty("handsFileSkipped", false);
        UploadImageActivity upload = upload("ann@example.com", R.id.upload_legs_image, UploadImageActivity.class);
        upload.findViewById(R.id.skip).performClick();
        // Skipping writes legsFileSkipped on the server.
        waitFor(() -> ann.get("legsFileSkipped").getAsBoolean());

        // The skip moves on to the undecided hands photo, in a fragment tagged "hands".
        waitFor(() -> upload.getSupportFragmentManager().findFragmentByTag("hands") instanceof UploadImageFragment);
        upload.getSupportFragmentManager().findFragmentByTag("hands").getView().findViewById(R.id.skip).performClick();
        backToMyProfile(upload);
        assertTrue(ann.get("handsFileSkipped").getAsBoolean());
        // A skipped legs photo shows no note on My Profile.
        assertEquals(View.INVISIBLE, myProfile.findViewById(R.id.view_legs_text).getVisibility());
    }

    @Test
    public void theProfilePhotoIsUploadedWithWhoMaySeeIt() {
        UploadProfileImageActivity upload = upload("ann@example.com", R.id.upload_profile_image,
                UploadProfileImageActivity.class);
        assertEquals(View.INVISIBLE, myProfile.findViewById(R.id.view_profile_text).getVisibility());
        // The visibility is chosen before picking, and the save stores it as "PUBLIC".
        upload.findViewById(R.id.radio_button_public).performClick();
        pickAndCrop(upload);
        upload.findViewById(R.id.save).performClick();
        backToMyProfile(upload);

        JsonObject ann = member("ann@example.com");
        assertEquals("PUBLIC", ann.get("profilePictureAccess").getAsString());
        JsonObject photo = ann.getAsJsonObject("profilePhotoCloudFile");
        assertFalse(photo.get("approved").getAsBoolean());
        assertTrue(stored(photo).length > 0);
        assertEquals(View.VISIBLE, myProfile.findViewById(R.id.view_profile_text).getVisibility());
    }
}
