package com.evtaza.app.payments.services;

import com.evtaza.app.payments.model.CalculatePrice;
import com.evtaza.app.payments.model.ChargeRequest;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.PaymentMethod;
import com.evtaza.app.payments.model.ProductType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the member's payment methods, prices and orders. Charges are made by the
 * server against a saved payment method.
 */
public interface PaymentWebService {

    @GET("api/v2/payment/methods")
    Call<List<PaymentMethod>> getMethods();

    @GET("api/v2/payment/methods/default")
    Call<PaymentMethod> getDefaultMethod();

    /**
     * The card goes in a form body, never in the URL; the answer holds only its last digits.
     */
    @FormUrlEncoded
    @POST("api/v2/payment/methods")
    Call<PaymentMethod> addMethod(@Field("cardNumber") String cardNumber, @Field("cvc") String cvc,
                                  @Field("expMonth") String expMonth, @Field("expYear") String expYear);

    @POST("api/v2/payment/methods/{id}/default")
    Call<Void> setDefault(@Path("id") String id);

    @DELETE("api/v2/payment/methods/{id}")
    Call<Void> remove(@Path("id") String id);

    /**
     * productId and coupon are left out of the query when null.
     */
    @GET("api/v2/payment/price")
    Call<CalculatePrice> calculate(@Query("type") ProductType productType, @Query("productId") Integer productId,
                                   @Query("coupon") String coupon, @Query("quantity") Integer quantity);

    @POST("api/v2/payment/credits")
    Call<Order> orderCredits(@Body ChargeRequest chargeRequest);

    @POST("api/v2/payment/order/{type}/{productId}")
    Call<Order> order(@Path("type") ProductType productType, @Path("productId") Integer productId,
                      @Body ChargeRequest chargeRequest);

    @POST("api/v2/payment/products")
    Call<Order> orderProductList(@Body ChargeRequest chargeRequest);
}
