/*
 * Runs the couple area: it either asks for the couple's details or shows the couple dashboard,
 * then answers the dashboard's requests to send a gift, song or message by starting GiftActivity,
 * MusicActivity or MessagesActivity. The CouplesProfile from the launching intent decides which
 * screen is shown first. The details fragment hands an updated profile back through onNextButton,
 * which switches to the dashboard. The couplesProfile field carries that profile between the two
 * screens, so each one is built from the latest version. The partner's email and id are saved to
 * SharedPreferences under the keys "partnerEmail" and "partnerId".
 */
package com.evtaza.app.couples;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.couples.fragments.CoupleDashboardFragment;
import com.evtaza.app.couples.fragments.CoupleRegDetailsFragment;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.registration.FindOrContinueLoveActivity;
import com.evtaza.app.registration.view.CoupleRegistrationView;

/**
 * Acts as the callback target for both fragments and for CoupleRegistrationView, so the fragments
 * can switch screens without holding references to each other.
 */
public class CoupleRegistrationActivity extends AbstractActivity implements CoupleRegDetailsFragment.OnCoupleFragmentInteractionListener,
        CoupleDashboardFragment.OnDashboardFragmentInteractionListener, CoupleRegistrationView {

    /**
     * Kept as a field because showFirstStepFragment sets the title and the navigation click
     * handler on it after onCreate.
     */
    Toolbar toolbar;

    /**
     * The profile shared by both steps; it stays null when the intent carries no extras, and each
     * fragment receives whatever it holds at the moment the fragment is created.
     */
    private CouplesProfile couplesProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couple_registration);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The sender must store the profile under CouplesProfile's canonical class name, or
            // this lookup returns null and the details step is shown.
            couplesProfile = (CouplesProfile) extras.getSerializable(CouplesProfile.class.getCanonicalName());
        }
        // Go straight to the dashboard only when the couple profile is complete
        if (couplesProfile == null || couplesProfile.getYearsTogether() == null ||
                couplesProfile.getCoupleImage() == null || couplesProfile.getCoupleImage().getUrl() == null||
                couplesProfile.getAnniversaryDate() == null || couplesProfile.getBirthDate() == null ||
                couplesProfile.getCoupleGender() == null || couplesProfile.getGender() == null) {
            // If any one of the eight checked values is null, the form is shown. For example, a
            // profile with everything set except the anniversary date opens the details form
            // instead of the dashboard.
            showFirstStepFragment();
        } else {
            showSecondStepFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar.
        getMenuInflater().inflate(R.menu.menu_couple, menu);
        // Returning true makes the inflated menu, including the logout action, visible in the
        // action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Logout is consumed here; all other items go to the superclass.
            case R.id.action_logout:
                logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCoupleFragmentInteraction() {

    }

    @Override
    public void onNextButton(CouplesProfile couplesProfile) {
        // Storing the profile before switching means the dashboard, and any later return to the
        // details step through toCoupleDetails, both see the edited values.
        this.couplesProfile = couplesProfile;
        showSecondStepFragment();
    }

    @Override
    public void showFirstStepFragment() {
        // The navigation button is only wired while the details step is being shown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), FindOrContinueLoveActivity.class);
                // NEW_TASK together with CLEAR_TASK makes FindOrContinueLoveActivity the only
                // activity in a new task, so pressing back cannot return to the couple screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        toolbar.setTitle(R.string.title_activity_couple_registration);
        // The details fragment is prefilled from the current profile, which may be null on a first
        // visit.
        CoupleRegDetailsFragment fragment = CoupleRegDetailsFragment.newInstance(couplesProfile, "");
        showFragment(fragment,false, CoupleRegDetailsFragment.TAG);
    }


    @Override
    public void showSecondStepFragment() {
        CoupleDashboardFragment fragment = CoupleDashboardFragment.newInstance(couplesProfile);
        showFragment(fragment, false, null);
    }

    @Override
    public void onSavePartner(CouplesProfile user) {
        // These values are read back by getPartnerId under the same "partnerId" key.
        SharedPreferences settings = getSharedPreferences();
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("partnerEmail", user.getPartnerEmail());
        editor.putInt("partnerId", user.getPartnerId());
        // commit writes synchronously before returning, so a read that follows immediately sees
        // the new partner.
        editor.commit();

    }

    @Override
    public void sendPartnerGift(Integer partnerId) {
        // When isConnected is false, the method returns without starting anything; the same guard
        // appears in the song and message senders.
        if (!isConnected()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), GiftActivity.class);
        Bundle bundle = new Bundle();
        // putInt unboxes the Integer, so partnerId must be non-null. GiftActivity reads it back
        // with getInt("partnerId").
        bundle.putInt("partnerId", partnerId);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void sendPartnerSong(Integer partnerId) {
        if (!isConnected()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MusicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("partnerId", partnerId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void sendPartnerMessage(Integer partnerId) {
        if (!isConnected()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MessagesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("partnerId", partnerId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void toCoupleDetails() {
        showFirstStepFragment();
    }

    /**
     * getInt falls back to 0 when no partner has been saved, so 0 means "no partner"; in that case
     * the user is asked for the partner's email and 0 is still returned.
     */
    private Integer getPartnerId() {
        Integer partnerId = getSharedPreferences().getInt("partnerId", 0);
        if (partnerId == 0) {
            showToast(R.string.please_partner_email);
        }
        return partnerId;
    }
}
