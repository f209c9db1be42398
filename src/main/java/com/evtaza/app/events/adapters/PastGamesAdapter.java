/*
 * Lists past shows, each row showing the winner's contestant number, the air date and a contestant
 * photo. Tapping the watch-now view reports that show's id to the listener. Rows are bound
 * directly from the list at the given position.
 */
package com.evtaza.app.events.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.events.models.PastEvent;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PastGamesAdapter extends RecyclerView.Adapter<PastGamesAdapter.PastGamesViewHolder> {
    /**
     * The caller's list, kept by reference. appendList grows it in place without notifying the
     * RecyclerView.
     */
    private List<PastEvent> pastEvents;
    private final PastGamesAdapter.OnPastEventAdapterInteractionListener mAdapterListener;

    public PastGamesAdapter(List<PastEvent> pastEvents, PastGamesAdapter.OnPastEventAdapterInteractionListener listener) {
        this.pastEvents = pastEvents;
        this.mAdapterListener = listener;
    }

    @Override
    public PastGamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_show_item, parent, false);
        return new PastGamesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PastGamesViewHolder holder, int position) {
        final PastEvent pastEvent = pastEvents.get(position);
        // Both labels come from formatted string resources with one argument. The contestant
        // string gets the winner index, and the airDate string gets the air date as the model
        // returns it. The winner label's context serves both lookups.
        holder.winnerId.setText(holder.winnerId.getContext().getString(R.string.contestant, pastEvent.getWinnerIndex()));
        holder.showDate.setText(holder.winnerId.getContext().getString(R.string.airDate, pastEvent.getAirDate()));
        // A null or empty photo URL cancels any pending Picasso load for this recycled view and
        // clears it, so an earlier contestant's photo does not show. Loaded photos get corner
        // radius 10.
        if (pastEvent.getPhotoUrl() != null
                && !TextUtils.isEmpty(pastEvent.getPhotoUrl())) {
            Picasso.get()
                    .load(pastEvent.getPhotoUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(holder.contestantImage);
        } else {
            Picasso.get().cancelRequest(holder.contestantImage);
            holder.contestantImage.setImageDrawable(null);
        }
        // The id comes from the PastEvent captured at bind time. The listener is called without a
        // null check, so it must be set before rows can be tapped.
        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterListener.onSelectEvent(pastEvent.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pastEvents.size();
    }
    /**
     * New items go to the end, and the caller must notify the adapter for them to appear.
     */
    public void appendList(List<PastEvent> list) {
        pastEvents.addAll(list);
    }

    class PastGamesViewHolder extends RecyclerView.ViewHolder {
        TextView showDate, winnerId, watchButton;
        ImageView contestantImage;

        PastGamesViewHolder(View itemView) {
            super(itemView);
            showDate = itemView.findViewById(R.id.show_date);
            winnerId = itemView.findViewById(R.id.winner_id);
            watchButton = itemView.findViewById(R.id.watch_now);
            contestantImage = itemView.findViewById(R.id.contestant_image);
        }
    }


    /**
     * Implemented by the host to react to the watch-now tap, receiving the id of the chosen past
     * show.
     */
    public interface OnPastEventAdapterInteractionListener {
        void onSelectEvent(Integer eventId);
    }
}
