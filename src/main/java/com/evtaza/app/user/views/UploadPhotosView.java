/*
 * Callbacks from the photo upload flow to its screen: an error message resource, the uploaded
 * file, a skipped step, navigation and an access change.
 */
package com.evtaza.app.user.views;

import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.user.model.ProfilePicAccessRequest;

/**
 * The photo upload screens.
 */
public interface UploadPhotosView {

    void showError(int messageId);

    void backToMainScreen(CloudStorageFile cloudStorageFile);

    void onSuccessSkip();

    void toRadioScreen();

    void onSuccessSetAccessProfile(ProfilePicAccessRequest accessRequest);
}
