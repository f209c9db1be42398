/*
 * Sign-up screen. The activity collects an email and password and hands them to
 * RegistrationPresenterImpl to validate and send. It implements SignUpView so the presenter can
 * mark field errors, enable or disable the register button, and move on to the first profile step
 * or to login. The activity itself never validates anything.
 */
package com.evtaza.app.registration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.evtaza.app.R;
import com.evtaza.app.authentication.LoginActivity;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.registration.dto.UserRegistrationRequest;
import com.evtaza.app.registration.presenter.RegistrationPresenterImpl;
import com.evtaza.app.registration.view.SignUpView;
import com.evtaza.app.user.model.MemberProfile;

/**
 * Creates an account with an email and a password, signs it in and opens the start profile.
 */
public class SignUpActivity extends AbstractActivity implements SignUpView {

    private RegistrationPresenterImpl presenter;
    private EditText emailView;
    private EditText passwordView;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The presenter receives this view and the shared preferences. onDestroy passes the
        // activity's end on to it.
        presenter = new RegistrationPresenterImpl(this, getSharedPreferences());
        emailView = findViewById(R.id.email);
        passwordView = findViewById(R.id.password);
        registerButton = findViewById(R.id.register_button);
        registerButton.setOnClickListener(v -> {
            // Errors from the previous attempt are cleared before validating again, so only the
            // current ones show.
            emailView.setError(null);
            passwordView.setError(null);
            // The email is trimmed, but the password is sent exactly as typed, so leading or
            // trailing spaces count.
            presenter.validateRegistrationFormAndSend(new UserRegistrationRequest(
                    emailView.getText().toString().trim(), passwordView.getText().toString()));
        });
        findViewById(R.id.to_login).setOnClickListener(v -> toLoginActivity());
    }

    @Override
    public void showEmptyEmailError() {
        emailView.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showInvalidEmailError() {
        emailView.setError(getString(R.string.error_invalid_email));
    }

    @Override
    public void showPasswordError() {
        passwordView.setError(getString(R.string.error_invalid_password));
    }

    @Override
    public void toCompleteProfileStep1() {
        // A fresh, empty profile starts the profile steps.
        toStartProfileActivity(new MemberProfile());
    }

    @Override
    public void toLoginActivity() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        // finish() keeps sign-up off the back stack once login opens.
        finish();
    }

    @Override
    public void disableRegisterButton() {
        registerButton.setEnabled(false);
    }

    @Override
    public void enableRegistrationButton() {
        registerButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
