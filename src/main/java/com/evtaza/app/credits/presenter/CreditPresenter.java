/*
 * Drives the credit screens. Each public method shows the progress indicator, builds an
 * authenticated Retrofit client from the given credentials, creates the credits web service and
 * enqueues one asynchronous call. Each callback hides the progress indicator, then either passes
 * the fetched Credits to the view or shows a toast. The view is held only until onDestroy clears
 * it, so every callback checks it for null before touching it. The load and send methods
 * themselves assume it is still set.
 */
package com.evtaza.app.credits.presenter;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Presenter;
import com.evtaza.app.credits.model.Credits;
import com.evtaza.app.credits.service.CreditsWebService;
import com.evtaza.app.credits.views.CreditView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CreditPresenter implements Presenter {

    private CreditView creditView;

    public CreditPresenter(CreditView creditView) {
        this.creditView = creditView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Dropping the view lets late callbacks skip their UI work instead of touching a destroyed
        // screen.
        creditView = null;
    }

    /**
     * Fetches credits for whoever the credentials identify, using the GET that takes no user id.
     */
    public void loadCredit(AuthenticationDto authenticationDto) {
        creditView.showProgress(true);
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        CreditsWebService service = retrofit.create(CreditsWebService.class);

        Call<Credits> listCall = service.get();
        listCall.enqueue(new Callback<Credits>() {
            @Override
            public void onResponse(Call<Credits> call, Response<Credits> response) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    creditView.showAvailableBalance(response.body());
                }
            }

            @Override
            public void onFailure(Call<Credits> call, Throwable t) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    creditView.showToast(R.string.something_went_wrong);
                }
            }
        });

    }

    /**
     * Same flow as the overload above, but asks for credits tied to the given user id through the
     * path variant.
     */
    public void loadCredit(Integer userToId, AuthenticationDto authenticationDto) {
        creditView.showProgress(true);
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        CreditsWebService service = retrofit.create(CreditsWebService.class);

        Call<Credits> listCall = service.getByUserTo(userToId);
        listCall.enqueue(new Callback<Credits>() {
            @Override
            public void onResponse(Call<Credits> call, Response<Credits> response) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    creditView.showAvailableBalance(response.body());
                }
            }

            @Override
            public void onFailure(Call<Credits> call, Throwable t) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    creditView.showToast(R.string.something_went_wrong);
                }
            }
        });

    }

    /**
     * balance is final because the anonymous callback reads it to offer the buy dialog with the
     * same amount.
     */
    public void sendCredit(AuthenticationDto authenticationDto, Integer toUserId, final Integer balance) {
        creditView.showProgress(true);
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        CreditsWebService service = retrofit.create(CreditsWebService.class);

        Call<Credits> listCall = service.send(toUserId, balance);
        listCall.enqueue(new Callback<Credits>() {
            @Override
            public void onResponse(Call<Credits> call, Response<Credits> response) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    // A 2xx status confirms the transfer, so the view shows success and navigates
                    // back.
                    if (response.isSuccessful()) {
                        creditView.showToast(R.string.credits_sent_successful);
                        creditView.back();
                    } else {
                        // A 404 opens the buy dialog for the requested amount, and the generic
                        // error toast still follows. Any other failing status shows only the
                        // toast. For example, sending 50 and getting 404 calls showBuyDailog(50)
                        // and then shows the toast.
                        if (response.code() == 404) {
                            creditView.showBuyDailog(balance);
                        }
                        creditView.showToast(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<Credits> call, Throwable t) {
                if (creditView != null) {
                    creditView.showProgress(false);
                    creditView.showToast(R.string.something_went_wrong);
                }
            }
        });

    }
}
