/*
 * Plays short interface sound effects through one process-wide SoundPool. getInstance hands out
 * the single instance, and init must run first to read the stream volume, build the pool and queue
 * every raw clip for loading. loadSounds maps each public sound constant to the sample id the pool
 * returns, and playSound looks a constant up in that map before playing it. The named play methods
 * are shortcuts that pass a fixed constant to playSound.
 */
package com.evtaza.app.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.evtaza.app.R;

import java.util.HashMap;

public class SoundManager {

    // sound ids
    public static final int BUTTON_MAIN_SOUND = 1;
    public static final int BUTTON_MENU_SOUND = 2;
    public static final int NEXT_SOUND = 3;
    public static final int SELECTION_SOUND = 4;
    public static final int CHOICE_GENERAL_SOUND = 5;
    public static final int CHOICE_DOG_SOUND = 6;
    public static final int CHOICE_CAT_SOUND = 7;
    public static final int CHOICE_DOGCAT_SOUND = 8;
    public static final int CHOICE_NONE_SOUND = 9;
    public static final int CHOICE_WEED_SOUND = 10;
    public static final int CHOICE_DRINK_SOUND = 11;
    public static final int CHOICE_SMOKE_SOUND = 12;
    public static final int CHOICE_POLITICS_SOUND = 13;
    public static final int CHOICE_SUBURBAN_SOUND = 14;
    public static final int CHOICE_URBAN_SOUND = 15;
    public static final int CHOICE_RURAL_SOUND = 16;
    public static final int CHOICE_INDOOR_SOUND = 17;
    public static final int CHOICE_OUTDOOR_SOUND = 18;
    public static final int CHOICE_FRUGAL_SOUND = 19;
    public static final int CHOICE_SPENDER_SOUND = 20;
    public static final int CHOICE_EXTROVERT_SOUND = 22;
    public static final int CHOICE_INTROVERT_SOUND = 23;
    public static final int CHOICE_DAY_SOUND = 24;
    public static final int CHOICE_NIGHT_SOUND = 25;
    public static final int ERROR_SOUND = 26;
    public static final int POPUP_SOUND = 27;
    public static final int PHOTO_SOUND = 28;
    public static final int START_RECORD_SOUND = 29;
    public static final int STOP_RECORD_SOUND = 30;
    /**
     * Caps simultaneous streams at five; when a sixth starts, SoundPool stops an existing stream
     * to make room.
     */
    private final static int MAX_STREAMS = 5;
    /**
     * Both the volume reading in init and the hardware volume keys use the music stream, so
     * effects follow the media volume setting.
     */
    private final static int streamType = AudioManager.STREAM_MUSIC;
    private static final String TAG = SoundManager.class.toString();
    private static final SoundManager INSTANCE = new SoundManager();
    /**
     * Maps public sound constants to pool sample ids; it is null until the first init and is
     * replaced by each later one.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Gain from 0 to 1 applied to both channels, fixed when init runs as current over maximum
     * stream volume.
     */
    private float volume;
    private SoundPool soundPool;
    private boolean loaded;

    private SoundManager() {
    }

    /**
     * INSTANCE is created when the class loads, so every caller shares the same pool, map, volume
     * and loaded flag.
     */
    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cast to AppCompatActivity below throws ClassCastException for any other context, such as
     * an application context, so init needs an activity.
     */
    public void init(Context context) {
        float maxVolume = 0;
        float currentVolume = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(streamType);
            maxVolume = audioManager.getStreamMaxVolume(streamType);
        } else {
            Log.e(TAG, "unable to load audio manager");
        }
        // Example: stream volume 6 with a maximum of 15 gives volume 0.4. The value is not
        // refreshed later, so volume changes after init do not alter this gain.
        this.volume = currentVolume / maxVolume;
        ((AppCompatActivity) context).setVolumeControlStream(streamType);
        // Releasing the old pool before replacing it frees its samples when init runs again;
        // loadSounds then builds a new map holding only ids from the new pool.
        if (soundPool != null) {
            soundPool.release();
        }
        // SoundPool.Builder and AudioAttributes exist from API 21; older devices use the
        // constructor that takes the stream type, with sample-rate quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            SoundPool.Builder builder = new SoundPool.Builder();
            soundPool = builder.setAudioAttributes(attributes).setMaxStreams(MAX_STREAMS).build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }
        // The callback fires once per sample, so loaded turns true at the first completion from
        // any clip, whatever its status, not when every clip is ready.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        loadSounds(context);
    }

    /**
     * Before init, loaded is false, so the && stops before the still-null map is touched and only
     * the error is logged; unknown constants take the same path. Arguments are equal left and
     * right gain, priority 1, loop count 0 for a single play, and normal rate 1f.
     */
    public void playSound(int sound) {
        if (loaded && soundPoolMap.containsKey(sound)) {
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
        } else {
            Log.e(TAG, "audio id not found");
        }
    }

    public void playPopUpSound() {
        playSound(POPUP_SOUND);
    }

    public void playSelection() {
        playSound(SELECTION_SOUND);
    }

    public void playNextButton() {
        playSound(NEXT_SOUND);
    }

    /**
     * Plays the same clip as playNextButton.
     */
    public void playBackButton() {
        playSound(NEXT_SOUND);
    }

    public void playCameraClick() {
        playSound(PHOTO_SOUND);
    }

    public void playError(){
        playSound(ERROR_SOUND);
    }

    public void playStartRecord(){
        playSound(START_RECORD_SOUND);
    }

    public void playStopRecord(){
        playSound(STOP_RECORD_SOUND);
    }

    // load list of sounds
    private void loadSounds(Context context) {
        soundPoolMap = new HashMap<>();
        soundPoolMap.put(BUTTON_MAIN_SOUND, soundPool.load(context, R.raw.button_main, 1));
        soundPoolMap.put(BUTTON_MENU_SOUND, soundPool.load(context, R.raw.button_menu, 1));
        soundPoolMap.put(NEXT_SOUND, soundPool.load(context, R.raw.next, 1));
        soundPoolMap.put(SELECTION_SOUND, soundPool.load(context, R.raw.selection, 1));
        soundPoolMap.put(CHOICE_GENERAL_SOUND, soundPool.load(context, R.raw.choice_general, 1));
        soundPoolMap.put(CHOICE_DOG_SOUND, soundPool.load(context, R.raw.choice_dog, 1));
        soundPoolMap.put(CHOICE_CAT_SOUND, soundPool.load(context, R.raw.choice_cat, 1));
        soundPoolMap.put(CHOICE_DOGCAT_SOUND, soundPool.load(context, R.raw.choice_dogcat, 1));
        soundPoolMap.put(CHOICE_NONE_SOUND, soundPool.load(context, R.raw.choice_none, 1));
        soundPoolMap.put(CHOICE_WEED_SOUND, soundPool.load(context, R.raw.choice_weed, 1));
        soundPoolMap.put(CHOICE_DRINK_SOUND, soundPool.load(context, R.raw.choice_drink, 1));
        soundPoolMap.put(CHOICE_SMOKE_SOUND, soundPool.load(context, R.raw.choice_smoke, 1));
        soundPoolMap.put(CHOICE_POLITICS_SOUND, soundPool.load(context, R.raw.choice_politics, 1));
        soundPoolMap.put(CHOICE_SUBURBAN_SOUND, soundPool.load(context, R.raw.choice_suburban, 1));
        soundPoolMap.put(CHOICE_URBAN_SOUND, soundPool.load(context, R.raw.choice_urban, 1));
        soundPoolMap.put(CHOICE_RURAL_SOUND, soundPool.load(context, R.raw.choice_rural, 1));
        soundPoolMap.put(CHOICE_INDOOR_SOUND, soundPool.load(context, R.raw.choice_indoor, 1));
        soundPoolMap.put(CHOICE_OUTDOOR_SOUND, soundPool.load(context, R.raw.choice_outdoor, 1));
        soundPoolMap.put(CHOICE_FRUGAL_SOUND, soundPool.load(context, R.raw.choice_frugal, 1));
        soundPoolMap.put(CHOICE_SPENDER_SOUND, soundPool.load(context, R.raw.choice_spender, 1));
        soundPoolMap.put(CHOICE_EXTROVERT_SOUND, soundPool.load(context, R.raw.choice_extrovert, 1));
        soundPoolMap.put(CHOICE_INTROVERT_SOUND, soundPool.load(context, R.raw.choice_introvert, 1));
        soundPoolMap.put(CHOICE_DAY_SOUND, soundPool.load(context, R.raw.choice_day, 1));
        soundPoolMap.put(CHOICE_NIGHT_SOUND, soundPool.load(context, R.raw.choice_night, 1));
        soundPoolMap.put(ERROR_SOUND, soundPool.load(context,R.raw.error_message,1));
        soundPoolMap.put(POPUP_SOUND, soundPool.load(context,R.raw.pop_up,1));
        soundPoolMap.put(PHOTO_SOUND, soundPool.load(context,R.raw.photo_save,1));
        soundPoolMap.put(START_RECORD_SOUND, soundPool.load(context,R.raw.rec_start,1));
        soundPoolMap.put(STOP_RECORD_SOUND, soundPool.load(context,R.raw.rec_stop,1));
    }
}
