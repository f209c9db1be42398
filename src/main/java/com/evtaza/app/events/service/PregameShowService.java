/*
 * Retrofit declarations for the pregame-show endpoints. They cover the current show, past shows,
 * contestants and musicians, and the vote, like, apply and attend actions. Every call returns an
 * unexecuted Call. Voting calls return the whole VotingSummary, so the caller can redraw the
 * selection from one response.
 */
package com.evtaza.app.events.service;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.events.models.LiveEvent;
import com.evtaza.app.events.models.LiveEventContestant;
import com.evtaza.app.events.models.LiveEventMusician;
import com.evtaza.app.events.models.PastEvent;
import com.evtaza.app.events.models.VotingSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PregameShowService {

    @GET("api/v2/pregameshow/current")
    Call<LiveEvent> getCurrentEvent();

    /**
     * Returns only whether a current show exists, without loading it the way getCurrentEvent does.
     */
    @GET("api/v2/pregameshow/current/exists")
    Call<Boolean> isLiveEvent();

    /**
     * Pages past shows with both a page number and a page size, unlike the paged calls in
     * EventService, which send only page.
     */
    @GET("api/v2/pregameshow/past/shows")
    Call<PageResponse<PastEvent>> viewPastEvents(@Query("page") Integer page, @Query("limit") Integer limit);

    @GET("api/v2/pregameshow/past/{id}")
    Call<LiveEvent> viewPastEventById(@Path("id") Integer id);

    @GET("api/v2/pregameshow/{eventId}/musicians")
    Call<List<LiveEventMusician>> getMusicians(@Path("eventId") Integer eventId);

    @GET("api/v2/pregameshow/{eventId}/contestants")
    Call<List<LiveEventContestant>> viewContestants(@Path("eventId") Integer eventId);


    @GET("api/v2/pregameshow/{eventId}/contestant/vote/summary")
    Call<VotingSummary> votingSummary(@Path("eventId") Integer eventId);

    /**
     * Casting or withdrawing a vote returns the refreshed summary, including the new
     * selectedContestant.
     */
    @POST("api/v2/pregameshow/{eventId}/contestant/{contestantId}/vote")
    Call<VotingSummary> vote(@Path("eventId") Integer eventId, @Path("contestantId") Integer contestantId);

    @POST("api/v2/pregameshow/{eventId}/contestant/{contestantId}/remove/vote")
    Call<VotingSummary> removeVote(@Path("eventId") Integer eventId, @Path("contestantId") Integer contestantId);


    /**
     * Liking or disliking returns the updated musician, so the caller can replace that single
     * entry in its list.
     */
    @POST("api/v2/pregameshow/{eventId}/musician/{musicianId}/like")
    Call<LiveEventMusician> likeMusician(@Path("eventId") Integer eventId, @Path("musicianId") Integer musicianId);

    @POST("api/v2/pregameshow/{eventId}/musician/{musicianId}/dislike")
    Call<LiveEventMusician> dislikeMusician(@Path("eventId") Integer eventId, @Path("musicianId") Integer musicianId);


    /**
     * Void bodies: success is judged from the response status alone.
     */
    @POST("api/v2/pregameshow/contestant/apply")
    Call<Void> becomeContestant();

    @POST("api/v2/pregameshow/{eventId}/attend")
    Call<Void> attend(@Path("eventId") Integer eventId);
}
