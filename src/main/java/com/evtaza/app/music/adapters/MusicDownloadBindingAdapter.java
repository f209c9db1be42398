/*
 * Lists downloaded Song records and leaves playback itself to the owning MusicDownloadFragment,
 * tracking only which row is playing so it can draw play and pause icons. Each bind gives the Song
 * to a view model kept per holder, stores the row index in the holder, and chooses the icon from
 * playingPosition. A tap on the image either pauses through the fragment or asks it to play the
 * tapped index through songPicked. setPlayingPosition lets code outside the adapter move the
 * marker, and it redraws every row.
 */
package com.evtaza.app.music.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.databinding.MusicDownloadItemBinding;
import com.evtaza.app.music.MusicDownloadFragment;
import com.evtaza.app.music.viewModels.MusicDownloadItemViewModel;

import java.util.Collections;
import java.util.List;

public class MusicDownloadBindingAdapter extends RecyclerView.Adapter<MusicDownloadBindingAdapter.MusicViewHolder> {

    /**
     * Empty until setMusicList is called; the list passed in is kept by reference.
     */
    private List<Song> songList;
    Context context;
    /**
     * Supplies isPlaying, pausePlayer and songPicked, and is also handed to each row's view model.
     */
    private MusicDownloadFragment musicDownloadFragment;
    private Integer userId;

    /**
     * -1 means no row is playing.
     */
    private int playingPosition = -1;

    public MusicDownloadBindingAdapter(MusicDownloadFragment musicDownloadFragment) {
        this.musicDownloadFragment = musicDownloadFragment;
        this.songList = Collections.emptyList();
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        MusicDownloadItemBinding musicItemBinding = DataBindingUtil.inflate(li, R.layout.music_download_item, parent, false);
        return new MusicViewHolder( musicItemBinding );
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, final int position) {
        holder.bindEvents( this.songList.get(position));
        // pos is the index at bind time and is what songPicked receives; comparisons with
        // playingPosition use getAdapterPosition instead.
        holder.setPosition(position);

        // Every row except the playing one gets the play icon, and so does every row when the
        // value is -1, so a recycled holder never keeps an old pause icon.
        if(playingPosition != -1) {
            if (position == playingPosition) {
                holder.musicItemBinding.itemImage.setImageResource(R.drawable.ic_pause_inbox);
            } else {
                holder.musicItemBinding.itemImage.setImageResource(R.drawable.ic_play_green);
            }
        } else {
            holder.musicItemBinding.itemImage.setImageResource(R.drawable.ic_play_green);
        }
    }

    @Override
    public int getItemCount() {
        return this.songList.size();
    }

    public void setMusicList(List<Song> songList) {
        this.songList = songList;
        notifyDataSetChanged();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        // The full rebind redraws both the old and the new playing rows; passing -1 shows play on
        // every row.
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int pos;

        public ImageView getImage() {
            return image;
        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        MusicDownloadItemBinding musicItemBinding;
        ImageView image;
        LinearLayout linearLayout;


        MusicViewHolder(MusicDownloadItemBinding musicItemBinding) {
            super(musicItemBinding.musicSingular);
            this.musicItemBinding = musicItemBinding;
            image = musicItemBinding.musicSingular.findViewById(R.id.item_image);
            // Both the image and the whole row listen, but onClick acts only on taps on the image.
            image.setOnClickListener(this);
            linearLayout = musicItemBinding.musicSingular;
            linearLayout.setOnClickListener(this);
        }

        /**
         * One view model per holder. Rebinding swaps the song into it and redraws the row, since
         * the binding does not observe the view model.
         */
        void bindEvents( Song music ){
            if( musicItemBinding.getMusicDownloadItem() == null ){
                musicItemBinding.setMusicDownloadItem(new MusicDownloadItemViewModel(music, musicDownloadFragment, this.itemView.getContext()));
            } else {
                musicItemBinding.getMusicDownloadItem().setSong(music);
                musicItemBinding.invalidateAll();
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.item_image){
                // Tap on the playing row: if the fragment reports playback, it pauses and the
                // marker is cleared to -1. Otherwise the same index is picked again. Only this
                // row's icon is set, which is enough while the playing row is the only one showing
                // pause.
                if(playingPosition != -1 && getAdapterPosition() == playingPosition) {
                    if (musicDownloadFragment.isPlaying()) {
                        musicDownloadFragment.pausePlayer();
                        playingPosition = -1;
                        musicItemBinding.itemImage.setImageResource(R.drawable.ic_play_green);
                    } else {
                        playingPosition = getAdapterPosition();
                        musicDownloadFragment.songPicked(pos);
                        musicItemBinding.itemImage.setImageResource(R.drawable.ic_pause_inbox);
                    }
                } else {
                    // New row: the marker moves, the fragment starts the song, and all rows rebind
                    // so the previous row loses its pause icon.
                    playingPosition = getAdapterPosition();
                    musicDownloadFragment.songPicked(pos);
                    musicItemBinding.itemImage.setImageResource(R.drawable.ic_pause_inbox);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Called on every bind, so pos follows the item the holder currently shows.
         */
        public void setPosition(int position){
            pos = position;
        }
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
