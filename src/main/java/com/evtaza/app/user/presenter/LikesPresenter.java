/*
 * Pages through the two likes lists with GetLikesApiTask and sends likes or unlikes through
 * LikeApiTask. listType is the state shared between calls: loadMyLikePage and loadLikeMePage set
 * it and loadNextPage reads it. Results reach the view only while it is attached, and onDestroy
 * detaches it.
 */
package com.evtaza.app.user.presenter;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.api.GetLikesApiTask;
import com.evtaza.app.user.api.LikeApiTask;
import com.evtaza.app.user.model.UserLikes;
import com.evtaza.app.user.views.LikesView;

/**
 * Loads the pages of "my likes" and "like me", and likes or unlikes members. loadNextPage loads
 * the list last asked for.
 */
public class LikesPresenter {

    /**
     * Sent as the limit with every page request, for both lists.
     */
    private static final int PAGE_SIZE = 20;

    private LikesView view;
    private final AuthenticationDto authentication;
    /**
     * Starts at MY_LIKES, so loadNextPage called before either load method pages my likes.
     */
    private int listType = GetLikesApiTask.MY_LIKES;

    public LikesPresenter(LikesView view, AuthenticationDto authentication) {
        this.view = view;
        this.authentication = authentication;
    }

    public void onDestroy() {
        view = null;
    }

    public void loadMyLikePage(int page) {
        listType = GetLikesApiTask.MY_LIKES;
        loadNextPage(page);
    }

    public void loadLikeMePage(int page) {
        listType = GetLikesApiTask.LIKEME;
        loadNextPage(page);
    }

    public void loadNextPage(int page) {
        // Captured so the view gets the type this request was made for, even if the list is
        // switched before the response arrives.
        final int type = listType;
        new GetLikesApiTask(new GetLikesApiTask.OnGetLikesListener() {
            @Override
            public void onSuccessGetLikes(PageResponse<UserLikes> likesPageResponse) {
                if (view != null) {
                    view.onSuccessLoadLikePage(likesPageResponse, type);
                }
            }

            @Override
            public void onFail(int errorMsg) {
                LikesPresenter.this.onFail(errorMsg);
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the spinner is cleared either way.
                if (view != null) {
                    view.showProgress(false);
                }
            }
        }, authentication).execute(page, PAGE_SIZE, type);
    }

    public void likeUser(Integer userId) {
        like(userId, LikeApiTask.LIKE);
    }

    public void unLikeUser(Integer userId) {
        like(userId, LikeApiTask.UNLIKE);
    }

    /**
     * Only a failure reaches the view, as a toast; success and finish leave the screen unchanged,
     * so updating the shown list is left to the caller.
     */
    private void like(Integer userId, int action) {
        new LikeApiTask(new LikeApiTask.OnLikeListener() {
            @Override
            public void onSuccessLike() {
            }

            @Override
            public void onFail(int errorMsg) {
                LikesPresenter.this.onFail(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        }, authentication).execute(userId, action);
    }

    private void onFail(int messageId) {
        if (view != null) {
            view.showProgress(false);
            view.showToast(messageId);
        }
    }
}
