/*
 * Retrofit interface for the music REST endpoints under api/v2/music. It covers catalogue pages
 * filtered by search, genre and decade; the decade and genre lists; inbox and outbox pages and
 * counts; replies and seen flags; download links; sending music by credits or directly; and
 * rating. Each method returns an unexecuted Call. Callers get an instance with
 * ApiClient.getAuthenticatedClient(...).create(MusicService.class) and enqueue the call.
 */
package com.evtaza.app.music.service;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.music.model.Decade;
import com.evtaza.app.music.model.Download;
import com.evtaza.app.music.model.Genre;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.music.model.MusicExchange;
import com.evtaza.app.music.model.MusicResponse;
import com.evtaza.app.music.model.MusicResponseType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MusicService {

    /**
     * genre and decade are primitive ints and are always sent; Retrofit leaves out a null page or
     * search.
     */
    @GET("api/v2/music/all")
    Call<PageResponse<Music>> getMusicList(
            @Query("page") final Integer page,
            @Query("search") final String search,
            @Query("genre") final int genre,
            @Query("decade") final int decade
    );


    @GET("api/v2/music/decades")
    Call<List<Decade>> getDecadeList();

    @GET("api/v2/music/genres")
    Call<List<Genre>> getGenreList();

    @GET("api/v2/music/inbox/responses")
    Call<List<MusicResponse>> getResponseList();

    /**
     * sort is passed through as a raw string; the inbox and outbox queries take the same
     * parameters.
     */
    @GET("api/v2/music/inbox")
    Call<PageResponse<MusicExchange>> getMusicInboxList(
            @Query("page") final Integer page,
            @Query("sort") final String sort);

    @GET("api/v2/music/outbox")
    Call<PageResponse<MusicExchange>> getMusicOutboxList(
            @Query("page") final Integer page,
            @Query("sort") final String sort);

    @GET("api/v2/music/inbox/count")
    Call<Long> getInboxCount();

    @GET("api/v2/music/outbox/count")
    Call<Long> getOutboxCount();

    /**
     * Marks a received response as seen; the POST has no body, only the path id.
     */
    @POST("api/v2/music/inbox/{musicResponseId}/response/seen")
    Call<Void> updateMusicResponseSeen(@Path("musicResponseId") final Integer musicResponseId);

    /**
     * download-by names the requesting client; the inbox item view model passes "MOBILE".
     */
    @GET("api/v2/music/{music-id}/generate-download-link")
    @Headers("Content-Type: application/json")
    Call<Download> generateMusicDownloadLink(@Path("music-id") final Integer musicId,
                                             @Query("download-by") final String downloadBy);

    @GET("api/v2/music/{music-exchange-id}/generate-download-link-for-exchange")
    @Headers("Content-Type: application/json")
    Call<Download> generateMusicExchangeDownloadLink(@Path("music-exchange-id") final Integer musicExchangeId,
                                                     @Query("download-by") final String downloadBy);

    /**
     * The enum goes out as its constant name.
     */
    @POST("api/v2/music/inbox/reply")
    Call<Void> sendReply(@Query("type") final MusicResponseType musicResponseType,
            @Query("musicExchangeId") final Integer musicExchangeId);

    @GET("api/v2/music/author/{id}")
    Call<PageResponse<Music>> getMusicListByUser(
            @Path("id") final Integer id,
            @Query("page") final Integer page
    );

    @GET("api/v2/music/{id}")
    Call<Music> getMusic(@Path("id") Integer id);

    /**
     * Sends music paid with credits; the lyrics travel as a query parameter, so they lengthen the
     * URL.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/music/{musicId}/credits/send")
    Call<Void> sendMusicByCredit(@Path("musicId") final Integer musicId,
                                 @Query("userId") final Integer userId, @Query("lyrics") final String lyrics);

    /**
     * Sends music with the same recipient and lyrics parameters as the credit variant.
     */
    @POST("api/v2/music/{music-id}/send")
    Call<Void> send(@Path("music-id") final Integer musicId,
            @Query("userId") final Integer userId, @Query("lyrics") final String lyrics);

    /**
     * The music id goes in a music_id query rather than in the path, unlike the other per-music
     * calls.
     */
    @POST("api/v2/music/rate")
    Call<Void> rate(@Query("music_id") final Integer musicId,
                    @Query("rating") final Integer rating);
}
