/*
 * Reuses the message creation screen for the couples section. hideActionBar hides the user detail
 * view, and showActionBar does nothing. createOrderDetails returns a CoupleMessageOrderDetails
 * built from the same price, quantity, file name and language it receives.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;
import android.view.View;

import com.evtaza.app.R;
import com.evtaza.app.messages.CreateMessagesFragment;
import com.evtaza.app.payments.model.CoupleMessageOrderDetails;
import com.evtaza.app.payments.model.MessageOrderDetails;

/**
 * The class extends messages fragment and creates couple message orders in couple section.
 */

public class CoupleMessageFragment extends CreateMessagesFragment {

    @Override
    public void hideActionBar() {
        // Hides the view only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getView().findViewById(R.id.user_detail).setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionBar() {
    }

    public static CoupleMessageFragment newInstance(Integer toUser){
        CoupleMessageFragment fragment=new CoupleMessageFragment();
        Bundle args = new Bundle();
        // Unlike the gift and music factories, this one stores userId with putInt, so a null
        // toUser throws here and the value is kept as an int.
        args.putInt("userId", toUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MessageOrderDetails createOrderDetails(Double price, Integer quantity, String filename, String selectedLanguage) {
        return new CoupleMessageOrderDetails(price,quantity,filename,selectedLanguage);
    }
}
