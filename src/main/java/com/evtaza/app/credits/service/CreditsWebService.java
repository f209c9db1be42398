/*
 * Retrofit declaration of the credits endpoints. Two GETs read a Credits object, with or without a
 * target user in the path, and one POST sends an amount passed as the balance query parameter.
 */
package com.evtaza.app.credits.service;

import com.evtaza.app.credits.model.Credits;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CreditsWebService {

    @GET("api/v2/credits")
    @Headers("Content-Type: application/json")
    Call<Credits> get();

    @GET("api/v2/credits/{toUserId}")
    @Headers("Content-Type: application/json")
    Call<Credits> getByUserTo(@Path("toUserId") Integer toUserId);

    @POST("api/v2/credits/{toUserId}")
    @Headers("Content-Type: application/json")
    Call<Credits> send(@Path("toUserId") Integer toUserId, @Query("balance") Integer balance);

}
