/*
 * Lists past events with their title and date, and opens EventsActivity for an event when its
 * add-image button is tapped. The list starts empty and is replaced whole by setMyEventsList. The
 * intent carries the event id, a paid flag set to true and the event type.
 */
package com.evtaza.app.events.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.events.EventsActivity;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyPastEventsAdapter extends RecyclerView.Adapter<MyPastEventsAdapter.PastEventsViewHolder> {
    private List<Event> myEventsList;
    private Fragment fragment;
    private Integer eventId;
    private final int REQUEST_IMAGE = 301;
    private ArrayList<String> mSelectedImagesList = new ArrayList<>();
    private Context context;

    public MyPastEventsAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Empty until setMyEventsList is called, so the RecyclerView creates no rows and
        // onBindViewHolder is not reached before data arrives.
        myEventsList = Collections.emptyList();
    }

    @Override
    public PastEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_events_item, parent, false);
        return new PastEventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PastEventsViewHolder holder, int position) {
        holder.eventTitle.setText(myEventsList.get(position).getEventTitle());
        // getEventDate is read as epoch milliseconds through new Date and shown as month/day/year
        // with a four-digit year.
        String dateText = DateUtils.convertDateToString(new Date(myEventsList.get(position).getEventDate()), "MM/dd/yyyy");
        holder.eventDate.setText(dateText);
        // Tapping the add-image button starts EventsActivity for this row's event. The row is
        // identified by getAdapterPosition when the tap happens, not by the position bound here.
        holder.addPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casting the view's context requires the list to be hosted in an
                // AppCompatActivity, or the tap throws ClassCastException.
                Intent intent = new Intent((AppCompatActivity) view.getContext(), EventsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("eventId", myEventsList.get(holder.getAdapterPosition()).getEventId());
                bundle.putBoolean("paid", true);
                bundle.putSerializable("eventType", myEventsList.get(holder.getAdapterPosition()).getType());
                intent.putExtras(bundle);
                ((AppCompatActivity) view.getContext()).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myEventsList.size();
    }


    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * what getItemCount and binding see.
     */
    public void setMyEventsList(List<Event> myEventsList) {
        notifyDataSetChanged();
        this.myEventsList = myEventsList;
    }

    public Integer getEventId() {
        return eventId;
    }

    class PastEventsViewHolder extends RecyclerView.ViewHolder {
        TextView eventTitle, eventDate;
        ImageView addPhotos;
        PastEventsViewHolder(View itemView) {
            super(itemView);
            eventTitle = itemView.findViewById(R.id.event_name);
            eventDate = itemView.findViewById(R.id.event_date);
            addPhotos = itemView.findViewById(R.id.add_image_btn);

        }
    }
}
