/*
 * Adapter for users in one photo-access category: pending, allowed or rejected. Each row shows
 * age, state and language, a gender icon, a view-profile button and an access switch. The switch's
 * initial state and the action a toggle triggers both depend on the category, not on the new
 * checked value. Pending rows also show a transaction count on the switch.
 */
package com.evtaza.app.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.Gender;
import com.evtaza.app.user.model.UserProfilePictureAccess;

import java.util.List;

public class ProfileAccessItemRecyclerViewAdapter extends RecyclerView.Adapter<ProfileAccessItemRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list, changed in place by clearList and appendList; the caller must call
     * notifyDataSetChanged afterwards.
     */
    private final List<UserProfilePictureAccess> mValues;
    private final OnUserProfileAccessAdapterListener mListener;
    /**
     * Category string compared against "pending", "allowed" and "rejected". The fragment passes
     * its filter here.
     */
    private final String type;

    public ProfileAccessItemRecyclerViewAdapter(List<UserProfilePictureAccess> items, OnUserProfileAccessAdapterListener mListener,String type) {
        mValues = items;
        this.mListener = mListener;
        this.type= type;
    }

    public void clearList(){
        mValues.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1, while onCreateViewHolder inflates the same layout for both.
        return position % 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_access_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void appendList(List<UserProfilePictureAccess> list){
        mValues.addAll(list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
       holder.mItem = mValues.get(position);
       UserProfilePictureAccess access = mValues.get(position);
        // Joined with slashes: age 25, state "X" and language "Y" give "25/X/Y".
        holder.mAddressView.setText(access.getAge()+"/"+access.getState()+"/"+access.getLanguage());
        if(holder.mItem.getGender()== Gender.MALE)
        {
            holder.mGenderView.setImageResource(R.drawable.male_icon);
        }
        else
        {
            holder.mGenderView.setImageResource(R.drawable.female_icon);
        }

        // The old listener is removed first, so the setChecked calls below do not fire enable or
        // disable requests for a recycled row.
        holder.mAccessSwitch.setOnCheckedChangeListener(null);
        // Allowed rows start on, and pending and rejected rows start off. Any other type leaves
        // the switch as the recycled row had it.
        if(type.equals("pending"))
        {
            holder.mAccessSwitch.setChecked(false);
        }
        else if(type.equals("allowed"))
        {
            holder.mAccessSwitch.setChecked(true);
        }
        else if(type.equals("rejected"))
        {
            holder.mAccessSwitch.setChecked(false);
        }

        // The action follows the list type and ignores isChecked: pending and rejected rows
        // enable, and allowed rows disable. Toggling the same row twice sends the same request
        // twice.
        holder.mAccessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(type.equals("pending"))
                {
                    if (null != mListener ) {
                        mListener.enableProfileAccess(holder.mItem.getUserId());
                    }
                }
                else if(type.equals("allowed"))
                {
                    if (null != mListener ) {
                        mListener.disableProfileAccess(holder.mItem.getUserId());
                    }
                }
                else if(type.equals("rejected"))
                {
                    if (null != mListener ) {
                        mListener.enableProfileAccess(holder.mItem.getUserId());
                    }
                }
            }
        });

        holder.mViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener ) {
                    // Uses getUserId at click time, so recycled rows open the user currently
                    // bound.
                    mListener.onViewProfile(holder.mItem.getUserId());
                }
            }
        });
        if(type.equals("pending")) {
            // A transaction count of 3 shows as "3*".
            holder.mAccessSwitch.setText(access.getTransactionCount() + "*");
        }
        else
        {
            // Cleared for other types, so a recycled pending row does not keep its count text.
            holder.mAccessSwitch.setText("");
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
        public final Switch mAccessSwitch;
        public final ImageView mViewProfile;
        public UserProfilePictureAccess mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mGenderView = (ImageView) view.findViewById(R.id.user_gender);
            mAccessSwitch = (Switch) view.findViewById(R.id.access_switch);
            mViewProfile = (ImageView) view.findViewById(R.id.view_profile);
            mAddressView = (TextView) view.findViewById(R.id.user_address);
        }
    }

    /**
     * Implemented by the fragment, which sends enable and disable requests to its presenter and
     * hands profile views to its host.
     */
    public interface OnUserProfileAccessAdapterListener {
        void enableProfileAccess(Integer userId);
        void disableProfileAccess(Integer userId);
        void onViewProfile(Integer userId);
        void showToast(int resourceId);
    }
}
