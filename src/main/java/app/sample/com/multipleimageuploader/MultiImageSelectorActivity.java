/*
 * Loads every device image path from MediaStore once in onCreate and shows them in a grid through
 * the inner adapter, whose position 0 is a camera tile when showCamera is set. Taps edit the
 * selected list, which starts as a copy of the caller's default list. In single mode a tap
 * finishes at once, while in multi mode Done finishes. A photo returned from the camera also
 * finishes. The camera's MediaStore URI is kept in saved state so onActivityResult can still read
 * it after the activity is recreated.
 */
package app.sample.com.multipleimageuploader;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtaza.app.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image picker: a grid of the device's pictures, newest first, behind an optional tile that
 * takes a new photo. In multi mode the user ticks up to the allowed count and taps Done; in single
 * mode one tap picks. The chosen paths are returned under "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These four keys must match what MultiImageSelector puts into the Intent, or the defaults
     * read in onCreate apply.
     */
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_ORIGIN = "default_list";
    /**
     * Callers read the chosen paths under this key.
     */
    private static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;
    private static final String KEY_CAMERA_URI = "camera_uri";

    /**
     * Grid images in display order without the camera tile; filled only by loadImages.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * May hold paths that are not in images, coming from the caller's list or from a new photo.
     */
    private ArrayList<String> selected;
    private boolean showCamera;
    private boolean multi;
    private int count;
    /**
     * URI of the MediaStore row the camera writes into, or null when no capture is pending.
     */
    private Uri cameraUri;
    private Button doneButton;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        multi = intent.getBooleanExtra(EXTRA_MULTI, false);
        count = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_ORIGIN);
        // Copying keeps the Intent's own list untouched while selected is edited.
        selected = origin != null ? new ArrayList<>(origin) : new ArrayList<String>();
        if (savedInstanceState != null) {
            // The activity can be destroyed while the camera app is in front; without this restore
            // onActivityResult would see a null URI and drop the photo.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
        }

        // The adapter reads images directly and nothing notifies it after loading, so the list
        // must be filled before the grid is attached.
        loadImages();
        adapter = new ImageAdapter();
        GridView grid = findViewById(R.id.image_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        // Needs doneButton assigned above; it also runs in single mode, where the button is
        // hidden.
        updateDoneButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    private void loadImages() {
        // Asks only for the DATA column (the file path), sorted by DATE_ADDED descending so the
        // newest pictures come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with no path or whose file is gone from disk are skipped, so the grid shows
            // only files Picasso can load.
            if (path != null && new File(path).exists()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera only when the tile is shown; otherwise it is the first image.
        if (showCamera && position == 0) {
            // A full selection also blocks the camera, since its photo would be added beyond the
            // limit: with count 9 and 9 selected, only the toast appears.
            if (multi && selected.size() >= count) {
                Toast.makeText(this, getString(R.string.mis_msg_amount_limit, count), Toast.LENGTH_SHORT).show();
                return;
            }
            openCamera();
            return;
        }
        // getItem shifts by one when the camera tile is shown, so position 3 gives images.get(2).
        String path = (String) adapter.getItem(position);
        // Single mode drops any preselected paths and returns the tapped one at once.
        if (!multi) {
            selected.clear();
            selected.add(path);
            finishWithResult();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= count) {
            Toast.makeText(this, getString(R.string.mis_msg_amount_limit, count), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        // Redraws the checkmarks and the counter after every multi-mode change.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done_button) {
            finishWithResult();
        }
    }

    private void updateDoneButton() {
        // The done string is formatted with the selected size and the limit, e.g. 3 and 9.
        doneButton.setText(getString(R.string.mis_action_done, selected.size(), count));
        // Done cannot be pressed while nothing is selected.
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Hands back the selected list itself, including preselected paths that were never
        // unticked.
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The camera app writes the photo into a new MediaStore entry, whose file path is read back in
     * onActivityResult.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles image capture: only a toast appears, and no MediaStore row is created.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates an empty image row whose URI the camera app is told to write into.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, as is a result arriving with no pending URI.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // A cancelled or failed capture leaves an empty row, so it is deleted.
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        // Reads back the file path of the row the camera filled.
        Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                // In single mode the photo replaces the selection; in multi mode it is appended,
                // the limit having been checked before the camera opened.
                if (!multi) {
                    selected.clear();
                }
                selected.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Finishes even when no path could be read, returning the selection as it stood.
        finishWithResult();
    }

    /**
     * Reads the activity's images, selected, showCamera and multi fields directly, so it always
     * draws their current state.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 5 images and the camera tile the grid has 6 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Null marks the camera tile and is what getView tests for.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused views come from either kind of cell, so each branch below sets the scale type
            // and checkbox visibility again.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.multi_image_selector_item, parent, false);
            ImageView image = view.findViewById(R.id.image);
            CheckBox check = view.findViewById(R.id.checkmark);
            String path = (String) getItem(position);
            if (path == null) {
                // The camera tile shows the system camera icon, centered and unscaled, with no
                // checkbox.
                image.setImageResource(android.R.drawable.ic_menu_camera);
                image.setScaleType(ImageView.ScaleType.CENTER);
                check.setVisibility(View.GONE);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Decodes the file scaled and cropped to 240×240 pixels, showing the progress
                // drawable until the image is ready.
                Picasso.get().load(new File(path)).resize(240, 240).centerCrop()
                        .placeholder(R.drawable.progress_animation).into(image);
                // The checkbox appears only in multi mode.
                check.setVisibility(multi ? View.VISIBLE : View.GONE);
                // The tick comes from selected, so it follows list edits after
                // notifyDataSetChanged.
                check.setChecked(selected.contains(path));
            }
            return view;
        }
    }
}
