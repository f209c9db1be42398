/*
 * Shows gift entries in a RecyclerView with the gift_outbox_item layout, using the same GiftInbox
 * model and GiftInboxItemViewModel as the inbox adapter. Each bind sets the row's view model and
 * then a gender icon picked from the entry's gender text. setGiftInboxList replaces the whole list
 * and redraws every row.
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
import com.evtaza.app.databinding.GiftOutboxItemBinding;
import com.evtaza.app.gift.model.GiftInbox;
import com.evtaza.app.gift.viewModels.GiftInboxItemViewModel;

import java.util.Collections;
import java.util.List;

public class GiftOutboxBindingAdapter extends RecyclerView.Adapter<GiftOutboxBindingAdapter.GiftViewHolder> {

    private List<GiftInbox> giftInboxList;
    Context context;

    public GiftOutboxBindingAdapter() {
        // Empty until setGiftInboxList is called, so the list shows no rows.
        this.giftInboxList = Collections.emptyList();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GiftOutboxItemBinding giftItemBinding = DataBindingUtil.inflate(inflater, R.layout.gift_outbox_item, parent, false);
        context = parent.getContext();
        return new GiftViewHolder(giftItemBinding);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        holder.bindEvents(giftInboxList.get(position));
        // Case is ignored, so "male" and "Male" both give the male icon; every other value,
        // including an empty string, gives the female icon. A null gender throws here.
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
        // The list is used as given, not copied.
        this.giftInboxList = giftInboxList;
        notifyDataSetChanged();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        GiftOutboxItemBinding giftItemBinding;
        LinearLayout parentLayout;
        ImageView genderImage;

        GiftViewHolder(GiftOutboxItemBinding giftOutboxItemBinding) {
            super(giftOutboxItemBinding.giftSingular);
            this.giftItemBinding = giftOutboxItemBinding;
            parentLayout = giftOutboxItemBinding.giftSingular;
            // Looked up once when the holder is made, not on each bind.
            genderImage = (ImageView) giftItemBinding.giftSingular.findViewById(R.id.gender);
        }

        /**
         * The first bind of a holder creates its view model; later binds after recycling reuse it
         * and only set the new entry.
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
