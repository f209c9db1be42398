/*
 * Hosts the song flow for one partner. onCreate(Bundle) sets the shared container layout, and the
 * parameterless onCreate hook opens song search for the "partnerId" from the intent. Search,
 * browse and details swap fragments in place. Sending or buying a song goes to the payment
 * activity, and sending credits starts SendCreditsActivity.
 */
package com.evtaza.app.couples;

import android.content.Intent;
import android.os.Bundle;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.couples.fragments.CoupleBrowseMusicFragment;
import com.evtaza.app.couples.fragments.CoupleMusicDetailsFragment;
import com.evtaza.app.couples.fragments.CoupleSearchMusicFragment;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.payments.model.MusicOrderDetails;

public class MusicActivity
extends AbstractActivity
implements OnMusicFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_couple_send);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing key yields 0, because getInt defaults to 0.
            Integer partnerId = extras.getInt("partnerId");
            this.showSearchMusicFragment(partnerId);
        }
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        this.finish();
    }

    @Override
    public void goBack(Integer partnerId) {
        this.finish();
    }

    @Override
    public void showMusicDetailsFragment(Integer musicId, Integer partnerId) {
        // The details screen keeps the partner id so a send from it can still address the partner.
        CoupleMusicDetailsFragment fragment = CoupleMusicDetailsFragment.newInstance(musicId, partnerId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showBrowseMusicFragment(Integer partnerId) {
        CoupleBrowseMusicFragment fragment = CoupleBrowseMusicFragment.newInstance(partnerId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showSearchMusicFragment(Integer partnerId) {
        CoupleSearchMusicFragment fragment = CoupleSearchMusicFragment.newInstance(partnerId);
        this.showFragment(fragment, false, null);
    }

    @Override
    public void showSendMusicFragment(MusicOrderDetails musicOrderDetails, ToUser toUser) {
        // A song sent to the partner goes to payment together with the recipient.
        this.toPaymentActivity(musicOrderDetails, toUser);
    }

    @Override
    public void showBuyMusicFragment(MusicOrderDetails song) {
        // Buying passes a null recipient, which separates it from sending a song to the partner.
        this.toPaymentActivity(song, null);
    }

    @Override
    public void goBack() {
    }

    @Override
    public void showSendCreditsFragment(ToUser toUser, String from) {
        // Only launches SendCreditsActivity, with the recipient under ToUser's canonical name and
        // the "from" marker; no fragment is added here.
        Intent intent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ToUser.class.getCanonicalName(), toUser);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }
}
