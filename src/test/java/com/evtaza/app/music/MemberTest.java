package com.evtaza.app.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the song and voice message tests: the device (shared storage, the permissions the member
 * granted, the media players the app made), a signed-in member, and the rows of a list.
 */
@Config(shadows = MemberTest.LegacyStorageRequest.class)
abstract class MemberTest extends AppTest {

    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("storage"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // The app sets the stream type after prepareAsync: a device takes it while preparing, the
        // emulation calls it an error, so wrong-state calls are let through here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
            players.add(player);
        });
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

    /** Lets the screen draw a frame (lists lay out their rows). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row view at a position once the list shows it (scrolled to it). */
    protected static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        list.scrollToPosition(position);
        waitFor(() -> {
            frame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    protected static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    /**
     * A download's public folder as the device takes it for an app that targets API 28 (legacy
     * storage: any folder name), where Robolectric's shadow asks for a standard one.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
