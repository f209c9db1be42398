package com.evtaza.app.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The gallery's picture that the member picks (the host's device gives the rest: see
 * stubs/launcher).
 */
final class Device {

    private Device() {
    }

    /** A picture as the gallery hands it back: content that gives no file path. */
    static Uri picture() {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.evtaza.app", file);
    }

}
