/*
 * Sends a password-reset request for one email address on a background thread and reports the
 * outcome on the UI thread through OnForgetPasswordFinishedListener. doInBackground makes the
 * blocking Retrofit call. onPostExecute turns true into onSuccess and false into onFail with a
 * generic error string resource.
 */
package com.evtaza.app.authentication.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.service.AuthenticationWebServices;
import com.evtaza.app.common.ApiClient;

import java.io.IOException;

import retrofit2.Response;

public class ForgetPasswordTask extends AsyncTask<Void, Void, Boolean> {

    private final String mEmail;
    private final OnForgetPasswordFinishedListener onForgetPasswordFinishedListener;

    public ForgetPasswordTask(String email, OnForgetPasswordFinishedListener onForgetPasswordFinishedListener) {
        mEmail = email;
        this.onForgetPasswordFinishedListener = onForgetPasswordFinishedListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return resetPasswod(mEmail);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            onForgetPasswordFinishedListener.onSuccess();
        } else {
            onForgetPasswordFinishedListener.onFail(R.string.something_went_wrong);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation is reported through onSuccess, the same callback a completed reset uses.
        onForgetPasswordFinishedListener.onSuccess();
    }

    /**
     * Returns true only for a 2xx response. A non-2xx response logs its error body and an
     * IOException is logged, and both fall through to false. Reading errorBody().string() can
     * itself throw IOException, which the same catch handles.
     */
    private Boolean resetPasswod(String email) {
        try {
            Response<Void> response = ApiClient.getClient().create(AuthenticationWebServices.class).resetPassword(email).execute();
            if (response.isSuccessful()) {
                Log.i("resetPasswod ", "success");
                return true;
            } else {
                Log.e("login failure", response.errorBody().string());
            }
        } catch (IOException e) {
            Log.e("login failure", e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    public interface OnForgetPasswordFinishedListener {
        void onSuccess();

        void onFail(int resId);
    }
}
