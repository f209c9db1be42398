/*
 * Exposes one Music's title, lyrics, artist, genre title and ratings to data binding. A missing
 * rating or user rating reads as 0, and getGenre needs the music to have a genre.
 */
package com.evtaza.app.music.viewModels;

import androidx.databinding.BaseObservable;

import com.evtaza.app.music.model.Music;

public class MusicDetailsViewModel extends BaseObservable {
    private Music music;

    public MusicDetailsViewModel(Music music) {
        this.music = music;
    }

    public String getTitle() {
        return music.getTitle();
    }

    public String getLyrics() {
        return music.getLyrics();
    }

    public String getArtistName() {
        return music.getArtistName();
    }

    public String getGenre() {
        return music.getGenre().getTitle();
    }

    public float getRating() {
        return music.getRating() != null ? music.getRating().floatValue() : 0;
    }

    public float getUserRating() {
        return music.getUserRating() != null ? music.getUserRating().floatValue() : 0;
    }
}
