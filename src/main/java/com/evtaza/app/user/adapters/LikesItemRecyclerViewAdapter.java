/*
 * Adapter for a list of likes. Each row shows the user's details, a gender icon, a like button, a
 * view-profile button and, for list type 0 only, a credit button. Like taps flip the likedBy flag
 * on the item itself and tell the listener to like or unlike. The other buttons pass the item or
 * its id to the listener.
 */
package com.evtaza.app.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.user.model.UserLikes;

import java.util.List;

public class LikesItemRecyclerViewAdapter extends RecyclerView.Adapter<LikesItemRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list, changed in place by clearList and appendList; the caller must call notify
     * afterwards.
     */
    private final List<UserLikes> mValues;
    private final OnLikesAdapterListener mListener;
    /**
     * Type 0 shows the credit button with its click handler; any other value hides it.
     */
    private final int listType;

    public LikesItemRecyclerViewAdapter(List<UserLikes> items, OnLikesAdapterListener mListener, int listType) {
        mValues = items;
        this.mListener = mListener;
        this.listType = listType;
    }

    public void clearList(){
        mValues.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1, but every row inflates likes_list_item regardless.
        return position % 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.likes_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void appendList(List<UserLikes> list){
        mValues.addAll(list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mAddressView.setText(mValues.get(position).getUserDetails());
        // Gender is an enum here, compared by identity. Anything but MALE shows the female icon.
        if(holder.mItem.getGender()== Gender.MALE)
        {
            holder.mGenderView.setImageResource(R.drawable.male_icon);
        }
        else
        {
            holder.mGenderView.setImageResource(R.drawable.female_icon);
        }
        // Icon priority: a match beats likedBy, which beats the blank icon. For example,
        // matched=true and likedBy=false shows ic_match.
        if(holder.mItem.getMatched())
        {holder.mLikeButton.setImageResource(R.drawable.ic_match);}
        else if(holder.mItem.getLikedBy()){
            holder.mLikeButton.setImageResource(R.drawable.ic_like_full);
        }
        else {
            holder.mLikeButton.setImageResource(R.drawable.ic_like_blank_primary);
        }

        // The tap decides by likedBy, not by the match flag, and writes the new value onto the
        // item. A rebind of the same item therefore shows the toggled state; e.g. false leads to
        // onLike(id), likedBy=true and the full icon.
        holder.mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener ) {
                    if(holder.mItem.getLikedBy()) {
                        mListener.onUnLike(holder.mItem.getId());
                        holder.mItem.setLikedBy(false);
                        holder.mLikeButton.setImageResource(R.drawable.ic_like_blank_primary);
                    }
                    else {
                        mListener.onLike(holder.mItem.getId());
                        holder.mItem.setLikedBy(true);
                        holder.mLikeButton.setImageResource(R.drawable.ic_like_full);
                    }

                }
            }
        });

        // Reads holder.mItem at click time, so recycled rows open the user currently bound.
        holder.mViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener ) {
                    mListener.onViewProfile(holder.mItem.getId());
                }
            }
        });
        if(listType!=0) {
            // INVISIBLE keeps the button's space, so the rows keep the same layout across list
            // types.
            holder.mCreditView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // A listener is set only for type 0. The button is shown there, hidden otherwise, and
            // listType never changes for one adapter.
            holder.mCreditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mListener ) {
                        mListener.onCredit(holder.mItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mGenderView;
        public final TextView mAddressView;
        public final Button mCreditView;
        public final ImageView mLikeButton;
        public final ImageView mViewProfile;
        public UserLikes mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mGenderView = (ImageView) view.findViewById(R.id.like_user_gender);
            mCreditView = (Button) view.findViewById(R.id.likes_credit);
            mLikeButton = (ImageView) view.findViewById(R.id.like_butn);
            mViewProfile = (ImageView) view.findViewById(R.id.like_view_image);
            mAddressView = (TextView) view.findViewById(R.id.like_user_address);
        }
    }

    /**
     * Implemented by the hosting screen. onCredit receives the whole item, while the other
     * callbacks receive only its id.
     */
    public interface OnLikesAdapterListener {
        void onUnLike(Integer userId);
        void onLike(Integer userId);
        void onViewProfile(Integer userId);
        void onCredit(UserLikes likesDto);
        void showToast(int resourceId);
    }
}
