/*
 * Asks the server, on a background thread, to count one more view of the ad whose id is passed to
 * execute, then reports the outcome to the listener on the main thread. doInBackground reduces the
 * call to true or false, onPostExecute maps that to onSuccess or onFail, and a cancelled task
 * calls onFinish instead.
 */
package com.evtaza.app.radio.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.radio.service.RadioWebService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asynchronous task that increments the view count of an ad.
 */
public class AdIncrementViewsApiTask extends AsyncTask<Integer, Void, Boolean> {

    private final OnAdsViewsListener onAdsViewsListener;
    private final AuthenticationDto authentication;

    public AdIncrementViewsApiTask(OnAdsViewsListener onAdsViewsListener, AuthenticationDto authentication) {
        this.onAdsViewsListener = onAdsViewsListener;
        this.authentication = authentication;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            // execute must get at least one Integer, the ad id; an empty call throws
            // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
            final Call<Void> adviewsCall = ApiClient.getAuthenticatedClient(authentication)
                    .create(RadioWebService.class).incrementViews(params[0]);

            final Response<Void> response = adviewsCall.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // Reading the error body can itself throw IOException, which the catch below then
                // logs.
                Log.e("increment views failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("increment failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean response) {
        if (response != null && response) {
            onAdsViewsListener.onSuccess();
        } else {
            onAdsViewsListener.onFail(R.string.something_went_wrong);
        }
    }

    @Override
    protected void onCancelled() {
        onAdsViewsListener.onFinish();
    }

    public interface OnAdsViewsListener {

        void onSuccess();

        void onFail(int messageId);

        void onFinish();

    }
}
