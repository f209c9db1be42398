package com.evtaza.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evtaza.app.main.BaseBackActivity;

/**
 * Hosts UserProfileAccessFragment for the "access" (my photo access mode) and "filter" (pending,
 * allowed or rejected) extras, and opens the profile of a listed member.
 */
public class ViewProfileAccessActivity extends BaseBackActivity implements UserProfileAccessFragment.OnProfileAccessFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showFragment(UserProfileAccessFragment.newInstance(extras.getString("access"), extras.getString("filter")),
                    false, UserProfileAccessFragment.class.getCanonicalName());
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        Intent intent = new Intent(getApplicationContext(), ViewProfileActivity.class);
        intent.putExtra("userId", userId.intValue());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
