package com.evtaza.app.couples.fragments;

import android.os.Bundle;

import com.evtaza.app.gift.RedeemGiftFragment;

/**
 * The class extends redeem gift fragment for use in couple section.
 */

public class CoupleRedeemGiftFragment extends RedeemGiftFragment {
    /**
     * create the instance of the fragment with arguments giftExchangeId and giftId
     */
    public static CoupleRedeemGiftFragment newInstance(Integer giftId,Integer giftExchangeId) {
        // putInt unboxes both ids, so a null argument throws NullPointerException.
        CoupleRedeemGiftFragment fragment = new CoupleRedeemGiftFragment();
        Bundle args = new Bundle();
        args.putInt("giftId",giftId);
        args.putInt("giftExchangeId",giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The action bar is left unchanged in the couple section.
     */
    @Override
    public void hideActionBar() {

    }

    @Override
    public void showActionBar() {

    }

}
