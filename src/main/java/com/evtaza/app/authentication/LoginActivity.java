/*
 * Serves as the LoginView of LoginPresenterImpl. The sign-in button hands the trimmed email and
 * the raw password to the presenter. The presenter calls back into the error, button-state and
 * routing methods here. Screens that end sign-in start on a cleared task, so Back cannot return to
 * this form. Before the main screen opens, setTopic subscribes to the station's Firebase topic.
 * The presenter is released in onDestroy.
 */
package com.evtaza.app.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evtaza.app.R;
import com.evtaza.app.authentication.api.ForgetPasswordTask;
import com.evtaza.app.authentication.dto.LoginRequest;
import com.evtaza.app.authentication.presenter.LoginPresenterImpl;
import com.evtaza.app.authentication.view.LoginView;
import com.evtaza.app.radio.model.RadioStation;
import com.evtaza.app.registration.FindOrContinueLoveActivity;
import com.evtaza.app.registration.SelectLanguageActivity;
import com.evtaza.app.registration.SignUpActivity;
import com.evtaza.app.user.model.MemberProfile;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The sign-in screen: email and password, password reset, sign-up, and the social providers of
 * SocialLoginActivity.
 */
public class LoginActivity extends SocialLoginActivity implements LoginView {

    private EditText emailView;
    private EditText passwordView;
    private Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter gets this view and the preferences file, and must exist before any button
        // can fire.
        loginPresenter = new LoginPresenterImpl(this, getSharedPreferences());
        initSocial();

        emailView = findViewById(R.id.email);
        passwordView = findViewById(R.id.password);
        signInButton = findViewById(R.id.email_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first, so only those the presenter reports for this
                // attempt show.
                emailView.setError(null);
                passwordView.setError(null);
                // Only the email is trimmed; spaces in a password are kept as typed.
                loginPresenter.validateLoginFormAndSend(new LoginRequest(emailView.getText().toString().trim(),
                        passwordView.getText().toString()));
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toForgetPasswordActivity();
            }
        });
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSignupActivity();
            }
        });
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
    public void showIncorrectPasswordError() {
        passwordView.setError(getString(R.string.error_incorrect_password));
    }

    @Override
    public void disableRegisterButton() {
        // Disabling the sign-in button as well keeps a second tap from sending another request
        // while one is running.
        super.disableRegisterButton();
        signInButton.setEnabled(false);
    }

    @Override
    public void enableRegistrationButton() {
        super.enableRegistrationButton();
        signInButton.setEnabled(true);
    }

    @Override
    public void showAccountSuspendedActivity(MemberProfile memberProfile) {
        Intent intent = new Intent(getApplicationContext(), AccountSuspendedActivity.class);
        intent.putExtra(MemberProfile.class.getCanonicalName(), memberProfile);
        // Clearing the task and finishing leaves the suspended screen as the only one, so Back
        // leaves the app instead of returning to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void toFindOrContinueActivity(MemberProfile memberProfile) {
        // An empty or missing selectedLanguage sends the member to the language screen first; e.g.
        // "" opens SelectLanguageActivity.
        boolean isLanguageSelected = !getSharedPreferences().getString("selectedLanguage", "").isEmpty();
        Intent intent = new Intent(getApplicationContext(),
                isLanguageSelected ? FindOrContinueLoveActivity.class : SelectLanguageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void toSignupActivity() {
        // Not cleared, so Back from sign-up returns to this form.
        startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
    }

    /**
     * Asks for the email to send the password reset to.
     */
    @Override
    public void toForgetPasswordActivity() {
        final EditText input = new EditText(this);
        input.setId(R.id.reset_email);
        // Prefills the reset address with whatever is already in the email field.
        input.setText(emailView.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.reset_password_title)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> new ForgetPasswordTask(input.getText().toString().trim(),
                        new ForgetPasswordTask.OnForgetPasswordFinishedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.message_reset_password_sent);
                            }

                            @Override
                            public void onFail(int resId) {
                                showToast(resId);
                            }
                        }).execute())
                .show();
    }

    @Override
    public void setTopic(RadioStation station, final MemberProfile memberProfile) {
        // addOnCompleteListener fires whether or not the subscription succeeded, so the member
        // reaches the radio page either way.
        FirebaseMessaging.getInstance().subscribeToTopic(station.getNotificationTopic())
                .addOnCompleteListener(task -> toRadioPage(memberProfile));
    }

    @Override
    public void toRadioPage(MemberProfile memberProfile) {
        // The inherited memberProfile is set before toRadioActivity starts the main screen on a
        // cleared task.
        this.memberProfile = memberProfile;
        toRadioActivity();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        loginPresenter.onDestroy();
        super.onDestroy();
    }
}
