/*
 * Loads the gift outbox page by page through an authenticated GiftService call and keeps every
 * loaded item in one list that observers read through getGiftList. fetchAllItems only enqueues the
 * request, and the callback hands the page content and the requested page number to
 * changeGiftsDataSet. reset drops the held context so that later callbacks skip their toasts.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.GiftInbox;
import com.evtaza.app.gift.service.GiftService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the paged gift outbox and notifies observers after each page that loads successfully. A
 * failed load only shows a toast (if a context is held), and observers are not told.
 */
public class GiftOutboxViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    private List<GiftInbox> giftList;

    public GiftOutboxViewModel(AuthenticationDto authenticationDtoIn, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDtoIn;
        giftList = new ArrayList();
    }

    /**
     * Returns at once, and the result arrives later in the callback. page is final so the
     * anonymous callback can pass it on, and sort goes to the service unchanged.
     */
    public void fetchAllItems(final Integer page, String sort) {

        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<PageResponse<GiftInbox>> call = giftService.getGiftOutboxList(page, sort);
        call.enqueue(new Callback<PageResponse<GiftInbox>>() {
            @Override
            public void onResponse(Call<PageResponse<GiftInbox>> call, Response<PageResponse<GiftInbox>> response) {
                // Retrofit gives a null body for unsuccessful responses, so this check also routes
                // error statuses to the toast.
                if (response.body() != null) {
                    changeGiftsDataSet(response.body().getContent(), page);
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift_outbox), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<GiftInbox>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * page must not be null, because comparing it with 1 unboxes it. For example, page 1 with 10
     * items and then page 2 with 10 items gives 20 items, and a later page 1 starts over with only
     * its own 10.
     */
    private void changeGiftsDataSet(List<GiftInbox> GiftList, Integer page) {
        if (page == 1) {
            // A new list is built rather than the old one cleared, so a list that an observer took
            // earlier from getGiftList keeps its old contents.
            giftList = new ArrayList();
        }
        giftList.addAll(GiftList);
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the live list, which later pages keep appending to.
     */
    public List<GiftInbox> getGiftList() {
        return giftList;
    }

    /**
     * Only the context is dropped; the list and the authentication stay in place.
     */
    public void reset() {
        context = null;
    }
}
