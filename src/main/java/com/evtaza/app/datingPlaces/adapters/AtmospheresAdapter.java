/*
 * Lists place atmospheres as check boxes in a RecyclerView and keeps the ids of the ticked ones in
 * a set. Each row's listener looks up the atmosphere at the holder's current position and adds or
 * removes its id, so callers read the selection through getSelectedAtmosphereTypes. Setting a new
 * list refreshes all rows but leaves the selected ids as they are.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.models.PlaceAtmosphere;
import com.evtaza.app.utils.FontUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AtmospheresAdapter extends RecyclerView.Adapter<AtmospheresAdapter.AtmospheresViewHolder> {

    class AtmospheresViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        AtmospheresViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.check_box);
        }

    }

    /**
     * Starts as an immutable empty list, so the row count is zero until a list is given.
     */
    private List<PlaceAtmosphere> atmosphereList = Collections.emptyList();
    /**
     * Holds atmosphere ids, not positions. The getter returns this same set, so changes the caller
     * makes to it show up here.
     */
    private Set<Integer> selectedAtmosphereTypes = new HashSet<>();

    public AtmospheresAdapter() {

    }

    public AtmospheresAdapter(List<PlaceAtmosphere> atmosphereList) {
        this.atmosphereList = atmosphereList;
    }

    @Override
    public AtmospheresViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // The font is applied once when the row is made, so rebinding a recycled row does not set
        // it again.
        FontUtils fontUtils = new FontUtils(parent.getContext());

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_type_item_layout, parent, false);

        CheckBox checkBox = itemView.findViewById(R.id.check_box);

        fontUtils.changeFontOfTextViewToNexaRegular(checkBox);

        return new AtmospheresViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AtmospheresViewHolder holder, int position) {

        // The guard keeps get() off an empty list.
        if (!atmosphereList.isEmpty()) {
            holder.checkBox.setText(atmosphereList.get(position).getAtmosphereName());
        }

        // A fresh listener is set on every bind so it works with the holder it now serves.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Ticking adds the id and unticking removes it. Ticking twice adds nothing because
                // the set drops duplicates.
                if (b) {
                    selectedAtmosphereTypes.add(atmosphereList.get(holder.getAdapterPosition()).getId());
                } else {
                    selectedAtmosphereTypes.remove(atmosphereList.get(holder.getAdapterPosition()).getId());
                }
            }
        });
    }

    public void setAtmosphereList(List<PlaceAtmosphere> atmosphereList) {
        this.atmosphereList = atmosphereList;
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedAtmosphereTypes() {
        return selectedAtmosphereTypes;
    }

    // One row per atmosphere
    @Override
    public int getItemCount() {
        // The row count follows the list that is set. Ticking a row looks up atmosphereList by
        // position, so every row has an entry.
        return atmosphereList.size();
    }

    @Override
    public long getItemId(int position) {
        // An id is just the row position, so row 3 has id 3 whatever atmosphere it shows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }
}
