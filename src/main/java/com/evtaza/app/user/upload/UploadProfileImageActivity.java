package com.evtaza.app.user.upload;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.utils.UserUtils;

public class UploadProfileImageActivity extends AbstractActivity implements AbstractUploadFragment.OnUploadImageFragmentInteractionListener {

    private MemberProfile memberProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile_image);
        //set back button to actionbar
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            memberProfile = (MemberProfile) bundle.getSerializable(MemberProfile.class.getCanonicalName());

            ProfilePages screen = (ProfilePages) bundle.getSerializable(ProfilePages.class.getCanonicalName());
            if (screen == ProfilePages.CompleteProfile)
                mToolbar.setTitle(R.string.start_profile);
            else
                mToolbar.setTitle(R.string.my_profile_title);

        }

        if (memberProfile == null) {
            memberProfile = UserUtils.getProfile(getSharedPreferences());
        }

        showFragment(UploadProfileImageFragment.newInstance(ProfilePages.CompleteProfile, null, null, memberProfile), false, UploadProfileImageFragment.class.getCanonicalName());
    }

    @Override
    public void showBackScreenFragment(MemberProfile newMemberProfile) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("profileImageUrl", newMemberProfile.getProfilePhotoCloudFileUrl());
        edit.commit();
        finish();
    }

    @Override
    public void onSkipImage(MemberProfile newMemberProfile) {

    }


}
