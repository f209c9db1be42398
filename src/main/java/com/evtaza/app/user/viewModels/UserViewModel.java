/*
 * Loads one user by id from the web service with an authenticated Retrofit client and publishes
 * the result to java.util.Observable observers. fetchById starts an asynchronous call. A
 * successful reply is stored in toUser before observers are told, so they read it through
 * getToUser. Errors only show a toast. reset clears the context, so callbacks that arrive
 * afterwards show nothing.
 */
package com.evtaza.app.user.viewModels;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.user.service.UserWebService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserViewModel extends Observable {

    private Context context;
    private AuthenticationDto authenticationDto;
    private ToUser toUser;

    public UserViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    public void fetchById(Integer id) {
        Call<ToUser> call = ApiClient.getAuthenticatedClient(this.authenticationDto)
                .create(UserWebService.class)
                .getToUser(id);

        // enqueue returns at once, and the callback runs later, on the main thread on Android.
        call.enqueue(new Callback<ToUser>() {
            @Override
            public void onResponse(final Call<ToUser> call, final Response<ToUser> response) {
                // A non-2xx reply leaves any previously loaded toUser in place.
                if (response.isSuccessful()) {
                    toUser = response.body();
                    // Observable only notifies when the changed flag is set, so notifyObservers
                    // alone would reach no observer.
                    setChanged();
                    notifyObservers();
                } else {
                    if (context != null) {
                        Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_user), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(final Call<ToUser> call, final Throwable t) {
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public void reset() {
        context = null;
    }

    public ToUser getToUser() {
        return toUser;
    }
}
