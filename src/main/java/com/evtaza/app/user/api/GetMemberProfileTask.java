/*
 * Fetches a member profile, or the signed-in member's own one, on a worker thread and sorts the
 * outcome into success, authentication failure or other failure. doInBackground wraps each outcome
 * in a JsonResponse tagged with a ResponseStatus, and onPostExecute switches on that tag on the
 * main thread. A success delivers the MemberProfile, a 401 or 403 asks the listener to log out,
 * and other HTTP errors pass the parsed ErrorStatus to onFail. An exception of any kind yields
 * null, which onPostExecute also treats as a reason to log out.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.ErrorStatus;
import com.evtaza.app.common.JsonResponse;
import com.evtaza.app.common.ResponseStatus;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.utils.ErrorUtils;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class GetMemberProfileTask extends AsyncTask<Void, Void, JsonResponse> {

    /**
     * Log tag built from the class's canonical name.
     */
    private final String TAG = GetMemberProfileTask.class.getCanonicalName();
    private final OnMemberProfileListener onMemberProfileListener;
    private final AuthenticationDto authentication;
    /**
     * Profile to load; null selects the own-profile endpoint below.
     */
    private final Integer userId;

    public GetMemberProfileTask(OnMemberProfileListener onMemberProfileListener,
                                AuthenticationDto authentication, Integer userId) {
        this.onMemberProfileListener = onMemberProfileListener;
        this.authentication = authentication;
        this.userId = userId;
    }

    @Override
    protected JsonResponse doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            // A null id loads the signed-in member's own profile.
            Response<MemberProfile> response = (userId == null ? userWebService.getMyProfile()
                    : userWebService.getMemberProfile(userId)).execute();
            if (response.isSuccessful()) {
                return new JsonResponse(ResponseStatus.SUCCESS, response.body());
            } else {
                // 401 and 403 are split out so the listener logs out instead of showing an error;
                // for example a 403 returns an AUTH response and never reaches the FAIL branch.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                        || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    return new JsonResponse(ResponseStatus.AUTH,
                            ErrorUtils.parseError(response), null,
                            "Failed to load profile");
                }
                Log.e("MemberProfile failure", "");
                return new JsonResponse(ResponseStatus.FAIL,
                        ErrorUtils.parseError(response), null,
                        "Failed to load profile");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(final JsonResponse response) {
        if (response != null && response.getStatus() == ResponseStatus.SUCCESS) {
            // The SUCCESS result holds the response body, so it is cast straight to MemberProfile.
            onMemberProfileListener.onSuccessGetMemberProfile((MemberProfile) response.getResult());
        } else if (response != null && response.getStatus() == ResponseStatus.AUTH) {
            onMemberProfileListener.logout();
        } else if (response != null) {
            // For any non-null response that is neither SUCCESS nor AUTH, the result is read as an
            // ErrorStatus, which only the FAIL branch above produces.
            ErrorStatus error = (ErrorStatus) response.getResult();
            Log.i(TAG, error.toString());
            onMemberProfileListener.onFail(error);
        } else {
            // A null response means doInBackground threw, and this case is handled the same way as
            // an authorization failure.
            onMemberProfileListener.logout();
        }
    }

    protected void onCancelled() {
        // Runs instead of onPostExecute after cancel, so onFinish fires only when the task is
        // cancelled.
        onMemberProfileListener.onFinish();
    }

    public interface OnMemberProfileListener {
        void onSuccessGetMemberProfile(MemberProfile memberProfile);

        void onFail(ErrorStatus errorStatus);

        void logout();

        void onFinish();
    }
}
