/*
 * Loads event data through asynchronous Retrofit calls on an event service and publishes each
 * result through java.util.Observable notifications. Each fetch method fills its own list or
 * field, then calls setChanged and notifyObservers. The lists cover active events, events ordered
 * by date or by distance, nearby events, the user's past and future events, a map list and a
 * single event. Paged fetches clear their list when page is 1 and append otherwise, so page 1 must
 * be requested first or results from an older query stay in front. Error toasts appear only while
 * a context is held, and reset drops it; an image upload sets a flag that the next single-event
 * fetch clears.
 */
package com.evtaza.app.events.viewModels;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.models.NearEvents;
import com.evtaza.app.events.service.EventService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Observers are notified with no argument, so each one has to read whichever getter matches the
 * fetch it started. Every getter returns the live list that later responses keep updating.
 */
public class EventsViewModel extends Observable {
    /**
     * Built once in the constructor, and every request below goes through it.
     */
    private EventService eventService;
    private List<Event> eventListByDate;
    /**
     * Filled by fetchEvents, which appends through changeEventsDataSet.
     */
    private List<Event> eventList;
    private List<Event> myPastEvents;
    /**
     * Replaced as a whole by each fetchNearByEventsList response, with no paging.
     */
    private List<Event> eventListByLocation;
    private List<Event> myFutureEvents;
    private Context context;
    /**
     * Holds whatever body the last successful fetchEventById returned; it stays null until then.
     */
    private Event event;
    /**
     * True from a successful upload until the next successful fetchEventById, so an observer can
     * tell an upload notification from a load notification.
     */
    private boolean isUploaded = false;
    private List<Event> eventListByDistance;
    /**
     * One shimmer view is shared by all fetches, so the first request to finish hides it even if
     * another one is still running.
     */
    private ShimmerFrameLayout progressBar;
    /**
     * Filled by fetchMyPastEventsList, and replaced as a whole on each response.
     */
    private List<Event> eventListMap;

    /**
     * Every list is created empty here and never reassigned, so references returned by the getters
     * stay valid across fetches.
     */
    public EventsViewModel(AuthenticationDto authenticationDto,
                           Context context,
                           ShimmerFrameLayout progressBar) {

        this.context = context;
        this.eventList = new ArrayList<>();
        this.eventListByDate = new ArrayList<>();
        this.eventListByLocation = new ArrayList<>();
        this.myPastEvents = new ArrayList<>();
        this.myFutureEvents = new ArrayList<>();
        this.eventListByDistance = new ArrayList<>();
        this.progressBar = progressBar;
        this.eventListMap = new ArrayList<>();
        // The client is built from authenticationDto, so requests made through eventService use
        // the credentials given here.
        eventService = ApiClient.getAuthenticatedClient(authenticationDto).create(EventService.class);
    }

    /**
     * Example: page 1 returning 10 events, then page 2 returning 10, leaves 20 in eventList.
     * Calling page 1 again clears the list and leaves 10.
     */
    public void fetchEvents(final Integer page) {

        Call<PageResponse<Event>> responseCall = eventService.getActiveEvents(page);
        // enqueue sends the request off the calling thread. On Android, Retrofit delivers the
        // callbacks on the main thread, which is why they can touch the shimmer view and show
        // toasts.
        responseCall.enqueue(new Callback<PageResponse<Event>>() {
            @Override
            public void onResponse(Call<PageResponse<Event>> call, Response<PageResponse<Event>> response) {
                // A non-2xx status takes the else branch. Network and conversion errors go to
                // onFailure instead.
                if(response.isSuccessful()) {
                    // A successful response with an empty body changes nothing: the list is kept,
                    // the shimmer keeps running and no observer is notified.
                    if(response.body() != null) {
                        // Integer == int unboxes, so this compares the value, and a null page
                        // would throw inside the callback. Page 1 starts a fresh list and later
                        // pages append to it.
                        if(page == 1) {
                            eventList.clear();
                        }
                        // Notification happens inside changeEventsDataSet, after the page has been
                        // appended.
                        changeEventsDataSet(response.body().getContent());
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    // After reset has cleared the context, a late response skips the toast but
                    // still hides the shimmer view.
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The coordinates and radius go into a NearEvents object that is sent with the page number.
     * The clear-then-append rule matches fetchEvents, but here the pages land in
     * eventListByDistance.
     */
    public void fetchNearbyEventsPaginatedByLocation(Double lat, Double lng, Double distance, Integer page) {

        NearEvents nearEvents = new NearEvents(lat, lng, distance);

        Call<PageResponse<Event>> responseCall = eventService.getActiveEventsOrderByLocation(page, nearEvents);
        responseCall.enqueue(new Callback<PageResponse<Event>>() {
            @Override
            public void onResponse(Call<PageResponse<Event>> call, Response<PageResponse<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // Page 1 starts a fresh list, as a new location fix reloads it.
                        if(page == 1) {
                            eventListByDistance.clear();
                        }
                        eventListByDistance.addAll(response.body().getContent());
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        setChanged();
                        notifyObservers();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same flow as fetchEvents, but the pages go into eventListByDate, and the page-1 check
     * compares by unboxing in the same way.
     */
    public void fetchEventsByEventDate(Integer page) {

        Call<PageResponse<Event>> responseCall = eventService.getActiveEventsOrderByDate(page);
        responseCall.enqueue(new Callback<PageResponse<Event>>() {
            @Override
            public void onResponse(Call<PageResponse<Event>> call, Response<PageResponse<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        if(page == 1) {
                            eventListByDate.clear();
                        }
                        eventListByDate.addAll(response.body().getContent());
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        setChanged();
                        notifyObservers();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The result is a single object rather than a list, so nothing is cleared or appended; event
     * is simply overwritten.
     */
    public void fetchEventById(Integer eventID) {

        Call<Event> eventCall = eventService.getEvent(eventID);
        eventCall.enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                if(response.isSuccessful()) {
                    // There is no null check here, so a successful empty body stores null and
                    // observers are still notified.
                    event = response.body();
                    // This is cleared before notifying, so an observer reading isUploaded in this
                    // notification sees false.
                    isUploaded = false;
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    setChanged();
                    notifyObservers();
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void fetchNearByEventsList(Double lat, Double lng) {
        // The radius is fixed at 50 and no page is sent, unlike
        // fetchNearbyEventsPaginatedByLocation, which takes both from the caller.
        NearEvents nearEvents = new NearEvents(lat, lng, 50d);

        Call<List<Event>> eventsCall = eventService.getNearByEvents(nearEvents);
        eventsCall.enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // Each response replaces the previous contents of eventListByLocation.
                        eventListByLocation.clear();
                        eventListByLocation.addAll(response.body());
                    }
                    // Observers are notified on any successful status, including an empty body
                    // that left the previous list contents in place. This method never touches the
                    // shimmer view in any outcome.
                    setChanged();
                    notifyObservers();
                } else {
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Event>> call, Throwable t) {
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends true to getMyEvents together with date. fetchMyFutureEvents differs only in sending
     * false and filling myFutureEvents.
     */
    public void fetchMyPastEvents(final Integer page, String date) {
        Call<PageResponse<Event>> eventsCall = eventService.getMyEvents(page, true, date);
        eventsCall.enqueue(new Callback<PageResponse<Event>>() {
            @Override
            public void onResponse(Call<PageResponse<Event>> call, Response<PageResponse<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        if(page == 1) {
                            myPastEvents.clear();
                        }
                        myPastEvents.addAll(response.body().getContent());
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        setChanged();
                        notifyObservers();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Mirrors fetchMyPastEvents with the flag set to false. Pages are cleared on 1 and appended
     * otherwise, into myFutureEvents.
     */
    public void fetchMyFutureEvents(final Integer page, String date) {
        Call<PageResponse<Event>> eventsCall = eventService.getMyEvents(page, false, date);
        eventsCall.enqueue(new Callback<PageResponse<Event>>() {
            @Override
            public void onResponse(Call<PageResponse<Event>> call, Response<PageResponse<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        if(page == 1) {
                            myFutureEvents.clear();
                        }
                        myFutureEvents.addAll(response.body().getContent());
                        progressBar.setVisibility(View.GONE);
                        progressBar.stopShimmerAnimation();
                        setChanged();
                        notifyObservers();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResponse<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Unpaged call on the same flag and date as fetchMyPastEvents, with true selecting the same
     * set; the whole result goes into eventListMap.
     */
    public void fetchMyPastEventsList(String date) {
        Call<List<Event>> eventsCall = eventService.getMyEventsList(true, date);
        eventsCall.enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // Each response replaces the previous contents of eventListMap. On
                        // success the shimmer view is left as it is.
                        eventListMap.clear();
                        eventListMap.addAll(response.body());
                        setChanged();
                        notifyObservers();
                    }
                } else {
                    // On an error status the shimmer view is left running, while onFailure below
                    // hides it.
                    if(context != null) {
                        Toast.makeText(context, R.string.error_loading_events, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Event>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only fetchEvents calls this. It never clears, so the page-1 clear in the caller is what
     * keeps eventList from growing across reloads.
     */
    private void changeEventsDataSet(List<Event> pageNews) {
        // we change events data set
        eventList.addAll(pageNews);
        setChanged();
        notifyObservers();
    }

    public void uploadEventImages(Integer idEvent, List<String> files) {
        // One part per path. An empty list still sends the request, just with no parts.
        MultipartBody.Part[] multipartBodyParts = new MultipartBody.Part[files.size()];
        for (int index = 0; index < files.size(); index++) {
            // The path is not checked here. The file is read only when OkHttp writes the request
            // body, so an unreadable file surfaces in onFailure.
            File file = new File(files.get(index));
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file
                    );

            // MultipartBody.Part is used to send also the actual file name
            multipartBodyParts[index] = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        }

        // The Integer body is never read; only the status decides between the flag and the error
        // toast.
        Call<Integer> serverCall = eventService.uploadEventImages(idEvent, multipartBodyParts);
        serverCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if(response.isSuccessful()) {
                    // fetchEventById clears the flag, so the refetch after an upload ends it.
                    isUploaded = true;
                    // Observers get the same argument-less notification as after a fetch, so they
                    // must check isUploaded to see which case occurred.
                    setChanged();
                    notifyObservers();
                } else {
                    if(context != null) {
                        Toast.makeText(context, R.string.error_uploading_images, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                if(context != null) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Set only by uploadEventImages and cleared only by fetchEventById.
     */
    public boolean isUploaded() {
        return isUploaded;
    }

    public List<Event> getMyPastEvents() {
        return myPastEvents;
    }

    public List<Event> getMyFutureEvents() {
        return myFutureEvents;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public List<Event> getEventListByDate() {
        return eventListByDate;
    }

    public List<Event> getEventListByLocation() {
        return eventListByLocation;
    }

    /**
     * Only the context is dropped. Callbacks still pending will still update lists, hide the
     * shimmer view and notify observers; they just skip their toasts.
     */
    public void reset(){
        context = null;
    }

    /**
     * Returns null until a fetchEventById call has succeeded with a body.
     */
    public Event getEvent() {
        return event;
    }

    public List<Event> getEventListByDistance() {
        return eventListByDistance;
    }

    public List<Event> getEventListMap() {
        return eventListMap;
    }
}
