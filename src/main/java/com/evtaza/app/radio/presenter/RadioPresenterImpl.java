/*
 * Presenter that starts API tasks for the radio screen and routes their results back to the
 * RadioView. Each public action builds a new task with this object as its listener, so replies
 * arrive through the listener callbacks below. onDestroy clears the view and task references, and
 * every callback that touches the view first checks it is still non-null, so replies that arrive
 * after that point are dropped.
 */
package com.evtaza.app.radio.presenter;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.radio.api.AdIncrementViewsApiTask;
import com.evtaza.app.radio.api.RadioContentIncrementViewsApiTask;
import com.evtaza.app.radio.api.RadioListTask;
import com.evtaza.app.radio.model.RadioContentUserLog;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.radio.model.RadioResponse;
import com.evtaza.app.radio.views.RadioView;
import com.evtaza.app.user.api.BlockApiTask;
import com.evtaza.app.user.api.LikeApiTask;

public class RadioPresenterImpl implements RadioPresenter, RadioListTask.OnRadioFinishedListener, LikeApiTask.OnLikeListener,
        BlockApiTask.OnBlockListener, AdIncrementViewsApiTask.OnAdsViewsListener, RadioContentIncrementViewsApiTask.OnRadioContentViewsListener {

    /**
     * Set in the constructor and cleared only by onDestroy; callbacks treat null as the sign to
     * ignore late results.
     */
    private RadioView radioView;
    private LikeApiTask likeApiTask;
    private BlockApiTask blockApiTask;
    private AdIncrementViewsApiTask adIncrementViewsApiTask;
    private RadioContentIncrementViewsApiTask radioContentIncrementViewsApiTask;

    public RadioPresenterImpl(RadioView radioView) {
        this.radioView = radioView;
    }

    @Override
    public void onDestroy() {
        likeApiTask = null;
        blockApiTask = null;
        radioView = null;
        adIncrementViewsApiTask = null;
        radioContentIncrementViewsApiTask = null;
    }

    @Override
    public void loadRadioPage(Integer page, RadioFilter radioFilter, Boolean hasFilter, AuthenticationDto authenticationDto) {
        // The page is passed on increased by one, so a caller's page 0 is sent as 1; the list task
        // is not kept in a field, so onDestroy has nothing of it to clear.
        new RadioListTask(radioFilter, page + 1, 18, hasFilter, authenticationDto, this).execute();
    }

    @Override
    public void onSuccess(RadioResponse response) {
        if (radioView != null) {
            // When the response asks for a message the empty-result state is shown first, yet the
            // response is still appended in both cases.
            if (response.getShowMessage()) {
                radioView.showEmptyResultResponse();
            }
            radioView.appendRadioList(response);
        }
    }

    /**
     * The like and block success callbacks and the no-argument onSuccess make no change to the
     * screen.
     */
    @Override
    public void onSuccessLike() {

    }

    @Override
    public void onSuccessBlockUnBlock() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(int resultString) {
        // Forwards the int result unchanged to the view's onFailLoading.
        if (radioView != null) {
            radioView.onFailLoading(resultString);
        }
    }

    @Override
    public void onFailIncrementView(int result) {

    }

    @Override
    public void onFinish() {
        // Hides the progress indicator once the list task reports it is done.
        if (radioView != null) {
            radioView.showProgress(false);
        }
    }

    @Override
    public void likeUser(Integer radioStationId, AuthenticationDto authentication) {
        // Each call replaces the field with a fresh task, so only the latest like or unlike task
        // stays referenced.
        likeApiTask = new LikeApiTask(this, authentication);
        likeApiTask.execute(radioStationId, LikeApiTask.LIKE);
    }

    @Override
    public void unlikeUser(Integer radioStationId, AuthenticationDto authentication) {
        likeApiTask = new LikeApiTask(this, authentication);
        likeApiTask.execute(radioStationId, LikeApiTask.UNLIKE);
    }

    @Override
    public void blockUser(Integer radioStationId, AuthenticationDto authentication) {
        blockApiTask = new BlockApiTask(this, authentication);
        blockApiTask.execute(radioStationId, BlockApiTask.BLOCK);
    }

    @Override
    public void incrementViews(Integer adId, AuthenticationDto authentication) {
        adIncrementViewsApiTask = new AdIncrementViewsApiTask(this, authentication);
        adIncrementViewsApiTask.execute(adId);
    }

    @Override
    public void incrementRadioViews(Integer radioStationId, Long radioContentId, Long radioFileId, Integer duration_seconds, AuthenticationDto authentication) {
        // Packs the four arguments into one RadioContentUserLog so the view-count task receives a
        // single object.
        RadioContentUserLog radioContentUserLog = new RadioContentUserLog();
        radioContentUserLog.setRadioStationId(radioStationId);
        radioContentUserLog.setRadioContentId(radioContentId);
        radioContentUserLog.setRadioFileId(radioFileId);
        radioContentUserLog.setWatchedDuration_seconds(duration_seconds);

        radioContentIncrementViewsApiTask = new RadioContentIncrementViewsApiTask(this, authentication);
        radioContentIncrementViewsApiTask.execute(radioContentUserLog);
    }

    @Override
    public void unBlockUser(Integer radioStationId, AuthenticationDto authentication) {
        // Shares blockApiTask with blockUser.
        blockApiTask = new BlockApiTask(this, authentication);
        blockApiTask.execute(radioStationId, BlockApiTask.UNBLOCK);
    }
}
