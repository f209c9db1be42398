/*
 * Reuses the send-music details screen for the couples section, leaving both action bar hooks
 * empty. creatOrderObject returns a CoupleMusicOrderDetails built from the chosen music and the
 * HTML string. The factory puts the music id with putInt and the recipient as a Serializable
 * Integer.
 */
package com.evtaza.app.couples.fragments;

import android.os.Bundle;

import com.evtaza.app.music.SendMusicDetailsFragment;
import com.evtaza.app.music.model.Music;
import com.evtaza.app.payments.model.CoupleMusicOrderDetails;
import com.evtaza.app.payments.model.MusicOrderDetails;

/**
 * The class extends send music details fragment and provides music details overriding the respective
 * methods in couple section
 */

public class CoupleMusicDetailsFragment  extends SendMusicDetailsFragment {

    @Override
    public MusicOrderDetails creatOrderObject(String htmlString,Music music) {
        // Passes the music first and the HTML second, the reverse of this method's parameter
        // order.
        return new CoupleMusicOrderDetails(music, htmlString);
    }

    @Override
    public void hideActionBar() {
    }

    @Override
    public void showActionBar() {
    }

    public static CoupleMusicDetailsFragment newInstance(Integer id, Integer toUser) {
        CoupleMusicDetailsFragment fragment=new CoupleMusicDetailsFragment();
        Bundle args = new Bundle();
        // A null id throws NullPointerException when unboxed, while a null toUser is accepted.
        args.putInt("musicId", id);
        args.putSerializable("userId", toUser);
        fragment.setArguments(args);
        return fragment;
    }
}
