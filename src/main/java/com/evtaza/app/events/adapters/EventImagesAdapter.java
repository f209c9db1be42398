/*
 * Displays a list of image URLs as data-bound items and reports taps on an image to the listener.
 * Each holder keeps one EventImageViewModel, which is created on its first bind and given a new
 * URL on later binds. The URL list is replaced as a whole through setUrlList, which redraws every
 * item.
 */
package com.evtaza.app.events.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.ImagePopup;
import com.evtaza.app.databinding.EventImageItemBinding;
import com.evtaza.app.events.viewModels.EventImageViewModel;

import java.util.ArrayList;
import java.util.List;

public class EventImagesAdapter extends RecyclerView.Adapter<EventImagesAdapter.EventImagesViewHolder> {
    private List<String> urlList;
    private OnEventImagesAdapterInteractionListener mAdapterListener;
    ImagePopup imagePopup ;


    public EventImagesAdapter(OnEventImagesAdapterInteractionListener interactionListener) {
        this.mAdapterListener = interactionListener;
        // Starts empty, so the list shows zero items until setUrlList is called.
        this.urlList = new ArrayList<>();
    }

    @Override
    public EventImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        EventImageItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.event_image_item, parent, false);

        return new EventImagesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EventImagesViewHolder holder, final int position) {
        holder.bindImages(urlList.get(position));

        // The listener reads the URL at the position captured at this bind. Because setUrlList
        // rebinds every item, listeners are refreshed after a list swap.
        holder.eventImageItemBinding.eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when the adapter was built without a listener.
                if(mAdapterListener != null) {
                    mAdapterListener.viewImage(urlList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    public void setUrlList(List<String> urlList) {
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show up on the next bind.
        this.urlList = urlList;
        notifyDataSetChanged();
    }

    public   interface OnEventImagesAdapterInteractionListener {
        void viewImage(String imageUrl);
    }

    class EventImagesViewHolder extends  RecyclerView.ViewHolder {
        EventImageItemBinding eventImageItemBinding;

        EventImagesViewHolder(EventImageItemBinding eventImageItemBinding) {
            super(eventImageItemBinding.musicSingular);
            this.eventImageItemBinding = eventImageItemBinding;
        }

        void bindImages(String url) {
            // A recycled holder already owns a view model, so only its URL changes instead of a
            // new model being allocated.
            if(eventImageItemBinding.getEvent() == null){
                eventImageItemBinding.setEvent(new EventImageViewModel(url));
            } else {
                eventImageItemBinding.getEvent().setImageUrl(url);
            }
        }
    }

}
