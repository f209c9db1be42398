/*
 * Loads one page of like-related users from the authenticated user web service on a worker thread.
 * The third execute argument picks the list to load, the first two are forwarded to that endpoint,
 * and the parsed page, or null on any failure, goes to onPostExecute, which calls the
 * OnGetLikesListener on the main thread.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.model.UserLikes;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetLikesApiTask extends AsyncTask<Integer, Void, PageResponse<UserLikes>> {

    private final OnGetLikesListener onGetLikesListener;
    private final AuthenticationDto authentication;
    /**
     * List selectors for the third execute argument: execute(a, b, MATCHES) sends a and b to the
     * matches endpoint.
     */
    public static final int MY_LIKES = 0;
    public static final int LIKEME = 1;
    public static final int MATCHES = 2;

    public GetLikesApiTask(OnGetLikesListener onGetLikesListener, AuthenticationDto authentication) {
        this.onGetLikesListener = onGetLikesListener;
        this.authentication = authentication;
    }

    @Override
    protected PageResponse<UserLikes> doInBackground(Integer... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Call<PageResponse<UserLikes>> call = null;
            // Each branch passes params[0] and params[1] in the same order, so callers must supply
            // all three arguments.
            if (params[2] == MY_LIKES) {
                call = userWebService.myLikes(params[0], params[1]);
            } else if (params[2] == LIKEME) {
                call = userWebService.likedme(params[0], params[1]);
            } else if (params[2] == MATCHES) {
                call = userWebService.matches(params[0], params[1]);
            }
            Response<PageResponse<UserLikes>> response = call.execute();
            if (response.isSuccessful()) {
                // A successful response with an empty body also gives null here, which
                // onPostExecute reports as a failure.
                return response.body();
            } else {
                // errorBody().string() may throw IOException; the catch then logs it and still
                // returns null.
                Log.e("Likes failure",
                        response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("Likes failure",
                    e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }

    }

    protected void onPostExecute(final PageResponse<UserLikes> response) {
        // Null stands for every failure path, so one generic message covers HTTP errors, transport
        // errors and empty bodies.
        if (response != null) {
            onGetLikesListener.onSuccessGetLikes(response);
        } else {
            onGetLikesListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute when the task is cancelled, so onFinish
        // signals only cancellation.
        onGetLikesListener.onFinish();
    }

    public interface OnGetLikesListener {
        void onSuccessGetLikes(PageResponse<UserLikes> likesPageResponse);

        void onFail(int errorMsg);

        void onFinish();
    }
}
