/*
 * Retrofit interface for the gift catalogue and gift transfers: paged catalogue listing and single
 * lookup, redeeming, sending, and the paged inbox and outbox with their detail, total-cost and
 * count queries. Each method only builds a Call; nothing reaches the server until the caller
 * executes or enqueues it.
 */
package com.evtaza.app.gift.service;

import com.evtaza.app.common.GiftPageResponse;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.model.GiftInbox;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GiftService {

    /**
     * brandId and categoryId are primitive ints, so both are always sent; page and search are
     * objects, and Retrofit leaves a null one out of the query.
     */
    @GET("api/v2/gift/all")
    Call<PageResponse<Gift>> getGiftList(@Query("page") Integer page, @Query("search") String search , @Query("brandId") int brandId , @Query("categoryId") int categoryId);

    @GET("api/v2/gift/all-by-survey")
    Call<GiftPageResponse<Gift>> getGiftListBySurvey(@Query("page") Integer page);

    @GET("api/v2/gift/{id}")
    Call<Gift> getGift(@Path("id") Integer id);

    @POST("api/v2/gift/redeem")
    Call<Void> redeem(@Query("gift_id") Integer id,@Query("location") Integer locationId);

    /**
     * Same endpoint and query parameters as redeem, but it returns a raw Call, so the response
     * type is left to the caller.
     */
    @POST("api/v2/gift/redeem")
    retrofit2.Call redeemGift(@Query("gift_id") Integer id, @Query("location") Integer locationId);

    @POST("api/v2/gift/send")
    Call<Void> send(@Query("gift_id") Integer id,@Query("to_user_id") Integer toUserId,@Query("orderId") Long orderId);

    @GET("api/v2/gift/inbox")
    Call<PageResponse<GiftInbox>> getGiftInboxList(@Query("page") Integer page,@Query("sort") String sort);

    @GET("api/v2/gift/outbox")
    Call<PageResponse<GiftInbox>> getGiftOutboxList(@Query("page") Integer page,@Query("sort") String sort);

    @GET("api/v2/gift/inbox/details")
    Call<GiftInbox> getGiftInboxDetails(@Query("id") Integer giftIn);

    @GET("api/v2/gift/outbox/cost")
    Call<Double> getGiftOutboxCost();

    @GET("api/v2/gift/inbox/count")
    Call<Long> getGiftInboxCount();
}
