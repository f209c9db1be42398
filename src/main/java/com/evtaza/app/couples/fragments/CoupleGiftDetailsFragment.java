/*
 * Reuses the gift details screen for the couples section, leaving both action bar hooks empty and
 * producing a couples-specific order type. newInstance stores the gift id with putInt and the
 * recipient as a Serializable Integer. creatOrderObject builds a CoupleGiftOrderDetails for one
 * unit, taking its price, product id and image from the gift.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;

import com.evtaza.app.gift.GiftDetailsFragment;
import com.evtaza.app.gift.model.Gift;
import com.evtaza.app.payments.model.CoupleGiftOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;

/**
 * The class extends gift details fragment and provides gift details overriding the respective
 * methods in couple section
 */

public class CoupleGiftDetailsFragment  extends GiftDetailsFragment {

    @Override
    public void hideActionBar() {
    }

    @Override
    public void showActionBar() {
    }

    public static CoupleGiftDetailsFragment newInstance(Integer id, Integer toUser) {
        CoupleGiftDetailsFragment fragment=new CoupleGiftDetailsFragment();
        Bundle args = new Bundle();
        // putInt unboxes the id, so a null id throws NullPointerException here, while a null
        // toUser is stored as is.
        args.putInt("giftId", id);
        args.putSerializable("userId", toUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public OrderDetails creatOrderObject(Gift gift){
        OrderDetails order = new CoupleGiftOrderDetails();
        order.setPrice(gift.getPrice());
        order.setProductId(gift.getId());
        // Each order covers exactly one gift, whatever the caller needs.
        order.setQuantity(1);
        order.setImageUrl(gift.getImage());
        order.setProductType(ProductType.gifts);
        return order;
    }
}
