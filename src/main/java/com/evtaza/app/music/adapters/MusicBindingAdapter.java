/*
 * Shows a list of Music items and plays a preview of one item at a time through one MediaPlayer
 * that the adapter owns. Each bind gives the row's Music to a view model kept per holder. It marks
 * the Music as clicked when its row is the selected one, and loads the cover through Picasso. A
 * tap on the play icon does one of two things: on the row that owns the player it pauses or
 * resumes, and on any other row it releases the old player and prepares a new one asynchronously.
 * The adapter and every holder share playingPosition, playingHolder and playerPrepared, and bind
 * code and player callbacks redraw the icons from these fields.
 */
package com.evtaza.app.music.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.MusicItemBinding;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.music.viewModels.MusicItemViewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class MusicBindingAdapter extends RecyclerView.Adapter<MusicBindingAdapter.MusicViewHolder> implements Handler.Callback {

    /**
     * Starts as an immutable empty list, so getItemCount returns 0 before setMusicList is called.
     * The list passed in later is kept by reference.
     */
    private List<Music> musicList = Collections.emptyList();
    Context context;
    /**
     * NO_POSITION until the first tap, so before then no row is marked clicked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private MediaPlayer mediaPlayer;

    /**
     * Left at the int default of 0 rather than NO_POSITION, so row 0 takes the playing branch on
     * its first bind. With no player yet, updatePlayingView shows the play icon there.
     */
    private int playingPosition;
    /**
     * The holder currently showing the playing row. onViewRecycled clears it, so player callbacks
     * do not draw on a holder that now shows another item.
     */
    private MusicViewHolder playingHolder;
    /**
     * True only from onPrepared until the next startMediaPlayer. A resume tap is refused while it
     * is false.
     */
    private boolean playerPrepared;

    private Integer userId;

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        MusicItemBinding musicItemBinding = DataBindingUtil.inflate(li, R.layout.music_item, parent, false);
        return new MusicViewHolder( musicItemBinding );
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, final int position) {

        holder.bindEvents( this.musicList.get(position));
        // The clicked flag lives on the Music object itself. It must be reset on every row that is
        // not selected, or old flags remain after the selection moves.
        if (position == selectedPosition) {
            musicList.get(position).setClicked(true);
        } else {
            musicList.get(position).setClicked(false);
        }
        // After scrolling, a different holder can be bound to the playing position. Adopting that
        // holder here lets later player callbacks reach the visible row.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }
        // Radius 20 with margin 0. Resizing to 600 by 600 and then center-cropping fills a square,
        // and the placeholder shows while the image loads.
        Transformation transformation = new RoundedCornersTransformation(20, 0);
        Picasso.get().load(musicList.get(position).getCoverImageUrl()).resize(600,600).centerCrop().placeholder(R.drawable.progress_animation).transform(transformation).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return this.musicList.size();
    }

    /**
     * Positions are kept as indexes, so after the full rebind selectedPosition and playingPosition
     * refer to whichever items now sit at those indexes.
     */
    public void setMusicList(List<Music> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MusicItemBinding musicItemBinding;
        ImageView image;
        ImageView ivPlayPause;
        FrameLayout frameLayout;

        MusicViewHolder(MusicItemBinding musicItemBinding) {
            super(musicItemBinding.musicSingular);
            this.musicItemBinding = musicItemBinding;
            image = musicItemBinding.musicSingular.findViewById(R.id.item_image);
            frameLayout =  musicItemBinding.musicSingular.findViewById(R.id.item_shade);
            frameLayout.setOnClickListener(this);
            ivPlayPause = itemView.findViewById(R.id.play_music);
            ivPlayPause.setOnClickListener(this);
        }

        /**
         * One view model per holder: the first bind creates it with the row's context, and later
         * binds swap in the new Music and the current user id.
         */
        void bindEvents( Music music ){
            if( musicItemBinding.getMusicItem() == null ){
                musicItemBinding.setMusicItem(new MusicItemViewModel(music, this.itemView.getContext(), getUserId()));
            } else {
                musicItemBinding.getMusicItem().setMusic(music, getUserId());
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.play_music){
                // A repeat tap on the playing row toggles pause and resume once prepared. After a
                // pause, updatePlayingView sees isPlaying false and shows the play icon.
                if ((mediaPlayer != null) && (getAdapterPosition() == playingPosition)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else if (playerPrepared) {
                        mediaPlayer.start();
                        ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                    }
                    playingHolder = this;
                    updatePlayingView();
                } else {
                    // Reached for a different row, or for any row when no player exists. The old
                    // row's icon is reset and the old player released. playingHolder is reassigned
                    // before startMediaPlayer so that onPrepared redraws this row.
                    ivPlayPause.setImageResource(R.drawable.progress_animation_music);
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (playingHolder != null) updateNonPlayingView(playingHolder);
                        mediaPlayer.release();
                    }
                    playingHolder = this;
                    startMediaPlayer(musicList.get(playingPosition).getPreviewFileUrl());
                }
            }

            // Runs for taps on both the shade and the play icon. Tapping the row that is already
            // selected skips the full rebind.
            if (getAdapterPosition() != selectedPosition) {
                // Updating old as well as new positions
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            }
        }

        /**
         * Playback begins only in onPrepared, not here. If setDataSource throws IOException, the
         * player is released and the row reset, so no half-built player stays in mediaPlayer.
         */
        private void startMediaPlayer(String url){
            try {
                playerPrepared = false;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                return;
            }

            // Listeners are attached after prepareAsync returns; the prepared and completion
            // events arrive later as callbacks.
            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the track the row shows play again, and playingPosition
                    // becomes NO_POSITION, so the next tap creates a new player.
                    releaseMediaPlayer();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mediaPlayer.start();
                    // playingHolder is null if the row was recycled while the preview loaded. The
                    // row then gets the pause icon on its next bind, because the player is playing
                    // by that time.
                    if (playingHolder != null) {
                        playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
                        updatePlayingView();
                    }
                }
            });
        }

        /**
         * Shared by the completion callback, the setDataSource failure path and stopPlayer. It
         * resets the playing row's icon, frees the player and clears playingPosition.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void onViewRecycled(MusicViewHolder holder) {
        super.onViewRecycled(holder);
        // The playing holder is leaving the screen: its icon is reset and the reference dropped,
        // while playback itself continues.
        if(playingPosition == holder.getAdapterPosition()){
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    private void updateNonPlayingView(MusicViewHolder holder){
        // The null checks let callers pass playingHolder even after it has been cleared.
        if(holder != null && holder.ivPlayPause != null){
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_orange);
        }
    }

    private void updatePlayingView(){
        // Callers set or check playingHolder first. Only a player that is actively playing gets
        // the pause icon; a paused or still-preparing player shows play.
        if(mediaPlayer!= null && mediaPlayer.isPlaying()){
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_orange);
        }else{
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_orange);
        }
    }

    /**
     * Releases the player whenever there is one, even if the playing row has been recycled.
     */
    public void stopPlayer(){
        // With a holder, releaseMediaPlayer also resets that row's icon; without one, only the
        // player and the position are cleared.
        if(mediaPlayer != null && playingHolder != null){
            playingHolder.releaseMediaPlayer();
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = RecyclerView.NO_POSITION;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message to the Handler's own handleMessage.
        return false;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        // Reaches only rows bound after this call, since bindEvents reads the id at bind time.
        this.userId = userId;
    }
}
