/*
 * Hosts a MusicDetailsFragment for the music id passed in the launching intent and acts as that
 * fragment's interaction listener. Only goBack() and showBuyMusicFragment do anything: the first
 * finishes the activity, and the second hands the order to toPaymentActivity. The other callbacks
 * are left empty.
 */
package com.evtaza.app.music;

import android.os.Bundle;

import com.evtaza.app.credits.CreditBaseFragment;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.payments.model.MusicOrderDetails;

public class MusicDetailsActivity extends BaseBackActivity implements OnMusicFragmentInteractionListener, CreditBaseFragment.OnCreditFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is shown. With extras but no "musicId" key, getInt returns 0
        // and the fragment is created for id 0.
        if (extras != null) {
            int musicId = extras.getInt("musicId");
            showFragment(MusicDetailsFragment.newInstance(musicId), true, null);
        }
    }

    /**
     * The details fragment's onBack calls this through its listener, so leaving the details screen
     * closes the whole activity.
     */
    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showSearchMusicFragment(Integer selection) {
    }

    @Override
    public void showBuyMusicFragment(MusicOrderDetails musicOrder) {
        toPaymentActivity(musicOrder, null);
    }

    @Override
    public void showBrowseMusicFragment(Integer toUserId) {
    }

    @Override
    public void showSendMusicFragment(MusicOrderDetails musicOrderDetails, ToUser toUser) {
    }

    @Override
    public void showMusicDetailsFragment(Integer musicId, Integer userId) {
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
    }

    @Override
    public void backToViewProfile(Integer userId) {
    }

    @Override
    public void showLikesFragment() {
    }

    @Override
    public void goBack(Integer fromUserId) {
    }

    @Override
    public void showSendCreditsFragment(ToUser toUser, String pointPackageName) {
    }
}
