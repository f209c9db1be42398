/*
 * Hosts the gift flow for one partner inside a single container layout. onCreate(Bundle) sets that
 * layout, and the parameterless onCreate hook from AbstractActivity reads the partner id from the
 * intent and opens the gift browser. Browse, search, details and redemption callbacks replace the
 * fragment in place. Sending a gift is handed to the payment activity, and sending credits is
 * handed to SendCreditsActivity. Going back, viewing a profile or finishing a credit transfer
 * closes this activity, which returns the user to the screen below it.
 */
package com.evtaza.app.couples;

import android.content.Intent;
import android.os.Bundle;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.couples.fragments.CoupleBrowseGiftFragment;
import com.evtaza.app.couples.fragments.CoupleGiftDetailsFragment;
import com.evtaza.app.couples.fragments.CoupleMapRedeemGiftFragment;
import com.evtaza.app.couples.fragments.CoupleSearchGiftFragment;
import com.evtaza.app.credits.CreditBaseFragment;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.credits.SendCreditsFragment;
import com.evtaza.app.gift.RedeemGiftMapDetailsFragment;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.payments.model.OrderDetails;

public class GiftActivity
extends AbstractActivity
implements OnGiftFragmentInteractionListener, CreditBaseFragment.OnCreditFragmentInteractionListener {
    /**
     * Uses the intent from CoupleRegistrationActivity.sendPartnerGift; when there are no extras,
     * no fragment is shown.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent, so a bundle without "partnerId" still opens
            // the browser with partner 0.
            Integer partnerId = extras.getInt("partnerId");
            showBrowseGiftFragment(partnerId);
        }
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        // A profile request simply ends this activity rather than showing a profile here.
        this.finish();
    }

    @Override
    public void goBack(Integer partnerId) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every fragment transaction in this class relies on this layout already being set.
        this.setContentView(R.layout.activity_couple_send);
    }

    @Override
    public void showBrowseGiftFragment(Integer partnerId) {
        CoupleBrowseGiftFragment fragment = CoupleBrowseGiftFragment.newInstance(partnerId);
        // Browse, search, details and both redemption screens all use the same untagged
        // showFragment call, each replacing the previous view.
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showSearchGiftFragment(Integer partnerId) {
        CoupleSearchGiftFragment fragment = CoupleSearchGiftFragment.newInstance(partnerId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showGiftDetailsFragment(Integer giftId, Integer toUser) {
        // The toUser value is passed along so the details screen knows who the gift is for.
        CoupleGiftDetailsFragment fragment = CoupleGiftDetailsFragment.newInstance(giftId, toUser);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showGiftInboxFragment() {
    }

    @Override
    public void showGiftHelpScreen() {
    }

    @Override
    public void showSendGiftFragment(OrderDetails orderDetails, ToUser user) {
        // Sending is not a fragment in this activity: the order and recipient go straight to the
        // payment activity.
        this.toPaymentActivity(orderDetails, user);
    }

    @Override
    public void showRedeemGiftMapFragment(Integer giftId, Integer vendorId, Integer giftExchangeId) {
        // Redemption starts with a map of the vendor for the given gift exchange; the details
        // callback below adds the chosen location.
        CoupleMapRedeemGiftFragment fragment = CoupleMapRedeemGiftFragment.newInstance(giftId, vendorId, giftExchangeId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showRedeemGiftMapDetailsFragment(Integer giftId, Integer vendorId, Location location, Integer giftExchangeId) {
        RedeemGiftMapDetailsFragment fragment = RedeemGiftMapDetailsFragment.newInstance(giftId, vendorId, location, giftExchangeId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showSendCreditsFragment(ToUser user, String from) {
        Intent intent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle bundle = new Bundle();
        // The recipient is stored under ToUser's canonical class name, with "from" marking where
        // the request came from.
        bundle.putSerializable(ToUser.class.getCanonicalName(), user);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        this.startActivity(intent);
        // After starting SendCreditsActivity, the same fragment is also placed in this activity's
        // container, so it sits beneath the launched screen.
        SendCreditsFragment fragment = SendCreditsFragment.newInstance(user, from);
        this.showFragment(fragment, false, null);
    }

    /** After credits are sent, back to the couple's screens. */
    @Override
    public void backToViewProfile(Integer userId) {
        finish();
    }

    @Override
    public void showLikesFragment() {
        // Like the other exit callbacks, this ends the activity instead of opening the likes
        // screen.
        finish();
    }
}
