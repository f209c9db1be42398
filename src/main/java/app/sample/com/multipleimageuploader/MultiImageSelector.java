/*
 * Collects picker options through chained setters, then start packs them into an Intent for
 * MultiImageSelectorActivity and launches it from the given fragment. The result therefore arrives
 * in that fragment's onActivityResult under the given request code. Without setters the picker
 * shows the camera tile, allows up to 9 images and runs in single mode with nothing preselected.
 */
package app.sample.com.multipleimageuploader;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Builder that opens the image picker (MultiImageSelectorActivity) for a result. The chosen file
 * paths come back as the ArrayList&lt;String&gt; extra "select_result".
 */
public class MultiImageSelector {

    private boolean showCamera = true;
    /**
     * Only limits picks in multi mode, where the activity refuses a tap once this many paths are
     * selected.
     */
    private int count = 9;
    private boolean multi = false;
    /**
     * Paths to show as already ticked; left null, the activity starts with an empty selection.
     */
    private ArrayList<String> origin;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /**
     * There is no setter back to single mode, so a builder that called this stays in multi mode.
     */
    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        this.origin = images;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, multi);
        // A null origin is put as a null extra, which the activity reads back as null and treats
        // as no preselection.
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, origin);
        fragment.startActivityForResult(intent, requestCode);
    }
}
