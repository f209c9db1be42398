/*
 * Hosts the music fragments and answers their navigation callbacks. onCreate reads the launch
 * extras to show either a song's details or the browse grid. Later callbacks swap fragments
 * through showFragment, open the credits or payment screens, or finish this activity to return to
 * whatever launched it.
 */
package com.evtaza.app.music;

import android.content.Intent;
import android.os.Bundle;

import com.evtaza.app.credits.CreditBaseFragment;
import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.payments.model.MusicOrderDetails;

public class MusicActivity extends BaseBackActivity implements
        OnMusicFragmentInteractionListener, CreditBaseFragment.OnCreditFragmentInteractionListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Runs only on a fresh start; after recreation the fragment manager restores the fragments
        // it already shows, so adding them again would stack a duplicate.
        if(bundle != null && savedInstanceState == null) {
            // getInt gives 0 for a missing key, so absent ids arrive as 0, not null; any type
            // other than MUSIC_DETAILS, or none, opens the browse grid.
            Integer userId = bundle.getInt("userId");
            String type = bundle.getString("type");
            Integer songId = bundle.getInt("songId");
            if ("MUSIC_DETAILS".equals(type)) {
                showMusicDetailsFragment(songId, userId);
            } else {
                showBrowseMusicFragment(userId);
            }

        }

    }

    @Override
    public void showLikesFragment() {

    }

    @Override
    public void showBrowseMusicFragment(Integer userId) {
        showFragment(BrowseMusicFragment.newInstance(userId),false,null);
    }

    @Override
    public void showMusicDetailsFragment(Integer songId, Integer userId) {
        Boolean addToBackStack = true;
        // A positive userId means the song is being sent to someone: songId 5 with userId 7 opens
        // SendMusicDetailsFragment, while userId 0 opens MusicDetailsFragment for song 5 alone,
        // and both go on the back stack.
        if(userId != null && userId > 0){
            showFragment(SendMusicDetailsFragment.newInstance(songId,userId),addToBackStack,null);
        }else{
            showFragment(MusicDetailsFragment.newInstance(songId),addToBackStack,null);
        }
    }

    @Override
    public void showViewProfileFragment(Integer userId) {
        // Finishes instead of opening a profile, which returns to whichever activity launched this
        // one.
        finish();
    }

    @Override
    public void showSearchMusicFragment(Integer userId) {
        showFragment(SearchMusicFragment.newInstance(userId),false,null);
    }

    @Override
    public void goBack(Integer userId) {
        finish();
    }

    @Override
    public void backToViewProfile(Integer userId) {

    }

    @Override
    public void showSendMusicFragment(MusicOrderDetails orderDetails, ToUser toUser) {
        toPaymentActivity(orderDetails,toUser);
    }

    @Override
    public void showBuyMusicFragment(MusicOrderDetails orderDetails) {
        toPaymentActivity(orderDetails,null);
    }
    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showSendCreditsFragment(ToUser user,String from) {
        Intent creditsIntent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle bundle = new Bundle();
        // The ToUser is stored under its class's canonical name and the origin under "from";
        // SendCreditsActivity must read them with these keys.
        bundle.putSerializable(ToUser.class.getCanonicalName(), user);
        bundle.putString("from",from);
        creditsIntent.putExtras(bundle);
        startActivity(creditsIntent);
    }
}
