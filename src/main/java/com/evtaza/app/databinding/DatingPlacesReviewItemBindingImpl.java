/*
 * Concrete review-card binding: it maps nine view slots from the layout's binding tags, keeps four
 * views that have no public field as private fields, and on each rebind copies the review's
 * rating, date, name, comment and four visibility values into the views. It registers no observed
 * fields, so changes inside a ReviewItemViewModel are not picked up. Only setReview or
 * invalidateAll mark the binding dirty.
 */
package com.evtaza.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtaza.app.datingPlaces.viewModels.ReviewItemViewModel;

public class DatingPlacesReviewItemBindingImpl extends DatingPlacesReviewItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so every slot comes from a binding tag in the layout.
        sViewsWithIds = null;
    }
    /**
     * Slots 3 to 6 carry bindings but have no field in the base class; executeBindings only
     * changes their visibility.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public DatingPlacesReviewItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, all used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DatingPlacesReviewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields: the review is stored but never registered for change
        // callbacks.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mDirtyFlags = -1;
        this.eventSingular.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.reviewDate.setTag(null);
        this.reviewerName.setTag(null);
        this.reviewerRating.setTag(null);
        this.userReviewTxt.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit pending, so the first executeBindings runs even before
        // any review is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1, since the 0x2 bit alone triggers the full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the id of the "review" variable
        if (19 == variableId) {
            setReview((ReviewItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReview(@Nullable ReviewItemViewModel Review) {
        // There is no updateRegistration here, matching the zero local fields passed to the
        // superclass.
        this.mReview = Review;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no fields are observed, so every callback returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing happen together under the lock, so a concurrent setReview is
            // not lost.
            mDirtyFlags = 0;
        }
        java.lang.Double reviewAverageRating = null;
        java.lang.String reviewReviewDate = null;
        java.lang.String reviewReviewerName = null;
        java.lang.String reviewReviewerComment = null;
        // With review null these stay 0, which is View.VISIBLE, so all four views in slots 3 to 6
        // show.
        int reviewMaleVisibility = 0;
        com.evtaza.app.datingPlaces.viewModels.ReviewItemViewModel review = mReview;
        int reviewFemaleVisibility = 0;
        int reviewBothVisibility = 0;
        int reviewAllVisibility = 0;

        // Either the review bit or the invalidate-all bit causes a full reread; no single property
        // is refreshed on its own.
        if ((dirtyFlags & 0x3L) != 0) {



                if (review != null) {
                    // read review.averageRating
                    reviewAverageRating = review.getAverageRating();
                    // read review.maleVisibility
                    reviewMaleVisibility = review.getMaleVisibility();
                    // read review.femaleVisibility
                    reviewFemaleVisibility = review.getFemaleVisibility();
                    // read review.bothVisibility
                    reviewBothVisibility = review.getBothVisibility();
                    // read review.reviewDate
                    reviewReviewDate = review.getReviewDate();
                    // read review.reviewer
                    reviewReviewerName = review.getReviewer();
                    // read review.reviewerComment
                    reviewReviewerComment = review.getReviewerComment();
                    // read review.allVisibility
                    reviewAllVisibility = review.getAllVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView3.setVisibility(reviewMaleVisibility);
            this.mboundView4.setVisibility(reviewFemaleVisibility);
            this.mboundView5.setVisibility(reviewBothVisibility);
            this.mboundView6.setVisibility(reviewAllVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reviewDate, reviewReviewDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reviewerName, reviewReviewerName);
            // The rating uses the same static setRating as the place row and gets null when no
            // review is bound.
            com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel.setRating(this.reviewerRating, reviewAverageRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userReviewTxt, reviewReviewerComment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): review
        flag 1 (0x2L): null
    flag mapping end*/
}
