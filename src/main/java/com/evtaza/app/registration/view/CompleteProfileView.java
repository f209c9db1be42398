/*
 * View contract for the profile-completion screen: it switches fragments and reports a profile
 * update.
 */
package com.evtaza.app.registration.view;

import com.evtaza.app.common.BaseView;

public interface CompleteProfileView extends BaseView {

    void showUploadFragment();

    void showSizePrefFragment();

    void onUpdateProfile();

}
