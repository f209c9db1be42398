/*
 * Sends the profile-completion data to the authenticated user web service on a worker thread and
 * reports the outcome to an OnCompleteProfileListener on the main thread. doInBackground reduces
 * the call to true or false, and onPostExecute turns that into a success or a generic failure
 * callback.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Response;

public class CompleteProfileApiTask extends AsyncTask<Void, Void, Boolean> {

    private final OnCompleteProfileListener onCompleteProfileListener;
    private final AuthenticationDto authentication;
    private final UserCompleteProfile userCompleteProfile;

    public CompleteProfileApiTask(UserCompleteProfile userCompleteProfile, OnCompleteProfileListener onCompleteProfileListener, AuthenticationDto authentication) {
        this.onCompleteProfileListener = onCompleteProfileListener;
        this.authentication = authentication;
        this.userCompleteProfile = userCompleteProfile;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Response<Void> response = userWebService.completeProfile(userCompleteProfile).execute();
            // A non-2xx response returns false without logging; only transport errors reach the
            // log below.
            if (response.isSuccessful()) {
                return true;
            }
            return false;
        } catch (IOException e) {
            Log.e("MyAccount failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

    }

    protected void onPostExecute(final Boolean response) {
        if (response != null && response) {
            // The listener gets back the same object that was sent, not anything parsed from the
            // server, since the call's body type is Void.
            onCompleteProfileListener.onSuccess(userCompleteProfile);
        } else {
            // Both a rejected request and an IOException end here with one generic message string
            // resource.
            onCompleteProfileListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // Called by AsyncTask in place of onPostExecute after cancel, so onFinish marks only a
        // cancelled run.
        onCompleteProfileListener.onFinish();
    }

    public interface OnCompleteProfileListener {
        void onSuccess(UserCompleteProfile userCompleteProfile);

        void onFail(int errorMsg);

        void onFinish();
    }
}
