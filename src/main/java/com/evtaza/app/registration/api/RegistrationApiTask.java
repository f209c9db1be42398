/*
 * Registers a user on a background thread and reports the outcome on the main thread.
 * doInBackground calls register, which sets the device type on the request and makes a blocking
 * Retrofit call. A server error becomes a FAIL response, and an IOException becomes null.
 * onPostExecute then turns the result into one of the listener's two callbacks.
 */
package com.evtaza.app.registration.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.common.JsonResponse;
import com.evtaza.app.common.ResponseStatus;
import com.evtaza.app.registration.dto.UserRegistrationRequest;
import com.evtaza.app.registration.services.RegistrationWebService;
import com.evtaza.app.utils.ErrorUtils;

import java.io.IOException;

import retrofit2.Response;

public class RegistrationApiTask extends AsyncTask<Void, Void, JsonResponse> {

    private final UserRegistrationRequest userRegistrationRequest;
    private final OnRegistrationLinstener onRegistrationLinstener;

    public RegistrationApiTask(UserRegistrationRequest userRegistrationRequest, OnRegistrationLinstener onRegistrationLinstener) {

        this.userRegistrationRequest = userRegistrationRequest;
        this.onRegistrationLinstener = onRegistrationLinstener;
    }

    @Override
    protected JsonResponse doInBackground(Void... params) {
        return register(userRegistrationRequest);
    }

    @Override
    protected void onPostExecute(final JsonResponse response) {
        // Three outcomes: SUCCESS passes back the request's email and password. FAIL, which
        // includes server errors converted in register, shows the email/password message. Null
        // from an IOException, or any other status, shows the generic error.
        if (response != null && response.getStatus().equals(ResponseStatus.SUCCESS)) {

            onRegistrationLinstener.onSuccess(userRegistrationRequest.getEmail(), userRegistrationRequest.getPassword());
        } else if (response != null && response.getStatus().equals(ResponseStatus.FAIL)) {
            onRegistrationLinstener.onFail(R.string.error_valid_email_password);
        } else {
            onRegistrationLinstener.onFail(R.string.something_went_wrong);
        }
    }

    private JsonResponse register(UserRegistrationRequest registrationRequest) {
        try {
            RegistrationWebService service = ApiClient.getClient().create(RegistrationWebService.class);
            // Changes the caller's request object before it is sent.
            registrationRequest.setDeviceType("ANDROID");
            // execute() blocks, which is why this only runs inside doInBackground.
            Response<JsonResponse> response = service.registerUser(registrationRequest).execute();

            if (response.isSuccessful()) {
                Log.i("register ", "success");
                return response.body();
            } else {
                // A non-successful HTTP reply is wrapped as a FAIL response so onPostExecute shows
                // the invalid email/password message.
                ErrorStatus status = ErrorUtils.parseError(response);
                return new JsonResponse(ResponseStatus.FAIL, status, status.getErrorMessages(), status.getMessage());
            }
        } catch (IOException e) {
            Log.e("register failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Only reached after an IOException, which sends the generic error.
        return null;
    }

    /**
     * Empty, so a cancelled task gives the listener no callback at all.
     */
    @Override
    protected void onCancelled() {

    }

    public interface OnRegistrationLinstener{
        void onSuccess(String email, String password);
        void onFail(int message);
    }

}
