/*
 * Binds a list of voice samples to rows that show each sample's duration and a play button.
 * Tapping the button flips that row's playing state and reports a play or stop to the listener.
 * The adapter keeps the list it is given and changes it in place through clearList and appendList.
 * Neither method calls a notify method, so callers must tell the RecyclerView about the change
 * themselves.
 */
package com.evtaza.app.registration.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.registration.dto.LovstampSampleDto;
import com.evtaza.app.utils.DateUtils;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LovstampSampleDto} and makes a call to the
 * specified {@link OnVoiceSampleAdapterListener}.
 */
public class VoiceSampleItemRecyclerViewAdapter extends RecyclerView.Adapter<VoiceSampleItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, so changes made here and by the caller affect each
     * other.
     */
    private final List<LovstampSampleDto> mValues;
    private final OnVoiceSampleAdapterListener mListener;

    public VoiceSampleItemRecyclerViewAdapter(List<LovstampSampleDto> items, OnVoiceSampleAdapterListener listener) {
        mValues = items;
        mListener = listener;

    }

    /**
     * Empties the shared list. The RecyclerView is not notified here.
     */
    public void clearList(){
        mValues.clear();
    }
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for even positions and 1 for odd ones, so position 5 gives 1.
        // onCreateViewHolder inflates the same layout for both types, so parity only keeps
        // recycled rows in separate pools.
        return (position % 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.voice_sample_item, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Adds the items to the end of the shared list. The caller must notify the RecyclerView of the
     * inserted range.
     */
    public void appendList(List<LovstampSampleDto> list){
        mValues.addAll(list);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A recycled holder may still show a playing state from its last sample, so every bind
        // resets the icon, the start text and isPlaying before the click handler is attached.
        holder.mItem = mValues.get(position);
        holder.mEndSeekBarText.setText(DateUtils.formatTimer(holder.mItem.getDuration()));
        holder.mStartSeekBarText.setText("00:00");
        holder.mPlayView.setImageResource(R.drawable.ic_ad_play);
        holder.isPlaying = false;
        holder.mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection sound plays on every tap, but the state only toggles when a
                // listener is present.
                SoundManager.getInstance().playSelection();
                if (null != mListener) {
                    // Toggle between playing and stopped for this sample
                    if (!holder.isPlaying) {
                        holder.isPlaying = true;
                        holder.mPlayView.setImageResource(R.drawable.progress_animation_music);
                        // onPlay receives the whole holder so the listener can reach this row's
                        // seek bar and time texts. onStop receives only the sample.
                        mListener.onPlay(holder);
                    } else {
                        holder.isPlaying = false;
                        holder.mPlayView.setImageResource(R.drawable.ic_ad_play);
                        mListener.onStop(holder.mItem);
                    }
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Inner class, so each holder also refers to its adapter. isPlaying is per-row toggle state
     * that onBindViewHolder resets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mPlayView;
        public final TextView mStartSeekBarText;
        public final TextView mEndSeekBarText;
        public boolean isPlaying;
        public final SeekBar mSeekBarView;
        public LovstampSampleDto mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mPlayView = (ImageView) view.findViewById(R.id.play_music);
            mStartSeekBarText = (TextView) view.findViewById(R.id.seekBarHintstart);
            mEndSeekBarText = (TextView) view.findViewById(R.id.seekBarHintEnd);
            mSeekBarView = (SeekBar) view.findViewById(R.id.seekBar);
        }

    }

    /**
     * Callbacks used by the play button. This adapter never calls showToast itself.
     */
    public interface OnVoiceSampleAdapterListener {

        void onPlay(ViewHolder sampleDto);

        void onStop(LovstampSampleDto lovstampSampleDto);

        void showToast(int id);
    }
}
