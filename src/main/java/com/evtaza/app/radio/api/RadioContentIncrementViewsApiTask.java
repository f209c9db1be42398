/*
 * Reports to the server, off the main thread, how long the user played one piece of radio content,
 * using the ids and watched seconds in a RadioContentUserLog. The reply body is dropped:
 * doInBackground keeps only whether the status was 2xx, and onPostExecute turns that into
 * onSuccess or onFailIncrementView on the main thread.
 */
package com.evtaza.app.radio.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.radio.model.RadioContentUserLog;
import com.evtaza.app.radio.service.RadioWebService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asynchronous task that increments the view count of a radio content.
 */
public class RadioContentIncrementViewsApiTask extends AsyncTask<RadioContentUserLog, Void, Boolean> {

    private final RadioContentIncrementViewsApiTask.OnRadioContentViewsListener onRadioContentViewsListener;
    private final AuthenticationDto authentication;

    public RadioContentIncrementViewsApiTask(RadioContentIncrementViewsApiTask.OnRadioContentViewsListener onRadioContentViewsListener, AuthenticationDto authentication) {
        this.onRadioContentViewsListener = onRadioContentViewsListener;
        this.authentication = authentication;
    }

    @Override
    protected Boolean doInBackground(RadioContentUserLog... params) {
        try {
            // Only the first log passed to execute is sent, and only its station, content, file
            // and duration values; its id and userId stay out of the request.
            final Call<RadioContentUserLog> adviewsCall = ApiClient.getAuthenticatedClient(authentication)
                    .create(RadioWebService.class).incrementRadioStationViews(params[0].getRadioStationId(), params[0].getRadioContentId(), params[0].getRadioFileId(), params[0].getWatchedDuration_seconds());

            final Response<RadioContentUserLog> response = adviewsCall.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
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
            onRadioContentViewsListener.onSuccess();
        } else {
            onRadioContentViewsListener.onFailIncrementView(R.string.something_went_wrong);
        }
    }

    /**
     * AsyncTask calls onCancelled in place of onPostExecute, so a cancelled task gets onFinish and
     * neither success nor failure, while a task that runs to the end never reaches onFinish.
     */
    @Override
    protected void onCancelled() {
        onRadioContentViewsListener.onFinish();
    }

    public interface OnRadioContentViewsListener {

        void onSuccess();

        void onFailIncrementView(int messageId);

        void onFinish();

    }
}
