/*
 * Lists received MusicExchange entries, shows each sender's gender icon, and plays one preview at
 * a time through a MediaPlayer owned by the adapter. Each bind gives the holder a view model built
 * with the AuthenticationDto, and redraws the play icon from playingPosition and playingHolder. A
 * play tap does one of two things: on the playing row it pauses or resumes the prepared player,
 * and on any other row it releases the old player and prepares the tapped row's preview
 * asynchronously. mediaPrepared makes taps during loading do nothing. Replacing the list with a
 * different one, or calling stopPlayer, releases the player, so the stored index never points into
 * new data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.Gender;
import com.evtaza.app.databinding.MusicInboxItemBinding;
import com.evtaza.app.music.model.MusicExchange;
import com.evtaza.app.music.viewModels.MusicInboxItemViewModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MusicInboxBindingAdapter extends RecyclerView.Adapter<MusicInboxBindingAdapter.MusicViewHolder> implements Handler.Callback {

    Context context;
    private List<MusicExchange> musicExchangeList;
    private AuthenticationDto authenticationDto;
    private MediaPlayer mediaPlayer;
    private int playingPosition;
    private MusicViewHolder playingHolder;
    /**
     * False from startMediaPlayer until onPrepared; a tap on the playing row while it is false
     * does nothing.
     */
    private boolean mediaPrepared;
    /**
     * Created with this adapter as its callback, so it uses the looper of the thread that
     * constructs the adapter.
     */
    private Handler uiUpdateHandler;

    public MusicInboxBindingAdapter(AuthenticationDto authenticationDto) {
        this.authenticationDto = authenticationDto;
        this.musicExchangeList = Collections.emptyList();
        // Starting at NO_POSITION means no row takes the playing branch before the first tap.
        this.playingPosition = RecyclerView.NO_POSITION;
        this.uiUpdateHandler = new Handler(this);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        MusicInboxItemBinding musicItemBinding = DataBindingUtil.inflate(li, R.layout.music_inbox_item, parent, false);
        return new MusicViewHolder( musicItemBinding );
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, final int position) {
        holder.bindEvents( this.musicExchangeList.get(position));
        // playingPosition moves off NO_POSITION only in the tap that creates a player, and it
        // returns to NO_POSITION whenever the field is nulled, so updatePlayingView finds a player
        // here.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }
        // Read from the sender's profile; any value other than MALE gets the female icon.
        if (musicExchangeList.get(position).getFromUser().getUserProfile().getGender().equals(Gender.MALE)){
            holder.getGenderImage().setImageResource(R.drawable.male_icon);
        } else {
            holder.getGenderImage().setImageResource(R.drawable.female_icon);
        }
    }

    @Override
    public int getItemCount() {
        return this.musicExchangeList.size();
    }

    public void setMusicExchangeList(List<MusicExchange> musicExchangeList) {
        // An identity check: passing the same list instance keeps playback going. Any other list
        // stops the player first, because playingPosition indexes the old list.
        if (musicExchangeList != this.musicExchangeList) stopPlayer();
        this.musicExchangeList = musicExchangeList;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(MusicViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the icon and drops the reference so callbacks skip a holder that now shows
        // another item; playback continues.
        if(playingPosition == holder.getAdapterPosition()){
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }
    private void updateNonPlayingView(MusicViewHolder holder) {
        if(holder != null && holder.ivPlayPause != null){
            // The null checks let stopPlayer and releaseMediaPlayer pass a cleared playingHolder.
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
        }
    }
    private void updatePlayingView(){
        // Needs a non-null player and playingHolder. A paused or still-preparing player shows the
        // play icon.
        if(mediaPlayer.isPlaying()){
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
        }else{
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
        }
    }
    /**
     * Releases whenever there is a player, with or without a playing holder.
     */
    public void stopPlayer(){
        if(mediaPlayer != null){
            // playingHolder may be null after recycling, and updateNonPlayingView accepts that.
            updateNonPlayingView(playingHolder);
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = RecyclerView.NO_POSITION;
        }
    }
    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView getGenderImage() {
            return genderImage;
        }
        MusicInboxItemBinding musicItemBinding;
        LinearLayout parentLayout;
        ImageView ivPlayPause;
        TextView title;
        ImageView genderImage;
        MusicViewHolder(MusicInboxItemBinding musicInboxItemBinding) {
            super(musicInboxItemBinding.musicSingular);

            // The play icon and the whole row both route to onClick; only the play icon's id
            // starts or toggles playback.
            ivPlayPause = itemView.findViewById(R.id.play_music);
            ivPlayPause.setOnClickListener(this);
            musicItemBinding = musicInboxItemBinding;
            parentLayout = musicInboxItemBinding.musicSingular;
            parentLayout.setOnClickListener(this);
            title = musicInboxItemBinding.title;
            genderImage = musicInboxItemBinding.musicSingular.findViewById(R.id.gender);
        }

        void bindEvents( MusicExchange music ){
            if( musicItemBinding.getMusicInboxItem() == null ){
                musicItemBinding.setMusicInboxItem(new MusicInboxItemViewModel(music, authenticationDto,this.itemView.getContext()));
            } else {
                musicItemBinding.getMusicInboxItem().setMusicExchange(music);
            }
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.play_music){
                if (getAdapterPosition() == playingPosition) {
                    // Taps made while the preview loads do nothing, so start is never called on a
                    // player that is not prepared.
                    if (!mediaPrepared) return;
                    if (mediaPlayer.isPlaying() ) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                    }
                    playingHolder = this;
                    updatePlayingView();
                } else {
                    // Shows the loading animation, releases the old player and resets its row,
                    // then points playingHolder at this row before the new preparation begins.
                    ivPlayPause.setImageResource(R.drawable.progress_animation_music);
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (playingHolder != null) updateNonPlayingView(playingHolder);
                        mediaPlayer.release();
                    }
                    playingHolder = this;
                    startMediaPlayer(musicExchangeList.get(playingPosition).getMusic().getPreviewFileUrl());
                }
            }
            // The selected state is what lets a TextView with marquee ellipsizing scroll. It is
            // set on every tap, including play taps.
            title.setSelected(true);
        }

        private void startMediaPlayer(String url){
            // Cleared before the new player exists, so a fast second tap on this row takes the
            // mediaPrepared guard in onClick and does nothing.
            mediaPrepared = false;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                return;
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPrepared = true;
                    mediaPlayer.start();
                    // The icon is set directly only if this holder still owns playback. If the row
                    // was recycled, its next bind shows pause from updatePlayingView.
                    if (playingHolder == MusicViewHolder.this) ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                    if (playingHolder != null) updatePlayingView();
                }
            });
        }

        /**
         * Accepts a null player. It clears both mediaPlayer and playingPosition, so bind and tap
         * logic see no active playback.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            if(mediaPlayer != null){
                mediaPlayer.release();
            }
            mediaPlayer = null;
            playingPosition = RecyclerView.NO_POSITION;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message to the Handler's own handleMessage.
        return false;
    }
}
