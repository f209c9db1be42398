/*
 * Shows progress, hands the questionnaire answers to CompleteProfileApiTask and maps its three
 * callbacks back onto the view. onSuccess tells the view the profile was updated and onFail shows
 * the message id as a toast. The view is final and never cleared, so it stays referenced until the
 * task reports back.
 */
package com.evtaza.app.user.presenter;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.registration.view.CompleteProfileView;
import com.evtaza.app.user.api.CompleteProfileApiTask;
import com.evtaza.app.user.model.UserCompleteProfile;

/**
 * Sends the answers of the profile questionnaire and tells the view when they are saved.
 */
public class CompleteProfilePresenter implements CompleteProfileApiTask.OnCompleteProfileListener {

    private final CompleteProfileView view;
    private final AuthenticationDto authentication;

    public CompleteProfilePresenter(CompleteProfileView view, AuthenticationDto authentication) {
        this.view = view;
        this.authentication = authentication;
    }

    public void submit(UserCompleteProfile userCompleteProfile) {
        view.showProgress(true);
        new CompleteProfileApiTask(userCompleteProfile, this, authentication).execute();
    }

    @Override
    public void onSuccess(UserCompleteProfile userCompleteProfile) {
        view.showProgress(false);
        view.onUpdateProfile();
    }

    @Override
    public void onFail(int errorMsg) {
        view.showProgress(false);
        view.showToast(errorMsg);
    }

    @Override
    public void onFinish() {
        // Hides progress once the task is done whatever the outcome; after onSuccess or onFail
        // this repeats a state already set.
        view.showProgress(false);
    }
}
