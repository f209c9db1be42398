package com.evtaza.app.radio.views;

import com.evtaza.app.common.BaseView;
import com.evtaza.app.radio.model.RadioResponse;

/**
 * The radio feed screen as its presenter sees it.
 */
public interface RadioView extends BaseView {
    void appendRadioList(RadioResponse radioResponse);

    void showEmptyResultResponse();

    void onFailLoading(int messageId);
}
