/*
 * Declares the Retrofit endpoints for daily questions: fetching the latest question and paged
 * question lists, uploading, replacing or deleting a voice response sent as a multipart part, and
 * sending or marking answer requests. Each method returns an unexecuted Call that the caller
 * enqueues or executes. The Retrofit instance that creates the implementation resolves these
 * relative paths against its base URL.
 */
package com.evtaza.app.dailyQuestions.service;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.dailyQuestions.models.DailyQuestion;
import com.evtaza.app.dailyQuestions.models.RequestUser;
import com.evtaza.app.dailyQuestions.models.UserResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DailyQuestionService {
    /**
     * language is a query parameter; Retrofit leaves out a query parameter whose value is null, so
     * passing null sends the request without it.
     */
    @GET("api/v2/questions/latest")
    Call<DailyQuestion> getLatestQuestion(@Query("language") String language);

    @GET("api/v2/questions/responses/me")
    Call<PageResponse<UserResponse>> getMyResponses(@Query("page") Integer page);

    @GET("api/v2/questions/responses/user/{id}")
    Call<List<UserResponse>> getResponsesByUserId(@Path("id") Integer recipientId);

    /**
     * The body is a bare Boolean rather than a page of requests.
     */
    @GET("api/v2/questions/requests/pending")
    Call<Boolean> getRequestsForMePendng();

    @GET("api/v2/questions/requests/me")
    Call<PageResponse<RequestUser>> getRequestsForMe(@Query("page") Integer page);

    @GET("api/v2/questions")
    Call<PageResponse<DailyQuestion>> getAllQuestions(@Query("page") Integer page);

    /**
     * page, startDate and endDate all travel as query parameters and are passed through unchanged
     * from the caller.
     */
    @GET("api/v2/questions/sort/date")
    Call<PageResponse<DailyQuestion>> getAllQuestionsByDate(
            @Query("page") Integer page,
            @Query("startDate") Long startDate,
            @Query("endDate") Long endDate);

    /**
     * The audio travels as the only multipart part, under the form name its caller gives it (the
     * view model uses "data"); seconds, languageId and today are query parameters, not parts.
     */
    @Multipart
    @POST("api/v2/questions/{id}/response")
    Call<UserResponse> addResponse(
            @Path("id") Long id,
            @Query("seconds") Integer seconds,
            @Query("languageId") Integer languageId,
            @Query("today") Long today,
            @Part MultipartBody.Part file);

    /**
     * Unlike addResponse, replacing a response sends no languageId or today value, only the new
     * length and file.
     */
    @Multipart
    @PUT("api/v2/questions/{questionId}/response/{id}")
    Call<UserResponse> updateResponse(
            @Path("questionId") Long questionId,
            @Path("id") Long id,
            @Query("seconds") Integer seconds,
            @Part MultipartBody.Part file);

    @DELETE("api/v2/questions/{questionId}/response/{id}")
    Call<Void> deleteResponse(
            @Path("questionId") Long questionId,
            @Path("id") Long responseId);

    /**
     * Retrofit expands the list into one query parameter per element, e.g. [3, 7] becomes
     * userList=3&userList=7.
     */
    @POST("api/v2/questions/{id}/request")
    Call<Void> sendUserRequests(
            @Path("id") Long id,
            @Query("userList") List<Integer> userIdList);

    @POST("api/v2/questions/request/{id}/seen")
    Call<Void> updateRequestAsSeen(
            @Path("id") Long id,
            @Query("accepted") Boolean accepted);
}
