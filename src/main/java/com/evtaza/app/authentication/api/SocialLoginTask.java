/*
 * Exchanges a social provider's token for the app's Token by sending the SocialAccessTokenRequest
 * to the socialLogin endpoint on a background thread. On the UI thread, a non-null Token leads to
 * onSuccessSocialLogin with the provider and the role taken from the request. A null Token leads
 * to onFailedLoginSocial with a fixed message, and cancellation calls only onFinishLogin.
 */
package com.evtaza.app.authentication.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.authentication.dto.Token;
import com.evtaza.app.authentication.service.AuthenticationWebServices;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Roles;
import com.evtaza.app.common.SocialProvider;

import java.io.IOException;

import retrofit2.Response;

public class SocialLoginTask extends AsyncTask<Void, Void, Token> {

    private final SocialAccessTokenRequest request;
    private final SocialProvider provider;
    private final OnSocialLoginFinishedListener onSocialLoginFinishedListener;

    public SocialLoginTask(SocialAccessTokenRequest request, SocialProvider provider, OnSocialLoginFinishedListener onSocialLoginFinishedListener) {
        this.request = request;
        this.provider = provider;
        this.onSocialLoginFinishedListener = onSocialLoginFinishedListener;
    }

    @Override
    protected Token doInBackground(Void... params) {
        return login(provider, request);
    }

    @Override
    protected void onPostExecute(final Token token) {
        // Null covers every failure path of login: a non-2xx status, an IOException, or an empty
        // body.
        if (token != null) {
            onSocialLoginFinishedListener.onSuccessSocialLogin(provider, request.getRole(), token);
        } else {
            onSocialLoginFinishedListener.onFailedLoginSocial("Failed to Login");
        }
    }

    @Override
    protected void onCancelled() {
        onSocialLoginFinishedListener.onFinishLogin();
    }

    private Token login(SocialProvider providerType, SocialAccessTokenRequest request) {
        try {
            // execute() blocks, so this must stay on the background thread;
            // providerType.getProvider() supplies the provider value the endpoint is called with.
            Response<Token> response = ApiClient.getClient().create(AuthenticationWebServices.class).socialLogin(providerType.getProvider(), request).execute();
            if (response.isSuccessful()) {
                Log.i("login success", "access token received");
                // Retrofit can return a null body even for a 2xx status, and that null is then
                // treated as a failed login.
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
     * Callbacks run on the UI thread from onPostExecute or onCancelled.
     */
    public interface OnSocialLoginFinishedListener {
        void onSuccessSocialLogin(SocialProvider providerType, Roles role, Token token);

        void onFailedLoginSocial(String message);

        void onFinishLogin();
    }
}
