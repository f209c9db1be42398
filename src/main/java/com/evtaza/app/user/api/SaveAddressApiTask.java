/*
 * Saves an address through the authenticated user web service on a worker thread and passes the
 * address returned by the server to an OnUserSaveLocation listener on the main thread. A missing
 * address skips the network call, and every failure, including that one, reaches the listener as
 * an invalid-location error rather than the generic message used elsewhere.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Response;

public class SaveAddressApiTask extends AsyncTask<Integer, Void, Address> {

    private final OnUserSaveLocation onUserSaveLocation;
    private final AuthenticationDto authentication;
    private final Address address;

    public SaveAddressApiTask(OnUserSaveLocation onUserSaveLocation, AuthenticationDto authentication,
                              Address address) {
        this.onUserSaveLocation = onUserSaveLocation;
        this.authentication = authentication;
        this.address = address;
    }

    @Override
    protected Address doInBackground(Integer... params) {
        try {
            // Returning before building the client means a null address makes no request, and
            // onPostExecute reports it as an invalid location.
            if (address == null) {
                return null;
            }
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Response<Address> response = userWebService.saveAddress(address).execute();
            if (response.isSuccessful()) {
                // The server's Address is returned, not the one that was sent, so the listener
                // sees whatever the server stored or changed.
                return response.body();
            } else {
                // errorBody().string() may itself throw IOException, which the catch converts into
                // null.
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
        if (response != null) {
            onUserSaveLocation.onSuccessSaveLocation(response);
        } else {
            // Null covers a missing input, an HTTP error, a transport error and an empty body
            // alike, all shown as error_invalid_location.
            onUserSaveLocation.onFail(R.string.error_invalid_location);
        }
    }

    protected void onCancelled() {
        // Called instead of onPostExecute once cancelled, so onFinish fires only on cancellation.
        onUserSaveLocation.onFinish();
    }

    public interface OnUserSaveLocation {
        void onSuccessSaveLocation(Address address);

        void onFail(int errorMsg);

        void onFinish();
    }
}
