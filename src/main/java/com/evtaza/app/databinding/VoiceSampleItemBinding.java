/*
 * Declares the typed view fields of the voice sample row and the static ways to get a binding for
 * it: inflating the layout fresh or wrapping a view that is already inflated. Each factory
 * resolves to the layout's generated implementation through the data binding runtime, and the
 * overloads without a component pass the default one.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;

/**
 * Base type for the voice_sample_item layout: its play button, seek bar and the two time texts.
 * The layout binds no variable.
 */
public abstract class VoiceSampleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playMusic;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekBarHintEnd;

  @NonNull
  public final TextView seekBarHintstart;

  protected VoiceSampleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playMusic, SeekBar seekBar, TextView seekBarHintEnd, TextView seekBarHintstart) {
    // _localFieldCount sizes the observable slots; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.playMusic = playMusic;
    this.seekBar = seekBar;
    this.seekBarHintEnd = seekBarHintEnd;
    this.seekBarHintstart = seekBarHintstart;
  }

  @NonNull
  public static VoiceSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VoiceSampleItemBinding>inflateInternal(inflater, R.layout.voice_sample_item, root, attachToRoot, component);
  }

  @NonNull
  public static VoiceSampleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the row comes back detached, and its root layout attributes are not applied.
    return ViewDataBinding.<VoiceSampleItemBinding>inflateInternal(inflater, R.layout.voice_sample_item, null, false, component);
  }

  public static VoiceSampleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VoiceSampleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a voice_sample_item layout; the result is cast from the generic
    // bind.
    return (VoiceSampleItemBinding)bind(component, view, R.layout.voice_sample_item);
  }
}
