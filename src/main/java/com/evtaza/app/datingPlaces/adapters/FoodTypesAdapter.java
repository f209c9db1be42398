/*
 * Shows food types as a list of check boxes and keeps the ids of the ticked ones in a set for
 * getSelectedFoodTypes. Rows are filled from foodTypesList, which setFoodTypesList replaces before
 * refreshing every row. The selected ids are not cleared when the list is replaced.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.models.FoodTypes;
import com.evtaza.app.utils.FontUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FoodTypesAdapter extends RecyclerView.Adapter<FoodTypesAdapter.FoodTypesViewHolder> {

    class FoodTypesViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        FoodTypesViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.check_box);

        }
    }

    /**
     * Immutable empty list until setFoodTypesList is called, so the view shows no rows.
     */
    private List<FoodTypes> foodTypesList = Collections.emptyList();
    private Set<Integer> selectedFoodTypes = new HashSet<>();

    @Override
    public FoodTypesViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        FontUtils fontUtils = new FontUtils(parent.getContext());

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_type_item_layout, parent, false);

        CheckBox checkBox = itemView.findViewById(R.id.check_box);

        fontUtils.changeFontOfTextViewToNexaRegular(checkBox);

        return new FoodTypesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FoodTypesViewHolder holder, int position) {

        // Skips the label when no list has been set.
        if (!foodTypesList.isEmpty()) {
            holder.checkBox.setText(foodTypesList.get(position).getFoodTypeName());
        }

        // The listener uses getAdapterPosition at click time rather than the bound position, so it
        // reads the item the row shows now.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Ticking records the id and unticking removes it. Ticking again adds
                // nothing because the set drops duplicates.
                if (b) {
                    selectedFoodTypes.add(foodTypesList.get(holder.getAdapterPosition()).getId());
                } else {
                    selectedFoodTypes.remove(foodTypesList.get(holder.getAdapterPosition()).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return foodTypesList.size();
    }

    public void setFoodTypesList(List<FoodTypes> foodTypesList) {
        this.foodTypesList = foodTypesList;
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedFoodTypes() {
        return selectedFoodTypes;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; for example, the third row has id 2.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a recycled holder only ever serves its own position.
        return position;
    }
}
