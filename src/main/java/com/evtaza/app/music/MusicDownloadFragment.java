/*
 * Plays the songs stored in the local database through a bound MusicPlayerService and shows the
 * player controls for them. onCreateView loads the songs in the spinner's sort order into the list
 * adapter. onStart then binds and starts the service, and onServiceConnected hands it the same
 * list, so positions in the adapter, songList and the service all refer to the same song.
 * songPicked and startPlayer start playback and schedule a one-second runnable that moves the seek
 * bar while the service reports playing. musicSrv is null until the service connects and again
 * after onDestroyView, so the control methods rely on the connection being live.
 */
package com.evtaza.app.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.BaseView;
import com.evtaza.app.database.DatabaseHelper;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.music.adapters.MusicDownloadBindingAdapter;
import com.evtaza.app.music.listeners.OnMusicFragmentInteractionListener;
import com.evtaza.app.music.service.MusicPlayerService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Hosts the downloaded-music player; the activity must implement
 * OnMusicFragmentInteractionListener, which onAttach enforces.
 */
public class MusicDownloadFragment extends Fragment implements Observer, BaseView, View.OnClickListener {

    private OnMusicFragmentInteractionListener interactionListener;
    private RecyclerView musicListView;
    private ImageView playButton, previousButton, nextButton, backButton, forwardButton, coverImage;

    /**
     * Set in onServiceConnected and nulled in onDestroyView; every playback call goes through it.
     */
    private MusicPlayerService musicSrv;
    private Intent playIntent;
    private boolean musicBound = false;
    private boolean playbackPaused = false;

    private List<Song> songList;
    private MusicDownloadBindingAdapter musicDownloadBindingAdapter;
    private DatabaseHelper db;
    private Spinner spinner;
    private TextView txtSongTitle, txtProgress, txtMax;
    private SeekBar seekBar;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static MusicDownloadFragment newInstance() {
        MusicDownloadFragment fragment = new MusicDownloadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // playIntent is set only here and cleared in onDestroyView, so the service is bound and
        // started once per fragment view. Starting it as well as binding lets it outlive the
        // binding until stopService is called in onDestroyView.
        if (playIntent == null) {
            playIntent = new Intent(getActivity(), MusicPlayerService.class);
            getActivity().bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            getActivity().startService(playIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_downloads, container, false);
        // The helper lives as long as the view and is closed in onDestroyView, so any database
        // call after that needs a new one.
        db = new DatabaseHelper(view.getContext());
        songList = new ArrayList<>();
        musicDownloadBindingAdapter = new MusicDownloadBindingAdapter(this);
        musicListView = view.findViewById(R.id.song_list);
        musicListView.setAdapter(musicDownloadBindingAdapter);

        // spinner is still null here because it is looked up further down, so this first load
        // falls back to newest-first by received date.
        getSongList();
        musicDownloadBindingAdapter.setMusicList(songList);

        txtSongTitle = view.findViewById(R.id.fileName);
        txtSongTitle.setText(getResources().getString(R.string.no_file_selected));
        txtProgress = view.findViewById(R.id.txtProgress);
        txtMax = view.findViewById(R.id.txtMax);
        coverImage = view.findViewById(R.id.coverImage);
        txtMax.setText("0:00");
        txtProgress.setText("0:00");
        playButton = view.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        // Play, previous and next stay disabled until a song is picked or the connected service
        // reports that it is already playing.
        playButton.setEnabled(false);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        forwardButton = view.findViewById(R.id.forward);
        forwardButton.setOnClickListener(this);
        previousButton = view.findViewById(R.id.previous);
        previousButton.setOnClickListener(this);
        previousButton.setEnabled(false);

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        seekBar = view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only user drags seek the player; the runnable's own setProgress calls arrive with
            // bool false, so they never seek back into the track.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bool) {
                if (bool) {
                    musicSrv.seek(progress);
                }
            }
        });

        spinner = view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list is replaced under the player, so playback is paused first and the
                // service gets the reordered list, keeping positions consistent between the
                // adapter and the service.
                if (isPlaying()) {
                    pausePlayer();
                }
                getSongList();
                musicDownloadBindingAdapter.setMusicList(songList);
                if (musicSrv != null) musicSrv.setList(songList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The subtitle count comes from a separate count query, not from the size of songList.
        int count = db.getSongsCount();
        TextView subtitle = view.findViewById(R.id.subtitle);
        subtitle.setText(getResources().getString(R.string.total_music_download, count));

        // With nothing downloaded, the sort spinner is turned off and the controls are dimmed to
        // half opacity.
        if (songList == null || songList.isEmpty()) {
            view.findViewById(R.id.noDownloads).setVisibility(View.VISIBLE);
            spinner.setEnabled(false);
            playButton.setAlpha(0.5f);
            previousButton.setAlpha(0.5f);
            nextButton.setAlpha(0.5f);
            backButton.setAlpha(0.5f);
            forwardButton.setAlpha(0.5f);
        } else {
            view.findViewById(R.id.noDownloads).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMusicFragmentInteractionListener) {
            interactionListener = (OnMusicFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onStart binds and starts the service once per view, so it is unbound and stopped here,
        // and playIntent is cleared so the next onStart binds again.
        getActivity().unbindService(musicConnection);
        getActivity().stopService(playIntent);
        musicSrv = null;
        interactionListener = null;
        musicListView = null;
        playIntent = null;
        db.close();
    }

    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object obj) {
        showProgress(false);
    }

    @Override
    public void showProgress(boolean show) {
        if (interactionListener != null)
            interactionListener.showProgress(show);
    }

    /**
     * Replaces songList with a new list from the database. The sort label must match a spinner
     * entry, ignoring case. Any label not matched here falls through to title DESC.
     */
    public void getSongList() {
        // Used on the first load, when spinner is not yet assigned.
        String sort = "Date (Newest-Oldest)";
        if (spinner != null) {
            sort = spinner.getSelectedItem().toString();
        }
        if (sort.equalsIgnoreCase("Date (Newest-Oldest)")) {
            this.songList = db.getAllSongs("receivedDate", "DESC");
        } else if (sort.equalsIgnoreCase("Date (Oldest-Newest)")) {
            songList = db.getAllSongs("receivedDate", "ASC");
        } else if (sort.equalsIgnoreCase("Song Title (A-Z)")) {
            songList = db.getAllSongs("title", "ASC");
        } else {
            songList = db.getAllSongs("title", "DESC");
        }
    }

    //configure service
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's local binder type, so the service has to run in
            // this process.
            MusicPlayerService.MusicBinder binder = (MusicPlayerService.MusicBinder) service;
            //get service
            musicSrv = binder.getService();
            //pass list
            musicSrv.setList(songList);
            musicBound = true;
            // If playback carries on from an earlier binding, the controls, title and seek bar are
            // restored from the service, and the one-second updater is restarted.
            if (musicSrv.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.music_pause);
                playButton.setEnabled(true);
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                txtSongTitle.setText(musicSrv.getSongTitle());
                int current = musicSrv.getCurrentPosition();
                int duration = musicSrv.getDuration();
                seekBar.setMax(duration);
                seekBar.setProgress(current);
                txtProgress.setText(getTime(current));
                txtMax.setText(getTime(duration));
                seekHandler.postDelayed(moveSeekBarThread, 1000);
            } else {
                playButton.setBackgroundResource(R.drawable.music_play);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBound = false;
        }
    };

    /**
     * position indexes songList, and the service was given that same list, so both pick the same
     * song.
     */
    public void songPicked(int position) {

        playButton.setBackgroundResource(R.drawable.music_pause);
        playButton.setEnabled(true);
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);

        // The song position is set before playSongs, so the service starts the chosen track.
        musicSrv.setSong(position);
        musicSrv.playSongs();
        Song object = songList.get(position);
        txtSongTitle.setText(object != null ? object.getTitle() : getResources().getString(R.string.unknown));
        if (playbackPaused) {
            playbackPaused = false;
        }
        // With any active network the cover loads through Picasso from getImagePath; offline, it
        // is decoded from the stored image bytes or replaced by a bordered background.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            Picasso.get()
                    .load(object.getImagePath())
                    .resize(600, 600)
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(20, 0))
                    .into(coverImage);
        } else {
            byte[] img = object.getImage();
            if (img != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                coverImage.setImageBitmap(bitmap);
            } else {
                coverImage.setImageDrawable(getResources().getDrawable(R.drawable.border_with_background));
            }
        }
        // The duration is read right after playSongs, so it is whatever the service reports at
        // that moment.
        int current = musicSrv.getCurrentPosition();
        int duration = musicSrv.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(current);
        txtProgress.setText(getTime(current));
        txtMax.setText(getTime(duration));
        seekHandler.postDelayed(moveSeekBarThread, 1000);
    }

    /**
     * Minutes and the remaining seconds, both zero-padded; for example, 125000 ms gives 2 minutes
     * and 125 − 120 = 5 seconds, so "02:05".
     */
    private String getTime(int millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    Handler seekHandler = new Handler();
    /**
     * Reposts itself every second while the service reports playing, and saves the current
     * position as the resume point each tick; once playback stops it shows the play icon and does
     * not repost.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (isPlaying()) {
                int current = musicSrv.getCurrentPosition();
                musicSrv.setResumePosition(current);
                seekBar.setProgress(current);
                txtProgress.setText(getTime(current));
                txtSongTitle.setText(musicSrv.getSongTitle());
                seekHandler.postDelayed(this, 1000);
            } else {
                playButton.setBackgroundResource(R.drawable.music_play);
            }
        }
    };

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // Pausing clears the adapter's highlight with -1; resuming highlights the song
                // position the service reports.
                if (isPlaying()) {
                    pausePlayer();
                    musicDownloadBindingAdapter.setPlayingPosition(-1);
                    playButton.setBackgroundResource(R.drawable.music_play);
                } else {
                    startPlayer();
                    playButton.setBackgroundResource(R.drawable.music_pause);
                    musicDownloadBindingAdapter.setPlayingPosition(musicSrv.getSongPosition());
                }
                break;
            case R.id.back:
                musicSrv.backward();
                break;
            case R.id.forward:
                musicSrv.forward();
                break;
            case R.id.previous:
                // The service chooses the new track and returns its position, which the adapter
                // then highlights.
                int previousPosition = musicSrv.playPrev();
                musicDownloadBindingAdapter.setPlayingPosition(previousPosition);
                break;
            case R.id.next:
                int nextPosition = musicSrv.playNext();
                musicDownloadBindingAdapter.setPlayingPosition(nextPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false rather than failing while the service is not connected.
     */
    public boolean isPlaying() {
        if (musicSrv != null) {
            return musicSrv.isPlaying();
        } else {
            return false;
        }
    }

    public void pausePlayer() {
        musicSrv.pausePlayer();
    }

    /**
     * resume continues from the service's saved position, and the seek bar and labels are
     * refreshed before the updater is scheduled again.
     */
    public void startPlayer() {
        musicSrv.resume();
        int current = musicSrv.getCurrentPosition();
        int duration = musicSrv.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(current);
        txtProgress.setText(getTime(current));
        txtMax.setText(getTime(duration));
        seekHandler.postDelayed(moveSeekBarThread, 1000);
    }

    @Override
    public void showToast(int message) {

    }
}
