/*
 * Shows a two-option event filter dialog and passes control to the subclass's loadResult once an
 * option is applied. Before the dialog opens it sets the shared GlobalUtils sort flags so that
 * only filter mode is on. Listeners keep the two check boxes mutually exclusive. Subclasses must
 * assign fontUtils before calling showFilter, because it is used there without a null check.
 */
package com.evtaza.app.events.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.utils.FontUtils;
import com.evtaza.app.utils.GlobalUtils;

public abstract class BaseEventFragment extends Fragment {

    /**
     * Must be assigned by the subclass before showFilter runs.
     */
    protected FontUtils fontUtils;

    protected void showFilter() {
        // The chained assignment turns all three flags off, and the next line turns filter mode
        // on. These values stay set even if the user closes the dialog without applying.
        GlobalUtils.isSortedByDate = GlobalUtils.isSortedByDistance = GlobalUtils.isSortByQueryEvent = false;
        GlobalUtils.isSortByFilterEvent = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.event_filter_alert, null, false);
        final CheckBox meEvents = view.findViewById(R.id.for_me);
        final CheckBox eventsAttended = view.findViewById(R.id.events_attended);
        final TextView applyButton = view.findViewById(R.id.apply_button);
        fontUtils.changeFontOfCheckBoxToNexaRegular(meEvents);
        fontUtils.changeFontOfCheckBoxToNexaRegular(eventsAttended);
        builder.setView(view);
        // show() builds and displays the dialog and returns it, so the apply handler can dismiss
        // it later.
        final AlertDialog alert = builder.show();
        if (alert.getWindow() != null)
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Checking one box unchecks the other. That setChecked(false) fires the other listener
        // with b false, which does nothing, so the two listeners cannot loop.
        meEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    eventsAttended.setChecked(false);
            }
        });
        eventsAttended.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    meEvents.setChecked(false);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "For me" turns every flag off, including the filter flag set above. "Attended"
                // leaves the filter flag on, so loadResult sees a different flag state for each
                // choice.
                if (meEvents.isChecked()) {
                    GlobalUtils.isSortedByDate = false;
                    GlobalUtils.isSortedByDistance = false;
                    GlobalUtils.isSortByQueryEvent = false;
                    GlobalUtils.isSortByFilterEvent = false;
                    alert.dismiss();
                    loadResult();
                } else if (eventsAttended.isChecked()) {
                    alert.dismiss();
                    loadResult();
                } else {
                    // With no box checked, the dialog stays open and only a toast is shown.
                    Toast.makeText(v.getContext(), R.string.select_an_option, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called after the dialog has been dismissed, once per applied choice.
     */
    protected abstract void loadResult();
}
