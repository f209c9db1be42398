/*
 * Exposes a stored Song's received date, title and artist to a row layout, and opens a member
 * profile when onInboxClick fires. setSong swaps the song so one instance can be rebound to
 * another row without rebuilding it.
 */
package com.evtaza.app.music.viewModels;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evtaza.app.database.model.Song;
import com.evtaza.app.music.MusicDownloadFragment;
import com.evtaza.app.user.ViewProfileActivity;

/**
 * Binding model for one downloaded song row. Its icon opens the profile of the member the song
 * is stored as coming from, if any.
 */
public class MusicDownloadItemViewModel {

    private Song song;
    private MusicDownloadFragment fragment;
    private Context context;

    public MusicDownloadItemViewModel(Song song, MusicDownloadFragment fragment, Context context) {
        this.song = song;
        this.fragment = fragment;
        this.context = context;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public String getReceivedDate() {
        return song.getReceivedDate();
    }

    public String getFileName() {
        return song.getTitle();
    }

    public String getArtist() {
        return song.getArtistName();
    }

    /**
     * A song with no sender id does nothing. Otherwise the id goes in the "userId" extra as an
     * int, and the activity is started from the fragment rather than from the context.
     */
    public void onInboxClick(View view) {
        if (song.getFromUser() != null) {
            Intent intent = new Intent(context, ViewProfileActivity.class);
            intent.putExtra("userId", song.getFromUser().intValue());
            fragment.startActivity(intent);
        }
    }
}
