/*
 * Hosts BlockFlagUserListFragment, which needs its host to implement the fragment's listener for
 * authentication, progress and toasts.
 */
package com.evtaza.app.user;

import android.os.Bundle;

import com.evtaza.app.main.BaseBackActivity;

/**
 * An activity hosting the list of blocked and flagged users.
 */


public class BlockFlagUserListActivity extends BaseBackActivity implements BlockFlagUserListFragment.OnBlockListFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showFragment(BlockFlagUserListFragment.newInstance(), false, BlockFlagUserListFragment.class.getCanonicalName());



    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of popping a fragment.
        finish();
    }

}
