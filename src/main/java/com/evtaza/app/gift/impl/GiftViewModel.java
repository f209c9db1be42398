/*
 * Fetches gifts for an authenticated user in three ways: a filtered paged list, a paged list for a
 * survey that also carries a category, and a single gift by id. Both list loads go through
 * changeGiftsDataSet, while fetchGiftById fills the gift field instead. Every success calls
 * setChanged and then notifyObservers with no argument, so observers must read getGiftList,
 * getCategory or getGift to see what changed. Failures only show a toast while a context is held.
 */
package com.evtaza.app.gift.impl;

import android.content.Context;
import android.widget.Toast;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.GiftPageResponse;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.service.GiftService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftViewModel extends Observable {

    private AuthenticationDto authenticationDto;
    private Context context;
    private List<Gift> giftList;
    /**
     * Set only by fetchAllItemsBySurvey and kept from the last survey load; it is null before
     * that.
     */
    private String category;

    public Gift getGift() {
        return gift;
    }

    /**
     * Null until fetchGiftById succeeds, and a successful response with no body also leaves it
     * null.
     */
    private Gift gift;

    public String getCategory() {
        return category;
    }

    public GiftViewModel(AuthenticationDto authenticationDtoIn, Context context) {
        this.context = context;
        this.authenticationDto = authenticationDtoIn;
        giftList = new ArrayList();
    }

    /**
     * The search text, brand id and category id go to getGiftList unchanged; only the page number
     * decides whether results replace or extend the list.
     */
    public void fetchAllItems(final Integer page, String searchText, int brandId, int categoryId) {

        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<PageResponse<Gift>> call = giftService.getGiftList(page, searchText, brandId, categoryId);
        call.enqueue(new Callback<PageResponse<Gift>>() {
            @Override
            public void onResponse(Call<PageResponse<Gift>> call, Response<PageResponse<Gift>> response) {
                if (response.body() != null) {
                    changeGiftsDataSet(page, response.body().getContent());
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Gift>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void fetchAllItemsBySurvey(final Integer page) {

        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<GiftPageResponse<Gift>> call = giftService.getGiftListBySurvey(page);
        call.enqueue(new Callback<GiftPageResponse<Gift>>() {
            @Override
            public void onResponse(Call<GiftPageResponse<Gift>> call, Response<GiftPageResponse<Gift>> response) {
                if (response.body() != null) {
                    // The category is stored before changeGiftsDataSet so that observers notified
                    // there already see the new value.
                    category = response.body().getCategory();
                    changeGiftsDataSet(page, response.body().getContent());
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GiftPageResponse<Gift>> call, Throwable t) {
                t.printStackTrace();
                if (context != null) Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void fetchGiftById(Integer giftId) {
        GiftService giftService = ApiClient.getAuthenticatedClient(authenticationDto).create(GiftService.class);
        Call<Gift> call = giftService.getGift(giftId);
        call.enqueue(new Callback<Gift>() {
            @Override
            public void onResponse(Call<Gift> call, Response<Gift> response) {
                // Unlike the list loads, this checks isSuccessful rather than a non-null body.
                if (response.isSuccessful()) {
                    gift = response.body();
                    setChanged();
                    notifyObservers();
                } else if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_error_loading_gift), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Gift> call, Throwable t) {
                // Unlike the other failure handlers, this one does not print the stack trace.
                if (context != null) Toast.makeText(context, context.getResources().getString(R.string.message_request_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * On page 1 the response list itself becomes the field, so later pages are appended into that
     * list. For example, page 1 with 5 gifts and then page 2 with 5 gifts gives 10.
     */
    private void changeGiftsDataSet(Integer page, List<Gift> giftList) {
        if (page == 1) {
            this.giftList = giftList;
        } else {
            this.giftList.addAll(giftList);
        }
        setChanged();
        notifyObservers();
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<Gift> getGiftList() {
        return giftList;
    }

    /**
     * Nulls only the context, so later responses still update the data and notify observers but
     * show no toasts.
     */
    public void reset() {
        context = null;
    }
}
