/*
 * Places the redeem-gift map screen in the couples section, leaving both action bar hooks empty.
 * The factory packs the gift, vendor and exchange ids into the arguments bundle as ints.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;

import com.evtaza.app.gift.RedeemGiftMapFragment;

/**
 * The class extends redeem gift map fragment for use in couple section.
 */

public class CoupleMapRedeemGiftFragment extends RedeemGiftMapFragment {
    public CoupleMapRedeemGiftFragment() {
        // Required empty public constructor
    }

    /**
     * putInt unboxes each Integer, so all three ids must be non-null or the call throws
     * NullPointerException.
     */
    public static CoupleMapRedeemGiftFragment newInstance(Integer giftId, Integer vendorId, Integer giftExchangeId) {
        CoupleMapRedeemGiftFragment fragment = new CoupleMapRedeemGiftFragment();
        Bundle args = new Bundle();
        args.putInt("giftId", giftId);
        args.putInt("vendorId", vendorId);
        args.putInt("giftExchangeId", giftExchangeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideActionBar() {
    }

    @Override
    public void showActionBar() {
    }
}
