/*
 * Part of the app's host under Robolectric (see StartApp): the device's media player. A call in a
 * wrong state is reported as a device reports it, through the error listener; the stream type
 * may also be set while the player prepares, as on a device (Robolectric's player calls that a
 * wrong state). Host says how long each source plays.
 */
package com.evtaza.launcher;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class Speaker extends ShadowMediaPlayer {

    public Speaker() {
        setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
    }

    @Override
    @Implementation
    protected void setAudioStreamType(int type) {
        if (getState() == State.PREPARING) {
            ReflectionHelpers.setField(this, "audioStreamType", type);
        } else {
            super.setAudioStreamType(type);
        }
    }
}
