/*
 * Asks the server, through a client authenticated with the stored AuthenticationDto, to act on a
 * user's suspension for a given id, and reports the outcome only as a long toast. The call is
 * enqueued, so getUserSuspendReason returns at once and the callbacks show the result later. A 2xx
 * response shows the suspend-reason message, another status shows the email-sending error, and a
 * network failure shows the request-failed message.
 */
package com.evtaza.app.authentication.api;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.service.AuthenticationWebServices;
import com.evtaza.app.common.ApiClient;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuspendReasonTask extends Observable {

    private Context context;
    private AuthenticationDto authenticationDto;

    public SuspendReasonTask(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void getUserSuspendReason(Integer id) {
        // The authenticated client attaches the credentials from authenticationDto; the response
        // has no body, so only its status is checked.
        ApiClient.getAuthenticatedClient(authenticationDto).create(AuthenticationWebServices.class).getUserSuspendReason(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_suspend_reason), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_sending_email), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears the stored Context that the toast callbacks read, so a request should not be started
     * after this.
     */
    public void reset() {
        this.context = null;
    }
}
