/*
 * Base activity keeping the session in the private "preferences" file: authentication and
 * isLoggedIn read it, and logout clears all of it except the language. onCreate applies the stored
 * language before the subclass builds its views. onPostCreate then calls the no-argument onCreate
 * hook, where a subclass can open its first fragment in main_frame with showFragment. Helpers that
 * end a flow start the next screen on a new, cleared task and finish this one. A single progress
 * dialog is reused and dismissed on destroy.
 */
package com.evtaza.app.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.authentication.LoginActivity;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.couples.CoupleRegistrationActivity;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.registration.CompleteProfileActivity;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.utils.Utils;

import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's screens: the session kept in the "preferences" file, the fragment frame
 * (main_frame), progress and toasts, and the moves between screens that many screens share.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Set by subclasses before moving on, as LoginActivity.toRadioPage does.
     */
    protected MemberProfile memberProfile;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so views the subclass inflates already use the chosen
        // locale.
        updateLanguage();
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the subclass has set its content view, so a screen can open its first fragment.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's own onCreate has finished, so its content view and main_frame
        // exist.
        onCreate();
    }

    public void onCreate() {
    }

    /**
     * Shows the app in the language chosen in the preferences (selectedLanguage), if any.
     */
    private void updateLanguage() {
        String language = getSharedPreferences().getString("selectedLanguage", "");
        // An empty value leaves the device language; e.g. "fr" switches the app's resources to
        // French strings.
        if (!language.isEmpty()) {
            Configuration configuration = getBaseContext().getResources().getConfiguration();
            configuration.setLocale(new Locale(language));
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("preferences", MODE_PRIVATE);
    }

    public AuthenticationDto authentication() {
        SharedPreferences preferences = getSharedPreferences();
        // Keys that were never stored give "", 0 and false, so callers get an object even when
        // signed out.
        Token token = new Token();
        token.setAccessToken(preferences.getString("accessToken", ""));
        token.setExpiresIn(preferences.getLong("expireIn", 0));
        AuthenticationDto authenticationDto = new AuthenticationDto(preferences.getString("email", ""),
                preferences.getString("password", ""), token);
        authenticationDto.setLogin(preferences.getBoolean("isLoggedIn", false));
        return authenticationDto;
    }

    /**
     * Signed in, with a token that has not expired.
     */
    public boolean isLoggedIn() {
        SharedPreferences preferences = getSharedPreferences();
        // expireIn is compared with the current time in milliseconds, so a missing value of 0
        // always counts as signed out.
        return preferences.getBoolean("isLoggedIn", false) && preferences.getLong("expireIn", 0) > new Date().getTime();
    }

    public boolean isConnected() {
        return Utils.isConnected(getApplicationContext());
    }

    /**
     * Ends the session (the language choice stays) and opens the sign-in screen.
     */
    public void logout() {
        SharedPreferences preferences = getSharedPreferences();
        String language = preferences.getString("selectedLanguage", "");
        // Clears and restores the language in one edit; commit writes synchronously, so the
        // sign-in screen started next reads the emptied file.
        preferences.edit().clear().putString("selectedLanguage", language).commit();
        startCleared(new Intent(getApplicationContext(), LoginActivity.class));
    }

    public void toRadioActivity() {
        startCleared(new Intent(getApplicationContext(), MainActivity.class));
    }

    public void toCoupleActivity(CouplesProfile couplesProfile) {
        Intent intent = new Intent(getApplicationContext(), CoupleRegistrationActivity.class);
        intent.putExtra(CouplesProfile.class.getCanonicalName(), couplesProfile);
        startCleared(intent);
    }

    public void toStartProfileActivity(MemberProfile memberProfile) {
        Intent intent = new Intent(getApplicationContext(), CompleteProfileActivity.class);
        intent.putExtra(MemberProfile.class.getCanonicalName(), memberProfile);
        startCleared(intent);
    }

    public void toPaymentActivity(OrderDetails orderDetails, ToUser toUser) {
        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
        intent.putExtra(OrderDetails.class.getCanonicalName(), orderDetails);
        intent.putExtra(ToUser.class.getCanonicalName(), toUser);
        // Not cleared, so Back from payment returns to the calling screen.
        startActivity(intent);
    }

    private void startCleared(Intent intent) {
        // The two flags together drop the whole back stack, and finish ends this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back-stack name, so Back reverts to the previous fragment.
            transaction.addToBackStack(tag);
        }
        // Commits even after the state has been saved, at the cost of the change being lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void setFragment(Fragment fragment) {
        // No back stack entry and no tag, so Back leaves the screen instead of reverting the
        // fragment.
        showFragment(fragment, false, null);
    }

    public void showProgress(boolean show) {
        // No dialog is shown or hidden once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (show) {
            if (progressDialog == null) {
                // Created on first use with an empty title; later calls show the same dialog
                // again.
                progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            } else {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
