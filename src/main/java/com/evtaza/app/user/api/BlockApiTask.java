/*
 * Blocks or unblocks another user through the authenticated user web service on a worker thread,
 * then reports the outcome to an OnBlockListener on the main thread. doInBackground picks the
 * endpoint from its second argument, runs the call synchronously and reduces the outcome to true
 * or false, which onPostExecute turns into a callback.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class BlockApiTask extends AsyncTask<Integer, Void, Boolean> {

    private final OnBlockListener onBlockListener;
    private final AuthenticationDto authentication;
    /**
     * Action codes read from the second execute argument; the first argument is passed on to the
     * chosen call, as in execute(x, BLOCK).
     */
    public static final int BLOCK = 0;
    public final static int UNBLOCK = 1;

    public BlockApiTask(OnBlockListener onBlockListener, AuthenticationDto authentication) {
        this.onBlockListener = onBlockListener;
        this.authentication = authentication;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Call<Void> call = null;
            if (params[1] == BLOCK) {
                call = userWebService.block(params[0]);
            } else if (params[1] == UNBLOCK) {
                call = userWebService.unBlock(params[0]);
            }
            Response<Void> response = call.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // Reading the error body can throw IOException too, which lands in the catch below
                // and still returns false.
                Log.e("block failure",
                        response.errorBody().string());
                return false;
            }
        } catch (IOException e) {
            Log.e("block failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Any false or null result gets the same generic message, so the listener cannot tell a
     * network error from a rejected request.
     */
    protected void onPostExecute(final Boolean response) {
        if (response != null && response) {
            onBlockListener.onSuccessBlockUnBlock();
        } else {
            onBlockListener.onFail(R.string.something_went_wrong);
        }
    }

    /**
     * AsyncTask runs this instead of onPostExecute once cancelled, so onFinish fires only on
     * cancellation.
     */
    protected void onCancelled() {
        onBlockListener.onFinish();
    }

    public interface OnBlockListener {
        void onSuccessBlockUnBlock();

        void onFail(int errorMsg);

        void onFinish();
    }
}
