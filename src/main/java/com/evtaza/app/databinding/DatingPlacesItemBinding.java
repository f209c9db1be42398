/*
 * Declares the abstract binding for a dating-place list row: it holds one final reference per view
 * in R.layout.dating_places_item and keeps the bound DatingPlaceItemViewModel in mPlace. Callers
 * get an instance from the static inflate or bind factories, which pass the layout id to
 * ViewDataBinding. A concrete subclass supplies the views through the constructor and implements
 * setPlace. The view fields are set once and never change, while mPlace is replaced on each
 * setPlace call.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceItemViewModel;

public abstract class DatingPlacesItemBinding extends ViewDataBinding {
  /**
   * Each view field is non-null and final; the subclass constructor fills them by casting slots of
   * the mapped binding array.
   */
  @NonNull
  public final TextView ageRange;

  @NonNull
  public final TextView bothCount;

  @NonNull
  public final ImageView cheap;

  @NonNull
  public final ImageView expensive;

  @NonNull
  public final TextView femaleCount;

  @NonNull
  public final ImageView femaleThumbIcon;

  @NonNull
  public final TextView free;

  @NonNull
  public final TextView maleCount;

  @NonNull
  public final ImageView maleThumbIcon;

  @NonNull
  public final TextView placeAddress;

  @NonNull
  public final LinearLayout placeImage;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout placeSingular;

  @NonNull
  public final SimpleRatingBar ratingBar;

  @NonNull
  public final ImageView thumbIcon;

  @NonNull
  public final ImageView veryExpensive;

  @Bindable
  protected DatingPlaceItemViewModel mPlace;

  /**
   * Parameters arrive in alphabetical order of field name, and the subclass passes views by
   * position, so adding or reordering a view means editing both lists together, or a field
   * receives the wrong view.
   */
  protected DatingPlacesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageRange, TextView bothCount, ImageView cheap, ImageView expensive,
      TextView femaleCount, ImageView femaleThumbIcon, TextView free, TextView maleCount,
      ImageView maleThumbIcon, TextView placeAddress, LinearLayout placeImage, TextView placeName,
      LinearLayout placeSingular, SimpleRatingBar ratingBar, ImageView thumbIcon,
      ImageView veryExpensive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageRange = ageRange;
    this.bothCount = bothCount;
    this.cheap = cheap;
    this.expensive = expensive;
    this.femaleCount = femaleCount;
    this.femaleThumbIcon = femaleThumbIcon;
    this.free = free;
    this.maleCount = maleCount;
    this.maleThumbIcon = maleThumbIcon;
    this.placeAddress = placeAddress;
    this.placeImage = placeImage;
    this.placeName = placeName;
    this.placeSingular = placeSingular;
    this.ratingBar = ratingBar;
    this.thumbIcon = thumbIcon;
    this.veryExpensive = veryExpensive;
  }

  /**
   * Null is accepted; once bound it leaves the row's texts empty and its click listener removed.
   */
  public abstract void setPlace(@Nullable DatingPlaceItemViewModel place);

  @Nullable
  public DatingPlaceItemViewModel getPlace() {
    return mPlace;
  }

  @NonNull
  public static DatingPlacesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dating_places_item,
   *     root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DatingPlacesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DatingPlacesItemBinding>inflateInternal(inflater, R.layout.dating_places_item, root, attachToRoot, component);
  }

  @NonNull
  public static DatingPlacesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is inflated unattached, through the null and false overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dating_places_item,
   *     null, false, component)
   */
  @NonNull
  @Deprecated
  public static DatingPlacesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DatingPlacesItemBinding>inflateInternal(inflater, R.layout.dating_places_item, null, false, component);
  }

  public static DatingPlacesItemBinding bind(@NonNull View view) {
    // Expects a view already inflated from dating_places_item; the cast in the two-argument form
    // depends on that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DatingPlacesItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DatingPlacesItemBinding)bind(component, view, R.layout.dating_places_item);
  }
}
