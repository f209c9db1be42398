/*
 * Abstract binding for a review card from R.layout.dating_places_review_item: it exposes the card
 * and its text and rating views as final fields and keeps the bound ReviewItemViewModel in
 * mReview. The static factories inflate or bind the layout through ViewDataBinding. The concrete
 * subclass implements setReview and fills the views from the model's getters.
 */
package com.evtaza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.viewModels.ReviewItemViewModel;

public abstract class DatingPlacesReviewItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView eventSingular;

  @NonNull
  public final TextView reviewDate;

  @NonNull
  public final TextView reviewerName;

  @NonNull
  public final SimpleRatingBar reviewerRating;

  @NonNull
  public final TextView userReviewTxt;

  @Bindable
  protected ReviewItemViewModel mReview;

  /**
   * The subclass supplies these views by position from binding slots, so their order must stay in
   * step with the subclass call.
   */
  protected DatingPlacesReviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView eventSingular, TextView reviewDate, TextView reviewerName,
      SimpleRatingBar reviewerRating, TextView userReviewTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventSingular = eventSingular;
    this.reviewDate = reviewDate;
    this.reviewerName = reviewerName;
    this.reviewerRating = reviewerRating;
    this.userReviewTxt = userReviewTxt;
  }

  /**
   * Null is accepted; it leaves the texts empty and the rating set from a null value.
   */
  public abstract void setReview(@Nullable ReviewItemViewModel review);

  @Nullable
  public ReviewItemViewModel getReview() {
    return mReview;
  }

  @NonNull
  public static DatingPlacesReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both convenience overloads pass DataBindingUtil's default component on before reaching
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dating_places_review_item,
   *     root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DatingPlacesReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DatingPlacesReviewItemBinding>inflateInternal(inflater, R.layout.dating_places_review_item, root, attachToRoot, component);
  }

  @NonNull
  public static DatingPlacesReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dating_places_review_item,
   *     null, false, component)
   */
  @NonNull
  @Deprecated
  public static DatingPlacesReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DatingPlacesReviewItemBinding>inflateInternal(inflater, R.layout.dating_places_review_item, null, false, component);
  }

  public static DatingPlacesReviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DatingPlacesReviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from dating_places_review_item.
    return (DatingPlacesReviewItemBinding)bind(component, view, R.layout.dating_places_review_item);
  }
}
