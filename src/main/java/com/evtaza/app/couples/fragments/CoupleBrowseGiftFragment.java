/*
 * Reuses the gift browser for the couples section. It hides the user details panel when asked to
 * hide the action bar and does nothing when asked to show it. The factory stores the recipient id
 * under "userId" as a Serializable Integer, so a null id is accepted.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;
import android.view.View;

import com.evtaza.app.R;
import com.evtaza.app.gift.BrowseGiftFragment;

/**
 * The class extends browse gift fragment and provides gift browsing  in couple section.
 */

public class CoupleBrowseGiftFragment extends BrowseGiftFragment {

    @Override
    public void hideActionBar() {
        // The lookup is skipped when there is no host activity or the host is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getView().findViewById(R.id.user_details_layout).setVisibility(View.GONE);
        }
    }


    @Override
    public void showActionBar() {
    }

    public static CoupleBrowseGiftFragment newInstance(Integer userId) {
        CoupleBrowseGiftFragment fragment = new CoupleBrowseGiftFragment();
        Bundle args = new Bundle();
        args.putSerializable("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }
}
