package com.evtaza.app.user.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.model.UserBlockedDto;

/**
 * Screens that block, unblock or flag members, or list the blocked and flagged ones.
 */
public interface BlockFlagView extends BaseView {

    void onSuccessBlockUser(Integer userId);

    void onSuccessUnBlockUser(Integer userId);

    void onSuccessFlagUser(Integer userId);

    void onSuccessLoadBlockedPage(PageResponse<UserBlockedDto> page);

    void onSuccessLoadFlaggedPage(PageResponse<UserBlockedDto> page);
}
