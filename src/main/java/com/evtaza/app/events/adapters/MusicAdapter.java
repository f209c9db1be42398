/*
 * Lists songs, each row showing a title, the genre's title and a cover image, and passes the
 * tapped song to the listener. Rows are bound directly from the list at the given position.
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
import com.evtaza.app.music.model.Music;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.PastGamesViewHolder> {
    /**
     * The caller's list, kept by reference. appendList adds to it in place without notifying, so
     * the caller has to refresh the view after appending.
     */
    private List<Music> musicList;
    /**
     * The click handler calls this without a null check, so it must be non-null whenever a row can
     * be tapped.
     */
    private OnMusicAdapterInteractionListener mAdapterListener;

    public MusicAdapter(List<Music> musicList, OnMusicAdapterInteractionListener listener) {
        this.musicList = musicList;
        mAdapterListener = listener;
    }

    @Override
    public PastGamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
        return new PastGamesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PastGamesViewHolder holder, int position) {
        final Music music = musicList.get(position);
        holder.songTitle.setText(music.getTitle());
        // songDate receives the genre's title, so getGenre() must return a non-null genre for
        // every bound song.
        holder.songDate.setText(music.getGenre().getTitle());
        // A null or empty URL cancels any pending load for this recycled view and clears the
        // image, so an earlier song's cover does not stay. Loaded covers get corner radius 10.
        if (music.getCoverImageUrl() != null
                && !TextUtils.isEmpty(music.getCoverImageUrl())) {
            Picasso.get()
                    .load(music.getCoverImageUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(holder.coverImage);
        } else {
            Picasso.get().cancelRequest(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
        }
        // The whole song layout is the tap target. The listener receives the exact Music object
        // captured at bind time, not one looked up when the tap happens.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterListener.onSelectSong(music);
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }
    public void appendList(List<Music> list) {
        musicList.addAll(list);
    }

    class PastGamesViewHolder extends RecyclerView.ViewHolder {
        TextView songTitle, songDate;
        ImageView coverImage;
        View songLayout;

        PastGamesViewHolder(View itemView) {
            super(itemView);
            songTitle = itemView.findViewById(R.id.music_name);
            songDate = itemView.findViewById(R.id.created_on);
            coverImage = itemView.findViewById(R.id.music_logo);
            songLayout = itemView.findViewById(R.id.song_layout);
        }
    }


    public interface OnMusicAdapterInteractionListener {
        void onSelectSong(Music music);
    }
}
