/*
 * Retrofit declaration of the dating-place REST endpoints, with paths relative to the base URL of
 * whichever Retrofit instance creates it. Each method only builds a Call. No request is sent until
 * the caller runs execute or enqueue, and a Call can run only once. Most searches come in pairs: a
 * list variant returning all matches, and a paginated variant that takes a page number and wraps
 * results in PageResponse. Boxed query arguments passed as null are left out of the URL, while
 * primitive boolean flags are always sent.
 */
package com.evtaza.app.datingPlaces.service;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.datingPlaces.models.AddDatingPlaceRequest;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.models.DatingPlaceLight;
import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.datingPlaces.models.FoodTypes;
import com.evtaza.app.datingPlaces.models.PersonType;
import com.evtaza.app.datingPlaces.models.PlaceAtmosphere;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.registration.dto.Address;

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

public interface DatingPlaceService {

    /**
     * Unpaged variant: the whole result arrives in one List, so its size is not bounded by a page.
     */
    @GET("api/v2/dating/places/list")
    Call<List<DatingPlace>> getAllDatingPlacesList(@Query("latitude") Double latitude, @Query("longitude") Double longitude);

    @GET("api/v2/dating/places")
    Call<PageResponse<DatingPlace>> getAllDatingPlacesPaginatedList(@Query("page") Integer page,
                                                                        @Query("latitude") Double latitude, @Query("longitude") Double longitude);

    @GET("api/v2/dating/places/featured/paginated")
    Call<PageResponse<DatingPlace>> getAllDatingFeaturedPlacesPaginatedList(@Query("page") Integer page,
                                                                      @Query("latitude") Double latitude, @Query("longitude") Double longitude);

    /**
     * Gender is written into the query through its toString value. worldWide, local and featured
     * are primitives, so each request carries all three as true or false.
     */
    @GET("api/v2/dating/places/quickFilter/list")
    Call<List<DatingPlace>> searchPlacesByQuickFilterList(@Query("latitude") Double latitude, @Query("longitude") Double longitude,
                                                          @Query("radius") Double radius, @Query("gender") Gender gender,
                                                          @Query("worldWide") boolean worldWide, @Query("local") boolean local, @Query("featured") boolean featured);

    @GET("api/v2/dating/places/quickFilter")
    Call<PageResponse<DatingPlace>>searchPlacesByQuickFilter(@Query("page") Integer page, @Query("latitude") Double latitude,
                                                             @Query("longitude") Double longitude, @Query("radius") Double radius, @Query("gender") Gender gender,
                                                             @Query("worldWide") boolean worldWide, @Query("local") boolean local, @Query("featured") boolean featured);

    /**
     * Retrofit URL-encodes searchTerm, so spaces and symbols can be passed as typed.
     */
    @GET("api/v2/dating/places/search")
    Call<PageResponse<DatingPlace>> searchPlacesByText(@Query("page") Integer page,
                                                           @Query("searchTerm") String searchTerm,
                                                           @Query("latitude") Double latitude,
                                                           @Query("longitude") Double longitude,
                                                           @Query("radius") Double radius);

    /**
     * The whole PlaceFilter becomes the request body, serialized by the converter registered on
     * the Retrofit instance.
     */
    @POST("api/v2/dating/places/search/list")
    Call<List<DatingPlace>> getFilteredDatingPlacesList(@Body PlaceFilter filter);

    /**
     * Same body as the list variant, with page added as a query parameter.
     */
    @POST("api/v2/dating/places/search")
    Call<PageResponse<DatingPlace>> getFilteredDatingPlaces(@Query("page") Integer page, @Body PlaceFilter filter);

    /**
     * placeId fills the {id} path segment and is URL-encoded by default.
     */
    @GET("api/v2/dating/places/{id}")
    Call<DatingPlace> getDatingPlaceById(@Path("id") String placeId);

    @POST("api/v2/dating/places")
    Call<DatingPlace> addDatingPlace(@Body AddDatingPlaceRequest request);

    /**
     * Call<Void> means no response body is parsed; only success or failure of the response is
     * available.
     */
    @POST("api/v2/dating/places/reviews/{id}")
    Call<Void> addDatingPlaceReview(@Path("id") String id, @Body DatingPlaceReview review);

    @Multipart
    @POST("api/v2/dating/places/{datingPlaceId}/upload")
    Call<CloudStorageFile> uploadPlaceImage(@Part MultipartBody.Part image, @Path("datingPlaceId") String datingPlaceId);

    /**
     * isDescending is boxed, so passing null omits it from the query entirely.
     */
    @GET("api/v2/dating/places/rating")
    Call<PageResponse<DatingPlace>> getSortedDatingPlacesPaginatedList(@Query("page") Integer page,
                                                                       @Query("latitude") Double latitude,
                                                                       @Query("longitude") Double longitude,
                                                                       @Query("isDescending") Boolean isDescending
    );

    @GET("api/v2/dating/places/rating/list")
    Call<List<DatingPlace>> getSortedDatingPlacesList(@Query("latitude") Double latitude,
                                                           @Query("longitude") Double longitude,
                                                           @Query("isDescending") Boolean isDescending);

    @GET("api/v2/dating/places/verify")
    Call<Address> verifyLocation(@Query("zipcode") String zipcode);

    /**
     * limit is sent alongside page; name is the text matched, and results use the lighter
     * DatingPlaceLight type.
     */
    @GET("api/v2/dating/places/search/name")
    Call<PageResponse<DatingPlaceLight>> searchDatingPlaceNamesOrAddresses(
            @Query("page") Integer page,
            @Query("limit") Integer limit,
            @Query("name") String name);

    /**
     * The three reference-data calls below take no parameters and return complete lists.
     */
    @GET("api/v2/dating/places/foodTypes")
    Call<List<FoodTypes>> getFoodTypes();

    @GET("api/v2/dating/places/personTypes")
    Call<List<PersonType>> getPersonTypes();

    @GET("api/v2/dating/places/atmospheres")
    Call<List<PlaceAtmosphere>> getPlaceAtmospheres();
}
