/*
 * Drives the login screen from submitted credentials to the screen the user lands on.
 * validateLoginFormAndSend or socialLogin starts a login task; its success callback saves the
 * token and its expiry to SharedPreferences and calls loadUserProfile. onSuccessGetMemberProfile
 * saves the user id, then determineActivity sends the user to an unfinished step. If there is
 * none, it saves profile fields and fetches a radio station to pick the final screen. loginView is
 * shared state that onDestroy clears, so most asynchronous callbacks check it before use.
 */
package com.evtaza.app.authentication.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evtaza.app.authentication.api.SocialLoginTask;
import com.evtaza.app.authentication.api.UserLoginTask;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.LoginRequest;
import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.authentication.view.LoginView;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.CredentialsUtils;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.common.Roles;
import com.evtaza.app.common.SocialProvider;
import com.evtaza.app.radio.model.RadioStation;
import com.evtaza.app.radio.service.RadioWebService;
import com.evtaza.app.user.api.GetMemberProfileTask;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.Role;
import com.evtaza.app.user.model.SubscriptionType;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.user.support.UserSinglton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements all three task listener interfaces, so this one instance receives the callbacks of
 * the login, social login and profile tasks.
 */
public class LoginPresenterImpl implements LoginPresenter,
        UserLoginTask.OnUserLoginFinishedListener,
        SocialLoginTask.OnSocialLoginFinishedListener,
        GetMemberProfileTask.OnMemberProfileListener {


    /**
     * Set to null by onDestroy; the callbacks test for null because tasks may finish after the
     * screen is gone.
     */
    private LoginView loginView;

    private GetMemberProfileTask getMemberProfileTask;
    private SharedPreferences sharedPreferences;

    public LoginPresenterImpl(LoginView loginView, SharedPreferences sharedPreferences) {
        this.loginView = loginView;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onDestroy() {
        loginView = null;
        getMemberProfileTask = null;
    }


    @Override
    public void validateLoginFormAndSend(LoginRequest loginRequest) {

        // Errors accumulate instead of returning early, so every failing field shows its own
        // message in a single pass.
        boolean hasError = false;
        if (TextUtils.isEmpty(loginRequest.getUsername())) {
            loginView.showEmptyEmailError();
            hasError = true;
        }
        if (!CredentialsUtils.isEmailValid(loginRequest.getUsername())) {
            loginView.showInvalidEmailError();
            hasError = true;
        }
        // The isEmpty test comes first, so an empty password shows the password error without
        // calling isPasswordValid.
        if (TextUtils.isEmpty(loginRequest.getPassword()) || !CredentialsUtils.isPasswordValid(loginRequest.getPassword())) {
            loginView.showPasswordError();
            hasError = true;
        }


        if (!hasError) {
            // The button stays disabled until onFailedLogin or onFinishLogin turns it back on.
            loginView.disableRegisterButton();

            loginView.showProgress(true);
            // Passing this makes onSuccessLogin or onFailedLogin the next step.
            UserLoginTask userLoginTask = new UserLoginTask(loginRequest.getUsername(), loginRequest.getPassword(), this);
            userLoginTask.execute();

        }
    }

    @Override
    public void socialLogin(SocialProvider provider, SocialAccessTokenRequest loginRequest) {
        // Social login skips form validation; the request already carries the provider's data.
        loginView.showProgress(true);
        SocialLoginTask socialLoginTask = new SocialLoginTask(loginRequest, provider, this);
        socialLoginTask.execute();
    }

    @Override
    public void onSuccessLogin(String email, String password, Token accessToken) {

        if (loginView != null) {
            loginView.showProgress(false);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", email);
        editor.putBoolean("isSocial", false);
        // Removes any stored password, so only the email and the token are kept on disk.
        editor.remove("password");
        editor.putBoolean("isLoggedIn", true);
        editor.putString("accessToken", accessToken.getAccessToken());
        editor.putLong("loginAt", new Date().getTime());
        // Expiry in epoch milliseconds: with expiresIn 3600 it is now plus 3,600,000. The 1000L
        // keeps the product in long arithmetic.
        editor.putLong("expireIn", new Date().getTime() + accessToken.getExpiresIn() * 1000L);

        // commit writes synchronously, so the session is saved before the profile load starts.
        editor.commit();
        // The password is still passed in memory to the profile task through AuthenticationDto.
        loadUserProfile(new AuthenticationDto(email, password, accessToken));
    }

    @Override
    public void onSuccessSocialLogin(SocialProvider provider, Roles role, Token accessToken) {
        if (loginView != null) {
            loginView.showProgress(false);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Social sessions also record the provider and role and mark the email as verified without
        // checking the profile.
        editor.putString("provider", provider.getProvider());
        editor.putBoolean("isSocial", true);
        editor.putString("role", role.getValue());

        editor.putBoolean("isLoggedIn", true);
        editor.putBoolean("verifiedEmail", true);
        editor.putString("accessToken", accessToken.getAccessToken());
        editor.putLong("loginAt", new Date().getTime());
        editor.putLong("expireIn", new Date().getTime() + accessToken.getExpiresIn() * 1000L);

        editor.commit();

        // Empty email and password; the token alone is sent with the profile request.
        loadUserProfile(new AuthenticationDto("", "", accessToken));
    }


    @Override
    public void onFailedLogin(String message) {
        if (loginView != null) {
            loginView.enableRegistrationButton();
            loginView.showProgress(false);
            // Every failure is shown as an incorrect password; the message argument is not used.
            loginView.showIncorrectPasswordError();
        }
    }

    @Override
    public void onFailedLoginSocial(String message) {
        if (loginView != null) {
            loginView.enableRegistrationButton();
            // A failed social login clears the progress and shows no error message.
            loginView.showProgress(false);
        }
    }

    @Override
    public void onFinishLogin() {
        if (loginView != null) {
            loginView.enableRegistrationButton();
            loginView.showProgress(false);
        }

    }

    /**
     * Routes the user to the screen matching their roles and registration progress.
     * Returns true when navigation happened, false when the profile is complete.
     */
    boolean determineActivity(MemberProfile user) {
        // Branch order sets priority: suspension, then couple, then accounts without the USER
        // role, then registration steps in a fixed order ending with the voice recording. For
        // example, a USER with no profile photo URL reaches the photos branch, goes to the
        // start-profile screen and returns true.
        Log.i("MemberD", user.toString());
        // Stores the profile in the shared singleton before any routing, so every target screen
        // can read it.
        UserSinglton.INSTANCE.setMemberProfile(user);
        UserPreference pref = user.getPreferences();
        List<String> listRoles = new ArrayList<String>();
        for (Role role : user.getRoles()) {
            listRoles.add(role.getName());
        }
        // Banned and paused are Boolean wrappers; null counts as not set.
        if (user != null &&
                ((user.getBanned() != null && user.getBanned()) || (user.getPaused() != null && user.getPaused()))
        ) {
            if (loginView != null)
                loginView.showAccountSuspendedActivity(user);
        } else if (listRoles.contains(Roles.COUPLE.getValue())) {
            if (loginView != null)
                loginView.toCoupleActivity(user.getCoupleProfile());
        } else if (!listRoles.contains(Roles.USER.getValue()) && listRoles.contains(Roles.EVENT_AMBASSADOR.getValue())) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (!listRoles.contains(Roles.USER.getValue()) && listRoles.contains(Roles.MUSICIAN.getValue())) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (!listRoles.contains(Roles.USER.getValue()) && listRoles.contains(Roles.AUTHOR.getValue())) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (!listRoles.contains(Roles.USER.getValue()) && listRoles.contains(Roles.VENDOR.getValue())) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (!listRoles.contains(Roles.USER.getValue())) {
            if (loginView != null)
                loginView.toFindOrContinueActivity(user);
        } else if (!hasCompletedGenderRegistration(user, pref)) {
            if (loginView != null)
                loginView.toFindOrContinueActivity(user);
        } else if (pref == null && !listRoles.contains(Roles.COUPLE.getValue()) && !listRoles.contains(Roles.VENDOR.getValue())) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (listRoles.contains(Roles.USER.getValue()) && !hasCompletedProfilepicsRegistration(user)) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (listRoles.contains(Roles.USER.getValue()) && !hasCompletedAgeheightsizelangRegistration(user, pref)) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (listRoles.contains(Roles.USER.getValue()) && !hasCompletedPersonalitylifestyleRegistration(user)) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (listRoles.contains(Roles.USER.getValue()) && !hasCompletedPersonalitystatusRegistration(user)) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else if (listRoles.contains(Roles.USER.getValue()) && (user.getVoice() == null || user.getVoice().getAudioFileCloud() == null || user.getVoice().getAudioFileCloud().getUrl() == null)) {
            if (loginView != null)
                loginView.toStartProfileActivity(user);
        } else
            return false;
        return true;
    }

    /**
     * A latitude or longitude of exactly 0 counts as incomplete, so an address at 0.0, 12.5 fails
     * this check.
     */
    private boolean hasCompletedGenderRegistration(MemberProfile prof, UserPreference pref) {
        return prof.getGender() != null
                && pref != null
                && pref.getGender() != null
                && prof.getBirthDate() != null
                && prof.getAddress() != null
                && prof.getAddress().getLatitude() != null
                && prof.getAddress().getLongitude() != null
                && prof.getAddress().getLatitude() != 0
                && prof.getAddress().getLongitude() != 0;
    }

    /**
     * Needs either a positive cm height or positive feet and inches together: ft 5 with in 0 and
     * no cm fails. pref is non-null here because the gender check ran earlier.
     */
    private boolean hasCompletedAgeheightsizelangRegistration(MemberProfile prof, UserPreference pref) {
        return ((prof.getHeightCm() != null && prof.getHeightCm() > 0) || (prof.getHeightIn() != null && prof.getHeightIn() > 0 && prof.getHeightFt() != null && prof.getHeightFt() > 0)) &&
                (pref.getHeight() != null);

    }

    /**
     * Both lists must be non-null; each needs at least one entry.
     */
    private boolean hasCompletedPersonalitylifestyleRegistration(MemberProfile prof) {
        return prof.getPersonalities().size() > 0
                && prof.getLifestyles().size() > 0;
    }

    private boolean hasCompletedPersonalitystatusRegistration(MemberProfile prof) {
        return prof.getStatuses().size() > 0;
    }

    /**
     * Each of hands, feet and legs passes with an uploaded URL or any non-null skipped flag, even
     * false; the profile photo has no skip option.
     */
    private boolean hasCompletedProfilepicsRegistration(MemberProfile prof) {
        return prof.getProfilePhotoCloudFile() != null && prof.getProfilePhotoCloudFile().getUrl() != null
                && (prof.getHandsCloudFile() != null && prof.getHandsCloudFile().getUrl() != null
                || prof.getHandsFileSkipped() != null)
                && (prof.getFeetCloudFile() != null && prof.getFeetCloudFile().getUrl() != null
                || prof.getFeetFileSkipped() != null)
                && (prof.getLegsCloudFile() != null && prof.getLegsCloudFile().getUrl() != null
                || prof.getLegsFileSkipped() != null)
                ;
    }

    @Override
    public void loadUserProfile(AuthenticationDto authentication) {

        // Replaces any earlier task reference; the result comes back through
        // onSuccessGetMemberProfile or onFail.
        getMemberProfileTask = new GetMemberProfileTask(this, authentication, null);
        getMemberProfileTask.execute();
    }


    @Override
    public void onFinish() {

    }


    @Override
    public void onFail(ErrorStatus message) {
        // A missing error or invalid_token logs the user out; any other error sends them to
        // sign-up.
        if (message.getError() == null || "invalid_token".equals(message.getError())) {
            if (loginView != null)
                loginView.logout();
        } else {
            if (loginView != null)
                loginView.toSignupActivity();
        }

    }

    @Override
    public void logout() {
        if (loginView != null)
            loginView.logout();
    }

    @Override
    public void onSuccessGetMemberProfile(MemberProfile memberProfile) {
        Log.i("MemberProfile ", memberProfile.toString());
        // The user id and verified flag are saved before routing, so they are stored even when
        // determineActivity navigates away.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userId", memberProfile.getUserId());
        editor.putBoolean("verifiedEmail", memberProfile.isVerifiedEmail());


        editor.commit();


        // If the user was routed to an unfinished step, the remaining fields and the radio lookup
        // are skipped.
        if (determineActivity(memberProfile)) return;

        SharedPreferences.Editor editor3 = sharedPreferences.edit();
        boolean couple = false;


        for (Role role : memberProfile.getRoles()) {
            if (role.getName().equals(Roles.COUPLE)) {
                couple = true;
            }
        }


        editor3.putString("role", (couple ? Roles.COUPLE : Roles.USER).name());


        // Gender and birth date are non-null here, because determineActivity returned false only
        // after the gender check passed.
        editor3.putString("gender", memberProfile.getGender().name());
        editor3.putLong("birthDate", memberProfile.getBirthDate());
        // Feet and inches are optional because a cm height alone passes the height check.
        if (memberProfile.getHeightFt() != null)
            editor3.putInt("heightFt", memberProfile.getHeightFt());
        if (memberProfile.getHeightIn() != null)
            editor3.putInt("heightIn", memberProfile.getHeightIn());
        editor3.putString("handsFileUrl", memberProfile.getHandsCloudFileUrl(true));
        editor3.putString("feetFileUrl", memberProfile.getFeetCloudFileUrl(true));
        editor3.putString("legsFileUrl", memberProfile.getLegsCloudFileUrl(true));
        editor3.putString("profilePhotoFileUrl", memberProfile.getProfilePhotoCloudFileUrl());

        // Skipped flags are stored only when the server sent them.
        if (memberProfile.getHandsFileSkipped() != null) {
            editor3.putBoolean("handsFileSkipped", memberProfile.getHandsFileSkipped());
        }
        if (memberProfile.getFeetFileSkipped() != null) {
            editor3.putBoolean("feetFileSkipped", memberProfile.getFeetFileSkipped());
        }
        if (memberProfile.getLegsFileSkipped() != null) {
            editor3.putBoolean("legsFileSkipped", memberProfile.getLegsFileSkipped());
        }


        editor3.putString("zodiac", memberProfile.getZodiac());


        // Each preference is written only when present, so keys from an earlier session may
        // remain.
        if (memberProfile.getPreferences() != null) {
            if (memberProfile.getPreferences().getGender() != null)
                editor3.putString("prefGender", memberProfile.getPreferences().getGender().name());
            if (memberProfile.getPreferences().getBustSize() != null)
                editor3.putString("bustSize", memberProfile.getPreferences().getBustSize().name());
            if (memberProfile.getPreferences().getButtSize() != null)
                editor3.putString("buttSize", memberProfile.getPreferences().getButtSize().name());
            if (memberProfile.getPreferences().getMinAge() != null)
                editor3.putInt("minAge", memberProfile.getPreferences().getMinAge());
            if (memberProfile.getPreferences().getMaxAge() != null)
                editor3.putInt("maxAge", memberProfile.getPreferences().getMaxAge());
            if (memberProfile.getPreferences().getHeight() != null)
                editor3.putString("prefHeight", memberProfile.getPreferences().getHeight().name());
        }


        // A missing subscription type is saved as LITE.
        editor3.putString("subscriptionType", (memberProfile.getSubscriptionType() != null ? memberProfile.getSubscriptionType() : SubscriptionType.LITE).name());


        editor3.commit();
        // The radio lookup runs last and chooses the final screen.
        setRadioPrefeneces(memberProfile);


    }

    public void setRadioPrefeneces(final MemberProfile memberProfile) {


        // With no view attached, no request is made and no navigation happens.
        if (loginView == null) return;
        loginView.showProgress(true);
        // Builds an authenticated client from the view's current authentication to call the radio
        // service.
        RadioWebService radioService = ApiClient.getAuthenticatedClient(loginView.authentication()).create(RadioWebService.class);

        Call<RadioStation> call = radioService.radioSation();
        // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on the
        // main thread.
        call.enqueue(new Callback<RadioStation>() {
            @Override
            public void onResponse(Call<RadioStation> call, Response<RadioStation> response) {
                // The screen may have been destroyed while the call was running, so the view is
                // checked again.
                if (loginView != null) {
                    loginView.showProgress(false);
                    // A null body, such as from an unsuccessful response, falls back to the radio
                    // page.
                    if (response.body() != null) {

                        loginView.setTopic(response.body(), memberProfile);
                    } else {
                        loginView.toRadioPage(memberProfile);
                    }
                }
            }

            @Override
            public void onFailure(Call<RadioStation> call, Throwable t) {
                if (loginView != null) {
                    loginView.showProgress(false);
                    // Network failures also land on the radio page, so login always finishes on a
                    // screen.
                    loginView.toRadioPage(memberProfile);
                }
            }
        });


    }
}
