/*
 * Hosts ViewProfileFragment for the user id given in the launching intent and answers that
 * fragment's callbacks. Most callbacks start another activity, passing the target user's id or
 * ToUser object in a Bundle. Requests to show the radio screen, and presses of back, simply finish
 * this activity.
 */
package com.evtaza.app.user;

import android.content.Intent;
import android.os.Bundle;

import com.evtaza.app.credits.SendCreditsActivity;
import com.evtaza.app.gift.GiftActivity;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackActivity;
import com.evtaza.app.messages.MessagesActivity;
import com.evtaza.app.music.MusicActivity;
import com.evtaza.app.radio.model.RadioFilter;

public class ViewProfileActivity extends BaseBackActivity implements ViewProfileFragment.OnViewProfileFragmentInteractionListener {
    /**
     * Null until onCreate finds extras. Bundle.getInt returns 0 when extras exist but have no
     * "userId" key.
     */
    Integer  userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            userId = extras.getInt("userId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this activity shows a fresh fragment instance;
        // without an id nothing is shown.
        if(userId!=null) {
            showFragment(ViewProfileFragment.newInstance(userId), false, ViewProfileFragment.TAG);
        }
    }

    @Override
    public void onShowSendGiftView(Integer userId) {
        Intent giftIntent = new Intent(getApplicationContext(), GiftActivity.class);
        Bundle b = new Bundle();
        // Uses the same "userId" key this activity reads in onCreate.
        b.putInt("userId", userId);
        giftIntent.putExtras(b);
        startActivity(giftIntent);
    }
    @Override
    public void onShowSendMusicView(Integer userId) {
        Intent sendMusicintent = new Intent(getApplicationContext(), MusicActivity.class);
        Bundle b = new Bundle();
        b.putInt("userId", userId);
        sendMusicintent.putExtras(b);
        startActivity(sendMusicintent);
    }

    @Override
    public void showRadioFragment(RadioFilter radioFilter, boolean fromBack) {
        // Finishing returns to whichever screen is below in the task, which is expected to show
        // the radio.
        finish();
    }
    @Override
    public void onShowSendMessagesView(Integer userId) {
        Intent sendMessagesintent = new Intent(getApplicationContext(), MessagesActivity.class);
        Bundle b = new Bundle();
        b.putInt("userId", userId);
        sendMessagesintent.putExtras(b);
        startActivity(sendMessagesintent);
    }

    @Override
    public void showSendCreditsFragment(ToUser toUser,String fromPage) {
        Intent transferCreditIntent = new Intent(getApplicationContext(), SendCreditsActivity.class);
        Bundle b = new Bundle();
        // The key here is ToUser's canonical class name plus "from", whereas the flag and block
        // screens use "toUser" and "fromPage".
        b.putSerializable(ToUser.class.getCanonicalName(), toUser);
        b.putString("from", fromPage);
        transferCreditIntent.putExtras(b);
        startActivity(transferCreditIntent);
    }

    @Override
    public void toFlagActivity(ToUser toUser) {
        Intent flagIntent = new Intent(getApplicationContext(), FlagUserActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("toUser",toUser);
        // Tells the flag screen which page opened it.
        b.putString("fromPage", "VIEW_PROFILE");
        flagIntent.putExtras(b);
        startActivity(flagIntent);
    }

    @Override
    public void toBlockActivity(ToUser toUser) {
        Intent intent = new Intent(getApplicationContext(), BlockUserActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("toUser",toUser);
        b.putString("fromPage", "VIEW_PROFILE");
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the base class's back handling is never used here.
        finish();
    }

}
