/*
 * Puts the redeem-by-code gift screen in the couples section, leaving both action bar hooks empty.
 * The factory stores the gift id and exchange id as ints.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;

import com.evtaza.app.gift.RedeemCodeGiftFragment;

/**
 * The class extends redeem code gift fragment for use in couple section.
 */

public class CoupleRedeemCodeGiftFragment extends RedeemCodeGiftFragment {

    @Override
    public void hideActionBar() {
    }

    @Override
    public void showActionBar() {
    }

    /**
     * Both ids are unboxed by putInt, so either one being null throws NullPointerException.
     */
    public static CoupleRedeemCodeGiftFragment newInstance(Integer giftId, Integer giftExchangeId) {
        CoupleRedeemCodeGiftFragment fragment = new CoupleRedeemCodeGiftFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", giftId);
        args.putInt("giftExchangeId", giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }
}
