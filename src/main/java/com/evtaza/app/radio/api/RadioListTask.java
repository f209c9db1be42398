/*
 * Fetches one page of radios from the server on a background thread and hands the parsed
 * RadioResponse to the listener on the main thread. The constructor captures the filter, page,
 * page size and filter switch; doInBackground passes them to getRadioList, which returns the body
 * on a 2xx status and null on any other status or IOException, and onPostExecute picks onSuccess
 * or onFail from that null check.
 */
package com.evtaza.app.radio.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.radio.model.RadioResponse;
import com.evtaza.app.radio.service.RadioWebService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asynchronous task that loads a page of the radio list.
 */
public class RadioListTask extends AsyncTask<Void, Void, RadioResponse> {

    private final RadioFilter radioFilter;
    private final Integer page;
    private final Integer limit;
    /**
     * Sent with the filter to the radioList endpoint unchanged; this class never reads it or the
     * other paging values itself.
     */
    private final Boolean useFilter;
    private final AuthenticationDto authenticationDto;
    private final OnRadioFinishedListener onRadioFinishedListener;

    public RadioListTask(RadioFilter radioFilter, Integer page, Integer limit, Boolean useFilter, AuthenticationDto authenticationDto, OnRadioFinishedListener onRadioFinishedListener) {
        this.radioFilter = radioFilter;
        this.page = page;
        this.limit = limit;
        this.useFilter = useFilter;
        this.authenticationDto = authenticationDto;
        this.onRadioFinishedListener = onRadioFinishedListener;
    }

    @Override
    protected RadioResponse doInBackground(Void... params) {
        return getRadioList(radioFilter, page, limit, useFilter);
    }

    @Override
    protected void onPostExecute(final RadioResponse response) {
        if (response != null) {
            onRadioFinishedListener.onSuccess(response);
        } else {
            onRadioFinishedListener.onFail(R.string.something_went_wrong);
        }
    }

    /**
     * Runs instead of onPostExecute after cancel, so a cancelled load gets onFinish but no result.
     */
    @Override
    protected void onCancelled() {
        onRadioFinishedListener.onFinish();
    }

    private RadioResponse getRadioList(final RadioFilter radioFilter, Integer page, Integer limit, Boolean useFilter) {
        try {
            RadioWebService radioWebService = ApiClient.getAuthenticatedClient(authenticationDto)
                    .create(RadioWebService.class);
            final Call<RadioResponse> radioListCall = radioWebService.radioList(page, limit, useFilter, radioFilter);

            final Response<RadioResponse> response = radioListCall.execute();
            // On a 2xx status the body's message is logged before the body is returned, so success
            // here needs a non-null body.
            if (response.isSuccessful()) {
                Log.i("radio List success", response.body().getMessage());
                return response.body();
            } else {
                Log.e("radio failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("radio failure", "radio list request failed", e);
        }
        return null;
    }

    public interface OnRadioFinishedListener {

        void onSuccess(RadioResponse response);

        void onFail(int messageId);

        void onFinish();

    }

}
