/*
 * Shows a list of sent message exchanges as data-bound rows whose play button streams each
 * message's audio with a single adapter-owned MediaPlayer. Playback state lives in the adapter:
 * the player, the loaded row index (-1 for none), the holder displaying it, and a prepared flag.
 * Taps, player callbacks, binding and recycling all go through that state, so only one recording
 * is loaded at a time. Unlike the inbox list, the gender icon follows the recipient, and replacing
 * the list does not stop playback.
 */
package com.evtaza.app.messages.adapters;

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

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.databinding.MessagesOutboxItemBinding;
import com.evtaza.app.messages.model.MessageExchange;
import com.evtaza.app.messages.viewModels.MessageOutboxItemViewModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MessageOutboxBindingAdapter extends RecyclerView.Adapter<MessageOutboxBindingAdapter.MessageViewHolder> implements Handler.Callback {

    private List<MessageExchange> messageExchangeList = Collections.emptyList();
    private MediaPlayer mediaPlayer;
    /**
     * Adapter positions start at 0, so -1 never matches a row.
     */
    private int playingPosition = -1;
    private Handler uiUpdateHandler = new Handler(this);
    /**
     * Nulled when its view is recycled, so icon updates stop reaching a reused view; playback
     * continues.
     */
    private MessageViewHolder playingHolder;
    /**
     * Prevents pause or start on the same row while prepareAsync is still running.
     */
    private boolean playerPrepared;
    Context context;

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        MessagesOutboxItemBinding messageItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.messages_outbox_item, parent, false);
        return new MessageViewHolder(messageItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bindEvents(messageExchangeList.get(position));
        // Each bind resets the reused view's icon and, for the loaded row, makes this holder the
        // one later callbacks update.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else
            updateNonPlayingView(holder);

        // Uses the recipient's profile; any value other than MALE shows the female icon.
        if(messageExchangeList.get(position).getToUser().getUserProfile().getGender().equals(Gender.MALE))
            holder.getGenderImage().setImageResource(R.drawable.male_icon);
        else
            holder.getGenderImage().setImageResource(R.drawable.female_icon);

    }

    @Override
    public int getItemCount() {
        return messageExchangeList.size();
    }

    public void setMessageExchangeList(List<MessageExchange> messageExchangeList) {
        // Playback is not stopped here, so after a change playingPosition may refer to a different
        // message.
        this.messageExchangeList = messageExchangeList;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull MessageViewHolder holder) {
        super.onViewRecycled(holder);
        // Position is compared before the view is reused; only the icon reference is dropped, not
        // the player.
        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    private void updateNonPlayingView(MessageViewHolder holder) {
        if (holder != null && holder.ivPlayPause != null)
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
    }

    private void updatePlayingView() {
        // Both mediaPlayer and playingHolder must be non-null; callers check playingHolder or have
        // just assigned it.
        if (mediaPlayer.isPlaying())
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
        else
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            // A holder's release also restores its play icon; without one, the player is released
            // and the position cleared here.
            if (playingHolder != null)
                playingHolder.releaseMediaPlayer();
            else {
                mediaPlayer.release();
                mediaPlayer = null;
                playingPosition = -1;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Inner class so every holder shares one player through the adapter's fields.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MessagesOutboxItemBinding messageItemBinding;
        LinearLayout parentLayout;
        ImageView ivPlayPause,genderImage;

        MessageViewHolder(MessagesOutboxItemBinding messageOutboxItemBinding) {
            super(messageOutboxItemBinding.messageSingular);
            ivPlayPause = itemView.findViewById(R.id.play_message);
            ivPlayPause.setOnClickListener(this);
            this.messageItemBinding = messageOutboxItemBinding;
            parentLayout = messageOutboxItemBinding.messageSingular;
            genderImage=messageOutboxItemBinding.messageSingular.findViewById(R.id.gender);

        }

        public ImageView getGenderImage() {
            return genderImage;
        }

        void bindEvents(MessageExchange message) {

            // First bind creates the view model; later binds reuse it with the new exchange.
            if (messageItemBinding.getMessagesOutboxItem() == null)
                messageItemBinding.setMessagesOutboxItem(new MessageOutboxItemViewModel(message, itemView.getContext()));
            else
                messageItemBinding.getMessagesOutboxItem().setMessageExchange(message);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }

        @Override
        public void onClick(View v) {
            // Same row: once the player is prepared, pause or resume it.
            if (getAdapterPosition() == playingPosition) {
                if (!playerPrepared)
                    return;
                // Pausing leaves isPlaying false, which updatePlayingView turns into the play
                // icon.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                else {
                    mediaPlayer.start();
                    ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                }
                playingHolder = this;
                updatePlayingView();
            } else {
                ivPlayPause.setImageResource(R.drawable.progress_animation_music);
                // Example: with row 2 playing, a tap on row 5 sets this to 5, resets row 2's icon,
                // releases its player and loads row 5's URL.
                playingPosition = getAdapterPosition();
                if (mediaPlayer != null) {
                    if (playingHolder != null)
                        updateNonPlayingView(playingHolder);
                    mediaPlayer.release();
                }
                playingHolder = this;

                startMediaPlayer(messageExchangeList.get(playingPosition).getAudioFileCloud().getUrl());
            }
        }

        private void startMediaPlayer(String audioUrl) {
            try {
                mediaPlayer = new MediaPlayer();
                // Reset at once so repeated taps on this row are ignored until onPrepared.
                playerPrepared = false;
                mediaPlayer.setDataSource(audioUrl);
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
                    // Completion clears the position, so the next tap on the same row loads the
                    // audio again instead of resuming.
                    releaseMediaPlayer();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mediaPlayer.start();
                    // Sets this view's icon only if it is still the playing holder; a holder
                    // rebound to the row meanwhile is updated through updatePlayingView.
                    if (playingHolder == MessageViewHolder.this)
                        ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                    if (playingHolder != null)
                        updatePlayingView();
                }
            });
        }

        /**
         * Acts on the adapter's shared state, so it resets the current playing holder, whichever
         * view that is.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null)
                updateNonPlayingView(playingHolder);
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }
    }
}
