/*
 * Shows a list of gifts in a RecyclerView, one data-bound gift_item row per entry, and tracks one
 * selected row. Each bind gives the row's GiftItemViewModel the gift and the stored user id, sets
 * the gift's clicked flag by whether its position is the selected one, and loads its image with
 * Picasso. A tap on a row's image or shade moves the selection and redraws every row. A user id
 * set after rows are bound reaches them only when they are bound again.
 */
package com.evtaza.app.gift.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.GiftItemBinding;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.gift.viewModels.GiftItemViewModel;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class GiftBindingAdapter extends RecyclerView.Adapter<GiftBindingAdapter.GiftViewHolder> {

    private List<Gift> giftList;
    Context context;
    /**
     * Adapter position of the selected row; RecyclerView.NO_POSITION until the first tap, so no
     * bound gift starts clicked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Handed to every row's view model on bind; may be null.
     */
    private Integer userId;

    public GiftBindingAdapter() {
        this.giftList = Collections.emptyList();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GiftItemBinding profileItemBinding = DataBindingUtil.inflate(inflater, R.layout.gift_item, parent, false);
        context = parent.getContext();
        return new GiftViewHolder(profileItemBinding);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        holder.bindEvents(giftList.get(position));

        // Example: with selectedPosition 2, binding position 2 sets clicked true and positions 0,
        // 1 and 3 set it false.
        if (position == selectedPosition) {
            giftList.get(position).setClicked(true);
        } else {
            giftList.get(position).setClicked(false);
        }
        // Loads at 600x600, center-cropped, with 20px rounded corners and no margin; the animated
        // placeholder shows until the image arrives.
        Picasso.get().load(giftList.get(position).getImage()).resize(600, 600).centerCrop()
                .placeholder(R.drawable.progress_animation).transform(new RoundedCornersTransformation(20,0)).into(holder.getImage());
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    /**
     * Keeps the given list itself and redraws all rows; selectedPosition is kept, so it now points
     * at whatever gift sits at that position in the new list.
     */
    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
        notifyDataSetChanged();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        GiftItemBinding giftItemBinding;
        ImageView image;
        FrameLayout frameLayout;

        GiftViewHolder(GiftItemBinding giftItemBinding) {
            super(giftItemBinding.giftSingular);
            this.giftItemBinding = giftItemBinding;
            // Both the image and the shade frame send taps to onClick, so either one selects the
            // row.
            image = (ImageView) giftItemBinding.giftSingular.findViewById(R.id.item_image);
            image.setOnClickListener(this);
            frameLayout = (FrameLayout) giftItemBinding.giftSingular.findViewById(R.id.item_shade);
            frameLayout.setOnClickListener(this);
        }

        /**
         * Makes the row's view model on the holder's first bind and reuses it when the holder is
         * recycled, swapping in the new gift and user id.
         */
        void bindEvents(Gift gift) {
            if (giftItemBinding.getGiftItem() == null) {
                giftItemBinding.setGiftItem(new GiftItemViewModel(gift, itemView.getContext(), getUserId()));
            } else {
                giftItemBinding.getGiftItem().setGift(gift, getUserId());
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected row again does nothing; otherwise the whole list is redrawn so
            // the old row loses its clicked flag and the new one gains it.
            if (getAdapterPosition() != selectedPosition) {
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            }
        }

        public ImageView getImage() {
            return image;
        }
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
