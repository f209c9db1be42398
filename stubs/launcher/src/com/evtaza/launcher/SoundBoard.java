/*
 * Part of the app's host under Robolectric (see StartApp): the device's sound pool. A sound is
 * ready to play as soon as it is loaded, as on a device (Robolectric's pool never reports a load
 * as complete). The pool the app made last is kept, so what it played can be read.
 */
package com.evtaza.launcher;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class SoundBoard extends ShadowSoundPool {

    public static SoundBoard latest;

    @Override
    @Implementation
    protected int load(Context context, int resId, int priority) {
        latest = this;
        int id = super.load(context, resId, priority);
        notifyResourceLoaded(resId, true);
        return id;
    }
}
