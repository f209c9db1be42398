/*
 * Adapts one place review for a list row. Reviewer, comment, rating and date are read from the
 * review on demand, while one of four gender indicators is chosen once, in the constructor. At
 * most one indicator is VISIBLE, and a review with no suitable gender leaves all four GONE.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.view.View;

import com.evtaza.app.datingPlaces.models.DatingPlaceReview;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;

public class ReviewItemViewModel {

    private DatingPlaceReview placeReview;
    private int maleVisibility;
    private int femaleVisibility;
    private int bothVisibility;
    private int allVisibility;

    /**
     * Constructor
     *
     * @param placeReview Dating Place Review
     */
    public ReviewItemViewModel(DatingPlaceReview placeReview) {
        this.placeReview = placeReview;
        // All flags start as GONE, so a null gender, which the switch skips, hides every
        // indicator.
        this.maleVisibility = View.GONE;
        this.femaleVisibility = View.GONE;
        this.bothVisibility = View.GONE;
        this.allVisibility = View.GONE;

        getGenderVisibility();
    }

    public String getReviewer() {
        // Falls back to the reviewer's email when no reviewer id is present.
        return placeReview.getReviewerId() == null ? placeReview.getReviewerEmail() :
                placeReview.getReviewerId();
    }

    public String getReviewerComment() {
        return placeReview.getComment();
    }

    /**
     * Check who should attend the place by review
     */
    private void getGenderVisibility() {

        // Each case sets all four flags, so exactly one indicator is visible whenever the gender
        // matches a case.
        if (placeReview.getSuitableGender() != null) {
            switch (placeReview.getSuitableGender()) {
                case MALE:
                    this.maleVisibility = View.VISIBLE;
                    this.femaleVisibility = View.GONE;
                    this.bothVisibility = View.GONE;
                    this.allVisibility = View.GONE;
                    break;
                case FEMALE:
                    this.maleVisibility = View.GONE;
                    this.femaleVisibility = View.VISIBLE;
                    this.bothVisibility = View.GONE;
                    this.allVisibility = View.GONE;
                    break;
                case BOTH:
                    this.maleVisibility = View.GONE;
                    this.femaleVisibility = View.GONE;
                    this.bothVisibility = View.VISIBLE;
                    this.allVisibility = View.GONE;
                    break;
                case ALL:
                    this.maleVisibility = View.GONE;
                    this.femaleVisibility = View.GONE;
                    this.bothVisibility = View.GONE;
                    this.allVisibility = View.VISIBLE;
                    break;
            }
        }
    }

    public Double getAverageRating() {
        // A null average becomes 0.0, so the rating view always gets a number.
        return placeReview.getAverageRating() == null ? 0.0 : placeReview.getAverageRating().doubleValue();
    }

    public DatingPlaceReview getPlaceReview() {
        return placeReview;
    }

    public int getMaleVisibility() {
        return maleVisibility;
    }

    public int getFemaleVisibility() {
        return femaleVisibility;
    }

    public int getBothVisibility() {
        return bothVisibility;
    }

    public int getAllVisibility() {
        return allVisibility;
    }

    public String getReviewDate() {
        // Reads the review date as milliseconds since the epoch and formats it as month-day-year
        // separated by dashes.
        return DateUtils.convertDateToString(new Date(placeReview.getReviewDate().longValue()), "MM-dd-yyyy");
    }

    public void setPlaceReview(DatingPlaceReview placeReview) {
        // The gender flags are not recomputed, so they still describe the review given to the
        // constructor.
        this.placeReview = placeReview;
    }
}
