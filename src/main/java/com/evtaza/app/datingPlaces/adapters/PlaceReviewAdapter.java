/*
 * Shows the reviews of a dating place in a RecyclerView, binding each row to a ReviewItemViewModel
 * through data binding. setPlaceReviewList swaps in a whole list and redraws all rows.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.DatingPlacesReviewItemBinding;
import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.datingPlaces.viewModels.ReviewItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class PlaceReviewAdapter extends RecyclerView.Adapter<PlaceReviewAdapter.ReviewViewHolder> {

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        DatingPlacesReviewItemBinding reviewItemBinding;

        ReviewViewHolder(DatingPlacesReviewItemBinding reviewItemBinding) {
            // The holder's root view is the binding's eventSingular view.
            super(reviewItemBinding.eventSingular);
            this.reviewItemBinding = reviewItemBinding;
        }

        void bindReview(DatingPlaceReview placeReview) {
            // A new holder gets its view model on first bind; a recycled one only has its review
            // replaced.
            if (reviewItemBinding.getReview() == null) {
                reviewItemBinding.setReview(new ReviewItemViewModel(placeReview));
            } else {
                reviewItemBinding.getReview().setPlaceReview(placeReview);
            }
        }
    }

    private List<DatingPlaceReview> placeReviewList = new ArrayList<>();

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DatingPlacesReviewItemBinding reviewItemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.dating_places_review_item, parent, false);
        return new ReviewViewHolder(reviewItemBinding);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        holder.bindReview(placeReviewList.get(position));
    }

    @Override
    public int getItemCount() {
        return placeReviewList.size();
    }

    public void setPlaceReviewList(List<DatingPlaceReview> placeReviewList) {
        // The caller's list is stored as the same object, not copied into the initial empty list.
        this.placeReviewList = placeReviewList;
        notifyDataSetChanged();
    }
}
