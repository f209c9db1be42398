/*
 * Retrofit declarations for the events API. Each method builds a Call that sends its request only
 * when it is executed or enqueued. The paged lists take a page query parameter and return a
 * PageResponse; the other list calls return a plain List.
 */
package com.evtaza.app.events.service;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.models.NearEvents;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventService {

    @GET("api/v2/events")
    Call<PageResponse<Event>> getActiveEvents(@Query("page") final Integer page);

    @GET("api/v2/events/date")
    Call<PageResponse<Event>> getActiveEventsOrderByDate(@Query("page") final Integer page);

    /**
     * This is a POST because the location criteria travel as a NearEvents JSON body, while the
     * page number stays in the query string.
     */
    @POST("api/v2/events/distance")
    Call<PageResponse<Event>> getActiveEventsOrderByLocation(@Query("page") final Integer page,
                                                             @Body final NearEvents nearEvents);

    @POST("api/v2/events/show/nearby")
    Call<List<Event>> getNearByEvents(@Body NearEvents nearEvent);

    @GET("api/v2/events/all")
    Call<List<Event>> allEventsList();

    @GET("api/v2/events/query")
    Call<PageResponse<Event>> getActiveEventsByQuery(@Query("page") final Integer page, @Query("query") final String query);

    @GET("api/v2/events/me")
    Call<PageResponse<Event>> getMyEvents(@Query("page") final Integer page, @Query("past") final Boolean past, @Query("eventDate") final String date);

    @GET("api/v2/events/me/list")
    Call<List<Event>> getMyEventsList(@Query("past") final Boolean past, @Query("eventDate") final String date);

    @GET("api/v2/events/{id}")
    Call<Event> getEvent(@Path("id") final Integer eventId);

    /**
     * Each element of files becomes one part of the multipart body. The Integer the server returns
     * is passed through as-is.
     */
    @Multipart
    @POST("api/v2/events/upload/upload-event-pictures/{id}")
    Call<Integer> uploadEventImages(@Path("id") Integer eventId,
                                       @Part MultipartBody.Part[] files);

}
