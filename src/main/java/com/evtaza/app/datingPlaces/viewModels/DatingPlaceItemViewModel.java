/*
 * Backs one row in a list of dating places with display text, a cover image address, price-icon
 * flags and a click that opens the place's detail screen. The constructor stores the place and
 * context and computes the price flags once; the getters read the stored place, and onItemClick
 * passes the place id to DatingPlaceActivity as an intent extra.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.evtaza.app.R;
import com.evtaza.app.datingPlaces.DatingPlaceActivity;
import com.evtaza.app.datingPlaces.models.DatingPlace;

public class DatingPlaceItemViewModel extends BaseObservable {

    private Context context;
    private DatingPlace datingPlace;
    /**
     * Plain ints, not observable fields, so a change after binding reaches views only through
     * notifyChange.
     */
    private int freeVisibility, cheapVisibility, expensiveVisibility, veryExpensiveVisibility;

    public DatingPlaceItemViewModel(DatingPlace datingPlace, Context context) {
        this.context = context;
        this.datingPlace = datingPlace;
        getPriceRange();
    }

    public String getPlaceName() {
        return this.datingPlace.getPlaceName();
    }

    public String getAddress() {
        return this.datingPlace.getAddressLine();
    }

    /**
     * A null count shows as "(0)", otherwise the count is wrapped, e.g. 12 gives "(12)"; the
     * female and both counts work the same way.
     */
    public String getMaleCount() {
        if (datingPlace.getMaleCount() == null) {
            return "(0)";
        } else {
            return "(" + String.valueOf(datingPlace.getMaleCount()) + ")";
        }
    }

    public String getFemaleCount() {
        if (datingPlace.getFemaleCount() == null) {
            return "(0)";
        } else {
            return "(" + String.valueOf(datingPlace.getFemaleCount()) + ")";
        }    }

    public String getBothCount() {
        if (datingPlace.getBothCount() == null) {
            return "(0)";
        } else {
            return "(" + String.valueOf(datingPlace.getBothCount()) + ")";
        }
    }

    /**
     * This setter does not rerun getPriceRange, so the price flags keep the values computed for
     * the earlier place.
     */
    public void setDatingPlace(DatingPlace placeList) {
        this.notifyChange();
        this.datingPlace = placeList;
    }

    /**
     * Prefers the direct cover URL, then the URL of the cover picture object, and falls back to an
     * empty string so the binding never receives null; e.g. no direct URL and a picture whose url
     * is "x" give "x".
     */
    public String getPlaceImage() {
        String image = null;
        if (this.datingPlace.getCoverPictureUrl() != null) {
            image = this.datingPlace.getCoverPictureUrl();
        } else if (this.datingPlace.getCoverPicture() != null) {
            image = this.datingPlace.getCoverPicture().getUrl();
        }

        if (image == null) {
            image = "";
        }

        return image;
    }

    /**
     * RANGE3 reads "50+" and RANGE4 shows the R.string.all text, unlike the details screen; null
     * gives "N/A" and a value without a case gives the empty string.
     */
    public String getAgeRange() {
        String ageRange = "";
        if (this.datingPlace.getAgeRange() != null) {
            switch (datingPlace.getAgeRange()) {
                case RANGE1:
                    ageRange = "18 - 29";
                    break;
                case RANGE2:
                    ageRange = "30 - 49";
                    break;
                case RANGE3:
                    ageRange = "50+";
                    break;
                case RANGE4:
                    ageRange = context.getString(R.string.all);
                    break;
            }
        } else {
            ageRange = "N/A";
        }

        return ageRange;
    }

    /**
     * Sets the cumulative price icons: FREE shows only the free icon, CHEAP one, EXPENSIVE two,
     * VERYEXPENSIVE three and null none. A value without a case leaves the flags as they were,
     * which on a new instance is 0, the value of View.VISIBLE.
     */
    public void getPriceRange() {
        if (datingPlace.getPriceRange() != null) {
            switch (datingPlace.getPriceRange()) {
                case FREE:
                    this.freeVisibility = View.VISIBLE;
                    this.cheapVisibility = View.INVISIBLE;
                    this.expensiveVisibility = View.INVISIBLE;
                    this.veryExpensiveVisibility = View.INVISIBLE;

                    break;
                case CHEAP:
                    this.freeVisibility = View.INVISIBLE;
                    this.cheapVisibility = View.VISIBLE;
                    this.expensiveVisibility = View.INVISIBLE;
                    this.veryExpensiveVisibility = View.INVISIBLE;
                    break;

                case EXPENSIVE:
                    this.freeVisibility = View.INVISIBLE;
                    this.cheapVisibility = View.VISIBLE;
                    this.expensiveVisibility = View.VISIBLE;
                    this.veryExpensiveVisibility = View.INVISIBLE;
                    break;

                case VERYEXPENSIVE:
                    this.freeVisibility = View.INVISIBLE;
                    this.cheapVisibility = View.VISIBLE;
                    this.expensiveVisibility = View.VISIBLE;
                    this.veryExpensiveVisibility = View.VISIBLE;
                    break;
            }
        } else {
            this.freeVisibility = View.INVISIBLE;
            this.cheapVisibility = View.INVISIBLE;
            this.expensiveVisibility = View.INVISIBLE;
            this.veryExpensiveVisibility = View.INVISIBLE;
        }
    }

    public Double getOverAllRating() {
        return this.datingPlace.getOverAllRating();
    }

    public int getFreeVisibility() {
        return this.freeVisibility;
    }

    public int getCheapVisibility() {
        return this.cheapVisibility;
    }

    public int getExpensiveVisibility() {
        return this.expensiveVisibility;
    }

    public int getVeryExpensiveVisibility() {
        return this.veryExpensiveVisibility;
    }

    /**
     * Does nothing without a context; otherwise starts DatingPlaceActivity with the place id under
     * the "datingPlaceId" key. The view argument is not read.
     */
    public void onItemClick(View view){
        if(context!=null) {
            Intent intent = new Intent(context, DatingPlaceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("datingPlaceId", datingPlace.getDatingPlacesId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
