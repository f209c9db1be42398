/*
 * Holds the member profiles picked for a request, shows each in a row with a close icon that
 * removes it, and returns their user ids on demand. The submit button passed in is shown only
 * while the list has entries; that visibility is updated whenever RecyclerView asks for the item
 * count. Profiles are added one at a time and each addition rebinds the whole list.
 */
package com.evtaza.app.dailyQuestions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.viewModels.ItemUserViewModel;
import com.evtaza.app.databinding.UserRequestItemBinding;
import com.evtaza.app.user.model.MemberProfile;

import java.util.ArrayList;
import java.util.List;

public class UserRequestAdapter extends RecyclerView.Adapter<UserRequestAdapter.UserRequestViewHolder> {

    private List<MemberProfile> profileList = new ArrayList<>();
    private List<Integer> userIdList = new ArrayList<>();
    private Button submitRequestBtn;


    public UserRequestAdapter(Button submitRequestBtn) {
        this.submitRequestBtn = submitRequestBtn;
    }

    @NonNull
    @Override
    public UserRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UserRequestItemBinding holder =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.user_request_item, parent,
                        false);
        return new UserRequestViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserRequestViewHolder holder, int position) {
        holder.bindProfiles(profileList.get(position));
        holder.userRequestItemBinding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the bound position goes stale after
                // earlier rows are removed; NO_POSITION means the row is already being removed.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                removeUserAt(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Updating the button here ties its visibility to each count query, so it follows adds and
        // removals without extra calls.
        if (profileList.isEmpty()) {
            submitRequestBtn.setVisibility(View.INVISIBLE);
        } else {
            submitRequestBtn.setVisibility(View.VISIBLE);

        }
        return profileList.size();
    }

    public void setProfileList(MemberProfile profileModel) {
        // Appends one profile without checking for duplicates, so adding the same member twice
        // gives two rows and two ids.
        profileList.add(profileModel);
        notifyDataSetChanged();
    }

    private void removeUserAt(int position) {
        profileList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound from its index on so they pick up their new
        // positions.
        notifyItemRangeChanged(position,profileList.size());
    }

    public List<Integer> getUserIdList(){
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes when this is called again.
        userIdList.clear();
        for (MemberProfile profileModel : profileList){
            userIdList.add(profileModel.getUserId());
        }
        return userIdList;
    }

    class UserRequestViewHolder extends RecyclerView.ViewHolder{

        UserRequestItemBinding userRequestItemBinding;

        UserRequestViewHolder(UserRequestItemBinding itemView) {
            super(itemView.responseSingular);
            userRequestItemBinding = itemView;
        }

        /**
         * Creates the row's view model once per holder and afterwards only swaps in the new
         * profile.
         */
        void bindProfiles(MemberProfile memberProfile){
            if(userRequestItemBinding.getUser() == null) {
                userRequestItemBinding.setUser(new ItemUserViewModel(memberProfile));
            }
            else {
                userRequestItemBinding.getUser().setProfile(memberProfile);
            }

        }

    }
}
