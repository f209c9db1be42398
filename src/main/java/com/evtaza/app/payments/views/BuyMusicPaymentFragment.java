/*
 * Checkout screen for a song the member buys for their own use. It builds on the shared payment
 * fragment, shows the song as "title - artist", and pays by card through the presenter's music
 * order.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.music.model.Music;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;

/**
 * Checkout of a song the member buys for themself.
 */
public class BuyMusicPaymentFragment extends BasePaymentFragment {

    public static BuyMusicPaymentFragment newInstance(OrderDetails orderDetails) {
        return withArguments(new BuyMusicPaymentFragment(), orderDetails, null);
    }

    @Override
    protected String getDetails() {
        Music music = ((MusicOrderDetails) orderDetails).getMusic();
        return music.getTitle() + " - " + music.getArtistName();
    }

    @Override
    void pay() {
        // No recipient id is passed in this slot, while MusicPaymentFragment passes the target
        // member's id in the same place.
        presenter.orderMusic(orderDetails.getProductId(), null, ((MusicOrderDetails) orderDetails).getLyrics(),
                chargeRequest(), authentication());
    }
}
