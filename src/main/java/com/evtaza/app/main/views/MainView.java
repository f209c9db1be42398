/*
 * Declares the navigation a main screen offers: opening fragments for credits, profiles, account,
 * radio, voice, events, messages, likes and the gift and song inboxes, and starting payment for an
 * OrderDetails addressed to a ToUser. Only showViewProfileFragment, showRadioFragment and
 * toPaymentActivity take arguments.
 */
package com.evtaza.app.main.views;

import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.radio.model.RadioFilter;

public interface  MainView {


    void showAddCreditsFragment();

    void showViewProfileFragment(Integer userId);

    void showMyAccountFragment();

    void showRadioFragment(RadioFilter obj, boolean fromNotification);

    void showVoiceFragment();

    void showEventsFragment();

    void showDatingPlacesFragment();

    void showMyMessagesFragment();

    void showMyEventsFragment();

    void showRadioSearchFragment();

    void showLikesFragment();

    void toPaymentActivity(OrderDetails o, ToUser user);

    void showMyProfileFragment();

    void showGiftInboxFragment();

    void showSongInboxFragment();

    void showSongOutboxFragment();

}
