/*
 * Connects a BlockFlagView to the member endpoints: list loads and flagging go through
 * UserWebService with Retrofit, while block and unblock go through BlockApiTask, and every result
 * returns to the view as a success callback or a toast. The flaggedList field is the only state
 * shared between calls: getBlockedUsers and getFlaggedUsers set it and loadPage reads it, which is
 * why loadNextPage pages the list opened last. Each callback checks the view first, since
 * onDestroy clears it while requests may still be running.
 */
package com.evtaza.app.user.presenter;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.user.api.BlockApiTask;
import com.evtaza.app.user.model.UserBlockedDto;
import com.evtaza.app.user.model.UserFlagRequest;
import com.evtaza.app.user.service.UserWebService;
import com.evtaza.app.user.views.BlockFlagView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Blocks, unblocks and flags members, and loads the pages of blocked or flagged members. loadPage
 * and loadNextPage load the list last asked for by getBlockedUsers or getFlaggedUsers.
 */
public class BlockFlagUserPresenter {

    /**
     * Not final so onDestroy can drop it; every callback goes through a null check against it.
     */
    private BlockFlagView view;
    private final AuthenticationDto authentication;
    /**
     * Which list loadPage fetches: false for blocked, the initial value, and true for flagged.
     */
    private boolean flaggedList;

    public BlockFlagUserPresenter(BlockFlagView view, AuthenticationDto authentication) {
        this.view = view;
        this.authentication = authentication;
    }

    /**
     * Requests already sent still complete after this, but their results are dropped because the
     * view is null.
     */
    public void onDestroy() {
        view = null;
    }

    public void getBlockedUsers(int page) {
        flaggedList = false;
        loadPage(page);
    }

    public void getFlaggedUsers(int page) {
        flaggedList = true;
        loadPage(page);
    }

    /**
     * Pages whichever list was chosen last; before any getBlockedUsers or getFlaggedUsers call it
     * loads blocked members, the default of flaggedList.
     */
    public void loadNextPage(int page) {
        loadPage(page);
    }

    public void loadPage(int page) {
        // Copied now so the callback sends the page to the matching view method even if the other
        // list is opened before this response arrives; for example, a blocked page requested just
        // before getFlaggedUsers is called still lands in onSuccessLoadBlockedPage.
        final boolean flagged = flaggedList;
        UserWebService service = service();
        Call<PageResponse<UserBlockedDto>> call = flagged ? service.getFlaggedUsers(page) : service.getBlockedUsers(page);
        call.enqueue(new Callback<PageResponse<UserBlockedDto>>() {
            @Override
            public void onResponse(Call<PageResponse<UserBlockedDto>> call, Response<PageResponse<UserBlockedDto>> response) {
                // The screen is gone, so the page is discarded.
                if (view == null) {
                    return;
                }
                // An error status or an empty body is handled the same way as a network failure.
                if (response.isSuccessful() && response.body() != null) {
                    if (flagged) {
                        view.onSuccessLoadFlaggedPage(response.body());
                    } else {
                        view.onSuccessLoadBlockedPage(response.body());
                    }
                } else {
                    onFail(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<PageResponse<UserBlockedDto>> call, Throwable t) {
                onFail(R.string.something_went_wrong);
            }
        });
    }

    public void block(final Integer userId) {
        blockOrUnblock(userId, BlockApiTask.BLOCK);
    }

    public void unblock(final Integer userId) {
        blockOrUnblock(userId, BlockApiTask.UNBLOCK);
    }

    /**
     * action is BlockApiTask.BLOCK or UNBLOCK; it goes to the task along with the id, and the same
     * value picks which success callback the view gets.
     */
    private void blockOrUnblock(final Integer userId, final int action) {
        showProgress(true);
        new BlockApiTask(new BlockApiTask.OnBlockListener() {
            @Override
            public void onSuccessBlockUnBlock() {
                if (view != null) {
                    view.showProgress(false);
                    if (action == BlockApiTask.BLOCK) {
                        view.onSuccessBlockUser(userId);
                    } else {
                        view.onSuccessUnBlockUser(userId);
                    }
                }
            }

            @Override
            public void onFail(int errorMsg) {
                BlockFlagUserPresenter.this.onFail(errorMsg);
            }

            @Override
            public void onFinish() {
                // Hides the spinner once the task ends, whatever the outcome; showProgress does
                // its own view check.
                showProgress(false);
            }
        }, authentication).execute(userId, action);
    }

    public void flag(final Integer userId, UserFlagRequest userFlagRequest) {
        showProgress(true);
        // A fresh service is built for this request from the stored authentication.
        service().flag(userId, userFlagRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // On success with no view attached nothing is shown; an error status takes the
                // toast path.
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showProgress(false);
                        view.onSuccessFlagUser(userId);
                    }
                } else {
                    onFail(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                onFail(R.string.something_went_wrong);
            }
        });
    }

    private UserWebService service() {
        // Builds an authenticated Retrofit client and service on each call rather than keeping
        // one.
        return ApiClient.getAuthenticatedClient(authentication).create(UserWebService.class);
    }

    private void showProgress(boolean show) {
        if (view != null) {
            view.showProgress(show);
        }
    }

    /**
     * Shared failure path: hides progress and shows the given string resource, skipped entirely
     * when the view is gone.
     */
    private void onFail(int messageId) {
        if (view != null) {
            view.showProgress(false);
            view.showToast(messageId);
        }
    }
}
