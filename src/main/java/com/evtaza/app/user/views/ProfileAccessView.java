/*
 * Callbacks through which a screen receives one page of members with their profile-photo access
 * state, and the confirmations that a member's photo was enabled or disabled.
 */
package com.evtaza.app.user.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.model.UserProfilePictureAccess;

/**
 * The list of members by profile-photo access state.
 */
public interface ProfileAccessView extends BaseView {

    void onSuccessLoadPage(PageResponse<UserProfilePictureAccess> page);

    void onSuccessEnablePhoto(Integer userId);

    void onSuccessDisablePhoto(Integer userId);
}
