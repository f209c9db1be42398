/*
 * Shows events as data-bound rows and applies the font change once per created row. Each holder
 * keeps one EventsItemViewModel, which is created on its first bind and given a new Event on later
 * binds. Because view types equal positions, every position gets its own holder.
 */
package com.evtaza.app.events.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.EventItemBinding;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.viewModels.EventsItemViewModel;
import com.evtaza.app.utils.FontUtils;

import java.util.Collections;
import java.util.List;

public class EventsBindingAdapter extends RecyclerView.Adapter<EventsBindingAdapter.EventsViewHolder> {
    private List<Event> eventList = Collections.emptyList();

    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Fonts are set at creation rather than at bind, since the text views keep them across
        // rebinds.
        FontUtils utils = new FontUtils(parent.getContext());

        EventItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.event_item, parent, false);
        utils.changeFontOfTextViewToNexaRegular(binding.eventName);
        utils.changeFontOfTextViewToNexaRegular(binding.eventDate);

        utils.changeFontOfTextViewToNexaRegular(binding.eventLocation);

        return  new EventsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EventsViewHolder holder, int position) {
        holder.bindEvents(eventList.get(position));
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public void setEventList(List<Event> eventList) {
        // Keeps the caller's list reference and redraws all rows.
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    public void clearEventList(){
        // Empties, in place, the list last passed to setEventList, so the caller's list is cleared
        // too.
        eventList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots, not events.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type. RecyclerView therefore creates a separate holder per
        // position and reuses a holder only for that same position; for example, positions 0 and 5
        // never share one.
        return  position;
    }

    class EventsViewHolder extends RecyclerView.ViewHolder {
        EventItemBinding eventItemBinding;

        EventsViewHolder(EventItemBinding eventItemBinding) {
            super(eventItemBinding.eventSingular);
            this.eventItemBinding = eventItemBinding;
        }

        void bindEvents(Event event) {
            // First bind creates the view model; later binds only swap its event.
            if(eventItemBinding.getEventItem() == null) {
                eventItemBinding.setEventItem(new EventsItemViewModel(event, itemView.getContext()));
            } else {
                eventItemBinding.getEventItem().setEvent(event);
            }
        }
    }
}
