/*
 * Logs a user in with email and password on a background thread and returns the server's Token to
 * OnUserLoginFinishedListener on the UI thread. A non-null Token calls onSuccessLogin with the
 * email and password as well. A null Token calls onFailedLogin with a fixed message, and
 * cancellation calls only onFinishLogin.
 */
package com.evtaza.app.authentication.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.authentication.dto.LoginRequest;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.authentication.service.AuthenticationWebServices;
import com.evtaza.app.common.ApiClient;

import java.io.IOException;

import retrofit2.Response;

public class UserLoginTask extends AsyncTask<Void, Void, Token> {

    private final String mEmail;
    private final String mPassword;
    private final OnUserLoginFinishedListener onUserLoginFinishedListener;

    public UserLoginTask(String email, String password, OnUserLoginFinishedListener onUserLoginFinishedListener) {
        mEmail = email;
        mPassword = password;
        this.onUserLoginFinishedListener = onUserLoginFinishedListener;
    }

    @Override
    protected Token doInBackground(Void... params) {
        return login(mEmail, mPassword);
    }

    @Override
    protected void onPostExecute(final Token token) {
        if (token != null) {
            onUserLoginFinishedListener.onSuccessLogin(mEmail, mPassword, token);
        } else {
            onUserLoginFinishedListener.onFailedLogin("Failed to Login");
        }
    }

    @Override
    protected void onCancelled() {
        onUserLoginFinishedListener.onFinishLogin();
    }

    /**
     * Wraps the credentials in a LoginRequest and blocks on execute(). A non-2xx status, an
     * IOException or an empty body each make this return null, and onPostExecute reports null as a
     * failed login.
     */
    private Token login(String mEmail, String mPassword) {
        try {
            Response<Token> response = ApiClient.getClient().create(AuthenticationWebServices.class).loginUser(new LoginRequest(mEmail, mPassword)).execute();
            if (response.isSuccessful()) {
                Log.i("login success", "access token received");
                return response.body();
            } else {
                Log.e("login failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("login failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * onSuccessLogin receives the plain email and password along with the Token.
     */
    public interface OnUserLoginFinishedListener {
        void onSuccessLogin(String mEmail, String mPassword, Token token);

        void onFailedLogin(String message);

        void onFinishLogin();
    }
}
