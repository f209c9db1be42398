/*
 * Contract for the login screen's presenter: form login, social login, loading the profile once a
 * token exists, and onDestroy to release the view.
 */
package com.evtaza.app.authentication.presenter;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.authentication.dto.LoginRequest;
import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.common.SocialProvider;

public interface LoginPresenter {
    void onDestroy();

    void validateLoginFormAndSend(LoginRequest loginRequest);

    void socialLogin(SocialProvider provider, SocialAccessTokenRequest loginRequest);

    void loadUserProfile(AuthenticationDto authentication);
}
