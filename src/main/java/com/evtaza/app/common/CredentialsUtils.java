package com.evtaza.app.common;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the email and password a member types.
 */
public class CredentialsUtils {

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password has at least six characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6;
    }
}
