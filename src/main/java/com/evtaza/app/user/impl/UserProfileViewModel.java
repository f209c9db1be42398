/*
 * Holds one MemberProfile loaded from the server and keeps its photo-access flag in step with
 * access changes. Observers are told, through java.util.Observable, when a fetch completes. All
 * three network calls are asynchronous via enqueue and use ApiClient's authenticated client. The
 * enable and disable callbacks write into memberProfile without a null check, so fetchUserById or
 * setMemberProfile must have supplied a profile first. reset clears the Context so later callbacks
 * skip their toasts.
 */
package com.evtaza.app.user.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.service.UserWebService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileViewModel extends Observable {
    private Context context;
    private MemberProfile memberProfile;
    private AuthenticationDto authenticationDto;

    public UserProfileViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
    }

    /**
     * On an HTTP success the local profile is marked as accessed. Failures are ignored and leave
     * local state unchanged. Observers are not notified of this change.
     */
    public void enableAccessProfilePhoto(Integer userId) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class)
                .enableAccessProfilePhoto(userId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call,
                                   retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    memberProfile.setProfilePicAccessed(true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * This mirrors enableAccessProfilePhoto but calls the reject endpoint and sets the flag to
     * false on success, again without notifying observers.
     */
    public void disableAccessProfilePhoto(Integer userId) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class)
                .rejectProfilePhoto(userId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call,
                                   retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    memberProfile.setProfilePicAccessed(false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public void fetchUserById(Integer id) {
        ApiClient.getAuthenticatedClient(authenticationDto).create(UserWebService.class)
                .getMemberProfile(id).enqueue(new Callback<MemberProfile>() {
            @Override
            public void onResponse(Call<MemberProfile> call,
                                   retrofit2.Response<MemberProfile> response) {
                // This tests the body, not isSuccessful. An error response carries a null body and
                // so takes the toast branch. setChanged must precede notifyObservers, or
                // Observable skips the notification.
                if (response.body() != null) {
                    memberProfile = response.body();
                    setChanged();
                    notifyObservers();
                } else {
                    // The context is null after reset, so a callback that arrives later shows
                    // nothing.
                    if (context != null) {
                        Toast.makeText(context, context.getString(R.string.something_went_wrong),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberProfile> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public MemberProfile getMemberProfile() {
        return memberProfile;
    }

    public void setMemberProfile(MemberProfile memberProfile) {
        this.memberProfile = memberProfile;
    }

    /**
     * Only the Context is dropped. The cached profile and the authentication stay, so the getter
     * keeps working.
     */
    public void reset() {
        this.context = null;
    }
}
