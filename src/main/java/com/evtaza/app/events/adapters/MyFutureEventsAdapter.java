/*
 * Lists upcoming events with their title and date, and opens EventsActivity for an event when its
 * ticket image is tapped. The list starts empty and is replaced whole by setMyEventsList. The
 * bundle sent to the activity carries the event id, a paid flag set to true and the event type.
 */
package com.evtaza.app.events.adapters;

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

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyFutureEventsAdapter extends RecyclerView.Adapter<MyFutureEventsAdapter.PastEventsViewHolder> {
    /**
     * Starts as an immutable empty list, so getItemCount returns 0 before any data arrives. The
     * list is only ever replaced, never modified here.
     */
    private List<Event> myEventsList = Collections.emptyList();
    private Fragment fragment;

    public MyFutureEventsAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PastEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_events_item, parent, false);
        return new PastEventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PastEventsViewHolder holder, int position) {
        holder.eventTitle.setText(myEventsList.get(position).getEventTitle());
        // The value is wrapped in new Date, so it is taken as milliseconds since the epoch. It is
        // then formatted as a two-digit month and day followed by a four-digit year, separated by
        // slashes.
        String dateText = DateUtils.convertDateToString(new Date(myEventsList.get(position).getEventDate()), "MM/dd/yyyy");
        holder.eventDate.setText(dateText);
        holder.ticketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is looked up by the holder's adapter position at tap time. The view's
                // context must be an AppCompatActivity, or the cast throws.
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
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setMyEventsList(List<Event> myEventsList) {
        notifyDataSetChanged();
        this.myEventsList = myEventsList;
    }

    class PastEventsViewHolder extends RecyclerView.ViewHolder {
        TextView eventTitle, eventDate;
        ImageView ticketImage;

        PastEventsViewHolder(View itemView) {
            super(itemView);
            eventTitle = itemView.findViewById(R.id.event_name);
            eventDate = itemView.findViewById(R.id.event_date);
            ticketImage = itemView.findViewById(R.id.ticket_image);
        }
    }
}
