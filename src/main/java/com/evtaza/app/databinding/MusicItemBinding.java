/*
 * Abstract binding for the music_item layout. It holds final references to six views and a
 * bindable MusicItemViewModel that a concrete subclass assigns through setMusicItem. Its static
 * inflate and bind factories all resolve to R.layout.music_item. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.music.viewModels.MusicItemViewModel;

public abstract class MusicItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final FrameLayout itemShade;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout musicSingular;

  @NonNull
  public final ImageView playMusic;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final ImageView viewHandImage;

  /**
   * Written by the subclass setter and returned as-is by getMusicItem. It is null until a model is
   * set.
   */
  @Bindable
  protected MusicItemViewModel mMusicItem;

  protected MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage, FrameLayout itemShade,
      androidx.constraintlayout.widget.ConstraintLayout musicSingular, ImageView playMusic,
      TextView textView12, ImageView viewHandImage) {
    // The local field count tells ViewDataBinding how many observable slots to reserve for
    // registrations.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemShade = itemShade;
    this.musicSingular = musicSingular;
    this.playMusic = playMusic;
    this.textView12 = textView12;
    this.viewHandImage = viewHandImage;
  }

  public abstract void setMusicItem(@Nullable MusicItemViewModel musicItem);

  @Nullable
  public MusicItemViewModel getMusicItem() {
    return mMusicItem;
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot behaves as in LayoutInflater: when true,
    // the row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.music_item and returns the binding for the inflated root view.
    return ViewDataBinding.<MusicItemBinding>inflateInternal(inflater, R.layout.music_item, root, attachToRoot, component);
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload above, with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and the caller must
    // add it to a view group.
    return ViewDataBinding.<MusicItemBinding>inflateInternal(inflater, R.layout.music_item, null, false, component);
  }

  public static MusicItemBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MusicItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an existing view and casts it to this type.
    return (MusicItemBinding)bind(component, view, R.layout.music_item);
  }
}
