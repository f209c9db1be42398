package com.evtaza.app.user.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.model.UserLikes;

/**
 * The likes screen. listType is GetLikesApiTask.MY_LIKES or LIKEME.
 */
public interface LikesView extends BaseView {

    void onSuccessLoadLikePage(PageResponse<UserLikes> page, int listType);
}
