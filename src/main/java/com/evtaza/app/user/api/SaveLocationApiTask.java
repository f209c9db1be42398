/*
 * Sends a WithinRadius location update to the authenticated user web service on a worker thread
 * and passes the Address the server returns to an OnUserSaveLocation listener on the main thread.
 * doInBackground yields the parsed Address or null, and onPostExecute maps null to a generic
 * failure.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.radio.model.WithinRadius;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Response;

public class SaveLocationApiTask extends AsyncTask<Integer, Void, Address> {

    private final OnUserSaveLocation onUserSaveLocation;
    private final AuthenticationDto authentication;
    /**
     * Request payload captured at construction and sent as given to saveLocation; there is no
     * local null check, unlike the address-saving task.
     */
    private final WithinRadius withinRadius;

    public SaveLocationApiTask(OnUserSaveLocation onUserSaveLocation, AuthenticationDto authentication,
                               WithinRadius withinRadius) {
        this.onUserSaveLocation = onUserSaveLocation;
        this.authentication = authentication;
        this.withinRadius = withinRadius;
    }

    @Override
    protected Address doInBackground(Integer... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            // The request body is a WithinRadius but the response is parsed as an Address, so the
            // listener receives the server's address view, not the input.
            Response<Address> response = userWebService.saveLocation(withinRadius).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                // Reading the error body can throw IOException, which the catch below turns into a
                // null result.
                Log.e("location failure",
                        response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("location failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }

    }

    protected void onPostExecute(final Address response) {
        // An empty successful body gives null too and is reported with the same message as network
        // and HTTP failures.
        if (response != null) {
            onUserSaveLocation.onSuccessSaveLocation(response);
        } else {
            onUserSaveLocation.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so onFinish is only a
        // cancellation signal.
        onUserSaveLocation.onFinish();
    }

    public interface OnUserSaveLocation {
        void onSuccessSaveLocation(Address address);

        void onFail(int errorMsg);

        void onFinish();
    }
}
