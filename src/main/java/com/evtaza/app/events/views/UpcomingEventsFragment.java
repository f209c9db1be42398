/*
 * Shows the current user's upcoming events in a paged list, fetched from the view model with
 * today's date and a 1-based page number. onCreateView builds the view model around the shimmer
 * view, requests the first page, attaches the adapter and observer, and adds a scroll listener
 * that requests later pages. On every view model notification, update shows the list and hands the
 * adapter the current future-events list. The listener set in onAttach supplies the view model's
 * authentication and is cleared in onDetach.
 */
package com.evtaza.app.events.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.events.adapters.MyFutureEventsAdapter;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * Show Upcoming events created by Current User
 * Count the Upcoming events based on current date
 */
public class UpcomingEventsFragment extends Fragment  implements Observer{



    /**
     * Needed in onCreateView for the view model's authentication; a host without the listener is
     * rejected in onAttach.
     */
    private OnEventFragmentInteractionListener interactionListener;
    private EventsViewModel viewModel;
    private RecyclerView eventListView;
    private ShimmerFrameLayout progressBar;


    public UpcomingEventsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.upcoming_events, container, false);
        eventListView = rootView.findViewById(R.id.upcoming_list);
        // The list stays hidden and the shimmer runs until the first update makes the list
        // visible.
        eventListView.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.events_progress);
        progressBar.startShimmerAnimation();
        viewModel = new EventsViewModel(interactionListener.authentication(), getContext(), progressBar);
        // Page 0 becomes request page 1 in loadMoreData.
        loadMoreData(0);
        MyFutureEventsAdapter eventsAdapter = new MyFutureEventsAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        eventListView.setAdapter(eventsAdapter);
        eventListView.setLayoutManager(mLayoutManager);
        setupObserver(viewModel);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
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
        else throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view model and the list view together with the fragment's view.
        viewModel.reset();
        viewModel = null;
        eventListView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void  update(Observable observable, Object arg){
        // Each notification replaces the adapter's whole list with the view model's current future
        // events, rather than adding a page to it.
        if (observable instanceof EventsViewModel) {
            eventListView.setVisibility(View.VISIBLE);
            MyFutureEventsAdapter adapter = (MyFutureEventsAdapter) eventListView.getAdapter();
            EventsViewModel viewModel = (EventsViewModel) observable;
            adapter.setMyEventsList(viewModel.getMyFutureEvents());
        }
    }

    /**
     * Endless scrolling
     * Fetch the events page by page
     */
    public void  loadMoreData(int page){
        // After onDestroyView the view model is null, so late scroll callbacks fetch nothing.
        if(interactionListener != null && viewModel != null) {
            // Example: the scroll listener's page 1 requests page 2, with today's date formatted
            // month/day/year.
            viewModel.fetchMyFutureEvents(page+1,DateUtils.convertDateToString(new Date(),"MM/dd/yyyy"));
        }
    }

    /**
     * Set observer for view model
     */
    public void setupObserver(Observable viewModel) {
        // Observable.addObserver ignores an observer that is already registered, so repeated calls
        // cannot double the notifications.
        viewModel.addObserver(this);
    }
}
