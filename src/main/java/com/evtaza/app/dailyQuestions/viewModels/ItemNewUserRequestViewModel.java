/*
 * Exposes one RequestUser to a data-bound row: a sentence naming the requester's id, the question
 * date formatted as MM/dd/yyyy, and the question text. setRequestUser swaps the request first and
 * then calls notifyChange, so every binding rereads the new values.
 */
package com.evtaza.app.dailyQuestions.viewModels;

import androidx.databinding.BaseObservable;

import com.evtaza.app.dailyQuestions.models.RequestUser;
import com.evtaza.app.utils.DateUtils;

public class ItemNewUserRequestViewModel extends BaseObservable {
    private RequestUser requestUser;

    public ItemNewUserRequestViewModel(RequestUser requestUser) {
        this.requestUser = requestUser;
    }

    public String getRequesterId() {
        return "User #" + requestUser.getRequesterId() +" has requested that you record a response to the following daily question:";
    }

    public String getRequestedDate() {
        return DateUtils.convertDateToString(requestUser.getQuestionDate(), "MM/dd/yyyy");
    }

    public String getQuestion() {
        return requestUser.getQuestion();
    }

    public void setRequestUser(RequestUser requestUser) {
        this.requestUser = requestUser;
        notifyChange();
    }
}
