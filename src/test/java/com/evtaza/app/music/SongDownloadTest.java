/*
 * Drives the music inbox and downloads screens end to end under Robolectric. Received songs are
 * downloaded through the shadow DownloadManager, and the test plays the device's part by fetching
 * each file and broadcasting completion. The app's database, its downloads list and
 * MusicPlayerService are then checked, from play and pause through next, previous and the
 * notification. All helpers share the application's single download shadow, so request counts and
 * ids grow across a test, starting from the one request the before-hook makes. A second test
 * expects the server to refuse a fourth download of one song with a toast while the request count
 * stays at four.
 */
package com.evtaza.app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.database.DatabaseHelper;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.databinding.MusicDownloadItemBinding;
import com.evtaza.app.databinding.MusicInboxItemBinding;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.music.service.MusicPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Songs downloaded to the phone: the link from the server, the local list, and playing them.
 */
public class SongDownloadTest extends MemberTest {

    /**
     * Robolectric's application; every helper goes through it so all of them see the same system
     * services and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the shadow of the one DownloadManager; the ids it hands out are what the app later
     * stores as each song's ref id.
     */
    private ShadowDownloadManager downloads() {
        return Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** On a device download ids start at 1 (the app ignores 0); the shadow's first one is 0. */
    @Before
    public void useDownloadIdZero() {
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(
                new DownloadManager.Request(Uri.parse(server.url() + "files/1")));
    }

    /** Taps the download icon of an inbox row; the reply dialog that follows is left for later. */
    private void download(RecyclerView inbox, int position) {
        // Counting before the click lets the wait detect exactly one new request, however many
        // earlier ones exist, including the before-hook's.
        int before = downloads().getRequestCount();
        ((MusicInboxItemBinding) row(inbox, position).getTag()).download.performClick();
        // Waiting for the new request first means the dialog dismissed next is the one this
        // download raised.
        waitFor(() -> downloads().getRequestCount() == before + 1);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** What the device's download manager does: fetches the file (no token) and says it is done. */
    private void complete(long id) throws Exception {
        // Looks the request up by the id the app stored, so this must run only after download has
        // enqueued it.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads().getRequest(id));
        // The app's chosen destination may sit in a directory that does not exist yet, hence
        // mkdirs.
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Files.copy without REPLACE_EXISTING throws if the file is already there, so each id
            // can be completed only once.
            Files.copy(in, file.toPath());
        }
        // The status is set before the broadcast so anything that reads the request when the
        // broadcast arrives sees it finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The music service as the device runs it for the app. */
    private MusicPlayerService service() {
        // A one-element array lets the anonymous connection callback hand the bound service back
        // to this method.
        MusicPlayerService[] service = new MusicPlayerService[1];
        app.bindService(new Intent(app, MusicPlayerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((MusicPlayerService.MusicBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected is delivered after bindService returns, so the array is polled until
        // it is filled.
        waitFor(() -> service[0] != null);
        return service[0];
    }

    @Test
    public void downloadReceivedSongsAndPlayThemFromDownloads() throws Exception {
        signIn("ann@example.com");
        MainActivity box = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 7));
        RecyclerView inbox = box.findViewById(R.id.list_inbox);
        // The first load and the spinner's may answer in either order: the order is chosen once they have.
        waitFor(() -> inbox.getAdapter().getItemCount() == 3 && settled());
        ((Spinner) box.findViewById(R.id.spinner)).setSelection(2);
        // Selection 2 reorders the inbox; waiting until the reload settles with Blue Avenue on top
        // fixes which songs rows 0 and 1 are.
        waitFor(() -> settled() && "Blue Avenue".contentEquals(((MusicInboxItemBinding) row(inbox, 0).getTag()).title.getText()));
        download(inbox, 0);
        download(inbox, 1);
        // Sorted by title ascending, so index 0 is Blue Avenue and index 1 Summer Lights; each
        // song's ref id holds its download id.
        List<Song> songs = new DatabaseHelper(app).getAllSongs("title", "ASC");
        assertEquals("Blue Avenue", songs.get(0).getTitle());
        assertEquals("Summer Lights", songs.get(1).getTitle());
        // The stored ref id of the second song must lead to a request whose URI is music record
        // 1's fileUrl on the server.
        assertEquals(server.db.find("music", 1).get("fileUrl").getAsString(),
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads().getRequest(Long.parseLong(songs.get(1).getRefId()))))
                        .getUri().toString());
        // Each song's download is finished in turn, giving the app one completion broadcast per
        // id.
        for (Song song : songs) {
            complete(Long.parseLong(song.getRefId()));
        }
        // Path and image are filled in only after completion is handled; a fresh helper on each
        // poll reads the current rows.
        waitFor(() -> new DatabaseHelper(app).getAllSongs("title", "ASC").stream().allMatch(s -> s.getPath() != null && s.getImage() != null));
        songs = new DatabaseHelper(app).getAllSongs("title", "ASC");
        // The file at the stored path begins with the RIFF header, so the served audio bytes were
        // written there.
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(songs.get(0).getPath()).getPath()).toPath())).startsWith("RIFF"));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 10));
        // The subtitle is total_music_download formatted with 2, one for each completed song.
        assertEquals(main.getString(R.string.total_music_download, 2), ((TextView) main.findViewById(R.id.subtitle)).getText().toString());
        RecyclerView list = main.findViewById(R.id.song_list);
        MusicDownloadItemBinding first = (MusicDownloadItemBinding) row(list, 0).getTag();
        String title = first.fileName.getText().toString();
        // The test does not fix the list's order, so the song expected after next is whichever one
        // is not first.
        String other = title.equals("Blue Avenue") ? "Summer Lights" : "Blue Avenue";
        first.itemImage.performClick();
        // The service is fetched after the tap so that isPlaying is polled on the instance the tap
        // set playing.
        MusicPlayerService service = service();
        waitFor(service::isPlaying);
        assertEquals(title, ((TextView) main.findViewById(R.id.fileName)).getText().toString());
        // A last foreground notification titled Playing shows the service runs in the foreground
        // while it plays.
        assertEquals("Playing", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());

        // The play button toggles, and each change is expected at once: one click pauses, the next
        // resumes.
        main.findViewById(R.id.play).performClick();
        assertFalse(service.isPlaying());
        main.findViewById(R.id.play).performClick();
        assertTrue(service.isPlaying());
        Bundle position = new Bundle();
        // The accessibility set-progress action moves the seek bar the way a drag would; the
        // player's position must then reach 500.
        position.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 500);
        ((SeekBar) main.findViewById(R.id.seekBar)).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, position);
        waitFor(() -> service.getCurrentPosition() >= 500);

        // Each wait holds until playback has restarted with the other song's title, then with the
        // first song's title.
        main.findViewById(R.id.next).performClick();
        waitFor(() -> service.isPlaying() && service.getSongTitle().equals(other));
        main.findViewById(R.id.previous).performClick();
        waitFor(() -> service.isPlaying() && service.getSongTitle().equals(title));

        // A tap on the playing notification opens the downloads list again.
        Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        // The notification's content intent must resolve to MainActivity, and starting it must
        // show the two downloaded songs.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertEquals(2, ((RecyclerView) start(MainActivity.class, tap).findViewById(R.id.song_list)).getAdapter().getItemCount());
    }

    @Test
    public void theServerLimitsDownloadsOfAReceivedSong() {
        signIn("ann@example.com");
        MainActivity box = start(MainActivity.class, new Intent().putExtra("LEFTSIDE_NAV", 7));
        RecyclerView inbox = box.findViewById(R.id.list_inbox);
        // Loading must finish before row 0's download icon can be tapped.
        waitFor(() -> inbox.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            download(inbox, 0);
        }
        ((MusicInboxItemBinding) row(inbox, 0).getTag()).download.performClick();
        // The fourth click on the same row brings the limit toast and no new request, leaving the
        // count at the hook's one plus three.
        waitFor(() -> box.getString(R.string.message_download_limit_reached).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, downloads().getRequestCount());
    }
}
