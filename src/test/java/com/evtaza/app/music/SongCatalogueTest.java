/*
 * Opens the song screen for Ann choosing a song for Bob and checks the catalogue's first load and
 * Bob's details line. It then runs searches by text, genre and decade through the search panel and
 * previews one song. search sets the three inputs, clicks search and waits for the expected row
 * count, so a wrong count shows up as a timeout. The base class gathers the media players created
 * during the test, and the last one is the preview.
 */
package com.evtaza.app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.databinding.MusicItemBinding;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

/**
 * Songs to send a member: the catalogue, its search by text, genre and decade, and a preview.
 */
public class SongCatalogueTest extends MemberTest {

    private static String title(RecyclerView list, int position) {
        return ((MusicItemBinding) row(list, position).getTag()).textView12.getText().toString();
    }

    /**
     * genre and decade are spinner positions. With empty text and both at 0, all 10 songs come
     * back, as the last search shows.
     */
    private static void search(MusicActivity music, String text, int genre, int decade, int expected) {
        ((EditText) music.findViewById(R.id.browse_music)).setText(text);
        ((Spinner) music.findViewById(R.id.spinner)).setSelection(genre);
        ((Spinner) music.findViewById(R.id.spinner2)).setSelection(decade);
        music.findViewById(R.id.search).performClick();
        RecyclerView list = music.findViewById(R.id.music_list);
        waitFor(() -> list.getAdapter().getItemCount() == expected);
    }

    @Test
    public void browseSearchAndPreviewSongsForAMember() {
        signIn("ann@example.com");
        MusicActivity music = start(MusicActivity.class, new Intent().putExtra("userId", id("bob@example.com")));
        RecyclerView grid = music.findViewById(R.id.music_list);
        // The catalogue first loads 10 songs, Summer Lights first.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("Summer Lights", title(grid, 0));
        waitFor(() -> ((TextView) music.findViewById(R.id.user_details)).getText().toString().endsWith(" / NY / en"));

        // The first click on search opens the panel. The wait ends once both spinners have loaded,
        // with 6 entries in spinner and 7 in spinner2.
        music.findViewById(R.id.search).performClick();
        waitFor(() -> music.findViewById(R.id.spinner2) != null
                && ((Spinner) music.findViewById(R.id.spinner2)).getCount() == 7
                && ((Spinner) music.findViewById(R.id.spinner)).getCount() == 6);
        RecyclerView list = music.findViewById(R.id.music_list);
        // "ada" matches two songs, Velvet Morning then Golden Hour.
        search(music, "ada", 0, 0, 2);
        assertEquals("Velvet Morning", title(list, 0));
        assertEquals("Golden Hour", title(list, 1));
        // Rock of the 1990s.
        search(music, "", 2, 4, 1);
        assertEquals("Neon Static", title(list, 0));
        search(music, "", 0, 0, 10);

        // Playing row 2 creates a player whose data source is the preview URL of song id 3, and
        // the row's icon turns to pause. A second tap pauses it and brings back the play icon.
        row(list, 2).findViewById(R.id.play_music).performClick();
        waitFor(() -> !players.isEmpty() && lastPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(server.db.find("music", 3).get("previewFileUrl").getAsString()),
                shadowOf(lastPlayer()).getDataSource());
        assertEquals(R.drawable.ic_pause_orange, icon(row(list, 2), R.id.play_music));
        row(list, 2).findViewById(R.id.play_music).performClick();
        assertFalse(lastPlayer().isPlaying());
        assertEquals(R.drawable.ic_play_orange, icon(row(list, 2), R.id.play_music));
    }
}
