/*
 * Handles the photo steps: uploadFile hands a file to UploadImageApiTask, while the skip methods
 * and accessProfilePhoto call UserWebService directly. Each upload or skip result is written into
 * the given SharedPreferences before the view is told, so the stored keys change even when the
 * screen is already gone. Failures reach the view only through showError. Authentication is passed
 * into each method rather than kept as a field.
 */
package com.evtaza.app.user.presenter;

import android.content.SharedPreferences;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.api.UploadImageApiTask;
import com.evtaza.app.user.model.ProfilePicAccessRequest;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.user.views.UploadPhotosView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads or skips the profile, hands, legs and feet photos and sets who may see the profile
 * photo. Each result is also kept in the stored profile keys ("handsFileUrl",
 * "handsFileSkipped", "profilePhotoFileUrl", ...).
 */
public class UploadPhotosPresenter {

    /**
     * Upload type for the profile photo; it is also the one type whose stored URL key does not
     * follow the type plus FileUrl pattern.
     */
    private static final String PROFILE_PHOTO = "photo";

    private UploadPhotosView view;
    private final SharedPreferences sharedPreferences;

    public UploadPhotosPresenter(UploadPhotosView view, SharedPreferences sharedPreferences) {
        this.view = view;
        this.sharedPreferences = sharedPreferences;
    }

    public void onDestroy() {
        view = null;
    }

    public void uploadProfileImage(File file, AuthenticationDto authentication) {
        uploadFile(PROFILE_PHOTO, file, authentication);
    }

    /**
     * type is sent to the upload task and also names the preference key the returned URL is stored
     * under.
     */
    public void uploadFile(final String type, File file, AuthenticationDto authentication) {
        new UploadImageApiTask(file, type, authentication, new UploadImageApiTask.OnUploadImageLinstener() {
            @Override
            public void onSuccessUploadImage(CloudStorageFile cloudStorageFile) {
                // Key is profilePhotoFileUrl for the profile photo and type plus FileUrl
                // otherwise, so type hands stores under handsFileUrl; commit writes synchronously,
                // so the value is saved before the view is told.
                sharedPreferences.edit().putString(PROFILE_PHOTO.equals(type) ? "profilePhotoFileUrl" : type + "FileUrl",
                        cloudStorageFile.getUrl()).commit();
                if (view != null) {
                    view.backToMainScreen(cloudStorageFile);
                }
            }

            @Override
            public void onFailUploadImage(int message) {
                showError(message);
            }
        }).execute();
    }

    public void skipFeet(AuthenticationDto authentication) {
        skip("feet", authentication);
    }

    public void skipLegs(AuthenticationDto authentication) {
        skip("legs", authentication);
    }

    public void skipHands(AuthenticationDto authentication) {
        skip("hands", authentication);
    }

    /**
     * type is sent as the skip query value and also names the flag key, so feet sets
     * feetFileSkipped to true.
     */
    private void skip(final String type, AuthenticationDto authentication) {
        service(authentication).skipFile(type).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The flag is stored only after the server accepts the skip, so a failed
                    // request leaves it unset.
                    sharedPreferences.edit().putBoolean(type + "FileSkipped", true).commit();
                    if (view != null) {
                        view.onSuccessSkip();
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * The request object itself goes back to the view on success, telling it which setting was
     * saved; nothing is stored locally for this call.
     */
    public void accessProfilePhoto(final ProfilePicAccessRequest accessRequest, AuthenticationDto authentication) {
        service(authentication).accessProfilePhoto(accessRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.onSuccessSetAccessProfile(accessRequest);
                    }
                } else {
                    showError(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.something_went_wrong);
            }
        });
    }

    /**
     * A new authenticated service is built from whichever authentication each call receives.
     */
    private UserWebService service(AuthenticationDto authentication) {
        return ApiClient.getAuthenticatedClient(authentication).create(UserWebService.class);
    }

    /**
     * Ignored once onDestroy has cleared the view.
     */
    private void showError(int messageId) {
        if (view != null) {
            view.showError(messageId);
        }
    }
}
