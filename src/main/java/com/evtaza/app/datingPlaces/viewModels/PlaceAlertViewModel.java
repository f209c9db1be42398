/*
 * Presents one dating place for a data-bound alert view. The text getters read the place on every
 * call and turn missing counts into "(0)". The four price-indicator visibilities are worked out
 * once, in the constructor. Price levels are shown cumulatively, so a pricier place lights more
 * indicators.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.evtaza.app.datingPlaces.models.DatingPlace;

public class PlaceAlertViewModel extends BaseObservable {

    private DatingPlace datingPlace;
    private Context context;

    private int freeVisibility;
    private int cheapVisibility;
    private int expensiveVisibility;
    private int veryExpensiveVisibility;

    /**
     * Constructor
     *
     * @param datingPlace
     * @param context
     */
    public PlaceAlertViewModel(DatingPlace datingPlace, Context context) {
        this.context = context;
        this.datingPlace = datingPlace;
        // The visibilities are computed only here. A place given later through setDatingPlace
        // changes what the text getters return but not the price indicators.
        getPriceRange();
    }

    public String getPlaceName() {
        return datingPlace.getPlaceName();
    }

    public String getAddress() {
        return datingPlace.getAddressLine();
    }

    public String getMaleCount() {
        // Wraps the count in parentheses: 7 gives "(7)" and null gives "(0)". The female and both
        // getters below follow the same rule.
        return datingPlace.getMaleCount() == null ? "(0)" : "(" + datingPlace.getMaleCount() + ")";
    }

    public String getFemaleCount() {
        return datingPlace.getFemaleCount() == null ? "(0)" : "(" + datingPlace.getFemaleCount() + ")";
    }

    public String getBothCount() {
        return datingPlace.getBothCount() == null ? "(0)" : "(" + datingPlace.getBothCount() + ")";
    }

    public void setDatingPlace(DatingPlace datingPlace) {
        // Replaces the place read by the getters. The price visibilities stay those of the place
        // given to the constructor.
        this.datingPlace = datingPlace;
    }

    public String getPlaceImage() {
        // Prefers the direct cover URL, then the URL of the cover picture object, and returns an
        // empty string when neither exists.
        return datingPlace.getCoverPictureUrl() != null ? datingPlace.getCoverPictureUrl() : (datingPlace.getCoverPicture() != null ? datingPlace.getCoverPicture().getUrl() : "");
    }

    /**
     * From server comes the Range E.G RANGE1 but we need the real age E.G 18 - 29
     *
     * @return User Age Range
     */
    public String getAgeRange() {
        // Stays empty if the range matches none of the three cases below; a null range gives "N/A"
        // instead.
        String userAgeRange = "";

        if (datingPlace.getAgeRange() != null) {
            switch (datingPlace.getAgeRange()) {
                case RANGE1:
                    userAgeRange = "18 - 29";
                    break;
                case RANGE2:
                    userAgeRange = "30 - 49";
                    break;
                case RANGE3:
                    userAgeRange = "50 - 100";
                    break;
            }
        } else {
            userAgeRange = "N/A";
        }

        return userAgeRange;
    }

    /**
     * To check visibility of Price Range
     */
    private void getPriceRange() {
        // A null price range hides all four indicators.
        if (datingPlace.getPriceRange() != null) {
            switch (datingPlace.getPriceRange()) {
                // FREE shows only its own indicator, while the paid levels build up from cheap.
                // CHEAP shows one indicator, EXPENSIVE shows cheap and expensive, and
                // VERYEXPENSIVE shows all three paid indicators.
                case FREE:
                    freeVisibility = View.VISIBLE;
                    cheapVisibility = View.INVISIBLE;
                    expensiveVisibility = View.INVISIBLE;
                    veryExpensiveVisibility = View.INVISIBLE;
                    break;

                case CHEAP:
                    freeVisibility = View.INVISIBLE;
                    cheapVisibility = View.VISIBLE;
                    expensiveVisibility = View.INVISIBLE;
                    veryExpensiveVisibility = View.INVISIBLE;
                    break;

                case EXPENSIVE:
                    freeVisibility = View.INVISIBLE;
                    cheapVisibility = View.VISIBLE;
                    expensiveVisibility = View.VISIBLE;
                    veryExpensiveVisibility = View.INVISIBLE;
                    break;

                case VERYEXPENSIVE:
                    freeVisibility = View.INVISIBLE;
                    cheapVisibility = View.VISIBLE;
                    expensiveVisibility = View.VISIBLE;
                    veryExpensiveVisibility = View.VISIBLE;
                    break;
            }
        } else {
            freeVisibility = View.INVISIBLE;
            cheapVisibility = View.INVISIBLE;
            expensiveVisibility = View.INVISIBLE;
            veryExpensiveVisibility = View.INVISIBLE;
        }
    }

    public Double getOverAllRating() {
        // Returned as is, so a null rating reaches the binding unchanged.
        return datingPlace.getOverAllRating();
    }

    public int getFreeVisibility() {
        return freeVisibility;
    }

    public int getCheapVisibility() {
        return cheapVisibility;
    }

    public int getExpensiveVisibility() {
        return expensiveVisibility;
    }

    public int getVeryExpensiveVisibility() {
        return veryExpensiveVisibility;
    }
}
