/*
 * Contract between LoginPresenterImpl and a sign-in screen: form errors, button state, routing
 * after sign-in and the stored authentication. Methods such as toCoupleActivity,
 * toStartProfileActivity, logout and authentication have the same signatures as AbstractActivity's
 * public ones, so a subclass of it already provides them.
 */
package com.evtaza.app.authentication.view;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.radio.model.RadioStation;
import com.evtaza.app.user.model.MemberProfile;

/**
 * A screen that signs a member in and routes them on.
 */
public interface LoginView extends BaseView {

    void showEmptyEmailError();

    void showInvalidEmailError();

    void showPasswordError();

    void showIncorrectPasswordError();

    void disableRegisterButton();

    void enableRegistrationButton();

    void showAccountSuspendedActivity(MemberProfile memberProfile);

    void toCoupleActivity(CouplesProfile couplesProfile);

    void toStartProfileActivity(MemberProfile memberProfile);

    void toFindOrContinueActivity(MemberProfile memberProfile);

    void toSignupActivity();

    void toForgetPasswordActivity();

    void logout();

    AuthenticationDto authentication();

    /**
     * LoginActivity subscribes to the station's notification topic here and then calls
     * toRadioPage.
     */
    void setTopic(RadioStation station, MemberProfile memberProfile);

    void toRadioPage(MemberProfile memberProfile);
}
