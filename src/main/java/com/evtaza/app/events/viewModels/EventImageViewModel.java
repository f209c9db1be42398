/*
 * Holds one image URL for data binding and supplies the static adapter that loads a String bound
 * to android:src on an ImageView through Picasso.
 */
package com.evtaza.app.events.viewModels;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.evtaza.app.R;
import com.squareup.picasso.Picasso;

public class EventImageViewModel extends BaseObservable {
    private String imageUrl;

    public EventImageViewModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.notifyChange();
        this.imageUrl = imageUrl;
    }

    /**
     * Data binding calls this static adapter for an android:src String on an ImageView. Picasso
     * resizes the image to the view's bounds with fit(), crops it to fill the view and shows the
     * placeholder drawable while loading.
     */
    @BindingAdapter("android:src")
    public static void loadImageView(final ImageView view, String path) {
        Picasso.get().load(path)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.progress_animation)
                .into(view);
    }
}
