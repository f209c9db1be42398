/*
 * Hosts FlagUserFragment for the ToUser passed in the launching intent's extras, remembers which
 * page launched it, and after a successful flag routes on that page.
 */
package com.evtaza.app.user;

import android.os.Bundle;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;

public class FlagUserActivity extends BaseBackActivity implements FlagUserFragment.OnFragmentInteractionListener {
    private String fromPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromPage = extras.getString("fromPage");
            ToUser mToUser = (ToUser) extras.getSerializable("toUser");
            FlagUserFragment fragment = FlagUserFragment.newInstance(mToUser);
            showFragment(fragment, false, FlagUserFragment.class.getCanonicalName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the flag screen at once instead of going through the fragment stack.
        finish();
    }

    @Override
    public void onSuccessAction() {
        // Only the exact value RADIO opens the radio screen; any other origin simply closes this
        // activity.
        if (fromPage.equals("RADIO")) {
            toRadioActivity();
        } else {
            finish();
        }
    }

}
