/*
 * Adapter for the list of blocked users. Each row shows the user's details, a gender icon, a
 * flagged label, the block date and a block/unblock icon. Tapping the icon alternates between
 * unblocking and re-blocking that user through the listener. Ids unblocked during the adapter's
 * life are remembered in a set, which decides what the next tap does.
 */
package com.evtaza.app.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.user.model.UserBlockedDto;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockedItemRecyclerViewAdapter extends RecyclerView.Adapter<BlockedItemRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list, changed in place by clearList and appendList; the caller must notify the
     * adapter afterwards.
     */
    private final List<UserBlockedDto> mValues;
    private final OnBlockedUserAdapterListener mListener;
    private final int listType;
    /**
     * Ids unblocked by taps since this adapter was created. clearList does not empty it, so the
     * set outlives reloads of the list.
     */
    private final Set<Integer> unblockedIds = new HashSet<>();

    public BlockedItemRecyclerViewAdapter(List<UserBlockedDto> items, OnBlockedUserAdapterListener mListener, int listType) {
        mValues = items;
        this.mListener = mListener;
        this.listType = listType;
    }

    public void clearList(){
        mValues.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by row. onCreateViewHolder ignores the type and inflates the same
        // layout for both.
        return position % 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocked_user_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void appendList(List<UserBlockedDto> list){
        mValues.addAll(list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mAddressView.setText(mValues.get(position).getUserDetails());
        // The gender string is compared with the enum constant's name. Any other value, including
        // a female one, shows the female icon.
        if(holder.mItem.getGender().equals(Gender.MALE.name()))
        {
            holder.mGenderView.setImageResource(R.drawable.male_icon);
        }
        else
        {
            holder.mGenderView.setImageResource(R.drawable.female_icon);
        }
        if(holder.mItem.getFlagged())
        { holder.mFlaggedStatus.setVisibility(View.VISIBLE);}
        else {
            // INVISIBLE keeps the label's space, so rows line up whether or not the user is
            // flagged.
            holder.mFlaggedStatus.setVisibility(View.INVISIBLE);
        }
        holder.mBlockedDate.setText(holder.mItem.getBlockedDate());
        // Recycled holders get a new listener on each bind. The listener reads holder.mItem at
        // click time, so it acts on the row's current user.
        holder.mBlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == mListener ) {
                    return;
                }
                Integer userId = holder.mItem.getId();
                // Example: the first tap on user 42 calls onUnBlock(42), adds 42 and shows
                // ic_block. A second tap calls onBlock(42), removes 42 and restores the red-x
                // icon.
                if (!unblockedIds.contains(userId)) {
                    mListener.onUnBlock(userId);
                    unblockedIds.add(userId);
                    holder.mBlockView.setImageResource(R.drawable.ic_block);
                }
                else {
                    mListener.onBlock(userId);
                    unblockedIds.remove(userId);
                    holder.mBlockView.setImageResource(R.drawable.ic_block_red_x);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mGenderView;
        public final TextView mAddressView;
        public final TextView mBlockedDate;
        public final TextView mFlaggedStatus;
        public final ImageView mBlockView;
        public UserBlockedDto mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mGenderView = (ImageView) view.findViewById(R.id.user_gender);
            mBlockedDate = (TextView) view.findViewById(R.id.block_date);
            mFlaggedStatus = (TextView) view.findViewById(R.id.flagged_status);
            mBlockView = (ImageView) view.findViewById(R.id.block_view_image);
            mAddressView = (TextView) view.findViewById(R.id.user_address);
        }
    }

    /**
     * Implemented by the hosting screen to carry out block changes and show messages.
     */
    public interface OnBlockedUserAdapterListener {
        void onUnBlock(Integer userId);
        void onBlock(Integer userId);
        void showToast(int resourceId);
    }
}
