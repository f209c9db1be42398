/*
 * Shows received gift entries in a RecyclerView, each row inflated from gift_inbox_item and bound
 * to a GiftInboxItemViewModel. On bind the row first gets its view model, then a gender icon
 * chosen from the entry's gender text. setGiftInboxList swaps the whole list and redraws every
 * row.
 */
package com.evtaza.app.gift.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.GiftInboxItemBinding;
import com.evtaza.app.gift.model.GiftInbox;
import com.evtaza.app.gift.viewModels.GiftInboxItemViewModel;

import java.util.Collections;
import java.util.List;

public class GiftInboxBindingAdapter extends RecyclerView.Adapter<GiftInboxBindingAdapter.GiftViewHolder> {

    private List<GiftInbox> giftInboxList;
    Context context;

    public GiftInboxBindingAdapter() {
        // Starts as an empty list so getItemCount returns 0 before any data is set.
        this.giftInboxList = Collections.emptyList();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GiftInboxItemBinding giftItemBinding = DataBindingUtil.inflate(inflater, R.layout.gift_inbox_item, parent, false);
        context = parent.getContext();
        return new GiftViewHolder(giftItemBinding);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        holder.bindEvents(giftInboxList.get(position));
        // Only a gender of "MALE" in any letter case gets the male icon; any other value, such as
        // "female" or an empty string, gets the female icon. getGender must not return null here.
        if(giftInboxList.get(position).getGender().equalsIgnoreCase("MALE")) {
            holder.getGenderImage().setImageResource(R.drawable.male_icon);
        } else {
            holder.getGenderImage().setImageResource(R.drawable.female_icon);
        }
    }

    @Override
    public int getItemCount() {
        return giftInboxList.size();
    }

    public void setGiftInboxList(List<GiftInbox> giftInboxList) {
        // Keeps the given list itself rather than a copy.
        this.giftInboxList = giftInboxList;
        notifyDataSetChanged();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        GiftInboxItemBinding giftItemBinding;
        LinearLayout parentLayout;
        ImageView genderImage;

        GiftViewHolder(GiftInboxItemBinding giftInboxItemBinding) {
            super(giftInboxItemBinding.giftSingular);
            this.giftItemBinding = giftInboxItemBinding;
            parentLayout = giftInboxItemBinding.giftSingular;
            // Found once per holder, so each bind only sets the image resource.
            genderImage = (ImageView) giftItemBinding.giftSingular.findViewById(R.id.gender);
        }

        /**
         * Creates the view model on this holder's first bind and reuses it afterwards, only
         * swapping in the new entry.
         */
        void bindEvents(GiftInbox gift) {
            if (giftItemBinding.getGiftInboxItem() == null) {
                giftItemBinding.setGiftInboxItem(new GiftInboxItemViewModel(gift, itemView.getContext()));
            } else {
                giftItemBinding.getGiftInboxItem().setGift(gift);
            }
        }

        public ImageView getGenderImage() {
            return genderImage;
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

}
