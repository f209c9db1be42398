/*
 * Holds typed references to the views of the dating_place_details layout and one bindable view
 * model, and offers static factories that inflate or bind that layout. Each factory funnels into
 * the library's inflateInternal or bind with this layout id, and those calls build the concrete
 * subclass that fills the fields. After construction the view fields never change. The bound view
 * model lives in mPlace; setPlace is left to the subclass, which uses it to schedule the views'
 * refresh.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel;

public abstract class DatingPlaceDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageRange;

  @NonNull
  public final Button attendEventBtn;

  @NonNull
  public final TextView bothCount;

  @NonNull
  public final ImageView cheap;

  @NonNull
  public final LinearLayout dataView;

  /**
   * No binding expression writes to this label, so showing or hiding it is left to code holding
   * the binding.
   */
  @NonNull
  public final TextView datingPlaceNotRated;

  /**
   * The subclass sets this bar's visibility and value from the view model's datingPlaceAllRating;
   * a rating of 0 or null makes it GONE.
   */
  @NonNull
  public final SimpleRatingBar datingPlaceRating;

  @NonNull
  public final TextView datingPlaceRatingLabel;

  @NonNull
  public final LinearLayout eventDetailsLayout;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final ImageView expensive;

  @NonNull
  public final TextView femaleCount;

  @NonNull
  public final ImageView femaleThumbIcon;

  @NonNull
  public final SimpleRatingBar googleRating;

  @NonNull
  public final TextView googleRatingLabel;

  @NonNull
  public final TextView maleCount;

  @NonNull
  public final ImageView maleThumbIcon;

  @NonNull
  public final SimpleRatingBar overallRating;

  @NonNull
  public final TextView parkingNotRated;

  @NonNull
  public final SimpleRatingBar parkingRating;

  @NonNull
  public final TextView parkingRatingLabel;

  @NonNull
  public final TextView placeAddress;

  /**
   * Shows the place name; the subclass writes the same string to the toolbar title.
   */
  @NonNull
  public final TextView placeName1;

  @NonNull
  public final LinearLayout placeSingular;

  /**
   * Typed as a ShimmerFrameLayout rather than a progress widget; no binding expression changes it,
   * so callers drive its state.
   */
  @NonNull
  public final ShimmerFrameLayout progressBar;

  @NonNull
  public final TextView reviewsBtn;

  @NonNull
  public final TextView securityNotRated;

  @NonNull
  public final SimpleRatingBar securityRating;

  @NonNull
  public final TextView securityRatingLabel;

  @NonNull
  public final ImageView thumbIcon;

  /**
   * Its title is rebound from the view model's place name whenever the place changes.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transportNotRated;

  @NonNull
  public final SimpleRatingBar transportRating;

  @NonNull
  public final TextView transportRatingLabel;

  @NonNull
  public final ImageView veryExpensive;

  @NonNull
  public final TextView viewGallery;

  @NonNull
  public final TextView viewMap;

  /**
   * The view model last given to setPlace, or null before the first call; the subclass reads it
   * once at the start of each binding pass.
   */
  @Bindable
  protected DatingPlaceDetailsViewModel mPlace;

  /**
   * The caller passes each view already found in the inflated tree, and each is stored once in its
   * final field; _localFieldCount tells the base class how many observable slots to track for
   * change listeners.
   */
  protected DatingPlaceDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageRange, Button attendEventBtn, TextView bothCount, ImageView cheap,
      LinearLayout dataView, TextView datingPlaceNotRated, SimpleRatingBar datingPlaceRating,
      TextView datingPlaceRatingLabel, LinearLayout eventDetailsLayout, ImageView eventImage,
      ImageView expensive, TextView femaleCount, ImageView femaleThumbIcon,
      SimpleRatingBar googleRating, TextView googleRatingLabel, TextView maleCount,
      ImageView maleThumbIcon, SimpleRatingBar overallRating, TextView parkingNotRated,
      SimpleRatingBar parkingRating, TextView parkingRatingLabel, TextView placeAddress,
      TextView placeName1, LinearLayout placeSingular, ShimmerFrameLayout progressBar,
      TextView reviewsBtn, TextView securityNotRated, SimpleRatingBar securityRating,
      TextView securityRatingLabel, ImageView thumbIcon, Toolbar toolbar,
      TextView transportNotRated, SimpleRatingBar transportRating,
      TextView transportRatingLabel, ImageView veryExpensive, TextView viewGallery,
      TextView viewMap) {
    // Must run first so the base class records the root and allocates its listener slots before
    // the fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.ageRange = ageRange;
    this.attendEventBtn = attendEventBtn;
    this.bothCount = bothCount;
    this.cheap = cheap;
    this.dataView = dataView;
    this.datingPlaceNotRated = datingPlaceNotRated;
    this.datingPlaceRating = datingPlaceRating;
    this.datingPlaceRatingLabel = datingPlaceRatingLabel;
    this.eventDetailsLayout = eventDetailsLayout;
    this.eventImage = eventImage;
    this.expensive = expensive;
    this.femaleCount = femaleCount;
    this.femaleThumbIcon = femaleThumbIcon;
    this.googleRating = googleRating;
    this.googleRatingLabel = googleRatingLabel;
    this.maleCount = maleCount;
    this.maleThumbIcon = maleThumbIcon;
    this.overallRating = overallRating;
    this.parkingNotRated = parkingNotRated;
    this.parkingRating = parkingRating;
    this.parkingRatingLabel = parkingRatingLabel;
    this.placeAddress = placeAddress;
    this.placeName1 = placeName1;
    this.placeSingular = placeSingular;
    this.progressBar = progressBar;
    this.reviewsBtn = reviewsBtn;
    this.securityNotRated = securityNotRated;
    this.securityRating = securityRating;
    this.securityRatingLabel = securityRatingLabel;
    this.thumbIcon = thumbIcon;
    this.toolbar = toolbar;
    this.transportNotRated = transportNotRated;
    this.transportRating = transportRating;
    this.transportRatingLabel = transportRatingLabel;
    this.veryExpensive = veryExpensive;
    this.viewGallery = viewGallery;
    this.viewMap = viewMap;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind, so views update on the
   * next binding pass rather than at once.
   */
  public abstract void setPlace(@Nullable DatingPlaceDetailsViewModel place);

  /**
   * Returns whatever was last set, including null.
   */
  @Nullable
  public DatingPlaceDetailsViewModel getPlace() {
    return mPlace;
  }

  /**
   * Uses the app-wide default binding component; if attachToRoot is true the inflated tree is
   * added to root.
   */
  @NonNull
  public static DatingPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates dating_place_details and returns the binding built for it; root supplies layout
   * parameters even when attachToRoot is false.
   */
  @Deprecated
  @NonNull
  public static DatingPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DatingPlaceDetailsBinding>inflateInternal(inflater, R.layout.dating_place_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy.
   */
  @NonNull
  public static DatingPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the new view has no parent layout parameters.
   */
  @Deprecated
  @NonNull
  public static DatingPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DatingPlaceDetailsBinding>inflateInternal(inflater, R.layout.dating_place_details, null, false, component);
  }

  /**
   * For a view already inflated from dating_place_details; binds it with the default component.
   */
  public static DatingPlaceDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DatingPlaceDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up or creates the binding for this layout id; the cast holds only if the
    // view came from that layout.
    return (DatingPlaceDetailsBinding)bind(component, view, R.layout.dating_place_details);
  }
}
