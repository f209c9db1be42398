/*
 * Shows one image in a dialog. initiatePopupWithPicasso loads a URL into a shared ImageView, and
 * viewPopup builds the dialog around that view the first time and shows it again on later calls.
 * Size and background are applied on every show.
 */
package com.evtaza.app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A popup that shows one image, loaded with Picasso, over the screen.
 */
public class ImagePopup {

    private final Context context;
    private final ImageView imageView;
    private boolean imageOnClickClose;
    private boolean fullScreen;
    private int backgroundColor;
    private Dialog dialog;

    public ImagePopup(Context context) {
        this.context = context;
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageOnClickClose(boolean imageOnClickClose) {
        this.imageOnClickClose = imageOnClickClose;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void initiatePopupWithPicasso(String url) {
        // A null or empty URL leaves the image as it was.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    public void viewPopup() {
        // The dialog is built once and reused, because the image view can belong to only one
        // parent.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(imageView);
            if (imageOnClickClose) {
                // This flag is read only when the dialog is first built, so setImageOnClickClose
                // calls made after that do not change the click.
                imageView.setOnClickListener(v -> dialog.dismiss());
            }
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // Full screen fills both sides of the window; otherwise the window wraps the image.
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(size, size);
        dialog.show();
    }
}
