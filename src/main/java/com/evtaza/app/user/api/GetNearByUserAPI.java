/*
 * Requests the users near a point from the authenticated user web service on a worker thread and
 * passes the list to an OnGetNearByListener on the main thread. The query values are fixed at
 * construction, so each task instance sends exactly one search; doInBackground returns the parsed
 * list or null, and onPostExecute maps null to a generic failure.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.user.model.UserLocation;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetNearByUserAPI extends AsyncTask<Void, Void, List<UserLocation>> {

    private final OnGetNearByListener onGetNearByListener;
    private final AuthenticationDto authentication;
    /**
     * Search inputs captured once and forwarded unchanged to nearBy; boxed types let a caller pass
     * null straight through to the request.
     */
    private final Double latitude;
    private final Double longitude;
    private final Integer radius;
    private final Gender prefGender;

    public GetNearByUserAPI(OnGetNearByListener onGetNearByListener, Double latitude,
                            Double longitude, Integer radius, Gender prefGender, AuthenticationDto authentication) {
        this.onGetNearByListener = onGetNearByListener;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.prefGender = prefGender;
        this.authentication = authentication;
    }

    @Override
    protected List<UserLocation> doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            // Arguments go to nearBy in a fixed order: latitude, longitude, radius, preferred
            // gender.
            Response<List<UserLocation>> response = userWebService.nearBy(latitude, longitude,
                    radius, prefGender).execute();
            if (response.isSuccessful()) {
                Log.e("getNearby success", "getNearby success");
                // The body is returned as parsed; an empty but successful body gives null and so
                // reports as a failure.
                return response.body();
            } else {
                // errorBody().string() can throw IOException, which the catch below turns into
                // null.
                Log.e("getNearby failure", response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("getNearby failure", e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }

    }

    protected void onPostExecute(final List<UserLocation> userLocations) {
        // An empty list is still non-null, so "no one nearby" counts as a success and only null
        // triggers onFail.
        if (userLocations != null) {
            onGetNearByListener.onSuccessGetNearBy(userLocations);
        } else {
            onGetNearByListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // Runs in place of onPostExecute after cancel, so onFinish fires only for a cancelled
        // task.
        onGetNearByListener.onFinish();
    }

    public interface OnGetNearByListener {
        void onSuccessGetNearBy(List<UserLocation> userLocations);

        void onFail(int errorMsg);

        void onFinish();
    }
}
