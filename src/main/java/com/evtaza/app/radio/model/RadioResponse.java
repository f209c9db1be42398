/*
 * Result of one radio list load: a page of RadioDto items plus flags and a message.
 * RadioPresenterImpl.onSuccess reads showMessage to decide whether the view shows its empty-result
 * state, then hands the whole response on to be appended.
 */
package com.evtaza.app.radio.model;

import com.evtaza.app.common.PageResponse;

import java.io.Serializable;

public class RadioResponse implements Serializable {

    private Boolean showMessage;
    private String message;
    private Boolean emptyResult;
    private PageResponse<RadioDto> radioPage;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getEmptyResult() {
        return emptyResult;
    }

    public void setEmptyResult(Boolean emptyResult) {
        this.emptyResult = emptyResult;
    }

    public Boolean getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(Boolean showMessage) {
        this.showMessage = showMessage;
    }

    public PageResponse<RadioDto> getRadioPage() {
        return radioPage;
    }

    public void setRadioPage(PageResponse<RadioDto> radioPage) {
        this.radioPage = radioPage;
    }
}
