/*
 * Shows the current user's past events in a paged list and lets images be added to an event.
 * Events are fetched from the view model with today's date and a 1-based page number. onCreateView
 * builds the view model around the shimmer view, requests the first page, attaches the adapter and
 * observer, and adds a scroll listener that requests later pages. update hands the latest list to
 * the adapter, or shows a toast after an upload. onActivityResult passes the selected photos to
 * the view model for the adapter's current event id.
 */
package com.evtaza.app.events.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.events.adapters.MyPastEventsAdapter;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * Show past events created by Current User
 * Count the past events based on current date
 * An Option will be given to upload images to particular event
 */
public class PastEventsFragment extends Fragment implements Observer{

    /**
     * Set in onAttach and cleared in onDetach. loadMoreData checks viewModel to skip fetches once
     * the view is gone.
     */
    private OnEventFragmentInteractionListener interactionListener;
    /**
     * Exists from onCreateView until onDestroyView; the reset there and the null check in
     * loadMoreData rely on this.
     */
    private EventsViewModel viewModel;
    private RecyclerView  eventListView;
    private MyPastEventsAdapter  eventsAdapter;
    private ShimmerFrameLayout progressBar;


    public PastEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.past_events, container, false);
        eventListView = rootView.findViewById(R.id.past_event_list);
        // The list stays hidden and the shimmer runs until the first update makes the list
        // visible.
        eventListView.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.events_progress);
        progressBar.startShimmerAnimation();
        viewModel = new EventsViewModel(interactionListener.authentication(), getContext(), progressBar);
        // Page 0 here becomes request page 1 in loadMoreData.
        loadMoreData(0);
        eventsAdapter = new MyPastEventsAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        eventListView.setAdapter(eventsAdapter);
        eventListView.setLayoutManager(mLayoutManager);
        setupObserver(viewModel);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            // The listener's page count is passed through unchanged, and loadMoreData adds one.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData(page);
            }
        };

        eventListView.addOnScrollListener(endlessRecyclerViewScrollListener);

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEventFragmentInteractionListener)
            interactionListener = (OnEventFragmentInteractionListener) context;
        else {
            throw new RuntimeException(context.toString());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the field is cleared, loadMoreData skips fetches requested by late scroll
        // callbacks.
        viewModel.reset();
        viewModel = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void  update(Observable observable, Object arg){
        if (observable instanceof EventsViewModel) {
            eventListView.setVisibility(View.VISIBLE);
            MyPastEventsAdapter adapter = (MyPastEventsAdapter) eventListView.getAdapter();
            EventsViewModel viewModel = (EventsViewModel) observable;
            if (viewModel.isUploaded()){
                Toast.makeText(getContext(), "Uploaded Successfully", Toast.LENGTH_SHORT).show();
            }else
                adapter.setMyEventsList(viewModel.getMyPastEvents());
        }
    }

    /**
     * Endless scrolling
     * Fetch the events page by page
     */
    public void  loadMoreData(int page){
        if(viewModel != null) {
           // Example: the scroll listener's page 2 requests page 3, with today's date formatted
           // month/day/year.
           viewModel.fetchMyPastEvents(page+1, DateUtils.convertDateToString(new Date(),"MM/dd/yyyy"));
        }
    }

    /**
     * Adding images to particular event
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 301 is handled, and the photos come from the "select_result" extra. A
        // null intent makes the extra lookup throw NullPointerException, which is caught to show
        // the no-image message. Registering again is harmless because addObserver skips
        // duplicates.
        if (requestCode == 301) {
            try {
                ArrayList<String> selected_photos = data.getStringArrayListExtra("select_result");
                viewModel.uploadEventImages(eventsAdapter.getEventId(), selected_photos);
                setupObserver(viewModel);
            }catch (NullPointerException e){
                Toast.makeText(getContext(), R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set observer for view model
     */
    public void setupObserver(Observable viewModel) {
        viewModel.addObserver(this);
    }
}
