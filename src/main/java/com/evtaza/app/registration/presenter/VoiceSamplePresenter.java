/*
 * Loads pages of voice samples through an authenticated RegistrationWebService call and passes
 * them to a VoiceSampleView. The presenter keeps its own list of every sample received so far. A
 * page-1 result that arrives when that list already has items replaces both the list and the
 * view's contents, while any other page is appended. Results come back asynchronously, so
 * onDestroy clears the view and each callback checks it before use.
 */
package com.evtaza.app.registration.presenter;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.common.Presenter;
import com.evtaza.app.registration.dto.LovstampSampleDto;
import com.evtaza.app.registration.services.RegistrationWebService;
import com.evtaza.app.registration.view.VoiceSampleView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceSamplePresenter implements Presenter {
    private VoiceSampleView voiceSampleView;
    private List<LovstampSampleDto> lovstampSampleDtoList;

    /**
     * onCreate is called here so the sample list exists before the first getAll.
     */
    public VoiceSamplePresenter(VoiceSampleView voiceSampleView) {
        this.voiceSampleView = voiceSampleView;
        onCreate();
    }

    @Override
    public void onCreate() {
        this.lovstampSampleDtoList = new ArrayList<>();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        this.voiceSampleView = null;
    }

    public void getAll(AuthenticationDto authenticationDto, String language, final int page, int limit) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(RegistrationWebService.class).getAll(language, page, limit)
                .enqueue(new Callback<PageResponse<LovstampSampleDto>>() {
                    @Override
                    public void onResponse(Call<PageResponse<LovstampSampleDto>> call, Response<PageResponse<LovstampSampleDto>> response) {
                        if (response.isSuccessful()) {
                            // Example: the first load of page 1 finds an empty list and is
                            // appended; a later page-1 reload after 20 items clears them and asks
                            // the view to replace its list.
                            if (page == 1 && lovstampSampleDtoList.size() > 0) {
                                lovstampSampleDtoList.clear();

                                if (voiceSampleView != null) {
                                    voiceSampleView.removeAndAddList(response.body().getContent());
                                }

                            } else {
                                if (voiceSampleView != null) {

                                    voiceSampleView.append(response.body().getContent());
                                }

                            }
                            // Runs in both branches, even with no view attached, so the list
                            // mirrors every page received.
                            VoiceSamplePresenter.this.lovstampSampleDtoList.addAll(response.body().getContent());

                        } else {
                            // A non-successful HTTP status; network errors reach onFailure
                            // instead.
                            showMessage(R.string.something_went_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<PageResponse<LovstampSampleDto>> call, Throwable t) {
                        showMessage(R.string.something_went_wrong);
                    }
                });
    }


    /**
     * Shows the generic error toast, and only while a view is attached.
     */
    private void showMessage(int messageId) {
        if (voiceSampleView != null) {
            voiceSampleView.showToast(R.string.something_went_wrong);
        }
    }
}
