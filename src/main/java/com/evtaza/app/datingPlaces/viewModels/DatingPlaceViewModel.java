/*
 * Loads pages of dating places from the server in one of five ways (plain paging, text search,
 * rating sort, quick filter, advanced filter) and hands the results to java.util.Observer
 * listeners. Each loader enqueues an asynchronous Retrofit call. On success the result passes
 * through handleResponse and then addPlacesList, which replaces the current-page list, appends to
 * the running list of all loaded places and notifies observers. The shimmer view is hidden and
 * stopped on every outcome, and only a network failure shows a toast. Callers should call
 * clearList before starting a new query, because otherwise pages keep accumulating.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.models.PlaceFilter;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatingPlaceViewModel extends Observable {

    private DatingPlaceService datingPlaceService;
    /**
     * Grows across pages: each successful load appends its places here, so after two pages of 10
     * items it holds 20. Only clearList empties it.
     */
    private List<DatingPlace> datingPlaceList = new ArrayList<>();
    /**
     * Holds only the places of the latest successful load. Its contents are cleared and refilled
     * in place rather than the reference being swapped, so a reference obtained earlier sees each
     * new page.
     */
    private List<DatingPlace> datingPlaceCurrentPageList = new ArrayList<>();

    private Context context;
    /**
     * Loading indicator owned by the screen. This class only hides it and stops its animation once
     * a request finishes; it never shows or starts it.
     */
    private ShimmerFrameLayout progressBar;


    /**
     * Constructor
     *
     * @param authDto
     * @param context
     * @param progressBar
     */
    public DatingPlaceViewModel(AuthenticationDto authDto, Context context, ShimmerFrameLayout progressBar) {
        super();
        this.context = context;
        this.progressBar = progressBar;
        // Built from authDto, so every service call below is sent through the authenticated client
        // with those credentials.
        this.datingPlaceService = ApiClient.getAuthenticatedClient(authDto).create(DatingPlaceService.class);
    }

    /**
     * Places of the most recently loaded page
     *
     * @return current page List
     */
    public List<DatingPlace> getDatingPlaceCurrentPageList() {
        // Returns the live list itself, not a copy, so its contents change when the next page
        // arrives.
        return datingPlaceCurrentPageList;
    }

    public void setDatingPlaceCurrentPageList(List<DatingPlace> datingPlaceCurrentPageList) {
        // The given list becomes the one that addPlacesList clears and refills, so later loads
        // modify the caller's list object.
        this.datingPlaceCurrentPageList = datingPlaceCurrentPageList;
    }

    /**
     * Clears all loaded places and the current page
     */
    public void clearList() {
        // Empties both lists in place without notifying observers. Call it before a new search or
        // filter so that earlier results are not mixed with the new first page.
        this.datingPlaceList.clear();
        this.datingPlaceCurrentPageList.clear();
    }

    /**
     * Get all paginated dating places
     *
     * @param page
     * @param latitude
     * @param longitude
     */
    public void getAllPaginatedPlaces(int page, Double latitude, Double longitude) {
        // The callbacks below run asynchronously after this method has returned. The page number
        // is passed to the service unchanged.
        datingPlaceService.getAllDatingPlacesPaginatedList(page, latitude, longitude)
                .enqueue(new Callback<PageResponse<DatingPlace>>() {

                    @Override
                    public void onResponse(Call<PageResponse<DatingPlace>> call, Response<PageResponse<DatingPlace>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PageResponse<DatingPlace>> call, Throwable t) {
                        // Network failure or unconvertible body: hide the shimmer and show a long
                        // toast. Observers are not notified, so both lists keep their previous
                        // contents.
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Get all places by string query
     *
     * @param page
     * @param string_query
     * @param latitude
     * @param longitude
     */
    public void getAllPlacesByQuery(final Integer page, String string_query, Double latitude, Double longitude) {
        // Text search passes a fixed 5000 as the last service argument, so callers cannot vary it.
        datingPlaceService.searchPlacesByText(page, string_query, latitude, longitude, 5000D)
                .enqueue(new Callback<PageResponse<DatingPlace>>() {

                    @Override
                    public void onResponse(Call<PageResponse<DatingPlace>> call, Response<PageResponse<DatingPlace>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PageResponse<DatingPlace>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Get all paginated dating places by rating
     *
     * @param page
     * @param latitude
     * @param longitude
     * @param isDescending
     */
    public void getAllPlacesByRating(int page, Double latitude, Double longitude, final Boolean isDescending) {
        // isDescending is forwarded unchanged to the sorted request.
        datingPlaceService.getSortedDatingPlacesPaginatedList(page, latitude, longitude, isDescending)
                .enqueue(new Callback<PageResponse<DatingPlace>>() {

                    @Override
                    public void onResponse(Call<PageResponse<DatingPlace>> call, Response<PageResponse<DatingPlace>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PageResponse<DatingPlace>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Get all places by quick filter
     *
     * @param page
     * @param latitude
     * @param longitude
     * @param distanceInMeters
     * @param gender
     * @param worldWide
     * @param currentCity
     * @param hotToday
     */
    public void getAllPlacesByFilter(final int page, Double latitude, Double longitude, Double distanceInMeters,
                                     Gender gender, boolean worldWide, boolean currentCity, boolean hotToday) {
        // All quick-filter flags are sent together in one request; how they combine is decided by
        // the service.
        datingPlaceService.searchPlacesByQuickFilter(page, latitude, longitude, distanceInMeters,
                gender, worldWide, currentCity, hotToday)
                .enqueue(new Callback<PageResponse<DatingPlace>>() {

                    @Override
                    public void onResponse(Call<PageResponse<DatingPlace>> call, Response<PageResponse<DatingPlace>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PageResponse<DatingPlace>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Get all places filtered by Advanced Place Filter
     *
     * @param page
     * @param placeFilter
     */
    public void getAllPlacesByAdvancedFilter(Integer page, PlaceFilter placeFilter) {
        // The whole PlaceFilter object goes to the service together with the page number.
        datingPlaceService.getFilteredDatingPlaces(page, placeFilter)
                .enqueue(new Callback<PageResponse<DatingPlace>>() {

                    @Override
                    public void onResponse(Call<PageResponse<DatingPlace>> call, Response<PageResponse<DatingPlace>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(Call<PageResponse<DatingPlace>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Handle response after get places request
     *
     * @param response Server Response
     */
    private void handleResponse(Response<PageResponse<DatingPlace>> response) {
        // Any non-2xx status counts as unsuccessful. In that case neither list changes and no
        // message is shown; only the shimmer is hidden.
        if (response.isSuccessful()) {
            // Only the page content is kept; the other fields of PageResponse are not used here.
            addPlacesList(response.body().getContent());
            progressBar.setVisibility(View.GONE);
            progressBar.stopShimmerAnimation();
        } else {
            progressBar.setVisibility(View.GONE);
            progressBar.stopShimmerAnimation();
        }
    }

    /**
     * Add items to list and notify observers when new items are loaded
     *
     * @param datingPlaceList datingPlaceList
     */
    private void addPlacesList(List<DatingPlace> datingPlaceList) {
        // Clearing and then calling addAll keeps the same list object for the current page. For
        // example, a load of 10 places after a page of 8 leaves 10 here and adds 10 to the running
        // list.
        this.datingPlaceCurrentPageList.clear();
        this.datingPlaceCurrentPageList.addAll(datingPlaceList);
        this.datingPlaceList.addAll(datingPlaceList);
        // java.util.Observable ignores notifyObservers unless setChanged was called first.
        // Observers receive no argument and must read the lists through the getters.
        setChanged();
        notifyObservers();
    }

    public List<DatingPlace> getDatingPlaceList() {
        // Running list of every place loaded since the last clearList, returned without copying.
        return datingPlaceList;
    }
}
