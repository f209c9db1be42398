/*
 * Hosts the upload fragment for one body-part picture, chosen by the string feet, legs or hands,
 * and records the outcome in SharedPreferences. onCreate takes the profile, type and page from the
 * intent extras, falls back to the stored profile, and shows an UploadImageFragment for that type.
 * A saved image makes showBackScreenFragment store its URL and finish. A skip makes onSkipImage
 * mark it and open the next type that has neither an image nor a skip flag, finishing once none is
 * left.
 */
package com.evtaza.app.user.upload;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.utils.UserUtils;

public class UploadImageActivity extends AbstractActivity implements AbstractUploadFragment.OnUploadImageFragmentInteractionListener {

    /**
     * Set from the extras; it only chooses the toolbar title.
     */
    ProfilePages profilePage;
    /**
     * Current image type; onSkipImage changes it as the flow moves on, and showBackScreenFragment
     * reads it to pick the preference keys.
     */
    String uploadType;
    private MemberProfile memberProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The profile and page extras are keyed by their class's canonical name; the type uses
            // a plain key.
            memberProfile = (MemberProfile) extras.getSerializable(MemberProfile.class.getCanonicalName());
            uploadType = extras.getString("uploadType");
            uploadType = extras.getString("uploadType");
            profilePage = (ProfilePages) extras.getSerializable(ProfilePages.class.getCanonicalName());
            if (profilePage == ProfilePages.CompleteProfile) {
                toolbar.setTitle(R.string.start_profile);
            } else {
                toolbar.setTitle(R.string.my_profile_title);
            }
        }
        // Without a profile in the extras, the one saved in preferences is used, since
        // getPreviewUrl and the skip logic dereference it.
        if (memberProfile == null) {
            memberProfile = UserUtils.getProfile(getSharedPreferences());
        }
        // Always opens as CompleteProfile with the image URL of uploadType as preview (legs when
        // uploadType is null).
        showFragment(UploadImageFragment.newInstance(
                ProfilePages.CompleteProfile,
                uploadType,
                getPreviewUrl(memberProfile, uploadType),
                null, memberProfile), true, uploadType);
    }

    /**
     * Stores the uploaded image's URL and clears the skip flag for the current type, then
     * finishes. The type's cloud file is read without a null check, so the profile must hold one;
     * a null or unknown type writes nothing.
     */
    @Override
    public void showBackScreenFragment(MemberProfile memberProfile) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (uploadType != null) switch (uploadType) {
            case "feet":
                editor.putBoolean("skipFeetImage", false);
                editor.putString("feetImageUrl", memberProfile.getFeetCloudFile().getUrl());
                break;
            case "legs":
                editor.putBoolean("skipLegsImage", false);
                editor.putString("legsImageUrl", memberProfile.getLegsCloudFile().getUrl());
                break;
            case "hands":
                editor.putBoolean("skipHandsImage", false);
                editor.putString("handsImageUrl", memberProfile.getHandsCloudFile().getUrl());
                break;
        }
        // commit writes synchronously, so the values are stored before the activity finishes.
        editor.commit();
        finish();
    }


    @Override
    public void onSkipImage(MemberProfile memberProfile) {
        boolean isFilesComplete = false;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (uploadType != null) switch (uploadType) {
            case "feet":
                editor.putBoolean("skipFeetImage", true);
                uploadType = "legs";
                // A type is pending when it has no cloud file or an empty URL, and its skip flag
                // in the profile is null or false.
                if ((memberProfile.getLegsCloudFile() == null || TextUtils.isEmpty(memberProfile.getLegsCloudFile().getUrl()))
                        && (memberProfile.getLegsFileSkipped() == null || !memberProfile.getLegsFileSkipped())) {
                    break;
                }
                uploadType = "hands";
                if ((memberProfile.getHandsCloudFile() == null || TextUtils.isEmpty(memberProfile.getHandsCloudFile().getUrl()))
                        && (memberProfile.getHandsFileSkipped() == null || !memberProfile.getHandsFileSkipped())) {
                    break;
                }
                isFilesComplete = true;
                break;
            case "legs":
                editor.putBoolean("skipLegsImage", true);
                uploadType = "hands";
                if ((memberProfile.getHandsCloudFile() == null || TextUtils.isEmpty(memberProfile.getHandsCloudFile().getUrl()))
                        && (memberProfile.getHandsFileSkipped() == null || !memberProfile.getHandsFileSkipped())) {
                    break;
                }
                uploadType = "feet";
                if ((memberProfile.getFeetCloudFile() == null || TextUtils.isEmpty(memberProfile.getFeetCloudFile().getUrl()))
                        && (memberProfile.getFeetFileSkipped() == null || !memberProfile.getFeetFileSkipped())) {
                    break;
                }
                uploadType = "legs";
                isFilesComplete = true;
                break;
            case "hands":
                editor.putBoolean("skipHandsImage", true);
                uploadType = "feet";
                if ((memberProfile.getFeetCloudFile() == null || TextUtils.isEmpty(memberProfile.getFeetCloudFile().getUrl()))
                        && (memberProfile.getFeetFileSkipped() == null || !memberProfile.getFeetFileSkipped())) {
                    break;
                }
                uploadType = "legs";
                if ((memberProfile.getLegsCloudFile() == null || TextUtils.isEmpty(memberProfile.getLegsCloudFile().getUrl()))
                        && (memberProfile.getLegsFileSkipped() == null || !memberProfile.getLegsFileSkipped())) {
                    break;
                }
                isFilesComplete = true;
                break;
        }
        editor.commit();
        if (!isFilesComplete) {
            showFragment(UploadImageFragment.newInstance(
                    ProfilePages.CompleteProfile,
                    uploadType,
                    getPreviewUrl(memberProfile, uploadType),
                    null, memberProfile), true, uploadType);
        } else {
            finish();
        }
    }

    /**
     * Returns the stored URL for feet or hands and the legs URL for any other value, null
     * included; a missing cloud file gives null, and memberProfile must not be null.
     */
    private static String getPreviewUrl(MemberProfile memberProfile, String uploadType) {
        if ("feet".equals(uploadType)) {
            return memberProfile.getFeetCloudFile() != null ? memberProfile.getFeetCloudFile().getUrl() : null;
        }
        if ("hands".equals(uploadType)) {
            return memberProfile.getHandsCloudFile() != null ? memberProfile.getHandsCloudFile().getUrl() : null;
        }
        return memberProfile.getLegsCloudFile() != null ? memberProfile.getLegsCloudFile().getUrl() : null;
    }
}
