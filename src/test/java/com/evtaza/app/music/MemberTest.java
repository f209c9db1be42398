package com.evtaza.app.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;


import com.evtaza.app.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the song and voice message tests: the permissions the member granted, the media players
 * the app made, a signed-in member, and the rows of a list.
 */
abstract class MemberTest extends AppTest {

    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    protected int id(String email) {
        return server.db.memberByEmail(email).get("userId").getAsInt();
    }

    /** A session as sign-in leaves it. */
    protected void signIn(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("accessToken", server.db.issueToken(id(email)))
                .putLong("expireIn", System.currentTimeMillis() + 3600_000L).putString("email", email)
                .putInt("userId", id(email)).commit();
    }

    protected static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }
}
