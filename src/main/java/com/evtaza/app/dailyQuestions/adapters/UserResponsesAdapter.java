/*
 * Shows user responses in a RecyclerView and lets the user tick up to three of them.
 * setResponseList swaps in the data and redraws all rows. Each bind gives the row an
 * ItemUserResponseViewModel through its ResponseBuyItemBinding and counts purchased responses.
 * Checkbox changes update the selected IDs that getSelectedResponsesList returns, and both counts
 * are published as strings to static fields on ViewProfileViewModel. releasePlayers frees the row
 * models collected during binding.
 */
package com.evtaza.app.dailyQuestions.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.dailyQuestions.models.UserResponse;
import com.evtaza.app.dailyQuestions.viewModels.ItemUserResponseViewModel;
import com.evtaza.app.databinding.ResponseBuyItemBinding;
import com.evtaza.app.user.viewModels.ViewProfileViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserResponsesAdapter extends RecyclerView.Adapter<UserResponsesAdapter.UserResponseViewHolder> {

    /**
     * Number of checked rows, held to three by the checkbox listener.
     */
    private int numberOfSelectedCheckboxes = 0;
    /**
     * Goes up by one on each bind of a purchased response; setResponseList does not reset it.
     */
    private int unlockedCount = 0;
    /**
     * Starts empty, so getItemCount returns 0 until setResponseList is called.
     */
    private List<UserResponse> responseList = Collections.emptyList();
    /**
     * IDs of checked responses in the order they were checked; returned as the live list, not a
     * copy.
     */
    private List<Long> selectedResponsesList = new ArrayList<>();
    /**
     * Every row's view model, each with its player, until releasePlayers frees them.
     */
    private List<ItemUserResponseViewModel> rowModels = new ArrayList<>();

    @Override
    public UserResponseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ResponseBuyItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.response_buy_item, parent, false);
        return new UserResponseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final UserResponseViewHolder holder, int position) {
        holder.bindEvents(responseList.get(position));

        final CheckBox checkBox = holder.itemBinding.questionText;
        // A new listener is set on every bind, so the checkbox only ever reports to this holder's
        // current row.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // At most three responses may be selected at once
                if (b && numberOfSelectedCheckboxes >= 3) {
                    checkBox.setChecked(false);
                    Toast.makeText(compoundButton.getContext(), R.string.selection_validation_error, Toast.LENGTH_LONG).show();
                } else if (b) {
                    numberOfSelectedCheckboxes++;
                    // getAdapterPosition gives the row's position at click time, not the position
                    // captured when it was bound.
                    selectedResponsesList.add(responseList.get(holder.getAdapterPosition()).getResponseId());

                } else {
                    // getResponseId is a Long, so this uses remove(Object) and removes by value
                    // rather than by index.
                    selectedResponsesList.remove(responseList.get(holder.getAdapterPosition()).getResponseId());
                    numberOfSelectedCheckboxes--;
                }

                ViewProfileViewModel.selectedResponseCount.set(String.valueOf(numberOfSelectedCheckboxes));
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setResponseList(List<UserResponse> responseList) {
        this.responseList = responseList;
        notifyDataSetChanged();
    }

    /**
     * Frees every row's player. The screen calls it when the list's view goes.
     */
    public void releasePlayers() {
        for (ItemUserResponseViewModel rowModel : rowModels) {
            rowModel.release();
        }
    }

    public List<Long> getSelectedResponsesList() {
        return selectedResponsesList;
    }

    class UserResponseViewHolder extends RecyclerView.ViewHolder {
        ResponseBuyItemBinding itemBinding;

        UserResponseViewHolder(ResponseBuyItemBinding itemBinding) {

            super(itemBinding.responseSingular);
            this.itemBinding = itemBinding;

        }

        /**
         * Counts a purchased response and then attaches or refreshes the row's view model.
         */
        void bindEvents(UserResponse userResponse) {

            if (userResponse.getIsPurchased()) {
                unlockedCount += 1;
                ViewProfileViewModel.unlockedResponseCount.set(String.valueOf(unlockedCount));
            }

            // A holder's first bind creates its model and records it in rowModels, so rowModels
            // gains one entry per created holder; later binds reuse the model.
            if (itemBinding.getResponse() == null) {
                itemBinding.setResponse(new ItemUserResponseViewModel(userResponse));
                rowModels.add(itemBinding.getResponse());
            } else {
                itemBinding.getResponse().setUserResponse(userResponse);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as view type gives each position its own type, so a holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
