/*
 * Drives sign-up: the form is checked field by field, then a RegistrationApiTask sends it, and
 * this object receives that task's result as its listener. A successful registration at once
 * starts a UserLoginTask with the same email and password. A successful login writes the session
 * into the shared preferences and then moves the view to the first profile-completion step. The
 * view reference is the state these asynchronous callbacks share; onDestroy clears it, and each
 * callback checks it for null, so results that arrive after teardown are dropped.
 */
package com.evtaza.app.registration.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtaza.app.R;
import com.evtaza.app.authentication.api.UserLoginTask;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.common.CredentialsUtils;
import com.evtaza.app.common.Presenter;
import com.evtaza.app.registration.api.RegistrationApiTask;
import com.evtaza.app.registration.dto.UserRegistrationRequest;
import com.evtaza.app.registration.view.SignUpView;

import java.util.Date;

/**
 * Registration Presenter methods
 */


public class RegistrationPresenterImpl implements Presenter,
        RegistrationPresenter,
        RegistrationApiTask.OnRegistrationLinstener,
        UserLoginTask.OnUserLoginFinishedListener {


    /**
     * Cleared by onDestroy; callbacks that arrive later see null and do nothing.
     */
    private SignUpView signUpView;
    private RegistrationApiTask registrationApiTask;
    private SharedPreferences sharedPreferences;

    public RegistrationPresenterImpl(SignUpView signUpView, SharedPreferences sharedPreferences) {
        this.signUpView = signUpView;
        this.sharedPreferences = sharedPreferences;
    }


    /**
     * After finishing the registration activity/fragment
     */
    @Override
    public void onDestroy() {
        this.signUpView = null;
        this.registrationApiTask = null;
    }

    /**
     * Validate the registration form (email, password) before send
     *
     * @param userRegistrationRequest the info required for validation
     */
    @Override
    public void validateRegistrationFormAndSend(UserRegistrationRequest userRegistrationRequest) {

        //validate email
        if (TextUtils.isEmpty(userRegistrationRequest.getEmail())) {
            signUpView.showEmptyEmailError();
            return;
        }

        // Runs only for a non-empty email, so an empty field gets its own message instead of the
        // format error.
        if (!CredentialsUtils.isEmailValid(userRegistrationRequest.getEmail())) {
            signUpView.showInvalidEmailError();
            return;
        }

        //validate password
        if (TextUtils.isEmpty(userRegistrationRequest.getPassword()) ||
                !CredentialsUtils.isPasswordValid(userRegistrationRequest.getPassword())) {
            // An empty password and one rejected by CredentialsUtils both produce this same error.
            signUpView.showPasswordError();
            return;
        }

        if (signUpView != null) {
            signUpView.showProgress(true);
            // The button stays disabled through both the registration and the login request; it is
            // enabled again only on a failure or when onFinishLogin runs.
            signUpView.disableRegisterButton();
            this.registrationApiTask = new RegistrationApiTask(userRegistrationRequest, this);
            registrationApiTask.execute();
        }


    }


    /**
     * When a user successfully registered
     *
     * @param email    the user email
     * @param password the user password
     */
    @Override
    public void onSuccess(String email, String password) {
        // Registration success leads straight to a login with the same credentials, so the
        // progress indicator stays on until the login callbacks report.
        UserLoginTask userLoginTask = new UserLoginTask(email, password, this);
        userLoginTask.execute();
    }

    /**
     * Registration failure: restores the form and shows the message resource chosen by the task.
     */
    @Override
    public void onFail(int errorMessageId) {
        if (signUpView != null) {
            signUpView.enableRegistrationButton();
            signUpView.showProgress(false);
            signUpView.showToast(errorMessageId);


        }

    }

    /**
     * The error text from the login task is not shown; the user sees the generic message.
     */
    @Override
    public void onFailedLogin(String error) {
        if (signUpView != null) {
            this.signUpView.enableRegistrationButton();
            this.signUpView.showProgress(false);
            this.signUpView.showToast(R.string.something_went_wrong);
        }

    }


    @Override
    public void onFinishLogin() {
        if (signUpView != null) {
            this.signUpView.enableRegistrationButton();
            this.signUpView.showProgress(false);
        }


    }

    /**
     * Stores the user details in app-settings if they are logged in to continue to the next step
     * (the password is not kept there: the token signs the user in)
     *
     * @param email    the user email
     * @param password the user password
     * @param token    the access token
     */
    @Override
    public void onSuccessLogin(String email, String password, Token token) {
        if (signUpView != null) {
            this.signUpView.showProgress(false);
            SharedPreferences.Editor prefsEdit = this.sharedPreferences.edit();
            prefsEdit.putString("email", email);
            prefsEdit.putBoolean("isSocial", false);
            // Any stored password is dropped; the access token stands in for it.
            prefsEdit.remove("password");
            prefsEdit.putBoolean("isLoggedIn", true);
            prefsEdit.putString("accessToken", token.getAccessToken());
            prefsEdit.putLong("loginAt", new Date().getTime());
            // Expiry is an absolute time in milliseconds: the token lifetime times the long
            // literal 1000L, computed as a long, is added to now, so a lifetime of 3600 gives now
            // + 3,600,000.
            prefsEdit.putLong("expireIn", new Date().getTime() + token.getExpiresIn() * 1000L);
            // commit writes synchronously, so the session is saved before the next screen opens.
            prefsEdit.commit();

            this.signUpView.toCompleteProfileStep1();
        }

    }


    /**
     * Lifecycle hooks required by Presenter; this presenter does no work in them.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
