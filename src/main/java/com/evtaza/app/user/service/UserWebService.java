/*
 * Declares the Retrofit interface for member calls; each method returns an unstarted Call that
 * callers enqueue or execute. Paths are relative, so they resolve against the base URL of the
 * client the service is created from. Paged list calls take the page as a query parameter, and the
 * likes lists also take a limit.
 */
package com.evtaza.app.user.service;

import com.evtaza.app.common.Gender;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.radio.model.CloudStorageFile;
import com.evtaza.app.radio.model.WithinRadius;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.MyAccount;
import com.evtaza.app.user.model.ProfilePicAccessRequest;
import com.evtaza.app.user.model.UpdateProfileRequest;
import com.evtaza.app.user.model.UserBlockedDto;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserFlagRequest;
import com.evtaza.app.user.model.UserLikes;
import com.evtaza.app.user.model.UserLocation;
import com.evtaza.app.user.model.UserProfilePictureAccess;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Server calls about members: profiles, account, preferences, location, likes, blocking and
 * flagging, photo access and photo uploads.
 */
public interface UserWebService {
    /**
     * The caller's own profile, so no id is needed; getMemberProfile takes another member's id in
     * the path.
     */
    @GET("api/v2/user/profile")
    Call<MemberProfile> getMyProfile();

    /**
     * The id replaces {id} in the path, so 42 gives api/v2/user/42/profile.
     */
    @GET("api/v2/user/{id}/profile")
    Call<MemberProfile> getMemberProfile(@Path("id") Integer userId);

    @GET("api/v2/user/{id}/summary")
    Call<ToUser> getToUser(@Path("id") Integer id);

    @GET("api/v2/user/account")
    Call<MyAccount> getMyAccount();

    /**
     * Sends the whole MyAccount as the body, the same type getMyAccount returns.
     */
    @PUT("api/v2/user/account")
    Call<Void> updateMyAccount(@Body MyAccount myAccount);

    @PUT("api/v2/user/profile/preferences")
    Call<Void> updatePreferences(@Body UpdateProfileRequest updateProfileRequest);

    /**
     * Lives under the registration path rather than user, unlike the other calls here.
     */
    @POST("api/v2/registration/profile")
    Call<Void> completeProfile(@Body UserCompleteProfile userCompleteProfile);

    /**
     * Returns the saved Address; saveLocation below also answers with an Address while sending a
     * WithinRadius.
     */
    @POST("api/v2/user/address")
    Call<Address> saveAddress(@Body Address address);

    @POST("api/v2/user/location")
    Call<Address> saveLocation(@Body WithinRadius withinRadius);

    /**
     * All four values go into the query string; Retrofit leaves out a query parameter whose value
     * is null, and prefGender is turned into text by the converter, by default through toString.
     */
    @GET("api/v2/user/nearby")
    Call<List<UserLocation>> nearBy(@Query("latitude") Double latitude, @Query("longitude") Double longitude,
                                    @Query("radius") Integer radius, @Query("prefGender") Gender prefGender);

    @POST("api/v2/user/{id}/like")
    Call<Void> like(@Path("id") Integer userId);

    @POST("api/v2/user/{id}/unlike")
    Call<Void> unlike(@Path("id") Integer userId);

    /**
     * page and limit go as query values; LikesPresenter passes a limit of 20.
     */
    @GET("api/v2/user/likes/mine")
    Call<PageResponse<UserLikes>> myLikes(@Query("page") Integer page, @Query("limit") Integer limit);

    @GET("api/v2/user/likes/likedme")
    Call<PageResponse<UserLikes>> likedme(@Query("page") Integer page, @Query("limit") Integer limit);

    @GET("api/v2/user/likes/matches")
    Call<PageResponse<UserLikes>> matches(@Query("page") Integer page, @Query("limit") Integer limit);

    @POST("api/v2/user/{id}/block")
    Call<Void> block(@Path("id") Integer userId);

    @POST("api/v2/user/{id}/unblock")
    Call<Void> unBlock(@Path("id") Integer userId);

    /**
     * Member id in the path and the flag details as the JSON body.
     */
    @POST("api/v2/user/{id}/flag")
    Call<Void> flag(@Path("id") Integer userId, @Body UserFlagRequest userFlagRequest);

    /**
     * The blocked and flagged lists take only a page, so their page size is up to the server.
     */
    @GET("api/v2/user/blocked")
    Call<PageResponse<UserBlockedDto>> getBlockedUsers(@Query("page") Integer page);

    @GET("api/v2/user/flagged")
    Call<PageResponse<UserBlockedDto>> getFlaggedUsers(@Query("page") Integer page);

    @POST("api/v2/user/profile/photo/access")
    Call<Void> accessProfilePhoto(@Body ProfilePicAccessRequest profilePicAccessRequest);

    /**
     * Same path as accessProfilePhoto but a GET; filter and access narrow the list and page picks
     * the slice.
     */
    @GET("api/v2/user/profile/photo/access")
    Call<PageResponse<UserProfilePictureAccess>> getProfilePhotoAccess(@Query("filter") String filter,
                                                                       @Query("access") String access,
                                                                       @Query("page") Integer page);

    /**
     * Enable and reject are both POSTs carrying only the id in the path, with no body.
     */
    @POST("api/v2/user/profile/photo/access/{id}/enable")
    Call<Void> enableAccessProfilePhoto(@Path("id") Integer userId);

    @POST("api/v2/user/profile/photo/access/{id}/reject")
    Call<Void> rejectProfilePhoto(@Path("id") Integer userId);

    /**
     * Multipart upload: the file part goes in the body while type goes in the query string.
     */
    @Multipart
    @POST("api/v2/user/profile/upload")
    Call<CloudStorageFile> uploadFile(@Part MultipartBody.Part file, @Query("type") String type);

    /**
     * type names the photo being skipped, such as hands, legs or feet.
     */
    @POST("api/v2/user/profile/upload/skip")
    Call<Void> skipFile(@Query("type") String type);
}
