/*
 * Declares the Retrofit endpoints for couples signup, saving a partner's email, updating a profile
 * and uploading a photo. Each method returns a Call that does nothing until the caller executes or
 * enqueues it.
 */
package com.evtaza.app.couples.services;

import com.evtaza.app.couples.model.CoupleRegistration;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.radio.model.CloudStorageFile;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CouplesWebService {

    @Headers("Content-Type: application/json")
    @POST("api/v2/couples/signup")
    Call<CouplesProfile> registerCouples(@Body CoupleRegistration body);

    /**
     * The address is sent as a URL query parameter, and the call declares no body.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/couples/partner/email")
    Call<CouplesProfile> saveEmail(@Query("partnerEmail") String email);

    @Headers("Content-Type: application/json")
    @PUT("api/v2/couples")
    Call<CouplesProfile> update(@Body CoupleRegistration body);

    /**
     * The part carries its own form-data name and headers, so it is built by the caller.
     */
    @Multipart
    @POST("api/v2/couples/photo/upload")
    Call<CloudStorageFile> uploadPhoto(@Part MultipartBody.Part file);
}
