/*
 * Declares the calls that gift screens make on their host to move between gift fragments, show
 * progress and toasts, and obtain the current authentication.
 */
package com.evtaza.app.gift.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.OrderDetails;

public interface OnGiftFragmentInteractionListener {



    void goBack(Integer fragmentIndex);

    /**
     * Returns an AuthenticationDto, the type that each view model here takes in its constructor.
     */
    AuthenticationDto authentication();

    void showProgress(boolean show);

    void showToast(int message);

    void showGiftHelpScreen();

    void showBrowseGiftFragment(Integer tag);

    void showSearchGiftFragment(Integer tag);

    void showSendCreditsFragment(ToUser toUser, String page);

    void showSendGiftFragment(OrderDetails orderDetails, ToUser toUser);

    void showRedeemGiftMapFragment(Integer gifTransactionID, Integer giftImageID, Integer redeemType);

    /**
     * Takes the same ids and redeem type as showRedeemGiftMapFragment, plus the chosen Location.
     */
    void showRedeemGiftMapDetailsFragment(Integer gifTransactionID, Integer giftImageID, Location location, Integer redeemType);

    void showGiftDetailsFragment(Integer giftId, Integer creditAmount);

    void showGiftInboxFragment();

    void showViewProfileFragment(Integer userId);
}
