package com.evtaza.app.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.radio.model.WithinRadius;
import com.evtaza.app.registration.api.SkipVoiceApiTask;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.registration.fragments.BaseStartProfileFragment;
import com.evtaza.app.registration.fragments.CompleteProfileHeightPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfileLifestylesPrefFragment;
import com.evtaza.app.registration.fragments.CompleteProfilePersonalityFragment;
import com.evtaza.app.registration.fragments.CompleteProfileSizePreferencesFragment;
import com.evtaza.app.registration.fragments.CompleteProfileStatusesFragment;
import com.evtaza.app.registration.fragments.MapProfileFragment;
import com.evtaza.app.registration.fragments.VoiceFragment;
import com.evtaza.app.registration.view.StartProfileView;
import com.evtaza.app.user.api.GetMemberProfileTask;
import com.evtaza.app.user.model.Lovstamp;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.user.support.ProfilePages;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.user.upload.UploadImageActivity;
import com.evtaza.app.user.upload.UploadProfileImageActivity;

/**
 * The start profile of a single member, one step after the other: birth date, genders and
 * location; the questionnaire (sizes, height and languages, lifestyles, personality, statuses);
 * the photos; the voice (recorded or skipped). It opens at the first step the member's profile still
 * lacks, and goes to the radio once all are done.
 */
public class CompleteProfileActivity extends AbstractActivity implements StartProfileView,
        MapProfileFragment.OnMapProfileFragmentInteractionListener,
        CompleteProfileSizePreferencesFragment.OnSizesFragmentInteractionListener,
        CompleteProfileHeightPrefFragment.OnHeighFragmentInteractionListener,
        CompleteProfileLifestylesPrefFragment.OnLifeStylesFragmentInteractionListener,
        CompleteProfilePersonalityFragment.OnPersonalityFragmentInteractionListener,
        CompleteProfileStatusesFragment.OnProfileStatusesFragmentInteractionListener,
        VoiceFragment.OnFragmentVoiceListener, GetMemberProfileTask.OnMemberProfileListener,
        SkipVoiceApiTask.OnSkipVoiceLinstener {

    private static final int REQUEST_UPLOAD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        findViewById(R.id.skip_voice).setOnClickListener(v -> {
            showProgress(true);
            new SkipVoiceApiTask(authentication(), this).execute();
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            memberProfile = (MemberProfile) extras.getSerializable(MemberProfile.class.getCanonicalName());
        }
        if (memberProfile == null) {
            memberProfile = UserSinglton.INSTANCE.getMemberProfile() != null ? UserSinglton.INSTANCE.getMemberProfile() : new MemberProfile();
        }
        showNextStep();
    }

    private void showNextStep() {
        MemberProfile profile = memberProfile;
        UserPreference preference = profile.getPreferences();
        Address address = profile.getAddress();
        if (profile.getGender() == null || preference == null || preference.getGender() == null || profile.getBirthDate() == null
                || address == null || address.getLatitude() == null || address.getLongitude() == null
                || address.getLatitude() == 0 || address.getLongitude() == 0) {
            showMapProfileFragment(profile);
        } else if (preference.getHeight() == null || profile.getLifestyles().isEmpty()
                || profile.getPersonalities().isEmpty() || profile.getStatuses().isEmpty()) {
            showSizePreferencesFragment(new UserCompleteProfile(profile, true));
        } else if (!hasFile(profile.getProfilePhotoCloudFile(), null)) {
            toUploadActivity(UploadProfileImageActivity.class, null);
        } else if (!hasFile(profile.getHandsCloudFile(), profile.getHandsFileSkipped())) {
            toUploadActivity(UploadImageActivity.class, "hands");
        } else if (!hasFile(profile.getLegsCloudFile(), profile.getLegsFileSkipped())) {
            toUploadActivity(UploadImageActivity.class, "legs");
        } else if (!hasFile(profile.getFeetCloudFile(), profile.getFeetFileSkipped())) {
            toUploadActivity(UploadImageActivity.class, "feet");
        } else if (profile.getVoice() == null || !(hasFile(profile.getVoice().getAudioFileCloud(), null)
                || Boolean.TRUE.equals(profile.getVoice().getSkip()))) {
            showVoiceFragment();
        } else {
            toRadioActivity();
        }
    }

    private static boolean hasFile(CloudStorageFile file, Boolean skipped) {
        return (file != null && file.getUrl() != null) || skipped != null;
    }

    private void toUploadActivity(Class<?> activity, String uploadType) {
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.putExtra(MemberProfile.class.getCanonicalName(), memberProfile);
        intent.putExtra(ProfilePages.class.getCanonicalName(), ProfilePages.CompleteProfile);
        intent.putExtra("uploadType", uploadType);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD) {
            reloadProfile();
        }
    }

    /**
     * Reads the profile back from the server, then shows the step it still lacks.
     */
    private void reloadProfile() {
        showProgress(true);
        new GetMemberProfileTask(this, authentication(), null).execute();
    }

    @Override
    public void onSuccessGetMemberProfile(MemberProfile memberProfile) {
        showProgress(false);
        this.memberProfile = memberProfile;
        UserSinglton.INSTANCE.setMemberProfile(memberProfile);
        showNextStep();
    }

    @Override
    public void onFail(ErrorStatus errorStatus) {
        showProgress(false);
        showToast(R.string.something_went_wrong);
    }

    @Override
    public void onFinish() {
        showProgress(false);
    }

    @Override
    public void showMapProfileFragment(MemberProfile memberProfile) {
        showFragment(MapProfileFragment.newInstance(memberProfile, null), false, MapProfileFragment.class.getName());
    }

    @Override
    public void toNextScreen(MemberProfile memberProfile) {
        this.memberProfile = memberProfile;
        UserSinglton.INSTANCE.setMemberProfile(memberProfile);
        showNextStep();
    }

    @Override
    public void toFindOrContinue() {
        Intent intent = new Intent(getApplicationContext(), FindOrContinueLoveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The location the first step last sent, or null before it ever did.
     */
    @Override
    public WithinRadius getLocation() {
        SharedPreferences preferences = getSharedPreferences();
        if (!preferences.contains("latitude")) {
            return null;
        }
        return new WithinRadius((double) preferences.getFloat("latitude", 0), (double) preferences.getFloat("longitude", 0),
                preferences.getInt("lastMileRadiusSearch", 600), null);
    }

    @Override
    public void goBackToProfile() {
        showMapProfileFragment(memberProfile);
    }

    @Override
    public void showSizePreferencesFragment(UserCompleteProfile completeProfile) {
        showFragment(CompleteProfileSizePreferencesFragment.newInstance(completeProfile, ProfilePages.CompleteProfile),
                false, CompleteProfileSizePreferencesFragment.class.getName());
    }

    @Override
    public void showHeightPrefFragment(UserCompleteProfile completeProfile) {
        showFragment(CompleteProfileHeightPrefFragment.newInstance(completeProfile), false,
                CompleteProfileHeightPrefFragment.class.getName());
    }

    @Override
    public void showLifeStylesPrefFragment(UserCompleteProfile completeProfile) {
        showFragment(CompleteProfileLifestylesPrefFragment.newInstance(completeProfile, ProfilePages.CompleteProfile),
                false, CompleteProfileLifestylesPrefFragment.class.getName());
    }

    @Override
    public void showPersonalityPrefFragment(UserCompleteProfile completeProfile) {
        showFragment(CompleteProfilePersonalityFragment.newInstance(completeProfile, ProfilePages.CompleteProfile),
                false, CompleteProfilePersonalityFragment.class.getName());
    }

    @Override
    public void showStatusesFragment(UserCompleteProfile completeProfile) {
        showFragment(CompleteProfileStatusesFragment.newInstance(completeProfile, ProfilePages.CompleteProfile),
                false, CompleteProfileStatusesFragment.class.getName());
    }

    /**
     * The questionnaire is saved: the photos (or the voice) come next.
     */
    @Override
    public void showUploadFragment() {
        reloadProfile();
    }

    @Override
    public void showVoiceFragment() {
        Lovstamp voice = memberProfile.getVoice();
        showFragment(VoiceFragment.newInstance(voice != null ? "UPDATE" : "NEW", voice), false, VoiceFragment.class.getName());
    }

    @Override
    public void onSuccessSubmitVoice(Lovstamp lovstamp) {
        showProgress(false);
        memberProfile.setVoice(lovstamp);
        showNextStep();
    }

    @Override
    public void onSuccessSkipVoice() {
        showProgress(false);
        Lovstamp skipped = memberProfile.getVoice() != null ? memberProfile.getVoice() : new Lovstamp();
        skipped.setSkip(true);
        memberProfile.setVoice(skipped);
        showNextStep();
    }

    @Override
    public void onFailSkipVoice(int message) {
        showProgress(false);
        showToast(message);
    }

    /**
     * The skip button shows with the voice step only.
     */
    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        super.showFragment(fragment, addToBackStack, tag);
        findViewById(R.id.skip_voice).setVisibility(fragment instanceof VoiceFragment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toSampleActivity() {
        startActivity(new Intent(getApplicationContext(), VoiceSampleActivity.class));
    }

    @Override
    public void backFromVoiceFragment() {
        showStatusesFragment(new UserCompleteProfile(memberProfile, true));
    }

    /**
     * The voice step asks for the microphone through this activity; its answer goes back to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment instanceof VoiceFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment instanceof BaseStartProfileFragment) {
            ((BaseStartProfileFragment) fragment).onBack();
        } else if (fragment instanceof BaseBackFragment) {
            ((BaseBackFragment) fragment).onBack();
        } else {
            super.onBackPressed();
        }
    }
}
