/*
 * Tells the server, through an authenticated client, that the user skips the voice step. The call
 * runs in doInBackground, and onPostExecute reports success or a generic error to the listener.
 * skipVoice reduces every outcome to true or false.
 */
package com.evtaza.app.registration.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.registration.services.RegistrationWebService;

import java.io.IOException;

import retrofit2.Response;

public class SkipVoiceApiTask extends AsyncTask<Void, Void, Boolean> {

    private final AuthenticationDto authentication;
    private final OnSkipVoiceLinstener onSkipVoiceLinstener;

    public SkipVoiceApiTask(AuthenticationDto authentication, OnSkipVoiceLinstener onSkipVoiceLinstener) {

        this.authentication = authentication;
        this.onSkipVoiceLinstener = onSkipVoiceLinstener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return skipVoice();
    }

    @Override
    protected void onPostExecute(final Boolean response) {
        // skipVoice only returns literal true or false, so unboxing here cannot throw.
        if (response) {
            onSkipVoiceLinstener.onSuccessSkipVoice();
        } else {
            onSkipVoiceLinstener.onFailSkipVoice(R.string.something_went_wrong);
        }
    }

    private Boolean skipVoice() {
        try {
            // A new authenticated client is built from the stored authentication on each run.
            // execute() blocks the background thread.
            Response<Void> response = ApiClient.getAuthenticatedClient(authentication).create(RegistrationWebService.class).skipVoice().execute();
            if (response.isSuccessful()) {
                Log.i("skipVoice ", "success");
                return true;
            } else {
                // Reading errorBody() can itself throw an IOException, which the catch below
                // handles the same way.
                Log.e("skipVoice failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("skipVoice failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No callback is sent if the task is cancelled.
     */
    @Override
    protected void onCancelled() {

    }

    public interface OnSkipVoiceLinstener{
        void onSuccessSkipVoice();
        void onFailSkipVoice(int message);
    }

}
