/*
 * Shows the static gift help layout under the send-gift title and keeps the isOutbox flag from its
 * arguments. Back finishes the host activity instead of switching to another fragment.
 */
package com.evtaza.app.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtaza.app.R;
import com.evtaza.app.main.BaseBackFragment;

public class GiftHelpFragment extends BaseBackFragment {
    boolean isOutBox;

    public static GiftHelpFragment newInstance(boolean isOutbox) {
        GiftHelpFragment fragment = new GiftHelpFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable Boolean and read back with getBoolean in onCreate. isOutBox is
        // only stored; nothing shown here reads it.
        args.putSerializable("isOutbox", isOutbox);
        fragment.setArguments(args);
        return fragment;
    }

    public void onResume() {
        this.addTitle();
        super.onResume();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.isOutBox = this.getArguments().getBoolean("isOutbox");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gift_help, container, false);
    }

    public void addTitle() {
        super.setTitle(this.getString(R.string.send_gift_title));
    }

    /**
     * Nothing is done when the activity is gone or finishing.
     */
    public void hideActionBar() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().findViewById(R.id.main_bar).setVisibility(View.GONE);
        }

    }

    public void showActionBar() {
        // Uses the same guard as hideActionBar, so nothing happens once the activity is gone or
        // finishing.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().findViewById(R.id.main_bar).setVisibility(View.VISIBLE);
        }

    }

    public void onBack() {
        // Ends the whole host activity. The call is skipped when the activity is already gone or
        // finishing, which avoids a repeat finish.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().finish();
        }

    }
}
