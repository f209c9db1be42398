/*
 * Loads pages of the user's received messages into one list that observers read after each
 * notification. fetchAllItems sends an authenticated inbox request for the given page and sort. A
 * non-null body goes to changeMessagesDataSet, which starts a new list for page 1 and appends for
 * any other page. An empty body or a failure only shows a toast, and only while reset has not
 * cleared the Context.
 */
package com.evtaza.app.messages.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.messages.model.MessageExchange;
import com.evtaza.app.messages.service.MessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageInboxViewModel extends Observable {

    private Context context;

    /**
     * Holds every page fetched since the last page-1 load, in the order the responses arrived.
     */
    private List<MessageExchange> messageList;

    private AuthenticationDto authenticationDto;

    public MessageInboxViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        messageList = new ArrayList<MessageExchange>();
    }

    /**
     * page is final so the callback can pass it on; the call is asynchronous, so this method
     * returns before any result exists.
     */
    public void fetchAllItems(final Integer page, String sort) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        retrofit.create(MessageService.class).getMessageInboxList(page,sort).enqueue(new Callback<PageResponse<MessageExchange>>() {
            @Override
            public void onResponse(Call<PageResponse<MessageExchange>> call, Response<PageResponse<MessageExchange>> response) {
                if (response.body() != null) {
                    changeMessagesDataSet(response.body().getContent(), page);
                } else {
                    if(context != null) {
                        Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_message_inbox), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<MessageExchange>> call, Throwable t) {
                t.printStackTrace();
                if(context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changeMessagesDataSet(List<MessageExchange> MessageList, Integer page) {

        // Comparing an Integer with an int unboxes it, so page must not be null. Example: pages 1
        // and 2 of 10 items each give 20 entries. A later page 1 replaces the list with a new
        // 10-item one, and a reference obtained earlier from getMessageList keeps the old list.
        if (page == 1) {
            messageList = new ArrayList<MessageExchange>();
        }
        messageList.addAll(MessageList);
        setChanged();
        notifyObservers();
    }

    public List<MessageExchange> getMessageList() {
        return messageList;
    }

    public void reset() {
        context = null;
    }
}
