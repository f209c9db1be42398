/*
 * Lists the member's recorded answers. UserResponseViewModel fetches pages from the server and
 * notifies this fragment, which hands the response list to MyResponsesAdapter on each
 * notification. The adapter is built on the same view model, and a shimmer placeholder is started
 * here and given to the view model. An endless scroll listener asks for further pages as the list
 * scrolls. The host's action bar is hidden while the view exists and shown again in onDestroyView,
 * where playback is also stopped and the observer removed.
 */
package com.evtaza.app.dailyQuestions.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.dailyQuestions.adapters.MyResponsesAdapter;
import com.evtaza.app.dailyQuestions.listeners.OnDailyQuestionFragmentInteractionListener;
import com.evtaza.app.dailyQuestions.viewModels.UserResponseViewModel;

import java.util.Observable;
import java.util.Observer;

/**
 * The member's own recorded answers, page by page: each can be played, recorded again or deleted.
 */
public class UserResponsesFragment extends Fragment implements Observer {
    public static final String TAG = UserResponsesFragment.class.getName();

    private OnDailyQuestionFragmentInteractionListener interactionListener;
    private UserResponseViewModel viewModel;
    private MyResponsesAdapter adapter;

    public UserResponsesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_responses, container, false);
        ShimmerFrameLayout progressBar = view.findViewById(R.id.responses_progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.startShimmerAnimation();

        // Built in onCreateView from the listener set in onAttach, so each new view gets a new
        // view model and its own observer registration.
        viewModel = new UserResponseViewModel(interactionListener.authentication(), getContext(), progressBar);
        viewModel.addObserver(this);
        adapter = new MyResponsesAdapter(viewModel);

        RecyclerView responseList = view.findViewById(R.id.responses_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        responseList.setLayoutManager(layoutManager);
        responseList.setAdapter(adapter);
        // Pages count from 0 here and from 1 on the server.
        responseList.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                viewModel.fetchUserResponses(page + 1);
            }
        });
        // The first server page is requested directly when the view is created; later pages come
        // through onLoadMore.
        viewModel.fetchUserResponses(1);

        Toolbar toolbar = view.findViewById(R.id.back_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        // This screen has its own toolbar, so the host's action bar hides while it shows.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast requires an AppCompatActivity host; the null check covers a host without a
        // support action bar.
        if (actionBar != null) {
            actionBar.hide();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDailyQuestionFragmentInteractionListener) {
            interactionListener = (OnDailyQuestionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDailyQuestionFragmentInteractionListener");
        }
    }

    /**
     * Undoes the action bar hiding from onCreateView, and removes the observer so update no longer
     * reaches the adapter of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // The adapter's player is stopped when the view goes away.
        adapter.stopPlayer();
        viewModel.deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Each notification hands the adapter the view model's current response list.
        adapter.setResponseList(viewModel.getResponseList());
    }
}
