/*
 * Shows contestants with a photo, details and a vote count, in one of two modes chosen at
 * construction. In live mode each row has a vote checkbox. Checking a box unmarks the contestant
 * at selectedPosition, marks the new one, adjusts the voted flags and counts locally, and tells
 * the listener of each vote or unvote. In the other mode the checkbox is hidden, and the row whose
 * user id equals winnerId gets a green image background. The list is held by reference and changed
 * in place by appendList, setList and the vote handler.
 */
package com.evtaza.app.events.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.events.models.LiveEventContestant;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class LiveEvenContestantsRecyclerViewAdapter extends RecyclerView.Adapter<LiveEvenContestantsRecyclerViewAdapter.ViewHolder> {

    private final List<LiveEventContestant> mValues;
    private final OnLiveEventContestantAdapterInteractionListener mAdapterListener;
    /**
     * -1 means no voted row is known; otherwise it holds the adapter position of the voted
     * contestant.
     */
    private int selectedPosition = -1;
    private boolean isLiveEvent = true;
    /**
     * Taken from the parent in onCreateViewHolder, so binding relies on a holder having been
     * created first.
     */
    private Context context;

    /**
     * Stays -1 until setWinnerId is called. setWinnerId does not redraw, so rows reflect the new
     * value only on their next bind.
     */
    private int winnerId = -1;

    public void setWinnerId(int winnerId) {
        this.winnerId = winnerId;
    }

    /**
     * This constructor leaves live mode on.
     */
    public LiveEvenContestantsRecyclerViewAdapter(List<LiveEventContestant> items, OnLiveEventContestantAdapterInteractionListener listener) {
        mValues = items;
        mAdapterListener = listener;
    }

    public LiveEvenContestantsRecyclerViewAdapter(List<LiveEventContestant> items, OnLiveEventContestantAdapterInteractionListener listener, boolean isLiveEvent) {
        mValues = items;
        mAdapterListener = listener;
        this.isLiveEvent = isLiveEvent;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LiveEventContestant> getMvalues() {
        return mValues;
    }

    public void appendList(List<LiveEventContestant> contestantList){
        // Neither appendList nor setList notifies the adapter, so the caller must call a notify
        // method to redraw. Both change the list that was passed to the constructor.
        mValues.addAll(contestantList);
    }

    public void setList(List<LiveEventContestant> contestantList){
        mValues.clear();
        mValues.addAll(contestantList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contestants_list_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument.
        final int adapterPosition = holder.getAdapterPosition();
        holder.mItem = mValues.get(adapterPosition);

        // A null entry leaves the row showing whatever the previous bind put into its views.
        if (holder.mItem == null) {
            return;
        }

        int votingCount = holder.mItem.getVotingCount();

        if (!TextUtils.isEmpty(holder.mItem.getPhotoUrl()))
            Picasso.get().load(holder.mItem.getPhotoUrl()).fit().centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(holder.mContestantImage);
        else {
            // Cancelling keeps a pending load for the recycled row's former contestant from
            // landing in this view, and resource 0 clears the image.
            Picasso.get().cancelRequest(holder.mContestantImage);
            holder.mContestantImage.setImageResource(0);
        }
        holder.mContestantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the user id of the holder's item at the moment of the tap.
                mAdapterListener.onSelectContestants(holder.mItem.getUserId());
            }
        });
        holder.mContestantName.setText(holder.mItem.getName());
        holder.mVotesCount.setText(context.getString(R.string.votes_count, votingCount));
        holder.mContestantId.setText(context.getString(R.string.user_id, holder.mItem.getUserId()));
        // The shown index is one-based: ordinal 0 displays "1".
        holder.mContestantIndex.setText(String.valueOf(holder.mItem.getContestantPosition().ordinal() + 1));
        holder.getmContestantJob.setText(holder.mItem.getOccupation());
        holder.mContestantAddress.setText(holder.mItem.getAddress());

        if (isLiveEvent) {
            holder.voteBox.setTag(holder.mItem.getUserId());
            // The listener is cleared first so that setChecked cannot fire the handler attached on
            // an earlier bind, which would report a vote the user never made.
            holder.voteBox.setOnCheckedChangeListener(null);
            holder.voteBox.setChecked(holder.mItem.getVoted());
            // Rebinding a voted row restores the selection from the data, so the tracked position
            // survives recycling.
            selectedPosition = holder.mItem.getVoted() ? holder.getAdapterPosition() : selectedPosition;
            holder.voteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //set state
                    if (isChecked) {
                        // Example: with row 0 selected and row 2 checked, row 0's voted flag is
                        // cleared and selectedPosition becomes 2. The listener then gets row 2's
                        // user id with true, and row 2's count rises by one, say from 4 to 5.
                        if (selectedPosition != -1){
                            mValues.get(selectedPosition).setVoted(false);
                        }
                        selectedPosition = holder.getAdapterPosition();

                        mAdapterListener.onVoteContestant(mValues.get(selectedPosition).getUserId(), holder,true);
                        mValues.get(selectedPosition).setVoted(true);
                        mValues.get(selectedPosition).setVotingCount(mValues.get(selectedPosition).getVotingCount() + 1);

                        // The full redraw unchecks the previous row's box from its cleared flag.
                        // No unvote callback fires, because the listener is detached during that
                        // rebind.
                        notifyDataSetChanged();
                    } else {
                        // Unchecking informs the listener, clears the voted flag, takes the vote
                        // off the count and forgets the selection.
                        mAdapterListener.onVoteContestant(holder.mItem.getUserId(), holder, false);
                        holder.mItem.setVoted(false);
                        holder.mItem.setVotingCount(holder.mItem.getVotingCount() - 1);
                        // Only this row's count text is redrawn; no full refresh happens on
                        // unvote.
                        holder.mVotesCount.setText(context.getString(R.string.votes_count, holder.mItem.getVotingCount()));
                        // The selection is forgotten only if this row was the selected one.
                        if (selectedPosition == holder.getAdapterPosition()) {
                            selectedPosition = -1;
                        }
                    }
                }
            });
        } else {
            // INVISIBLE keeps the space of the checkbox and label, so the row layout is the same
            // in both modes.
            holder.voteBox.setVisibility(View.INVISIBLE);
            holder.voteLabel.setVisibility(View.INVISIBLE);
            // The else branch restores the saved background, since a recycled holder may still
            // carry the green winner background.
            if (holder.mItem.getUserId() == winnerId)
                holder.mContestantImage.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_background_green));
            else
                holder.mContestantImage.setBackground(holder.mDefaultImageBackground);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mContestantImage;
        TextView mContestantName;
        TextView mContestantId;
        TextView mContestantIndex;
        TextView getmContestantJob;
        TextView mContestantAddress;
        public TextView mVotesCount;
        CheckBox voteBox;
        TextView voteLabel;
        Drawable mDefaultImageBackground;

        public LiveEventContestant mItem;

        public ViewHolder(View itemView) {
            super(itemView);

            mContestantImage = (ImageView) itemView.findViewById(R.id.contestant_image);
            // Saved before any bind, so the layout's own background can be restored for rows that
            // are not the winner.
            mDefaultImageBackground = mContestantImage.getBackground();
            mContestantName = (TextView) itemView.findViewById(R.id.contestant_name);
            mContestantId = (TextView) itemView.findViewById(R.id.contestant_id);
            mContestantIndex = itemView.findViewById(R.id.contestantIndex);
            mContestantAddress = itemView.findViewById(R.id.contestant_address);
            mVotesCount = itemView.findViewById(R.id.vote_count);
            getmContestantJob = itemView.findViewById(R.id.contestant_profession);
            voteBox = (CheckBox) itemView.findViewById(R.id.vote_box);
            voteLabel = (TextView) itemView.findViewById(R.id.vote_label);
        }
    }

    public interface OnLiveEventContestantAdapterInteractionListener {
        void onSelectContestants(Integer id);

        /**
         * The adapter passes the contestant's user id as the first argument, along with the row's
         * holder, and true for a vote or false for an unvote.
         */
        void onVoteContestant(Integer eventId, ViewHolder viewHolder, boolean vote);
    }
}
