/*
 * Loads pages of the messages the user has sent and exposes them as one list to
 * java.util.Observable observers. fetchAllItems enqueues an authenticated outbox request. On a
 * non-null body, changeMessagesDataSet resets the list for page 1 or appends later pages, then
 * notifies. An empty body or a transport failure only produces a toast while the Context is still
 * set, and reset clears it.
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

public class MessageOutboxViewModel extends Observable {

    private Context context;

    /**
     * Contains the outbox pages received since the most recent page-1 response, in arrival order.
     */
    private List<MessageExchange> messageList;

    private AuthenticationDto authenticationDto;

    public MessageOutboxViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        messageList = new ArrayList<MessageExchange>();
    }

    public void fetchAllItems(final Integer page, String sort) {
        Retrofit retrofit = ApiClient.getAuthenticatedClient(authenticationDto);
        retrofit.create(MessageService.class).getMessageOutboxList(page,sort).enqueue(new Callback<PageResponse<MessageExchange>>() {
            @Override
            public void onResponse(Call<PageResponse<MessageExchange>> call, Response<PageResponse<MessageExchange>> response) {
                // The response is read twice; a null body means nothing is added and observers are
                // not notified.
                if (response.body() != null) {
                    changeMessagesDataSet(response.body().getContent(), page);
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_message_outbox), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<MessageExchange>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changeMessagesDataSet(List<MessageExchange> MessageList, Integer page) {

        // page unboxes here and must not be null. Example: page 1 with 15 items, then page 2 with
        // 5, leaves 20 entries. A repeated page 1 starts a fresh list, so an older getMessageList
        // result is no longer updated.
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


    /**
     * Later callbacks still update the list and notify, but they no longer toast.
     */
    public void reset() {
        context = null;
    }

}
