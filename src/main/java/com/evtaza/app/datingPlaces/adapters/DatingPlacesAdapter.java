/*
 * Shows dating places in a RecyclerView through data binding, with one DatingPlaceItemViewModel
 * per row. appendDatingPlaceList adds items to the end of the list and clearDatingPlaceList
 * empties it, so a caller can clear and refill the list in parts.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.DatingPlacesItemBinding;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class DatingPlacesAdapter extends RecyclerView.Adapter<DatingPlacesAdapter.DatingPlacesViewHolder> {

    private List<DatingPlace> datingPlaceList = new ArrayList<>();
    private Context context;

    @Override
    public DatingPlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        DatingPlacesItemBinding datingPlacesItemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.dating_places_item, parent, false);
        // The context is kept from the last created row and later handed to each new item view
        // model in bindPlaces.
        context = parent.getContext();
        return new DatingPlacesViewHolder(datingPlacesItemBinding);
    }

    @Override
    public void onBindViewHolder(DatingPlacesViewHolder holder, int position) {
        holder.bindPlaces(datingPlaceList.get(position));
    }

    @Override
    public int getItemCount() {
        return datingPlaceList.size();
    }

    class DatingPlacesViewHolder extends RecyclerView.ViewHolder {
        DatingPlacesItemBinding datingPlacesItemBinding;


        DatingPlacesViewHolder(DatingPlacesItemBinding datingPlacesItemBinding) {
            super(datingPlacesItemBinding.placeSingular);

            this.datingPlacesItemBinding = datingPlacesItemBinding;
        }

        void bindPlaces(DatingPlace place) {
            // The first bind of a holder makes its view model; later binds of a recycled holder
            // only swap the place inside it.
            if (datingPlacesItemBinding.getPlace() == null) {
                datingPlacesItemBinding.setPlace(new DatingPlaceItemViewModel(place, context));
            } else {
                datingPlacesItemBinding.getPlace().setDatingPlace(place);
            }
        }
    }

    public void clearDatingPlaceList() {
        // The size is read before clearing so the removal notice covers every old row; for
        // example, 12 rows gives a range starting at 0 of length 12.
        int size = datingPlaceList.size();

        datingPlaceList.clear();

        notifyItemRangeRemoved(0, size);
    }

    public void appendDatingPlaceList(List<DatingPlace> datingPlaces) {
        datingPlaceList.addAll(datingPlaces);
        // Appending refreshes all rows, not just the added range.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
