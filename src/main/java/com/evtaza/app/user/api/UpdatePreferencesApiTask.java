/*
 * Sends updated user preferences to the authenticated user web service on a worker thread and
 * reports the outcome to an OnUpdatePreferencesListener on the main thread. doInBackground reduces
 * the call to true or false, and on success onPostExecute hands back the same request object that
 * was sent, since the endpoint returns no body.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.user.model.UpdateProfileRequest;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Response;

public class UpdatePreferencesApiTask extends AsyncTask<Void, Void, Boolean> {

    private final OnUpdatePreferencesListener onUpdatePreferencesListener;
    private final AuthenticationDto authentication;
    /**
     * Request sent as given and also returned to the listener on success, so the caller can apply
     * the saved values locally.
     */
    private final UpdateProfileRequest updateProfileRequest;

    public UpdatePreferencesApiTask(UpdateProfileRequest updateProfileRequest,
                                    OnUpdatePreferencesListener onUpdatePreferencesListener, AuthenticationDto authentication) {
        this.onUpdatePreferencesListener = onUpdatePreferencesListener;
        this.authentication = authentication;
        this.updateProfileRequest = updateProfileRequest;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Response<Void> response = userWebService.updatePreferences(updateProfileRequest).execute();
            // A non-2xx response returns false without logging or reading the error body; only
            // transport errors are logged below.
            if (response.isSuccessful()) {
                return true;
            }
            return false;
        } catch (IOException e) {
            Log.e("failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

    }

    protected void onPostExecute(final Boolean response) {
        if (response != null && response) {
            // The listener gets the original request object, not data read from the server.
            onUpdatePreferencesListener.onSuccess(updateProfileRequest);
        } else {
            // HTTP rejections and IOExceptions both end here with the same generic message
            // resource.
            onUpdatePreferencesListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so onFinish fires only when
        // the task is cancelled.
        onUpdatePreferencesListener.onFinish();
    }

    public interface OnUpdatePreferencesListener {
        void onSuccess(UpdateProfileRequest updateProfileRequest);

        void onFail(int errorMsg);

        void onFinish();
    }
}
