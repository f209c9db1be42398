/*
 * Retrofit endpoints for sign-in, with paths relative to the client's base URL. Email and provider
 * sign-in return a Token parsed from JSON. Password reset and the suspend-reason request return no
 * body, so only their HTTP status matters.
 */
package com.evtaza.app.authentication.service;

import com.evtaza.app.authentication.dto.LoginRequest;
import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.authentication.dto.Token;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthenticationWebServices {

    @POST("api/v2/login")
    Call<Token> loginUser(@Body LoginRequest loginRequest);

    /**
     * The provider name becomes a path segment, e.g. "instagram" gives api/v2/login/instagram.
     */
    @POST("api/v2/login/{provider}")
    Call<Token> socialLogin(@Path("provider") String provider, @Body SocialAccessTokenRequest request);

    @POST("api/v2/password/reset")
    Call<Void> resetPassword(@Query("email") String email);

    @GET("api/v2/user/{id}/suspend/reason")
    Call<Void> getUserSuspendReason(@Path("id") Integer id);
}
