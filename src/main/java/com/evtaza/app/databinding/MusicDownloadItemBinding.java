/*
 * Holds the views of the music_download_item layout and the MusicDownloadItemViewModel bound to
 * it, and leaves the setter to a subclass. The static inflate and bind methods create or attach an
 * instance through ViewDataBinding. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.music.viewModels.MusicDownloadItemViewModel;

public abstract class MusicDownloadItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView artist;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final LinearLayout musicSingular;

  /**
   * Only the subclass setter writes this field, and getMusicDownloadItem returns it as is; it is
   * null until a model is set.
   */
  @Bindable
  protected MusicDownloadItemViewModel mMusicDownloadItem;

  /**
   * _localFieldCount is the number of observable slots the subclass reserves. Each view argument
   * is stored once in a final field.
   */
  protected MusicDownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView artist, TextView date, ImageView download, TextView fileName, ImageView itemImage,
      LinearLayout musicSingular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artist = artist;
    this.date = date;
    this.download = download;
    this.fileName = fileName;
    this.itemImage = itemImage;
    this.musicSingular = musicSingular;
  }

  public abstract void setMusicDownloadItem(@Nullable MusicDownloadItemViewModel MusicDownloadItem);

  @Nullable
  public MusicDownloadItemViewModel getMusicDownloadItem() {
    return mMusicDownloadItem;
  }

  @NonNull
  public static MusicDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MusicDownloadItemBinding>inflateInternal(inflater, R.layout.music_download_item, root, attachToRoot, component);
  }

  @NonNull
  public static MusicDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MusicDownloadItemBinding>inflateInternal(inflater, R.layout.music_download_item, null, false, component);
  }

  /**
   * The view must be the root of a music_download_item layout, and the cast assumes bind returns
   * this binding type.
   */
  public static MusicDownloadItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MusicDownloadItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MusicDownloadItemBinding)bind(component, view, R.layout.music_download_item);
  }
}
