/*
 * Loads the signed-in user's account details from the authenticated user web service on a worker
 * thread and hands them to an OnGetMyAccoutListener on the main thread. doInBackground returns the
 * parsed MyAccount or null, and onPostExecute treats null as the one failure case.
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

public class GetMyAccountTask extends AsyncTask<Void, Void, MyAccount> {

    private final OnGetMyAccoutListener onGetMyAccoutListener;
    private final AuthenticationDto authentication;

    public GetMyAccountTask(OnGetMyAccoutListener onGetMyAccoutListener, AuthenticationDto authentication) {
        this.onGetMyAccoutListener = onGetMyAccoutListener;
        this.authentication = authentication;
    }

    @Override
    protected MyAccount doInBackground(Void... params) {
        try {
            UserWebService userWebService = ApiClient
                    .getAuthenticatedClient(authentication).create(UserWebService.class);
            Response<MyAccount> response = userWebService.getMyAccount().execute();
            if (response.isSuccessful()) {
                MyAccount myAccount = response.body();
                // The null check keeps logging from throwing when a successful response has an
                // empty body; that null still flows on and is reported as a failure.
                Log.i("MyAccount List success", String.valueOf(myAccount != null ? myAccount.getEmail() : null));
                return myAccount;
            } else {
                // Reading the error body can throw IOException, which the catch turns into a null
                // result as well.
                Log.e("MyAccount failure", response.errorBody().string());
                return null;
            }
        } catch (IOException e) {
            Log.e("MyAccount failure", e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }

    }

    protected void onPostExecute(final MyAccount response) {
        // HTTP errors, transport errors and empty bodies all arrive as null and share the generic
        // error message.
        if (response != null) {
            onGetMyAccoutListener.onSuccessGetMyAccount(response);
        } else {
            onGetMyAccoutListener.onFail(R.string.something_went_wrong);
        }
    }

    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once cancelled, so onFinish is the
        // listener's only signal of cancellation.
        onGetMyAccoutListener.onFinish();
    }

    public interface OnGetMyAccoutListener {
        void onSuccessGetMyAccount(MyAccount myAccount);

        void onFail(int errorMsg);

        void onFinish();
    }
}
