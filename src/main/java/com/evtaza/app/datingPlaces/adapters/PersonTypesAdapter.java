/*
 * Shows person types as check boxes and tracks the ticked ones in two parallel lists: the
 * PersonType objects and their ids. Each row's check box carries its PersonType as a tag, which
 * the listener uses to find and remove the matching entry. Callers read the picked objects through
 * getUserSelectedTypes and the ids through getUserTypes.
 */
package com.evtaza.app.datingPlaces.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.models.PersonType;
import com.evtaza.app.utils.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonTypesAdapter extends RecyclerView.Adapter<PersonTypesAdapter.PersonTypeViewHolder> {

    class PersonTypeViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        PersonTypeViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    private List<PersonType> personTypeList = Collections.emptyList();
    /**
     * Kept in the same order as userTypes, so entry i here belongs with id i there. The listener
     * keeps this pairing by adding and removing at the same index.
     */
    private List<PersonType> userSelectedTypes = new ArrayList<>();
    private List<Integer> userTypes = new ArrayList<>();

    @Override
    public PersonTypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        FontUtils fontUtils = new FontUtils(parent.getContext());

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_type_item_layout, parent, false);

        CheckBox checkBox = itemView.findViewById(R.id.check_box);

        fontUtils.changeFontOfTextViewToNexaRegular(checkBox);

        return new PersonTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PersonTypeViewHolder holder, int position) {

        if (!personTypeList.isEmpty()) {
            holder.checkBox.setText(personTypeList.get(position).getPersonTypeName());
            // The tag lets the listener read the row's item from the button itself.
            holder.checkBox.setTag(personTypeList.get(position));
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Ticking records the item once, and unticking removes it from both lists.
                if (b) {
                    PersonType personType = (PersonType) compoundButton.getTag();
                    // Duplicates are kept out with the list's equals check, so ticking an item
                    // that is already recorded adds nothing to either list.
                    if (!userSelectedTypes.contains(personType)) {
                        userSelectedTypes.add(personType);
                        userTypes.add(personTypeList.get(holder.getAdapterPosition()).getId());
                    }
                } else {
                    // The index found in the object list is also the index of its id; for example,
                    // an item recorded second sits at 1 in both lists. An item that is not found
                    // gives -1, and nothing is removed.
                    int index = userSelectedTypes.indexOf((PersonType) compoundButton.getTag());
                    if (index >= 0) {
                        userSelectedTypes.remove(index);
                        // With an int argument, remove drops the entry at that position, not an
                        // Integer equal to it.
                        userTypes.remove(index);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return personTypeList.size();
    }

    public void setPersonTypeList(List<PersonType> personTypeList) {
        this.personTypeList = personTypeList;
        notifyDataSetChanged();
    }

    public List<PersonType> getUserSelectedTypes() {
        return userSelectedTypes;
    }

    public List<Integer> getUserTypes() {
        return userTypes;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
