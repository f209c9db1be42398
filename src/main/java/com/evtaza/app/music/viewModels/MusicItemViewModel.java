/*
 * Exposes one Music entry to a data-bound list row: the title and clicked flag are read live from
 * the wrapped Music, and a click asks the hosting context to open the details screen for that
 * music and recipient.
 */
package com.evtaza.app.music.viewModels;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.music.model.Music;

public class MusicItemViewModel extends BaseObservable {

    private Context context;
    private Music music;
    private Integer toUser;
    OnMusicFragmentInteractionListener interactionListener;

    public MusicItemViewModel(Music music, Context context, Integer toUser) {
        this.context = context;
        this.music = music;
        this.toUser = toUser;

    }


    public String getName() {
        return music.getTitle();
    }


    public Boolean getActive() {
        return music.isClicked();
    }

    public void setMusic(Music music, Integer toUser) {
        notifyChange();
        this.music = music;
        this.toUser = toUser;
    }

    public void onItemClick(View view) {
        // The context must implement OnMusicFragmentInteractionListener; any other context makes
        // this cast throw ClassCastException.
        interactionListener = (OnMusicFragmentInteractionListener) context;
        interactionListener.showMusicDetailsFragment(music.getId(), toUser);
    }

}
