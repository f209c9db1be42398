/*
 * Holds typed references to the eighteen views of the music_details layout, together with the
 * bindable MusicDetailsViewModel they present. Instances are created by the static inflate or bind
 * factories, which all resolve through ViewDataBinding against R.layout.music_details. Because
 * setMusicDetails is abstract, a concrete subclass determines how the model is stored and pushed
 * into these views.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.R;
import com.evtaza.app.music.viewModels.MusicDetailsViewModel;

public abstract class MusicDetailsBinding extends ViewDataBinding {
  /**
   * Typed only as View, so widget-specific methods on it need a cast.
   */
  @NonNull
  public final View appBar;

  @NonNull
  public final TextView genre;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView musicDescription;

  @NonNull
  public final ScrollView musicDetailsScroll;

  @NonNull
  public final ImageView musicImage;

  @NonNull
  public final Button next;

  @NonNull
  public final Button play;

  @NonNull
  public final Button previous;

  @NonNull
  public final TextView price;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * A second RatingBar of the same type as ratingBar; the two are told apart only by the slot they
   * are assigned from.
   */
  @NonNull
  public final RatingBar ratingBar2;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Button sendMusic;

  @NonNull
  public final TextView songDescriptionTitle;

  @NonNull
  public final TextView textView100;

  @NonNull
  public final TextView txtMax;

  @NonNull
  public final TextView txtProgress;

  /**
   * Bindable property that is null until setMusicDetails stores a model; getMusicDetails returns
   * it unchanged.
   */
  @Bindable
  protected MusicDetailsViewModel mMusicDetails;

  /**
   * Views are stored one to one in parameter order; swapping two arguments of the same type, such
   * as the two RatingBars or the three Buttons, would still compile but wire the wrong view to a
   * field.
   */
  protected MusicDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBar, TextView genre, TextView itemName, TextView musicDescription,
      ScrollView musicDetailsScroll, ImageView musicImage, Button next, Button play, Button previous,
      TextView price, RatingBar ratingBar, RatingBar ratingBar2, SeekBar seekBar, Button sendMusic,
      TextView songDescriptionTitle, TextView textView100, TextView txtMax, TextView txtProgress) {
    // _localFieldCount tells ViewDataBinding how many observable slots to reserve for change
    // listeners on bound objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.genre = genre;
    this.itemName = itemName;
    this.musicDescription = musicDescription;
    this.musicDetailsScroll = musicDetailsScroll;
    this.musicImage = musicImage;
    this.next = next;
    this.play = play;
    this.previous = previous;
    this.price = price;
    this.ratingBar = ratingBar;
    this.ratingBar2 = ratingBar2;
    this.seekBar = seekBar;
    this.sendMusic = sendMusic;
    this.songDescriptionTitle = songDescriptionTitle;
    this.textView100 = textView100;
    this.txtMax = txtMax;
    this.txtProgress = txtProgress;
  }

  /**
   * Abstract, so a concrete subclass decides how the model reaches the views; a null model is
   * allowed.
   */
  public abstract void setMusicDetails(@Nullable MusicDetailsViewModel musicDetails);

  @Nullable
  public MusicDetailsViewModel getMusicDetails() {
    return mMusicDetails;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static MusicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MusicDetailsBinding>inflateInternal(inflater, R.layout.music_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, the same as passing null and false.
   */
  @NonNull
  public static MusicDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MusicDetailsBinding>inflateInternal(inflater, R.layout.music_details, null, false, component);
  }

  /**
   * Binds a view that already holds the music_details layout; the cast relies on the binding for
   * R.layout.music_details being this type.
   */
  @NonNull
  public static MusicDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (MusicDetailsBinding)bind(component, view, R.layout.music_details);
  }
}
