/*
 * Submits a user's review of a dating place and loads the logged-in member's profile, reporting
 * results through a BaseView and java.util.Observable. addPlaceReview records the outcome in
 * isSuccess and then notifies observers, which read it with getSuccess; getLoggedUser takes the
 * profile from the user singleton when it has an email, and otherwise fetches it and notifies.
 * reset detaches the view so later callbacks show nothing.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.text.TextUtils;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.user.support.UserSinglton;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatingPlaceReviewViewModel extends Observable {
    private DatingPlaceService datingPlaceService;
    private BaseView datingPlaceView;
    /**
     * False until a review post succeeds, and set back to false on any error.
     */
    private Boolean isSuccess;
    private UserWebService userWebService;
    private MemberProfile memberProfile;

    public DatingPlaceReviewViewModel(AuthenticationDto authenticationDto, BaseView datingPlaceView) {
        this.datingPlaceView = datingPlaceView;
        this.isSuccess = false;
        this.datingPlaceService = ApiClient.getAuthenticatedClient(authenticationDto).create(DatingPlaceService.class);
        this.userWebService = ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class);
    }

    public void addPlaceReview(String placeId, DatingPlaceReview placeReview) {
        datingPlaceService.addDatingPlaceReview(placeId, placeReview).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    isSuccess = true;
                    showMessage(R.string.approve_review);
                }else{
                    // HTTP 400 gets the validation message; any other error status gets the
                    // generic one.
                    if (response.code() == 400) {
                        showMessage(R.string.validation_error_message);
                    } else {
                        showMessage(R.string.something_went_wrong);
                    }
                    isSuccess = false;
                }
                // Observers are notified for every HTTP response, success or not, so they can read
                // getSuccess.
                setChanged();
                notifyObservers();
            }

            // A network failure only shows a message; observers are not notified in this case.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                isSuccess = false;
                showMessage(R.string.something_went_wrong);
            }
        });
    }

    /**
     * Hides the progress indicator before showing the toast; with no view, as after reset, nothing
     * is shown.
     */
    void showMessage(int message) {
        if (datingPlaceView != null) {
            datingPlaceView.showProgress(false);
            datingPlaceView.showToast(message);
        }
    }

    /**
     * When the singleton already holds a profile with a non-empty email, it is used at once
     * without notifying, so getMemberProfile returns it right after this call; otherwise the
     * profile arrives later through observers.
     */
    public void getLoggedUser() {
        if (UserSinglton.INSTANCE.getMemberProfile() != null && !TextUtils.isEmpty(UserSinglton.INSTANCE.getMemberProfile().getEmail())) {
            this.memberProfile = UserSinglton.INSTANCE.getMemberProfile();
        } else {
            userWebService.getMyProfile().enqueue(new Callback<MemberProfile>() {
                @Override
                public void onResponse(Call<MemberProfile> call, Response<MemberProfile> response) {
                    if (response.isSuccessful()) {
                        memberProfile = response.body();
                        setChanged();
                        notifyObservers();
                    }else{
                        showMessage(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(Call<MemberProfile> call, Throwable t) {
                    showMessage(R.string.something_went_wrong);
                }
            });
        }
    }

    public MemberProfile getMemberProfile() {
        return memberProfile;
    }

    public void reset() {
        this.datingPlaceView = null;
    }

    public Boolean getSuccess(){
        return this.isSuccess;
    }

}
