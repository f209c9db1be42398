/*
 * Abstract binding for the music_outbox_item layout. It holds final references to nine views and a
 * bindable MusicOutboxItemViewModel that a concrete subclass assigns through setMusicOutboxItem.
 * Its static inflate and bind factories all resolve to R.layout.music_outbox_item, and the
 * overloads without a component pass DataBindingUtil's default component.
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
import com.evtaza.app.music.viewModels.MusicOutboxItemViewModel;

public abstract class MusicOutboxItemBinding extends ViewDataBinding {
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
   * Set by the subclass setter and returned unchanged by getMusicOutboxItem. It is null until a
   * model is assigned.
   */
  @Bindable
  protected MusicOutboxItemViewModel mMusicOutboxItem;

  protected MusicOutboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, ImageView download, ImageView gender, TextView likeUserAddress,
      ImageView likeViewImage, ImageView musicLyrics, LinearLayout musicSingular,
      ImageView playMusic, TextView title) {
    // The local field count sizes the observable slots that ViewDataBinding keeps for this
    // binding.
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

  public abstract void setMusicOutboxItem(@Nullable MusicOutboxItemViewModel musicOutboxItem);

  @Nullable
  public MusicOutboxItemViewModel getMusicOutboxItem() {
    return mMusicOutboxItem;
  }

  @NonNull
  public static MusicOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.music_outbox_item and returns the binding for its root view.
    return ViewDataBinding.<MusicOutboxItemBinding>inflateInternal(inflater, R.layout.music_outbox_item, root, attachToRoot, component);
  }

  @NonNull
  public static MusicOutboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicOutboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must add to a
    // view group.
    return ViewDataBinding.<MusicOutboxItemBinding>inflateInternal(inflater, R.layout.music_outbox_item, null, false, component);
  }

  public static MusicOutboxItemBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MusicOutboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets or creates the binding for the given view and casts it to this type.
    return (MusicOutboxItemBinding)bind(component, view, R.layout.music_outbox_item);
  }
}
