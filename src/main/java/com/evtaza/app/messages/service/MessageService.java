/*
 * Retrofit declarations of the messaging endpoints: sending by credits or as a paid order, and
 * reading inbox and outbox pages and counts. Paths resolve against the creating Retrofit
 * instance's base URL.
 */
package com.evtaza.app.messages.service;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.messages.model.MessageExchange;
import com.evtaza.app.payments.model.Order;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MessageService {

    /**
     * The message travels as one multipart part, while userID and language go in the query string.
     */
    @Multipart
    @POST("api/v2/message/credits/send")
    Call<Void> sendByCredits(@Part MultipartBody.Part messageDto, @Query("userID") Integer userID, @Query("language") String language);

    /**
     * Returns an Order, unlike the credits variant; Retrofit omits the coupon parameter when
     * couponCode is null.
     */
    @Multipart
    @POST("api/v2/message/send")
    Call<Order> send(@Part MultipartBody.Part messageDto, @Query("userID") Integer userID, @Query("language") String language,@Query("coupon") String couponCode);

    @GET("api/v2/message/inbox/count")
    Call<Long> getInboxCount();

    @GET("api/v2/message/inbox")
    Call<PageResponse<MessageExchange>> getMessageInboxList(@Query("page") Integer page, @Query("sort") String sort);

    @GET("api/v2/message/outbox")
    Call<PageResponse<MessageExchange>> getMessageOutboxList(@Query("page") Integer page, @Query("sort") String sort);

    @GET("api/v2/message/outbox/count")
    Call<Long> getOutboxCount();

}
