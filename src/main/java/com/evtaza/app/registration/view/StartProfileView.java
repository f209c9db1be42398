/*
 * View contract that shows either the voice fragment or a map profile fragment for a
 * MemberProfile.
 */
package com.evtaza.app.registration.view;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.user.model.MemberProfile;

public interface StartProfileView extends BaseView {

    void showVoiceFragment();

    void showMapProfileFragment(MemberProfile memberProfile);


}
