/*
 * Likes or unlikes another user through the authenticated user web service on a worker thread and
 * reports the outcome to an OnLikeListener on the main thread. The second execute argument picks
 * the endpoint and the first is passed to it; the call is reduced to true or false, which
 * onPostExecute turns into a success or a generic failure callback.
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

public class LikeApiTask extends AsyncTask<Integer, Void, Boolean> {

    private final OnLikeListener onLikeListener;
    private final AuthenticationDto authentication;
    /**
     * Action codes for the second execute argument, as in execute(x, UNLIKE), which sends x to the
     * unlike endpoint.
     */
    public static final int LIKE = 0;
    public final static int UNLIKE = 1;

    public LikeApiTask(OnLikeListener onLikeListener, AuthenticationDto authentication) {
        this.onLikeListener = onLikeListener;
        this.authentication = authentication;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Call<Void> call = null;
            if (params[1] == LIKE) {
                call = userWebService.like(params[0]);
            } else if (params[1] == UNLIKE) {
                call = userWebService.unlike(params[0]);
            }
            Response<Void> response = call.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // Reading the error body may throw IOException, caught below so the task still
                // returns false.
                Log.e("Likes failure",
                        response.errorBody().string());
                return false;
            }
        } catch (IOException e) {
            Log.e("Likes failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

    }

    protected void onPostExecute(final Boolean response) {
        // The null check covers the boxed Boolean; a false result and a null result both give the
        // generic error.
        if (response != null && response) {
            onLikeListener.onSuccessLike();
        } else {
            onLikeListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so onFinish marks only a
        // cancelled run.
        onLikeListener.onFinish();
    }

    public interface OnLikeListener {
        void onSuccessLike();

        void onFail(int errorMsg);

        void onFinish();
    }
}
