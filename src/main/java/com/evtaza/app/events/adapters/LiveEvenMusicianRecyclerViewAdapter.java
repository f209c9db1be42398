/*
 * Shows a list of musicians, each row with an avatar, like and dislike thumb icons and two
 * vote-count labels. onCreateViewHolder finds the row views once and hands them to the ViewHolder.
 * onBindViewHolder fills those views from the LiveEventMusician at that position and wires the
 * thumbs to like or dislike. Those two methods call PregameShowService through a client built from
 * the listener's authentication() and wrap the request in showProgress(true) and
 * showProgress(false). On a successful reply they redraw the thumbs and counts from the musician
 * the server returns. The Context saved in onCreateViewHolder is what binding and the callbacks
 * use to read the vote strings.
 */
package com.evtaza.app.events.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.events.models.LiveEventMusician;
import com.evtaza.app.events.service.PregameShowService;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LiveEventMusician}.
 */
public class LiveEvenMusicianRecyclerViewAdapter extends RecyclerView.Adapter<LiveEvenMusicianRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference: getmValues returns it, and appendList grows it in
     * place, so it must support addAll.
     */
    private final List<LiveEventMusician> mValues;
    /**
     * May be null, in which case the click handlers skip voting. like() calls showProgress without
     * a null check, so a non-null listener is a precondition for calling it directly.
     */
    private final OnLiveEventMusicianAdapterInteractionListener mAdapterListener;
    /**
     * Taken from the parent in each onCreateViewHolder and read by binding and by the vote
     * callbacks to load the vote and votes strings. It is null until the first row is created.
     */
    private Context context;

    public LiveEvenMusicianRecyclerViewAdapter(List<LiveEventMusician> items, OnLiveEventMusicianAdapterInteractionListener listener) {
        mValues = items;
        mAdapterListener = listener;
    }

    public List<LiveEventMusician> getmValues() {
        return mValues;
    }

    /**
     * Adds the items to the end without notifying the RecyclerView, so the caller must signal the
     * inserted range or a data-set change before new rows appear.
     */
    public void appendList(List<LiveEventMusician> list) {
        mValues.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preshow_voting_result_list_item, parent, false);
        context = parent.getContext();
        ImageView musicianImage = view.findViewById(R.id.musician_image);
        TextView okVote = view.findViewById(R.id.ok_vote);
        TextView noVote = view.findViewById(R.id.no_vote);
        ImageView okImage = view.findViewById(R.id.ok_image);
        ImageView noImage = view.findViewById(R.id.no_image);
        // The ok image becomes the like button and the no image the dislike button, while ok_vote
        // and no_vote become the like and dislike count labels.
        return new ViewHolder(view, musicianImage, okVote, noVote, okImage, noImage);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is read at the holder's current adapter position and kept on the holder,
        // because the click listeners and the async callbacks read it later.
        holder.mItem = mValues.get(holder.getAdapterPosition());

        // The list may hold null entries. For these the row is cleared and its vote buttons do
        // nothing.
        if (holder.mItem == null) {
            holder.mlikeButton.setOnClickListener(null);
            holder.mdislikeButton.setOnClickListener(null);
            holder.mMusicianImage.setImageResource(0);
            holder.mLikeCount.setText("");
            holder.mdislikeCount.setText("");
            return;
        }

        //Avatar
        if (!TextUtils.isEmpty(holder.mItem.getPhoto().getUrl())) {
            Picasso.get()
                    .load(holder.mItem.getPhoto().getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(55, 0))
                    .into(holder.mMusicianImage);
        } else {
            Picasso.get().cancelRequest(holder.mMusicianImage);
            holder.mMusicianImage.setImageResource(0);
        }


        // Each bind replaces the listener, so a recycled holder votes only for the item it shows
        // now. The event and user ids are read from holder.mItem at click time.
        holder.mlikeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (null != mAdapterListener) {
                    like(holder.mItem.getEventId(), holder.mItem.getUserId(),holder);
                }
            }
        });

        holder.mdislikeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (null != mAdapterListener) {
                   dislike(holder.mItem.getEventId(), holder.mItem.getUserId(),holder);
                }
            }
        });

        // Liked takes priority: if both flags are true, the like thumb shows selected and dislike
        // plain. If neither is set, both thumbs show unselected.
        if(holder.mItem.getLiked()) {
            holder.mlikeButton.setImageResource(R.drawable.yes_thumbup_selected);
            holder.mdislikeButton.setImageResource(R.drawable.no_thumbdown);
        } else if(holder.mItem.getDisLiked()) {
            holder.mlikeButton.setImageResource(R.drawable.yes_thumbup);
            holder.mdislikeButton.setImageResource(R.drawable.no_thumbdown_selected);
        } else {
            holder.mlikeButton.setImageResource(R.drawable.yes_thumbup);
            holder.mdislikeButton.setImageResource(R.drawable.no_thumbdown);
        }

        // The singular form is used only for exactly one: a count of 1 shows "1 " plus the vote
        // string, while 0 or 5 show the number plus the votes string.
        holder.mLikeCount.setText(holder.mItem.getLikeCount() == 1 ? String.valueOf(holder.mItem.getLikeCount()) + " " +  context.getString(R.string.vote)
                : String.valueOf(holder.mItem.getLikeCount()) + " " +  context.getString(R.string.votes));
        holder.mdislikeCount.setText(holder.mItem.getDisLikeCount() == 1 ? String.valueOf(holder.mItem.getDisLikeCount()) + " " + context.getString(R.string.vote)
                : String.valueOf(holder.mItem.getDisLikeCount()) + " " + context.getString(R.string.votes));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mMusicianImage;
        public final TextView mLikeCount;
        public final TextView mdislikeCount;
        public final ImageView mlikeButton;
        public final ImageView mdislikeButton;
        public LiveEventMusician mItem;

        public ViewHolder(View view, ImageView mMusicianImage, TextView mLikeCount,
                          TextView mdislikeCount, ImageView mlikeButton,
                          ImageView mdislikeButton) {
            super(view);
            this.mMusicianImage = mMusicianImage;
            this.mLikeCount = mLikeCount;
            this.mdislikeCount = mdislikeCount;
            this.mlikeButton = mlikeButton;
            this.mdislikeButton = mdislikeButton;
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }

    /**
     * Sends the like request asynchronously. If holder is null, only the progress indicator is
     * toggled and no row is redrawn.
     */
    public void like(Integer eventId, Integer userId, final ViewHolder holder) {
        // Records which musician the holder showed when the vote was sent, so the reply can tell
        // whether the row has since been rebound to another item.
        final LiveEventMusician item = holder != null ? holder.mItem : null;

        mAdapterListener.showProgress(true);
        PregameShowService service = ApiClient.getAuthenticatedClient(mAdapterListener.authentication())
                .create(PregameShowService.class);

        service.likeMusician(eventId, userId).enqueue(new Callback<LiveEventMusician>(){
            @Override
            public void onResponse(Call<LiveEventMusician> call, Response<LiveEventMusician> response) {
                mAdapterListener.showProgress(false);
                // The row is redrawn only if the holder still shows the same item object (an
                // identity check), the HTTP status was successful and a body was parsed. Otherwise
                // the reply changes nothing but the progress indicator.
                if (holder != null && holder.mItem == item && response.isSuccessful() && response.body() != null) {
                    holder.mlikeButton.setImageResource(R.drawable.yes_thumbup_selected);
                    holder.mdislikeButton.setImageResource(R.drawable.no_thumbdown);
                    // Counts come from the returned body, not from the list entry. For example, a
                    // body with likeCount 3 and disLikeCount 1 shows "3 " plus votes and "1 " plus
                    // vote.
                    holder.mLikeCount.setText(response.body().getLikeCount() == 1
                            ? String.valueOf(response.body().getLikeCount()) + " " + context.getString(R.string.vote)
                        : String.valueOf(response.body().getLikeCount()) + " " + context.getString(R.string.votes));

                    holder.mdislikeCount.setText(response.body().getDisLikeCount() == 1
                            ? String.valueOf(response.body().getDisLikeCount()) + " " + context.getString(R.string.vote)
                            : String.valueOf(response.body().getDisLikeCount()) + " " + context.getString(R.string.votes));
                }
            }

            @Override
            public void onFailure(Call<LiveEventMusician> call, Throwable t) {
                // A network or conversion failure only hides progress, and the thumbs keep
                // whatever they showed before.
                mAdapterListener.showProgress(false);
            }
        });

    }

    /**
     * Works like like(), with the same snapshot and identity check, but success selects the
     * dislike thumb and unselects like. Both callbacks here also check the listener for null.
     */
    public void dislike(Integer eventId, Integer userId, final ViewHolder holder) {
        final LiveEventMusician item = holder != null ? holder.mItem : null;
        mAdapterListener.showProgress(true);
        PregameShowService service = ApiClient.getAuthenticatedClient(mAdapterListener.authentication())
                .create(PregameShowService.class);

        service.dislikeMusician(eventId, userId).enqueue(new Callback<LiveEventMusician>(){
            @Override
            public void onResponse(Call<LiveEventMusician> call, Response<LiveEventMusician> response) {
                if (mAdapterListener != null) {
                    mAdapterListener.showProgress(false);
                    if (holder != null && holder.mItem == item && response.isSuccessful() && response.body() != null) {
                        holder.mlikeButton.setImageResource(R.drawable.yes_thumbup);
                        holder.mdislikeButton.setImageResource(R.drawable.no_thumbdown_selected);
                        holder.mLikeCount.setText(response.body().getLikeCount() == 1 ? String.valueOf(response.body().getLikeCount()) + " " + context.getString(R.string.vote)
                                : String.valueOf(response.body().getLikeCount()) + " " + context.getString(R.string.votes));
                        holder.mdislikeCount.setText(response.body().getDisLikeCount() == 1
                                ? String.valueOf(response.body().getDisLikeCount()) + " " + context.getString(R.string.vote)
                                : String.valueOf(response.body().getDisLikeCount()) + " " + context.getString(R.string.votes));
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveEventMusician> call, Throwable t) {
                if (mAdapterListener != null) {
                    mAdapterListener.showProgress(false);
                }
            }
        });

    }


    /**
     * Implemented by the host. showProgress receives true before each vote request and false when
     * it completes or fails, and authentication supplies what the authenticated client is built
     * from.
     */
    public interface OnLiveEventMusicianAdapterInteractionListener {
        void showProgress(boolean show);
        AuthenticationDto authentication();
    }
}
