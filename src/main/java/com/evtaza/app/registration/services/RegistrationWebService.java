/*
 * Retrofit endpoint definitions for sign-up and the registration steps: account creation, a paged
 * list of voice samples, the gender step, and uploading or skipping a voice recording. Each method
 * returns an unexecuted Call that the caller runs or enqueues.
 */
package com.evtaza.app.registration.services;

import com.evtaza.app.common.JsonResponse;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.registration.dto.GenderAndPrefGenderRequest;
import com.evtaza.app.registration.dto.LovstampSampleDto;
import com.evtaza.app.registration.dto.UserRegistrationRequest;
import com.evtaza.app.user.model.Lovstamp;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RegistrationWebService {
    @POST("api/v2/signup")
    @Headers("Content-Type: application/json")
    Call<JsonResponse> registerUser(@Body UserRegistrationRequest userRegistrationRequest);

    /**
     * language, page and limit go out as query parameters, and the result is a PageResponse of
     * samples.
     */
    @GET("api/v2/voices/samples")
    @Headers("Content-Type: application/json")
    Call<PageResponse<LovstampSampleDto>> getAll(
            @Query("language") String language,
            @Query("page") int page, @Query("limit") int limit);

    /**
     * Void: the response body is not read, only the status.
     */
    @POST("api/v2/registration/gender")
    @Headers("Content-Type: application/json")
    Call<Void> registerProfileStepOne(@Body GenderAndPrefGenderRequest genderAndPrefGenderRequest);

    /**
     * Sent as a multipart body holding the file part, with the recording length and language as
     * query parameters.
     */
    @Multipart
    @POST("api/v2/user/profile/voice/upload")
    Call<Lovstamp> uploadRecording(@Part MultipartBody.Part file, @Query("seconds") int seconds, @Query("language") String language);

    @POST("api/v2/user/profile/voice/skip")
    @Headers("Content-Type: application/json")
    Call<Void> skipVoice();




}
