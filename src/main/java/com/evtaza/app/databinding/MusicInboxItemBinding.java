/*
 * Holds the nine views of the music_inbox_item layout and the MusicInboxItemViewModel bound to it,
 * and leaves the setter abstract for a subclass. The static inflate and bind methods create or
 * attach an instance through ViewDataBinding. The overloads without a component argument pass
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
import com.evtaza.app.music.viewModels.MusicInboxItemViewModel;

public abstract class MusicInboxItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView likeUserAddress;

  @NonNull
  public final ImageView likeViewImage;

  @NonNull
  public final ImageView musicLyrics;

  @NonNull
  public final LinearLayout musicSingular;

  @NonNull
  public final ImageView playMusic;

  @NonNull
  public final TextView title;

  /**
   * Stays null until a subclass setter stores a model; getMusicInboxItem returns it as is.
   */
  @Bindable
  protected MusicInboxItemViewModel mMusicInboxItem;

  /**
   * The nine views arrive in alphabetical order of their field names, and each is stored once in a
   * final field.
   */
  protected MusicInboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, ImageView download, ImageView gender, TextView likeUserAddress,
      ImageView likeViewImage, ImageView musicLyrics, LinearLayout musicSingular,
      ImageView playMusic, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.download = download;
    this.gender = gender;
    this.likeUserAddress = likeUserAddress;
    this.likeViewImage = likeViewImage;
    this.musicLyrics = musicLyrics;
    this.musicSingular = musicSingular;
    this.playMusic = playMusic;
    this.title = title;
  }

  public abstract void setMusicInboxItem(@Nullable MusicInboxItemViewModel MusicInboxItem);

  @Nullable
  public MusicInboxItemViewModel getMusicInboxItem() {
    return mMusicInboxItem;
  }

  @NonNull
  public static MusicInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Gets the default component, then calls the four-argument overload, which inflates
    // R.layout.music_inbox_item.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MusicInboxItemBinding>inflateInternal(inflater, R.layout.music_inbox_item, root, attachToRoot, component);
  }

  @NonNull
  public static MusicInboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root view has no parent.
    return ViewDataBinding.<MusicInboxItemBinding>inflateInternal(inflater, R.layout.music_inbox_item, null, false, component);
  }

  public static MusicInboxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MusicInboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a music_inbox_item layout.
    return (MusicInboxItemBinding)bind(component, view, R.layout.music_inbox_item);
  }
}
