/*
 * Lists sample voice introductions for the language saved under "selectedLanguage" (default "en"),
 * fetched ten at a time through VoiceSamplePresenter. The adapter reports play and stop taps.
 * onPlay stops any current sample, creates a MediaPlayer for the tapped row and prepares it
 * asynchronously. Once the player is prepared, it starts playback and a main-thread runnable that
 * updates that row's seek bar and time every half second. stopPlaying is the single reset point:
 * it cancels the runnable, releases the player and resets the row, and it runs on completion, list
 * replacement, stop taps and pause.
 */
package com.evtaza.app.registration;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.EndlessRecyclerViewScrollListener;
import com.evtaza.app.registration.adapters.VoiceSampleItemRecyclerViewAdapter;
import com.evtaza.app.registration.dto.LovstampSampleDto;
import com.evtaza.app.registration.presenter.VoiceSamplePresenter;
import com.evtaza.app.registration.view.VoiceSampleView;
import com.evtaza.app.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sample voice introductions in the app's language, one playing at a time with its seek bar and
 * elapsed time.
 */
public class VoiceSampleActivity extends AbstractActivity implements VoiceSampleView,
        VoiceSampleItemRecyclerViewAdapter.OnVoiceSampleAdapterListener {

    /**
     * Number of items asked for per page, on the first load and on each scroll-triggered load.
     */
    private static final int PAGE_SIZE = 10;

    private VoiceSamplePresenter presenter;
    private VoiceSampleItemRecyclerViewAdapter adapter;
    private String language;
    private MediaPlayer player;
    /**
     * Row of the sample now playing, or null. stopPlaying resets it and clears it.
     */
    private VoiceSampleItemRecyclerViewAdapter.ViewHolder playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 500 ms only while the player is playing, so the loop ends once
     * playback stops. stopPlaying also removes any pending run.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing != null && player.isPlaying()) {
                playing.mSeekBarView.setProgress(player.getCurrentPosition());
                playing.mStartSeekBarText.setText(Utils.milliSecondsToTimer(player.getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_samples);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.voice_samples);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        language = getSharedPreferences().getString("selectedLanguage", "en");
        presenter = new VoiceSamplePresenter(this);
        adapter = new VoiceSampleItemRecyclerViewAdapter(new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.list_voice_samples);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for the listener's page plus one. The first load below already requests
                // page 1 itself.
                presenter.getAll(authentication(), language, page + 1, PAGE_SIZE);
            }
        });
        presenter.getAll(authentication(), language, 1, PAGE_SIZE);
    }

    @Override
    public void append(List<LovstampSampleDto> lovstampSampleDtoList) {
        adapter.appendList(lovstampSampleDtoList);
        // A full refresh is needed here because the adapter is not told which positions were
        // added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeAndAddList(List<LovstampSampleDto> lovstampSampleDtoList) {
        // Playback stops before the list is cleared, so no playing row is left referring to a
        // removed item.
        stopPlaying();
        adapter.clearList();
        append(lovstampSampleDtoList);
    }

    @Override
    public void onPlay(final VoiceSampleItemRecyclerViewAdapter.ViewHolder holder) {
        // The previous sample is stopped and its row reset before the new player is made, so only
        // one plays at a time.
        stopPlaying();
        playing = holder;
        player = new MediaPlayer();
        try {
            player.setDataSource(holder.mItem.getUrl());
        } catch (IOException | RuntimeException e) {
            stopPlaying();
            showToast(R.string.something_went_wrong);
            return;
        }
        player.setOnPreparedListener(mp -> {
            // The seek bar's range is the duration in milliseconds, matching getCurrentPosition in
            // the progress runnable. For example, a 30-second sample gives a max of 30000.
            holder.mSeekBarView.setMax(mp.getDuration());
            mp.start();
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> stopPlaying());
        // Preparation runs in the background, and nothing plays until the prepared listener fires.
        player.prepareAsync();
    }

    @Override
    public void onStop(LovstampSampleDto lovstampSampleDto) {
        stopPlaying();
    }

    private void stopPlaying() {
        // The runnable is removed first so it cannot read the player after release.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playing != null) {
            playing.isPlaying = false;
            playing.mPlayView.setImageResource(R.drawable.ic_ad_play);
            playing.mSeekBarView.setProgress(0);
            playing.mStartSeekBarText.setText("00:00");
            playing = null;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops and releases playback, so audio does not go on in the
        // background.
        stopPlaying();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
