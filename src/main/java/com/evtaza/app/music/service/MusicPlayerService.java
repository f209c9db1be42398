/*
 * A bound Android service that plays a list of local Song files through one MediaPlayer and keeps
 * a foreground notification showing the current title. Clients bind, get the instance from
 * MusicBinder, then call setList and setSong before playSongs. playSongs prepares the file, and
 * onPrepared starts playback and posts the notification. When a track completes, playback moves to
 * the next song and wraps around at the end of the list. Pausing and resuming rebuild the same
 * notification with another icon and title, and unbinding stops and releases the player.
 */
package com.evtaza.app.music.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.evtaza.app.R;
import com.evtaza.app.database.model.Song;
import com.evtaza.app.main.MainActivity;

import java.io.IOException;
import java.util.List;

public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private final IBinder musicBind = new MusicBinder();
    private PendingIntent pendInt;
    private MediaPlayer player;
    private List<Song> songs;
    /**
     * Starts at -1 in onCreate, which is not an index into songs, so setSong must give a valid
     * index before playSongs runs.
     */
    private int songPosn;
    private String songTitle = "";
    /**
     * Offset in milliseconds that resume seeks to; it stays 0 until setResumePosition is called.
     */
    private int resumePosition;
    private static final int NOTIFY_ID = 1;
    /**
     * Created in onPrepared, so pausePlayer and resume need a song to have been prepared first.
     */
    private Notification.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (player != null) {
            player.stop();
            player.release();
        }
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        songPosn = -1;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        initMusicPlayer();
    }

    @Override
    public void onDestroy() {
        // Removes the notification; the player itself is released in onUnbind.
        stopForeground(true);
    }

    public void initMusicPlayer() {
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void playSongs() {
        // reset returns the player to its idle state, which setDataSource requires for each new
        // song.
        player.reset();
        Song song = songs.get(songPosn);
        songTitle = song.getTitle();
        try {
            player.setDataSource(song.getPath());
        } catch (Exception e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
            // The title has already changed to the new song, but nothing is prepared or played.
            return;
        }
        try {
            // Playback starts in onPrepared, not here.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setList(List<Song> theSongs) {
        songs = theSongs;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves to the next song only when the player reports a position above 0; playNext wraps
        // to index 0 after the last song.
        if (player.getCurrentPosition() > 0) {
            mp.reset();
            playNext();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        // Returning false leaves the error unhandled, so MediaPlayer also calls onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // A tap opens the main screen on its downloads list (drawer item 10), where the player is.
        Intent notIntent = new Intent(this, MainActivity.class).putExtra("LEFTSIDE_NAV", 10);
        // CLEAR_TOP closes any activities above an existing MainActivity, so the tap returns to
        // it.
        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing pending intent with request
        // code 0.
        pendInt = PendingIntent.getActivity(this, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new
                Notification.Builder(this);
        builder.setContentIntent(pendInt)
                .setSmallIcon(R.drawable.music_pause)
                .setTicker(songTitle)
                .setOngoing(true)
                .setContentTitle("Playing")
                .setContentText(songTitle);
        Notification not = builder.build();
        // The fixed NOTIFY_ID makes each call update the one notification rather than add another.
        startForeground(NOTIFY_ID, not);
    }

    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    public class MusicBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pausePlayer() {
        player.pause();
        // Reuses the builder from onPrepared and switches to the play icon and the "Pause" title.
        builder.setContentIntent(pendInt)
                .setSmallIcon(R.drawable.music_play)
                .setTicker(songTitle)
                .setOngoing(true)
                .setContentTitle("Pause")
                .setContentText(songTitle);
        Notification not = builder.build();
        startForeground(NOTIFY_ID, not);
    }

    public void seek(int posn) {
        player.seekTo(posn);
    }

    public void resume() {
        // Playback restarts and then jumps to resumePosition, so callers set that first; at the
        // default 0 this seeks to the start.
        player.start();
        player.seekTo(resumePosition);
        builder.setContentIntent(pendInt)
                .setSmallIcon(R.drawable.music_pause)
                .setTicker(songTitle)
                .setOngoing(true)
                .setContentTitle("Playing")
                .setContentText(songTitle);
        Notification not = builder.build();
        startForeground(NOTIFY_ID, not);
    }

    public int playPrev() {
        songPosn--;
        if (songPosn < 0) {
            // With 5 songs, going back from index 0 selects index 4.
            songPosn = songs.size() - 1;
        }
        playSongs();
        return songPosn;
    }

    public int playNext() {
        songPosn++;
        if (songPosn >= songs.size()) {
            // With 5 songs, going forward from index 4 selects index 0.
            songPosn = 0;
        }
        playSongs();
        return songPosn;
    }

    public void forward() {
        // Jumps 5000 ms: at 12000 ms this seeks to 17000 ms.
        seek(player.getCurrentPosition() + 5000);
    }

    public void backward() {
        // Jumps back 5000 ms: at 12000 ms this seeks to 7000 ms.
        seek(player.getCurrentPosition() - 5000);
    }

    public String getSongTitle() {
        return songTitle;
    }

    public int getSongPosition() {
        return songPosn;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }
}
