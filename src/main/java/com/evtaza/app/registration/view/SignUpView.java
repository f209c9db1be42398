/*
 * View contract for the sign-up screen, covering form errors, button state and navigation, driven
 * by RegistrationPresenterImpl.
 */
package com.evtaza.app.registration.view;

import com.evtaza.app.common.BaseView;

public interface SignUpView extends BaseView {


    /**
     * Form validation errors reported by the presenter
     */
    void showEmptyEmailError();

    void showInvalidEmailError();

    void showPasswordError();


    void toRadioActivity();

    void toCompleteProfileStep1();

    void toLoginActivity();

    /**
     * Disabled while a request runs, then enabled again through enableRegistrationButton.
     */
    void disableRegisterButton();

    void enableRegistrationButton();


}
