/*
 * Stand-in for uCrop (not served by a registry): crops without asking the user. It cuts the
 * largest centred part of the source with the requested aspect ratio, scales it down to the
 * maximum size and saves it as a JPEG at the destination; a source that does not decode is copied
 * as it is. The result goes back with RESULT_OK, or RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * uCrop's own activity opens a crop screen and returns only after the user confirms or cancels;
 * this stub sets its result and finishes within onCreate.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, 0));
        }
        if (getActionBar() != null && intent.hasExtra(UCrop.EXTRA_TOOL_BAR_COLOR)) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(intent.getIntExtra(UCrop.EXTRA_TOOL_BAR_COLOR, 0)));
        }
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output, intent);
            // uCrop's result also carries the crop's aspect ratio, size and offsets; this stub
            // puts only the output Uri.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri input, Uri output, Intent options) throws IOException {
        byte[] bytes;
        try (InputStream in = "file".equals(input.getScheme())
                ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            bytes = buffer.toByteArray();
        }
        Bitmap source = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            // uCrop ends with RESULT_ERROR when it cannot load the source; this stub writes its
            // bytes unchanged.
            if (source == null) {
                out.write(bytes);
                return;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            float ratioX = options.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = options.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if ((float) width / height > ratio) {
                    width = Math.max(1, Math.round(height * ratio));
                } else {
                    height = Math.max(1, Math.round(width / ratio));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                    width, height);
            int maxX = options.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = options.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxX > 0 && maxY > 0) {
                float scale = Math.min((float) maxX / width, (float) maxY / height);
                if (scale < 1) {
                    cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                            Math.max(1, Math.round(height * scale)), true);
                }
            }
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
