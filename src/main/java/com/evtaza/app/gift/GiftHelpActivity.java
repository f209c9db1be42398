/*
 * Hosts the gift help screen, showing a GiftHelpFragment built with true as soon as the activity
 * is created.
 */
package com.evtaza.app.gift;

import android.os.Bundle;

import com.evtaza.app.main.BaseBackActivity;

public class GiftHelpActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGiftHelpFragment();
    }

    public void showGiftHelpFragment() {
        showFragment(GiftHelpFragment.newInstance(true), false, null);
    }

}
