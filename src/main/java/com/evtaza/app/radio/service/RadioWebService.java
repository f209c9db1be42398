/*
 * Retrofit declarations for the radio feature. Each method returns a Call that the caller must
 * enqueue or execute. The calls fetch the station, a filtered page of the feed, and the items for
 * one content id, and they record ad and station view counts.
 */
package com.evtaza.app.radio.service;

import com.evtaza.app.radio.model.RadioContentUserLog;
import com.evtaza.app.radio.model.RadioDto;
import com.evtaza.app.radio.model.RadioFilter;
import com.evtaza.app.radio.model.RadioResponse;
import com.evtaza.app.radio.model.RadioStation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the radio: the member's station, the feed, pushed content and view counts.
 */
public interface RadioWebService {

    @GET("api/v2/radio/station")
    Call<RadioStation> radioSation();

    /**
     * page is 1-based; the filter is applied only when useFilter is true.
     */
    @POST("api/v2/radio")
    Call<RadioResponse> radioList(@Query("page") Integer page, @Query("limit") Integer limit,
                                  @Query("useFilter") Boolean useFilter, @Body RadioFilter filter);

    /**
     * Returns every radio item linked to one content id as a list.
     */
    @GET("api/v2/radio/content/{radioContentId}")
    Call<List<RadioDto>> getRadioListByContent(@Path("radioContentId") Integer radioContentId);

    /**
     * Counts one view of an ad. The response has no body.
     */
    @POST("api/v2/ads/{adId}/views")
    Call<Void> incrementViews(@Path("adId") Integer adId);

    /**
     * Records a view of one content item on a station. radioFileId names the file played and
     * watchedSeconds how long it ran, and the server returns the resulting log entry.
     */
    @POST("api/v2/radio/station/{radioStationId}/content/{radioContentId}/views")
    Call<RadioContentUserLog> incrementRadioStationViews(@Path("radioStationId") Integer radioStationId,
                                                         @Path("radioContentId") Long radioContentId,
                                                         @Query("radioFileId") Long radioFileId,
                                                         @Query("watchedSeconds") Integer watchedSeconds);
}
