/*
 * Sends the edited MyAccount to the authenticated user web service on a worker thread and tells an
 * OnUpdateMyAccoutListener on the main thread whether the update was accepted. doInBackground logs
 * the request, runs the call synchronously and returns true or false; onPostExecute turns that
 * into a success or a generic failure callback.
 */
package com.evtaza.app.user.api;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.user.model.MyAccount;
import com.evtaza.app.user.service.UserWebService;

import java.io.IOException;

import retrofit2.Response;

public class UpdateMyAccountTask extends AsyncTask<Void, Void, Boolean> {

    private final OnUpdateMyAccoutListener onUpdateMyAccoutListener;
    /**
     * Account data to send; it is fixed for the task, so each new edit needs a new task instance.
     */
    private final MyAccount myAccount;
    private final AuthenticationDto authentication;
    public UpdateMyAccountTask(MyAccount myAccount, OnUpdateMyAccoutListener onUpdateMyAccoutListener,
                               AuthenticationDto authentication) {
        this.onUpdateMyAccoutListener = onUpdateMyAccoutListener;
        this.myAccount = myAccount;
        this.authentication=authentication;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            // The request is logged through toString before sending, so the account must be
            // non-null when the task runs.
            Log.e("MyAccount request", myAccount.toString());
            Response<Void> response = userWebService.updateMyAccount(myAccount).execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // errorBody().string() can throw IOException, which the catch then turns into
                // false.
                Log.e("MyAccount failure", response.errorBody().string());
                return false;
            }
        } catch (IOException e) {
            Log.e("MyAccount failure", e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

    }

    protected void onPostExecute(final Boolean response) {
        // Unboxed directly: every return in doInBackground is true or false, so no null check is
        // made here.
        if (response) {
            onUpdateMyAccoutListener.onSuccessUpdateMyAccount();
        } else {
            onUpdateMyAccoutListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // Runs in place of onPostExecute once the task is cancelled, so onFinish fires only then.
        onUpdateMyAccoutListener.onFinish();
    }

    public interface OnUpdateMyAccoutListener {
        void onSuccessUpdateMyAccount();

        void onFail(int errorMsg);

        void onFinish();
    }
}
