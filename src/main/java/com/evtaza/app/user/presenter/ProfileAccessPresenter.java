/*
 * Pages one profile-photo access list and switches access for single members, all through
 * UserWebService calls enqueued with Retrofit. filter and access are fixed in the constructor, so
 * each list needs its own presenter, and both go unchanged as query parameters with every page
 * request. Granting and withdrawing share one send path whose flag picks the view callback. Every
 * callback checks the view, which onDestroy clears.
 */
package com.evtaza.app.user.presenter;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.model.UserProfilePictureAccess;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.user.views.ProfileAccessView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the members in one profile-photo access list (filter pending, allowed or rejected, under
 * my access mode) and grants or withdraws their access.
 */
public class ProfileAccessPresenter {

    /**
     * Chosen once per presenter and passed to the server as given; nothing here checks them.
     */
    private final String filter;
    private final String access;
    private ProfileAccessView view;
    private final AuthenticationDto authentication;

    public ProfileAccessPresenter(String filter, String access, ProfileAccessView view, AuthenticationDto authentication) {
        this.filter = filter;
        this.access = access;
        this.view = view;
        this.authentication = authentication;
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * Same as loadPage, since the filter and access stay the same from page to page.
     */
    public void loadNextPage(int page) {
        loadPage(page);
    }

    public void loadPage(int page) {
        service().getProfilePhotoAccess(filter, access, page).enqueue(new Callback<PageResponse<UserProfilePictureAccess>>() {
            @Override
            public void onResponse(Call<PageResponse<UserProfilePictureAccess>> call, Response<PageResponse<UserProfilePictureAccess>> response) {
                // An error status or a missing body goes to the shared failure toast.
                if (response.isSuccessful() && response.body() != null) {
                    if (view != null) {
                        view.onSuccessLoadPage(response.body());
                    }
                } else {
                    onFail();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<UserProfilePictureAccess>> call, Throwable t) {
                onFail();
            }
        });
    }

    public void enableProfileAccess(final Integer userId) {
        // Grants access through the enable endpoint; disableProfileAccess uses the reject endpoint
        // instead.
        send(service().enableAccessProfilePhoto(userId), userId, true);
    }

    public void disableProfileAccess(final Integer userId) {
        send(service().rejectProfilePhoto(userId), userId, false);
    }

    /**
     * Takes an already built call, so both actions share the progress, error and view handling;
     * enable picks onSuccessEnablePhoto or onSuccessDisablePhoto.
     */
    private void send(Call<Void> call, final Integer userId, final boolean enable) {
        showProgress(true);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Failure is checked first; on success with no view attached nothing happens.
                if (!response.isSuccessful()) {
                    onFail();
                } else if (view != null) {
                    view.showProgress(false);
                    if (enable) {
                        view.onSuccessEnablePhoto(userId);
                    } else {
                        view.onSuccessDisablePhoto(userId);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onFail();
            }
        });
    }

    private UserWebService service() {
        return ApiClient.getAuthenticatedClient(authentication).create(UserWebService.class);
    }

    private void showProgress(boolean show) {
        if (view != null) {
            view.showProgress(show);
        }
    }

    /**
     * Always shows the generic message, since no error text from the server is read.
     */
    private void onFail() {
        if (view != null) {
            view.showProgress(false);
            view.showToast(R.string.something_went_wrong);
        }
    }
}
