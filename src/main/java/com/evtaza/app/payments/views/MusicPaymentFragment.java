/*
 * Checkout for a song sent to another member. It shows the song above the base details and lets
 * the member pay with credits or by card. In either case it ends in the music outbox, with the
 * order after a payment, or with none when the presenter asks for the outbox directly.
 */
package com.evtaza.app.payments.views;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.payments.model.MusicOrderDetails;
import com.evtaza.app.payments.model.Order;
import com.evtaza.app.payments.model.OrderDetails;

/**
 * Checkout of a song sent to a member, paid by card or with credits.
 */
public class MusicPaymentFragment extends BasePaymentFragment {

    public static MusicPaymentFragment newInstance(OrderDetails orderDetails, ToUser toUser) {
        return withArguments(new MusicPaymentFragment(), orderDetails, toUser);
    }

    @Override
    protected String getDetails() {
        Music music = ((MusicOrderDetails) orderDetails).getMusic();
        // The base details follow on a second line, giving "Title - Artist\n" plus whatever the
        // base returns.
        return music.getTitle() + " - " + music.getArtistName() + "\n" + super.getDetails();
    }

    @Override
    protected boolean paysByCredits() {
        // Unlike the self-purchase screen, the member's credits choice decides the payment route
        // here.
        return creditsChosen();
    }

    @Override
    void pay() {
        String lyrics = ((MusicOrderDetails) orderDetails).getLyrics();
        // Both routes pass the product id, recipient id and lyrics. Only the card route adds a
        // charge request.
        if (paysByCredits()) {
            presenter.sendMusicByCredits(orderDetails.getProductId(), toUser.getId(), lyrics, authentication());
        } else {
            presenter.orderMusic(orderDetails.getProductId(), toUser.getId(), lyrics, chargeRequest(), authentication());
        }
    }

    @Override
    public void back(Order order) {
        mListener.toMusicOutboxScreen(order);
    }

    @Override
    public void toOutbox() {
        // Opens the music outbox with no order, whereas back passes the completed one.
        mListener.toMusicOutboxScreen(null);
    }
}
