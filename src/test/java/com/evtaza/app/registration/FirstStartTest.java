/*
 * Drives a new member's first start from end to end. The splash routes to language selection,
 * which refuses to continue until a language is picked and then stores its code. The next screen
 * branches either to the start profile, carrying the member's id, or to couple registration. A
 * second start skips the language step.
 */
package com.evtaza.app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.evtaza.app.R;
import com.evtaza.app.couples.CoupleRegistrationActivity;
import com.evtaza.app.user.model.MemberProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A new member's first start: the app's language, then the single or the couple path.
 */
public class FirstStartTest extends RegistrationAppTest {

    @Test
    public void aNewMemberPicksTheLanguageAndFindLoveOpensTheStartProfile() {
        // The id comes from the server record that signIn returns, and it is later compared with
        // the profile handed to the start profile.
        int userId = signIn("new@example.com").get("userId").getAsInt();
        Intent intent = startApp();
        assertEquals(SelectLanguageActivity.class.getName(), intent.getComponent().getClassName());

        SelectLanguageActivity select = start(SelectLanguageActivity.class, intent);
        select.findViewById(R.id.continue_button).performClick();
        // Continuing with no language chosen only shows the required-field toast and opens
        // nothing.
        assertEquals(select.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        ((Spinner) select.findViewById(R.id.app_language_spinner)).setSelection(5);
        // Spinner position 5 is expected to save the code es under selectedLanguage.
        select.findViewById(R.id.continue_button).performClick();
        Intent next = nextStarted(select);
        assertEquals(FindOrContinueLoveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("es", preferences().getString("selectedLanguage", null));

        FindOrContinueLoveActivity choose = start(FindOrContinueLoveActivity.class, next);
        choose.findViewById(R.id.find_love).performClick();
        Intent profile = nextStarted(choose);
        assertEquals(CompleteProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(userId, (int) ((MemberProfile) profile.getSerializableExtra(MemberProfile.class.getCanonicalName())).getUserId());

        // With a language now stored, a fresh start routes past the language screen; that screen
        // is then started without an intent.
        assertEquals(FindOrContinueLoveActivity.class.getName(), startApp().getComponent().getClassName());
        FindOrContinueLoveActivity again = start(FindOrContinueLoveActivity.class, null);
        again.findViewById(R.id.continue_love).performClick();
        assertEquals(CoupleRegistrationActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
