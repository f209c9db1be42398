/*
 * Declares handles to the views of the place map alert layout and a bindable PlaceAlertViewModel,
 * together with static factories that inflate that layout or attach to an inflated copy. The 16
 * view fields are final and set once by the constructor, and a subclass implements setPlace to
 * store the model and update the views. Callers reach the views through these fields and supply
 * data only through setPlace.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.PlaceAlertViewModel;

public abstract class PlaceMapAlertLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageRange;

  @NonNull
  public final TextView bothCount;

  @NonNull
  public final ImageView cheap;

  @NonNull
  public final Button eventDetailsBtn;

  @NonNull
  public final ImageView expensive;

  @NonNull
  public final TextView femaleCount;

  @NonNull
  public final ImageView femaleThumbIcon;

  @NonNull
  public final TextView maleCount;

  @NonNull
  public final ImageView maleThumbIcon;

  /**
   * A SimpleRatingBar view from the rating-bar library used here; it holds the place's overall
   * rating.
   */
  @NonNull
  public final SimpleRatingBar overallRating;

  @NonNull
  public final TextView placeAddress;

  @NonNull
  public final LinearLayout placeAlertImage;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout placeSingular;

  @NonNull
  public final ImageView thumbIcon;

  @NonNull
  public final ImageView veryExpensive;

  /**
   * The place shown in the alert; only the subclass setter changes it and getPlace returns it, so
   * it is null until setPlace is called.
   */
  @Bindable
  protected PlaceAlertViewModel mPlace;

  protected PlaceMapAlertLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageRange, TextView bothCount, ImageView cheap, Button eventDetailsBtn,
      ImageView expensive, TextView femaleCount, ImageView femaleThumbIcon, TextView maleCount,
      ImageView maleThumbIcon, SimpleRatingBar overallRating, TextView placeAddress,
      LinearLayout placeAlertImage, TextView placeName, LinearLayout placeSingular,
      ImageView thumbIcon, ImageView veryExpensive) {
    // The local field count goes to the superclass, which sizes its table of observed objects from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ageRange = ageRange;
    this.bothCount = bothCount;
    this.cheap = cheap;
    this.eventDetailsBtn = eventDetailsBtn;
    this.expensive = expensive;
    this.femaleCount = femaleCount;
    this.femaleThumbIcon = femaleThumbIcon;
    this.maleCount = maleCount;
    this.maleThumbIcon = maleThumbIcon;
    this.overallRating = overallRating;
    this.placeAddress = placeAddress;
    this.placeAlertImage = placeAlertImage;
    this.placeName = placeName;
    this.placeSingular = placeSingular;
    this.thumbIcon = thumbIcon;
    this.veryExpensive = veryExpensive;
  }

  /**
   * An implementation is expected to store the model in mPlace and request a rebind of the alert's
   * views.
   */
  public abstract void setPlace(@Nullable PlaceAlertViewModel place);

  @Nullable
  public PlaceAlertViewModel getPlace() {
    return mPlace;
  }

  @NonNull
  public static PlaceMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil; attachToRoot decides whether root becomes
    // the parent or only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates place_map_alert_layout and returns the binding created for it.
    return ViewDataBinding.<PlaceMapAlertLayoutBinding>inflateInternal(inflater, R.layout.place_map_alert_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root view is detached and the caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceMapAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means no parent is consulted for layout parameters.
    return ViewDataBinding.<PlaceMapAlertLayoutBinding>inflateInternal(inflater, R.layout.place_map_alert_layout, null, false, component);
  }

  public static PlaceMapAlertLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceMapAlertLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated place_map_alert_layout, because the bound result is
    // cast to this type.
    return (PlaceMapAlertLayoutBinding)bind(component, view, R.layout.place_map_alert_layout);
  }
}
