/*
 * Shows sent music exchanges as rows. Each row has a play button that streams the item's preview
 * URL through the adapter's single MediaPlayer field. The adapter and its inner holders share the
 * playback state: playingPosition names the row whose track is loaded (-1 for none), playingHolder
 * the holder drawing that row, and playerPrepared whether asynchronous preparation has finished. A
 * tap toggles the loaded track or replaces it, and every bind redraws the button icon from this
 * state, so icons stay correct when holders are reused.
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
import com.evtaza.app.databinding.MusicOutboxItemBinding;
import com.evtaza.app.music.model.MusicExchange;
import com.evtaza.app.music.viewModels.MusicOutboxItemViewModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MusicOutboxBindingAdapter extends RecyclerView.Adapter<MusicOutboxBindingAdapter.MusicViewHolder> implements
        Handler.Callback {
    Context context;
    private List<MusicExchange> musicExchangeList;
    private AuthenticationDto authenticationDto;
    /**
     * Index in musicExchangeList of the row whose track is loaded, or -1 when none; compared with
     * adapter positions on bind, recycle and click.
     */
    private int playingPosition;
    /**
     * Holder now drawing the playing row. It is set to null when that view is recycled, which is
     * why the icon updates check it for null.
     */
    private MusicViewHolder playingHolder;
    private Handler uiUpdateHandler;
    private MediaPlayer mediaPlayer;
    /**
     * False from the moment a new player is created until onPrepared runs. While it is false, a
     * tap on the loading row only records the holder instead of calling pause or start.
     */
    private boolean playerPrepared;

    public MusicOutboxBindingAdapter(AuthenticationDto authenticationDto) {
        this.authenticationDto = authenticationDto;
        this.musicExchangeList = Collections.emptyList();
        this.playingPosition = -1;
        // The Handler(Callback) constructor ties the handler to the constructing thread's looper
        // and sends its messages to handleMessage.
        uiUpdateHandler = new Handler(this);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        context = parent.getContext();
        // attachToParent is false because RecyclerView adds the row view itself.
        MusicOutboxItemBinding musicItemBinding = DataBindingUtil.inflate(inflater, R.layout.music_outbox_item, parent, false);
        return new MusicViewHolder(musicItemBinding);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder musicViewHolder, int position) {
        musicViewHolder.bindEvents(musicExchangeList.get(position));
        // Holders are reused, so every bind resets the icon. With playingPosition 3, the holder
        // bound at 3 becomes playingHolder and shows pause or play from the player's state. A
        // holder bound at any other position gets the play icon, which clears a pause icon left
        // from its previous row.
        if (position == playingPosition) {
            playingHolder = musicViewHolder;
            updatePlayingView();
        } else {
            updateNonPlayingView(musicViewHolder);
        }
        // The icon follows the recipient's profile gender; any value other than MALE shows the
        // female icon.
        if (musicExchangeList.get(position).getToUser().getUserProfile().getGender().equals(Gender.MALE)) {
            musicViewHolder.getGenderImage().setImageResource(R.drawable.male_icon);
        } else {
            musicViewHolder.getGenderImage().setImageResource(R.drawable.female_icon);

        }
    }

    @Override
    public int getItemCount() {
        return musicExchangeList.size();
    }

    /**
     * The given list is kept by reference and every row is redrawn. A new list stops any playing
     * track first, since its index may show a different row there; a list grown by a page keeps it.
     */
    public void setMusicExchangeList(List<MusicExchange> musicExchanges) {
        if (musicExchanges != musicExchangeList) releasePlayer();
        this.musicExchangeList = musicExchanges;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(MusicViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder that still drew the playing row has its icon reset and is dropped, so
        // later updates don't touch a view that will show another row. The player keeps running.
        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    private void updateNonPlayingView(MusicViewHolder musicViewHolder) {
        // The null checks let callers pass playingHolder even when no holder is attached to the
        // playing row.
        if (musicViewHolder != null && musicViewHolder.ivPlayPause != null) {
            musicViewHolder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
        }
    }

    private void updatePlayingView() {
        // Expects playingHolder and mediaPlayer to be set; the icon shows pause while audio plays
        // and play otherwise.
        if (mediaPlayer.isPlaying()) {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
        } else {
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
        }
    }

    /**
     * Releases the player even while the playing row has no attached holder.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            releasePlayer();
        }
    }

    /**
     * Releases the shared player and marks no row as playing.
     */
    private void releasePlayer() {
        updateNonPlayingView(playingHolder);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // With -1 no adapter position matches, so later binds show play icons and the next tap
        // starts a fresh load.
        playingPosition = -1;
    }

    /**
     * Inner rather than static, so clicks and player callbacks read and change the adapter's
     * playback fields directly.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MusicOutboxItemBinding musicItemBinding;
        TextView title;
        LinearLayout parentLayout;
        ImageView ivPlayPause;
        ImageView genderImage;

        MusicViewHolder(MusicOutboxItemBinding musicOutboxItemBinding) {
            super(musicOutboxItemBinding.musicSingular);
            ivPlayPause = itemView.findViewById(R.id.play_music);
            ivPlayPause.setOnClickListener(this);
            musicItemBinding = musicOutboxItemBinding;
            parentLayout = musicOutboxItemBinding.musicSingular;
            parentLayout.setOnClickListener(this);
            title = musicItemBinding.title;
            genderImage = musicItemBinding.musicSingular.findViewById(R.id.gender);
        }

        void bindEvents(MusicExchange musicExchange) {
            // The binding keeps its first view model and only swaps the exchange on later binds,
            // so reuse doesn't build a new view model per row.
            if (musicItemBinding.getMusicOutboxItem() == null) {
                musicItemBinding.setMusicOutboxItem(new MusicOutboxItemViewModel(musicExchange, authenticationDto, itemView.getContext()));
            } else {
                musicItemBinding.getMusicOutboxItem().setMusicExchange(musicExchange);
            }
        }


        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.play_music) {
                // Three cases: the tapped row is still loading, the tapped row is loaded and
                // ready, or another row is tapped. Example: with row 2 playing, a tap on row 5
                // shows the loading animation on row 5 and sets playingPosition to 5. It then
                // resets row 2's icon, releases its player and prepares row 5's preview URL.
                int currentPosition = getAdapterPosition();
                if (currentPosition == playingPosition && !playerPrepared) {
                    // The track is still preparing; onPrepared starts playback.
                    playingHolder = this;
                } else if (currentPosition == playingPosition) {
                    // The loaded row is ready, so the tap toggles between pause and start, and
                    // updatePlayingView then sets the icon from the new state.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                    }
                    playingHolder = this;
                    updatePlayingView();
                } else {
                    ivPlayPause.setImageResource(R.drawable.progress_animation_music);

                    playingPosition = currentPosition;
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder);
                        }
                        mediaPlayer.release();
                    }
                    playingHolder = this;
                    startMediaPlayer(musicExchangeList.get(playingPosition).getMusic().getPreviewFileUrl());
                }
            }
            title.setSelected(true);
        }

        private void startMediaPlayer(String fileUrl) {
            try {
                mediaPlayer = new MediaPlayer();
                // Cleared before the data source is set, so a tap arriving before onPrepared takes
                // the waiting branch in onClick.
                playerPrepared = false;
                mediaPlayer.setDataSource(fileUrl);
            } catch (IOException e) {
                e.printStackTrace();
                releaseMediaPlayer();
                return;
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // When the track ends, the player is freed and the row shows play again, so the next
            // tap loads the track anew.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mediaPlayer.start();
                    if (playingHolder == MusicViewHolder.this) {
                        ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                    }
                    if (playingHolder != null) {
                        updatePlayingView();
                    }
                }
            });
        }

        /**
         * Same effect as the adapter's releasePlayer: resets the shown icon, frees the player and
         * clears playingPosition, while playingHolder keeps its reference.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            playingPosition = -1;
        }

        public ImageView getGenderImage() { return genderImage; }

        public LinearLayout getParentLayout() { return parentLayout; }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

}
