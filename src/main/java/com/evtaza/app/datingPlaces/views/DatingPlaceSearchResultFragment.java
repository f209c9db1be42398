/*
 * Takes a page of existing places from its arguments and lists them with a review button on each
 * row and an add button below. Both actions go to the host activity, which must implement
 * OnListFragmentInteractionListener; the fragment holds it from onAttach to onDetach and drops
 * clicks made outside that span. Back finishes the whole activity.
 */
package com.evtaza.app.datingPlaces.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.datingPlaces.models.DatingPlaceLight;
import com.evtaza.app.main.BaseBackFragment;

import java.util.List;

/**
 * Places already listed under the name the user wants to add: each can be reviewed instead, or
 * the user goes on to add a new place.
 */
public class DatingPlaceSearchResultFragment extends BaseBackFragment {
    public static final String TAG = DatingPlaceSearchResultFragment.class.getName();
    /**
     * Bundle key under which newInstance stores the result and onCreate reads it back.
     */
    private static final String ARG_RESULT = "searchResult";

    private PageResponse<DatingPlaceLight> result;
    private OnListFragmentInteractionListener listener;

    public DatingPlaceSearchResultFragment() {
    }

    /**
     * The page travels as a Serializable argument, so it is restored with the fragment after
     * recreation.
     */
    public static DatingPlaceSearchResultFragment newInstance(PageResponse<DatingPlaceLight> result) {
        DatingPlaceSearchResultFragment fragment = new DatingPlaceSearchResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast is unchecked: the Bundle only knows it holds a Serializable.
            result = (PageResponse<DatingPlaceLight>) getArguments().getSerializable(ARG_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_place_search_result, container, false);
        RecyclerView resultList = view.findViewById(R.id.search_result_list);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the content of the given page is shown; no further pages are loaded here.
        resultList.setAdapter(new ResultAdapter(result.getContent()));
        Button addPlaceButton = view.findViewById(R.id.add_new_place_btn);
        addPlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null after onDetach, so a late click does nothing.
                if (listener != null) {
                    listener.addPlace();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            // Failing at attach makes a missing listener show up at once rather than on the first
            // click.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back whenever this screen returns to the
        // front.
        addTitle();
        super.onResume();
    }

    @Override
    public void addTitle() {
        setTitle(getString(R.string.title_add_place));
    }

    @Override
    public void onBack() {
        // Closes the host activity instead of popping back to an earlier fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Rows of dating_place_search_result_item: name, address and a review button.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
        private final List<DatingPlaceLight> places;

        ResultAdapter(List<DatingPlaceLight> places) {
            this.places = places;
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dating_place_search_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            // Final so the click handler below captures the place at this position.
            final DatingPlaceLight place = places.get(position);
            holder.name.setText(place.getName());
            holder.address.setText(place.getAddressLine());
            // Each bind replaces the listener, so a recycled row reviews the place it now shows.
            holder.reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addReview(place);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        /**
         * Looks up the three row views once per holder rather than on every bind.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView address;
            final Button reviewButton;

            ResultViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.place_name);
                address = itemView.findViewById(R.id.place_address);
                reviewButton = itemView.findViewById(R.id.add_review_btn);
            }
        }
    }

    /**
     * Implemented by the host activity: addReview for an existing place, addPlace to go on with a
     * new one.
     */
    public interface OnListFragmentInteractionListener {
        void addReview(DatingPlaceLight item);

        void addPlace();
    }
}
