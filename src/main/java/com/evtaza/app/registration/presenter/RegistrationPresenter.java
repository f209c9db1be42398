package com.evtaza.app.registration.presenter;

import com.evtaza.app.registration.dto.UserRegistrationRequest;

/**
 * Presenter for the Registration activity/UI (form part)
 */

public interface RegistrationPresenter {

    /**
     * Validate the registration form before send
     *
     * @param userRegistrationRequest the form info as @UserRegistrationRequest
     */
    void validateRegistrationFormAndSend(UserRegistrationRequest userRegistrationRequest);

    /**
     * Cleans up any resources retained by this instance
     */
    void onDestroy();
}
