/*
 * Sends the first profile step, which carries the gender and preferred-gender request, on a
 * background thread using an authenticated client. register returns true only for a successful
 * HTTP reply. Error replies are logged, and IOExceptions are logged and return false.
 * onPostExecute passes the same request object back on success, or a generic error message id on
 * failure.
 */
package com.evtaza.app.registration.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.registration.dto.GenderAndPrefGenderRequest;
import com.evtaza.app.registration.services.RegistrationWebService;

import java.io.IOException;

import retrofit2.Response;

public class StartProfileOneApiTask extends AsyncTask<Void, Void, Boolean> {

    private final GenderAndPrefGenderRequest genderAndPrefGenderRequest;
    private final AuthenticationDto authentication;
    private final OnStartProfileOneLinstener onStartProfileOneLinstener;

    public StartProfileOneApiTask(GenderAndPrefGenderRequest genderAndPrefGenderRequest,
                                  AuthenticationDto authentication,
                                  OnStartProfileOneLinstener onStartProfileOneLinstener) {

        this.genderAndPrefGenderRequest = genderAndPrefGenderRequest;
        this.authentication = authentication;
        this.onStartProfileOneLinstener = onStartProfileOneLinstener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return register(genderAndPrefGenderRequest);
    }

    @Override
    protected void onPostExecute(final Boolean response) {
        if (response) {
            // Returns the request that was sent, so the caller can use the submitted values
            // without keeping its own copy.
            onStartProfileOneLinstener.onSuccessStep1(genderAndPrefGenderRequest);
        } else {
            onStartProfileOneLinstener.onFailStep1(R.string.something_went_wrong);
        }
    }

    private Boolean register(GenderAndPrefGenderRequest request) {
        try {

            // Blocking call with a client built from the authentication on each run. The response
            // carries no body.
            Response<Void> response = ApiClient.getAuthenticatedClient(authentication).create(RegistrationWebService.class).registerProfileStepOne(request).execute();

            if (response.isSuccessful()) {
                Log.i("register ", "success");
                return true;
            }else {
                // Reading the error body may throw an IOException, which also ends in the catch
                // below.
                Log.e("register failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("register failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Reached for both an HTTP error and an IOException, so the listener cannot tell them
        // apart.
        return false;
    }

    /**
     * Cancelling leaves the listener without a callback.
     */
    @Override
    protected void onCancelled() {

    }

    public interface OnStartProfileOneLinstener{
        void onSuccessStep1(GenderAndPrefGenderRequest genderAndPrefGenderRequest);
        void onFailStep1(int message);
    }

}
