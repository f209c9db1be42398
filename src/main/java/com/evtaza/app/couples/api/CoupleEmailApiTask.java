/*
 * Sends a partner email to the couples web service on a background thread and reports the outcome
 * to a listener on the main thread. doInBackground runs the blocking Retrofit call through
 * register. onPostExecute then turns the result into either a success callback carrying the
 * returned profile or a failure callback carrying a string resource id.
 */
package com.evtaza.app.couples.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.couples.services.CouplesWebService;

import java.io.IOException;

import retrofit2.Response;

/**
 * Represents an asynchronous call for saving the partner's email.
 */
public class CoupleEmailApiTask extends AsyncTask<Void, Void, CouplesProfile> {

    private final AuthenticationDto authentication;
    private final String partnerEmail;
    /**
     * Receives the outcome. onPostExecute calls it on both paths without a null check, so it has
     * to be set.
     */
    private final OnCoupleRegistrationLinstener onCoupleRegistrationLinstener;

    public CoupleEmailApiTask(String partnerEmail, AuthenticationDto authentication, OnCoupleRegistrationLinstener onCoupleRegistrationLinstener) {
        this.onCoupleRegistrationLinstener = onCoupleRegistrationLinstener;
        this.authentication = authentication;
        this.partnerEmail = partnerEmail;
    }

    @Override
    protected CouplesProfile doInBackground(Void... params) {
        return register(partnerEmail);
    }

    @Override
    protected void onPostExecute(final CouplesProfile response) {
        // Success needs a body that also carries a partner id. A non-null profile whose partner id
        // is null is reported as a failure with the generic message.
        if(response != null && response.getPartnerId()!=null){
            onCoupleRegistrationLinstener.onSuccessSaveEmail(response);
        }else{
            onCoupleRegistrationLinstener.onFailSaveEmail(R.string.something_went_wrong);
        }
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * Returns the body on an HTTP success. It returns null both for a non-success status and after
     * an IOException, so onPostExecute cannot tell the two apart.
     */
    private CouplesProfile register(String email){
        try {
            Response<CouplesProfile> response = ApiClient.getAuthenticatedClient(authentication)
                    .create(CouplesWebService.class)
                    .saveEmail(email)
                    .execute();
            if(response.isSuccessful()){
                Log.i("register ", "success");
                return response.body();
            }
        } catch (IOException e) {
            Log.e("register failure", e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Callbacks run on the main thread from onPostExecute, and exactly one of them fires per
     * completed task.
     */
    public interface OnCoupleRegistrationLinstener {
        void onSuccessSaveEmail(CouplesProfile profile);
        void onFailSaveEmail(int messageId);
    }

}
