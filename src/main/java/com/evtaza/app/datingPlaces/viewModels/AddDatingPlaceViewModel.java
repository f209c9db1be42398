/*
 * Runs a paged name-or-address search for dating places over an authenticated Retrofit service and
 * hands either the result page or an error toast to a view. The constructor builds the service
 * from the caller's credentials; searchPlaceNames enqueues the request, and its callback reports
 * back through the DatingPlaceView interface.
 */
package com.evtaza.app.datingPlaces.viewModels;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.datingPlaces.models.DatingPlaceLight;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDatingPlaceViewModel {

    private DatingPlaceService datingPlaceService;
    private DatingPlaceView datingPlaceView;

    public AddDatingPlaceViewModel(AuthenticationDto authenticationDto, DatingPlaceView datingPlaceView) {
        this.datingPlaceView = datingPlaceView;
        this.datingPlaceService = ApiClient.getAuthenticatedClient(authenticationDto).create(DatingPlaceService.class);
    }

    /**
     * offset and limit go straight to the service to select the page, with no checks here; the
     * method returns at once and the outcome arrives later on the callback.
     */
    public void searchPlaceNames(int offset, int limit, String searchString) {
        datingPlaceService.searchDatingPlaceNamesOrAddresses(offset, limit, searchString).enqueue(new Callback<PageResponse<DatingPlaceLight>>() {
            @Override
            public void onResponse(Call<PageResponse<DatingPlaceLight>> call, Response<PageResponse<DatingPlaceLight>> response) {
                if(response.isSuccessful()) {
                    if (datingPlaceView != null) {
                        // A successful response that has no body passes null to onSuccess.
                        datingPlaceView.onSuccess(response.body());
                    }
                } else {
                    showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<PageResponse<DatingPlaceLight>> call, Throwable t) {
                showMessage(R.string.something_went_wrong);
            }
        });
    }

    /**
     * A null view is skipped, so a toast appears only while a view is attached.
     */
    void showMessage(int message) {
        if (datingPlaceView != null) {
            datingPlaceView.showToast(message);
        }
    }

    public interface DatingPlaceView extends BaseView {
        void onSuccess(PageResponse<DatingPlaceLight> datingPlacePage);

        void onFail(int errorMessage);
    }
}
