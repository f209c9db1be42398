/*
 * Lets the user sign in with Google, Facebook, Instagram or Twitter and hands each provider's
 * token to loginPresenter.socialLogin for the exchange with the app's backend. initSocial must run
 * before any click, because it finds the buttons, builds the Instagram helper and the Google
 * client, and attaches the Twitter callback. Each click greys out and disables all four buttons.
 * Failure, cancel and error paths turn them back on, while success paths leave them off and pass
 * on a SocialAccessTokenRequest with the USER role. Google, Facebook and Twitter results come back
 * through onActivityResult, routed by request code, while Instagram goes through
 * ChangeEmailDialog, which calls back into onSocialLogin.
 */
package com.evtaza.app.authentication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dialogs.ChangeEmailDialog;
import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.authentication.presenter.LoginPresenter;
import com.evtaza.app.authentication.support.instagram.InstagramApp;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.Roles;
import com.evtaza.app.common.SocialProvider;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;

public class SocialLoginActivity extends AbstractActivity implements View.OnClickListener, ChangeEmailDialog.OnSocialLoginListener {

    private static final String CHANGE_EMAIL_FRAGMENT_DIALOG_TAG = "changeEmailFragmentDialog";
    /**
     * Facebook callback manager, replaced on each Facebook click; onActivityResult forwards
     * Facebook results to it only once it has been created.
     */
    public static CallbackManager callbackmanager;
    /**
     * Request code that onActivityResult matches to route a result to the Facebook callback
     * manager.
     */
    private static final int FB_SIGN_IN = 0xface;
    private static final int Instagram_SIGN_IN = 7373;
    private static final int TWitter_SIGN_IN = 140;
    /**
     * Passed to startActivityForResult for Google sign-in and matched again in onActivityResult.
     */
    private static final int RC_SIGN_IN = 7;
    TwitterLoginButton twitterLoginButton;
    protected LoginPresenter loginPresenter;
    String instagramScope;
    TextView mGoogleButton;
    TextView mfaceBookBtn;
    TextView mInstagramBtn;
    GoogleSignInClient mGoogleSignInClient;
    ProgressDialog progress;
    private InstagramApp mApp;

    /**
     * Dims every provider button to half opacity and stops it taking clicks, so a second sign-in
     * cannot start while one is pending.
     */
    public void disableRegisterButton() {
        mGoogleButton.setAlpha(0.5f);
        mGoogleButton.setClickable(false);
        mfaceBookBtn.setAlpha(0.5f);
        mfaceBookBtn.setClickable(false);
        mInstagramBtn.setAlpha(0.5f);
        mInstagramBtn.setClickable(false);
        twitterLoginButton.setAlpha(0.5f);
        twitterLoginButton.setClickable(false);
    }

    /**
     * Undoes disableRegisterButton; only failure, cancel and error paths call it, so after a
     * successful provider login the buttons stay disabled.
     */
    public void enableRegistrationButton() {
        mGoogleButton.setAlpha(1.0f);
        mGoogleButton.setClickable(true);
        mfaceBookBtn.setAlpha(1.0f);
        mfaceBookBtn.setClickable(true);
        mInstagramBtn.setAlpha(1.0f);
        mInstagramBtn.setClickable(true);
        twitterLoginButton.setAlpha(1.0f);
        twitterLoginButton.setClickable(true);
    }

    /**
     * Uses findViewById, so it must run after the layout is set. The Twitter button is not given
     * this listener because its own callback handles login.
     */
    public void initSocial() {
        mGoogleButton = (TextView) findViewById(R.id.google_auth);
        mGoogleButton.setOnClickListener(this);

        mfaceBookBtn = (TextView) findViewById(R.id.facebook_auth);
        mfaceBookBtn.setOnClickListener(this);

        mInstagramBtn = (TextView) findViewById(R.id.instagram_auth);
        mInstagramBtn.setOnClickListener(this);

        configInstagram();
        configFacebook();
        configGoogle();
        configTwitter();
    }

    private void configTwitter() {
        twitterLoginButton = (TwitterLoginButton)
                findViewById(R.id.twitter_auth_button);
        // On success the Twitter session's auth token and secret go to the presenter; on failure
        // the buttons come back and a toast is shown.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                disableRegisterButton();
                loginPresenter.socialLogin(SocialProvider.TWITTER, new SocialAccessTokenRequest(result.data.getAuthToken().token, result.data.getAuthToken().secret, Roles.USER));
            }

            @Override
            public void failure(TwitterException exception) {
                enableRegistrationButton();
                showToast(R.string.twitter_login_failure);
            }
        });
    }

    private void configGoogle() {
        // requestIdToken with the server client id makes account.getIdToken() return a token the
        // backend can verify; requestEmail adds the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(getString(R.string.server_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void configInstagram() {
        mApp = new InstagramApp(this, getString(R.string.instagram_app_id),
                getString(R.string.instagram_app_secret), "https://dating-app.example/login/instagram");
        mApp.setListener(new InstagramApp.OAuthAuthenticationListener() {
            @Override
            public void onSuccess() {
                // Instead of logging in directly, builds a request from the Instagram access
                // token, an empty secret and the Instagram user id, then shows ChangeEmailDialog,
                // which later returns through onSocialLogin.
                ChangeEmailDialog changeEmailDialog = ChangeEmailDialog.newInstance(new SocialAccessTokenRequest(mApp.getmAccessToken(), "", mApp.getmUserId(), Roles.USER), SocialProvider.INSTAGRAM);
                changeEmailDialog.show(getSupportFragmentManager(), CHANGE_EMAIL_FRAGMENT_DIALOG_TAG);
            }

            @Override
            public void onFail(String error) {
                enableRegistrationButton();
                showToast(R.string.something_went_wrong);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Only the Google, Instagram and Facebook views are handled here; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.google_auth:
                disableRegisterButton();
                googleSignIn();
                break;
            case R.id.instagram_auth:
                disableRegisterButton();
                mApp.authorize();
                break;
            case R.id.facebook_auth:
                disableRegisterButton();
                onFblogin();
                break;
        }
    }

    private void configFacebook() {
    }

    private void onFblogin() {
        // A new manager is created on every click, and the callback is registered on the
        // LoginManager singleton after the login request starts.
        callbackmanager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_birthday", "public_profile"));

        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The profile name is only logged, and only when a current profile exists;
                        // the presenter gets just the access token.
                        Profile profile = Profile.getCurrentProfile();
                        if (profile != null) {
                            Log.i("facebook name", profile.getName());
                        }
                        loginPresenter.socialLogin(SocialProvider.FACEBOOK, new SocialAccessTokenRequest(loginResult.getAccessToken().getToken(), "", Roles.USER));
                    }

                    @Override
                    public void onCancel() {
                        enableRegistrationButton();
                        Log.d("facebook LoginActivity", "On cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        enableRegistrationButton();
                        Log.d("facebook LoginActivity", error.toString());
                    }
                });
    }

    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are parsed here, and Facebook and Twitter results are handed to their SDK
        // objects. Any other request code is ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == FB_SIGN_IN) {
            if (callbackmanager != null) {
                callbackmanager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == TWitter_SIGN_IN) {
            if (twitterLoginButton != null)
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows the task's ApiException, so a cancelled or failed Google sign-in
            // reaches the catch and re-enables the buttons.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String tokenID = account.getIdToken();
            loginPresenter.socialLogin(SocialProvider.GOOGLE, new SocialAccessTokenRequest(tokenID, "", Roles.USER));
        } catch (ApiException e) {
            enableRegistrationButton();
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Google", "signInResult:failed code=" + e);
        }
    }

    private void googleSignOut() {
        // Signs out the Google account held by mGoogleSignInClient; the completion listener is
        // tied to this activity and does nothing.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    private void facebookSignOut() {
        LoginManager.getInstance().logOut();
    }

    public void showAlert(String title, String Message) {
        // A plain alert whose OK button has no listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SocialLoginActivity.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(Message);
        alertDialog.setPositiveButton(getString(R.string.ok), null);
        alertDialog.create().show();
    }

    @Override
    public void onSocialLogin(SocialProvider socialProvider, SocialAccessTokenRequest socialAccessTokenRequest) {
        loginPresenter.socialLogin(socialProvider, socialAccessTokenRequest);
    }
}
