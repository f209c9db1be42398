/*
 * Loads received gift entries page by page from the server and gathers them into one list for
 * observers of this java.util.Observable. fetchAllItems takes a page number and sort string; when
 * the answer arrives, page 1 starts a new list and later pages are appended, then observers are
 * notified. Requests are asynchronous, so pages join the list in the order their answers arrive.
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

public class GiftInboxViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    /**
     * Replaced by a new list on page 1, so call getGiftList again after each notification rather
     * than keep an old reference.
     */
    private List<GiftInbox> giftList;

    public GiftInboxViewModel(AuthenticationDto authenticationDto, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDto;
        this.giftList = new ArrayList<>();
    }

    /**
     * pageNo goes to the callback, which uses it to choose between replacing and appending.
     */
    public void fetchAllItems(final Integer pageNo, String sort) {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<PageResponse<GiftInbox>> response = giftService.getGiftInboxList(pageNo, sort);
        response.enqueue(new Callback<PageResponse<GiftInbox>>() {
            @Override
            public void onResponse(Call<PageResponse<GiftInbox>> call, Response<PageResponse<GiftInbox>> response) {
                // A null body leaves the current list unchanged and shows a toast if a context is held.
                if(response.body() != null) {
                    changeGiftsDataSet(response.body().getContent(), pageNo);
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift_inbox), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<GiftInbox>> call, Throwable t) {
                // The stack trace is printed before the toast, which shows only while a context is
                // held.
                t.printStackTrace();
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changeGiftsDataSet(List<GiftInbox> gifts, Integer pageNo) {
        // The first page replaces the list, later pages are appended
        if (pageNo == 1) {
            giftList = new ArrayList<>();
        }
        // Example: page 1 with 10 entries gives a list of 10; page 2 with 10 more gives 20. A null
        // pageNo throws in the comparison above.
        giftList.addAll(gifts);
        setChanged();
        notifyObservers();
    }


    public List<GiftInbox> getGiftList() {
        return giftList;
    }



    public void reset() {
        // Answers arriving after this still change the list and notify observers.
        this.context = null;
    }

}
