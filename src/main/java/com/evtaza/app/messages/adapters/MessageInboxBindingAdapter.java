/*
 * Shows a list of received message exchanges as data-bound rows, each with a button that streams
 * the message's audio through one MediaPlayer owned by the adapter. The adapter holds all playback
 * state: the player, the row being played (playingPosition, -1 when none), the holder showing that
 * row, and whether preparation has finished. The holder's click handler, the player's prepared and
 * completion callbacks, and the bind and recycle hooks all read and change that state. A tap on a
 * new row releases any earlier player, shows a loading icon and prepares the row's URL
 * asynchronously, and playback starts in onPrepared.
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
import com.evtaza.app.databinding.MessagesInboxItemBinding;
import com.evtaza.app.messages.model.MessageExchange;
import com.evtaza.app.messages.viewModels.MessageInboxItemViewModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MessageInboxBindingAdapter extends RecyclerView.Adapter<MessageInboxBindingAdapter.MessageViewHolder> implements Handler.Callback {

    private List<MessageExchange> messageExchangeList = Collections.emptyList();
    private MediaPlayer mediaPlayer;
    /**
     * -1 means no row is loaded, so no adapter position can match it.
     */
    private int playingPosition = -1;
    private Handler uiUpdateHandler = new Handler(this);
    /**
     * Holder currently displaying playingPosition; it is nulled on recycle so icon updates never
     * reach a view that now shows another row, while the audio keeps playing.
     */
    private MessageViewHolder playingHolder;
    /**
     * Stays false from player creation until onPrepared, so taps on the loading row are ignored
     * instead of calling pause or start too early.
     */
    private boolean playerPrepared;
    Context context;

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context=parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        MessagesInboxItemBinding messageItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.messages_inbox_item, parent, false);
        return new MessageViewHolder(messageItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bindEvents(messageExchangeList.get(position));
        // Holders are reused, so every bind resets the icon; the holder that now shows the loaded
        // row becomes playingHolder so later callbacks update the visible view.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else
            updateNonPlayingView(holder);

        // Uses the sender's profile; any gender other than MALE gets the female icon.
        if(messageExchangeList.get(position).getFromUser().getUserProfile().getGender().equals(Gender.MALE))
            holder.getGenderImage().setImageResource(R.drawable.male_icon);
        else
            holder.getGenderImage().setImageResource(R.drawable.female_icon);

    }

    @Override
    public int getItemCount() {
        return messageExchangeList.size();
    }

    public void setMessageExchangeList(List<MessageExchange> messageExchangeList) {
        // Reference comparison: passing a different list instance stops playback, because the old
        // playingPosition may now index another message, while re-passing the same list keeps it
        // playing.
        if (messageExchangeList != this.messageExchangeList)
            stopPlayer();
        this.messageExchangeList = messageExchangeList;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull MessageViewHolder holder) {
        super.onViewRecycled(holder);
        // If the recycled view was showing the loaded row, its icon is reset and the reference
        // dropped; the player itself is left running.
        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    private void updateNonPlayingView(MessageViewHolder holder) {
        if (holder != null && holder.ivPlayPause != null)
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
    }

    /**
     * Expects both mediaPlayer and playingHolder to be non-null, as every caller arranges.
     */
    private void updatePlayingView() {
        if (mediaPlayer.isPlaying())
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);

        else
            playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_green);
    }

    public void stopPlayer() {
        // With a holder, the holder's release also resets its icon; otherwise the player is
        // released here and the position cleared directly.
        if (mediaPlayer != null && playingHolder != null)
            playingHolder.releaseMediaPlayer();
        else if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Non-static so it can read and replace the adapter's shared player fields.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MessagesInboxItemBinding messageItemBinding;
        ImageView ivPlayPause,genderImage;
        LinearLayout parentLayout;
        MessageViewHolder(MessagesInboxItemBinding messageInboxItemBinding) {
            super(messageInboxItemBinding.messageSingular);
            ivPlayPause = itemView.findViewById(R.id.play_message);
            ivPlayPause.setOnClickListener(this);
            this.messageItemBinding = messageInboxItemBinding;
            parentLayout = messageInboxItemBinding.messageSingular;
            genderImage=messageInboxItemBinding.messageSingular.findViewById(R.id.gender);
        }

        public ImageView getGenderImage() {
            return genderImage;
        }

        void bindEvents(MessageExchange message) {

            // The view model is created once per holder and afterwards only given the new
            // exchange.
            if (messageItemBinding.getMessagesInboxItem() == null)
                messageItemBinding.setMessagesInboxItem(new MessageInboxItemViewModel(message, itemView.getContext()));
            else
                messageItemBinding.getMessagesInboxItem().setMessageExchange(message);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }

        @Override
        public void onClick(View v) {
            // Tapping the loaded row, once prepared, toggles pause/resume instead of reloading the audio.
            if (getAdapterPosition() == playingPosition) {
                if (!playerPrepared)
                    return;
                // After pause, isPlaying is false, so updatePlayingView below switches the icon
                // back to play.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();

                else {
                    mediaPlayer.start();
                    ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);
                }
                playingHolder = this;
                updatePlayingView();
            } else {

                // Loading icon stays until onPrepared or a release resets it.
                ivPlayPause.setImageResource(R.drawable.progress_animation_music);


                playingPosition = getAdapterPosition();

                if (mediaPlayer != null) {

                    if (playingHolder != null)
                        updateNonPlayingView(playingHolder);

                    // Not nulled here because startMediaPlayer assigns a new player straight away.
                    mediaPlayer.release();
                }
                playingHolder = this;

                startMediaPlayer(messageExchangeList.get(playingPosition).getAudioFileCloud().getUrl());


            }
        }

        private void startMediaPlayer(String audioUrl) {
            try {
                mediaPlayer = new MediaPlayer();
                // Cleared before anything else so taps on this row return early until preparation
                // completes.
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
                    // After the last sample the player is discarded and the position reset, so
                    // tapping the same row again reloads the audio from its URL.
                    releaseMediaPlayer();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playerPrepared = true;
                    mediaPlayer.start();
                    // If this holder was recycled during preparation, playingHolder is null and no
                    // icon changes; if another holder was bound to the row, updatePlayingView
                    // updates that one.
                    if (playingHolder == MessageViewHolder.this)
                        ivPlayPause.setImageResource(R.drawable.ic_pause_inbox);

                    if (playingHolder != null)
                        updatePlayingView();
                }
            });
        }

        /**
         * Works on the adapter-wide fields, so it resets whichever holder is current, not
         * necessarily this one.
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
