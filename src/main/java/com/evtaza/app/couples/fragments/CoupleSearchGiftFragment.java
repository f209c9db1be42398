/*
 * A SearchGiftFragment for the couples screens: showing the action bar does nothing, hiding it
 * removes the user details layout, and newInstance stores the user id under the userId argument.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;
import android.view.View;

import com.evtaza.app.R;
import com.evtaza.app.gift.SearchGiftFragment;

public class CoupleSearchGiftFragment extends SearchGiftFragment {

    @Override
    public void showActionBar(){
        //Do Nothing
    }

    /**
     * Hides the user details layout of this child fragment.
     */
    @Override
    public void hideActionBar(){
        // Returns early while the activity is gone or finishing, before getView is used.
        if(this.getActivity() == null || this.getActivity().isFinishing())
            return;
        this.getView().findViewById(R.id.user_details_layout).setVisibility(View.GONE);
    }

    public static CoupleSearchGiftFragment newInstance(Integer userId) {
        CoupleSearchGiftFragment fragment = new CoupleSearchGiftFragment();
        Bundle args = new Bundle();
        args.putSerializable("userId",userId);
        fragment.setArguments(args);
        return fragment;
    }
}
