/*
 * Hosts the gift screens and serves as their interaction listener, so every fragment request
 * arrives here. onCreate reads "userId" from the launching intent and opens the browse-gifts
 * fragment. Each other request does one of four things: it swaps in another gift fragment through
 * showFragment, starts a separate activity, passes the order to toPaymentActivity, or finishes
 * this activity.
 */
package com.evtaza.app.gift;

import android.content.Intent;
import android.os.Bundle;

import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.gift.listeners.OnGiftFragmentInteractionListener;
import com.evtaza.app.gift.model.Location;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.payments.model.OrderDetails;

public class GiftActivity extends BaseBackActivity implements OnGiftFragmentInteractionListener{

    @Override
    public void showViewProfileFragment(Integer userId) {
         // Profile requests, gift inbox requests and goBack all just finish this activity and
         // ignore the id, returning to whatever launched it.
         finish();
    }

    @Override
    public void showBrowseGiftFragment(Integer userId) {

        showFragment(BrowseGiftFragment.newInstance(userId),false,null);

    }

    @Override
    public void showGiftDetailsFragment(Integer giftId, Integer toUser) {
        showFragment(GiftDetailsFragment.newInstance(giftId,toUser), false,null);
    }

    @Override
    public void showSendGiftFragment(OrderDetails orderDetails, ToUser toUser) {

        // Sending a gift goes through the base activity's payment flow, passing the order and the
        // recipient.
        toPaymentActivity(orderDetails, toUser);

    }



    @Override
    public void showRedeemGiftMapFragment(Integer giftId, Integer vendorId, Integer giftExchangeId) {

        RedeemGiftMapFragment redeemGiftMapFragment = RedeemGiftMapFragment.newInstance(giftId,vendorId,giftExchangeId);
        showFragment(redeemGiftMapFragment, false, null);
    }

    @Override
    public void showRedeemGiftMapDetailsFragment(Integer giftId, Integer vendorId, Location location, Integer giftExchangeId) {

        showFragment(RedeemGiftMapDetailsFragment.newInstance(giftId, vendorId, location, giftExchangeId), false,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle =  getIntent().getExtras();
        if(bundle!=null)
        {
            // getInt returns 0 if "userId" is missing; the browse fragment is only shown when the
            // intent has extras at all.
            Integer userId = bundle.getInt("userId");
            showBrowseGiftFragment(userId);
        }
    }

    @Override
    public void goBack(Integer userId) {
        finish();
    }

    @Override
    public void showSearchGiftFragment(Integer userId) {
        showFragment(SearchGiftFragment.newInstance(userId), false,null);
    }

    @Override
    public void showGiftInboxFragment() {
        finish();
    }

    @Override
    public void showGiftHelpScreen() {

        // Help opens in its own activity on top of this one rather than as a fragment.
        Intent intent = new Intent(getApplicationContext(), GiftHelpActivity.class);
        startActivity(intent);
    }

    @Override
    public void showSendCreditsFragment(ToUser toUser, String action) {
        Intent intent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle bundle = new Bundle();
        // The recipient is stored under ToUser's canonical class name and the origin tag under
        // "from", so SendCreditsActivity must read these same keys.
        bundle.putSerializable(ToUser.class.getCanonicalName(), toUser);
        bundle.putString("from", action);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
