/*
 * Creates or updates a couples profile through the couples web service on a background thread,
 * then hands the result to a listener on the main thread. The constructor flag picks the call that
 * doInBackground makes: true runs register and false runs update. Each helper builds an
 * authenticated client, executes the call synchronously and returns the body or null.
 * onPostExecute maps null to a fixed failure message and any other value to the success callback.
 */
package com.evtaza.app.couples.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.couples.model.CoupleRegistration;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.couples.services.CouplesWebService;

import java.io.IOException;

import retrofit2.Response;

/**
 * Represents an asynchronous call for registering or updating a couples profile.
 */
public class CoupleRegistrationApiTask extends AsyncTask<Void, Void, CouplesProfile> {

    private final AuthenticationDto authentication;
    private final CoupleRegistration coupleRegistrationRequest;
    private final OnCoupleRegistrationLinstener onCoupleRegistrationLinstener;
    /**
     * True sends the request to registerCouples and false sends it to update. For example, passing
     * false with a brand-new registration still calls update.
     */
    private final boolean createOrUpdate;


    public CoupleRegistrationApiTask(CoupleRegistration coupleRegistrationRequest,
                                     AuthenticationDto authentication,
                                     OnCoupleRegistrationLinstener onCoupleRegistrationLinstener, boolean createOrUpdate) {
        this.onCoupleRegistrationLinstener = onCoupleRegistrationLinstener;
        this.authentication = authentication;
        this.coupleRegistrationRequest = coupleRegistrationRequest;
        this.createOrUpdate = createOrUpdate;
    }

    @Override
    protected CouplesProfile doInBackground(Void... params) {
        // This runs off the main thread, which is why the blocking execute() calls inside register
        // and update are allowed here.
        return createOrUpdate? register(coupleRegistrationRequest): update(coupleRegistrationRequest);
    }

    @Override
    protected void onPostExecute(final CouplesProfile response) {
        // Any non-null body counts as success, and no field of the profile is checked. The failure
        // text is the same for the create path and the update path.
        if(response != null){
            onCoupleRegistrationLinstener.onSuccessCoupleRegistration(response);
        }else{
            onCoupleRegistrationLinstener.onFailCoupleRegistration("Failed to Update couples profile");
        }
    }

    @Override
    protected void onCancelled() {
    }

    private CouplesProfile register(CoupleRegistration request){
        try {
            Response<CouplesProfile> response = ApiClient.getAuthenticatedClient(authentication)
                    .create(CouplesWebService.class)
                    .registerCouples(request)
                    .execute();
            if(response.isSuccessful()){
                Log.i("register ", "success");
                return response.body();
            }else {
                // On a non-success status, the error body is read as text for the log. Reading it
                // can itself throw IOException, which falls into the catch below, so the method
                // still returns null.
                Log.e("register failure", response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("register failure", e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Mirrors register except for the service method it calls, and it logs under the same tags.
     */
    private CouplesProfile update(CoupleRegistration request){
        try {
            Response<CouplesProfile> response = ApiClient.getAuthenticatedClient(authentication)
                    .create(CouplesWebService.class)
                    .update(request)
                    .execute();
            if(response.isSuccessful()){
                Log.i("register ", "success");
                return response.body();
            }else {
                Log.e("register failure", response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("register failure", e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * One of the two callbacks fires from onPostExecute. The failure path passes a plain string
     * rather than a resource id.
     */
    public interface OnCoupleRegistrationLinstener {
        void onSuccessCoupleRegistration(CouplesProfile profile);
        void onFailCoupleRegistration(String error);
    }
}
