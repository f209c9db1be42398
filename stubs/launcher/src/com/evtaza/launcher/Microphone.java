/*
 * Part of the app's host under Robolectric (see StartApp): the device's microphone. What it
 * heard (RECORDING) is in the recorder's output file once the recorder stops.
 */
package com.evtaza.launcher;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    public static final byte[] RECORDING = new byte[4096];

    static {
        for (int i = 0; i < RECORDING.length; i++) {
            RECORDING[i] = (byte) (i * 7);
        }
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(RECORDING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
