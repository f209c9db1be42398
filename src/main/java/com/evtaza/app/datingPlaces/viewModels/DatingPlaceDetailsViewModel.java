/*
 * Supplies display values for one dating place's detail screen, either from a place loaded by id
 * or from a place handed in. The first constructor sets up the service and a shimmer placeholder
 * for findDatingPlacesById, which stores the fetched place and tells java.util.Observable
 * observers to re-read it; the second wraps an existing place and computes the price-icon
 * visibilities at once. The place getters dereference datingPlace, so they need a place present.
 */
package com.evtaza.app.datingPlaces.viewModels;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.ObservableInt;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.service.DatingPlaceService;

import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatingPlaceDetailsViewModel extends Observable {

    private Context context;
    private DatingPlace datingPlace;
    private ShimmerFrameLayout progressBar;
    private DatingPlaceService datingPlaceService;
    /**
     * One flag per price icon; they are created only inside getPriceRange, so they stay null on an
     * instance built with the loading constructor.
     */
    private ObservableInt freeVisibility, cheapVisibility, expensiveVisibility, veryExpensiveVisibility;

    /**
     * datingPlace stays null until findDatingPlacesById succeeds.
     */
    public DatingPlaceDetailsViewModel(AuthenticationDto user, Context context, ShimmerFrameLayout progressBar) {
        this.context = context;
        datingPlaceService = ApiClient.getAuthenticatedClient(user).create(DatingPlaceService.class);
        this.progressBar = progressBar;
    }

    /**
     * getPriceRange runs here and reads the place's price range, so datingPlace must be non-null.
     */
    public DatingPlaceDetailsViewModel(DatingPlace datingPlace, Context context) {
        this.datingPlace = datingPlace;
        this.context = context;
        getPriceRange();
    }

    /**
     * Asynchronous: the result reaches observers instead of being returned. Every outcome hides
     * and stops the shimmer; success replaces datingPlace and notifies, while an error status or a
     * network failure shows a toast and keeps the old place.
     */
    public void findDatingPlacesById(String placeId) {
         datingPlaceService.getDatingPlaceById(placeId).enqueue(new Callback<DatingPlace>() {
            @Override
            public void onResponse(Call<DatingPlace> call, Response<DatingPlace> response) {
                if (response.isSuccessful()) {
                    datingPlace = response.body();
                    // setChanged must come first, because Observable.notifyObservers does nothing
                    // unless the changed flag is set.
                    setChanged();
                    notifyObservers();
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.stopShimmerAnimation();
                    Toast.makeText(context, "Error loading Dating Places", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DatingPlace> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.stopShimmerAnimation();
                Toast.makeText(context, "Request Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public DatingPlace getDatingPlace() {
        notifyObservers();
        return this.datingPlace;
    }

    /**
     * Builds the localized reviews label followed by the list size in parentheses, e.g. three
     * reviews give the label plus " (3)"; the review list must be non-null.
     */
    public String getCommentCount() {
        return context.getResources().getString(R.string.reviews) + " (" + datingPlace.getReviewList().size() + ")";
    }

    public String getPlaceName() {
        return datingPlace.getPlaceName();
    }

    public String getAddress() {
        return datingPlace.getAddressLine();
    }

    /**
     * A null count shows as "(0)" and any other is wrapped, e.g. 7 gives "(7)"; the female and
     * both getters below follow the same rule.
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

    public void setDatingPlace(DatingPlace datingPlace) {
        this.datingPlace = datingPlace;
    }

    /**
     * Turns the age-range enum into display text: null gives "N/A", and any value without a case
     * here, such as RANGE4, leaves the empty string.
     */
    public String getAgeRange() {
        String ageRange = "";
        if (datingPlace.getAgeRange() != null) {
            switch (datingPlace.getAgeRange()) {
                case RANGE1:
                    ageRange = "18 - 29";
                    break;
                case RANGE2:
                    ageRange = "30 - 49";
                    break;
                case RANGE3:
                    ageRange = "50 - 100";
                    break;
            }
        } else {
            ageRange = "N/A";
        }

        return ageRange;
    }

    /**
     * Price icons are cumulative: CHEAP shows one icon, EXPENSIVE two (cheap and expensive),
     * VERYEXPENSIVE three, FREE shows only the free icon and a null price shows none.
     */
    private void getPriceRange() {
        // Each flag starts INVISIBLE, so all four are set on every path, even for a price value
        // without a case.
        freeVisibility = new ObservableInt(View.INVISIBLE);
        cheapVisibility = new ObservableInt(View.INVISIBLE);
        expensiveVisibility = new ObservableInt(View.INVISIBLE);
        veryExpensiveVisibility = new ObservableInt(View.INVISIBLE);

        if (datingPlace.getPriceRange() != null) {
            switch (datingPlace.getPriceRange()) {
                case FREE:
                    freeVisibility.set(View.VISIBLE);
                    cheapVisibility.set(View.INVISIBLE);
                    expensiveVisibility.set(View.INVISIBLE);
                    veryExpensiveVisibility.set(View.INVISIBLE);

                    break;
                case CHEAP:
                    freeVisibility.set(View.INVISIBLE);
                    cheapVisibility.set(View.VISIBLE);
                    expensiveVisibility.set(View.INVISIBLE);
                    veryExpensiveVisibility.set(View.INVISIBLE);
                    break;
                case EXPENSIVE:
                    freeVisibility.set(View.INVISIBLE);
                    cheapVisibility.set(View.VISIBLE);
                    expensiveVisibility.set(View.VISIBLE);
                    veryExpensiveVisibility.set(View.INVISIBLE);
                    break;
                case VERYEXPENSIVE:
                    freeVisibility.set(View.INVISIBLE);
                    cheapVisibility.set(View.VISIBLE);
                    expensiveVisibility.set(View.VISIBLE);
                    veryExpensiveVisibility.set(View.VISIBLE);
                    break;
            }
        } else {
            freeVisibility.set(View.INVISIBLE);
            cheapVisibility.set(View.INVISIBLE);
            expensiveVisibility.set(View.INVISIBLE);
            veryExpensiveVisibility.set(View.INVISIBLE);
        }
    }

    /**
     * The rating getters return the place's Double values as they are, and these can be null;
     * setRating below maps null to zero stars.
     */
    public Double getOverAllRating() {
        return datingPlace.getOverAllRating();
    }

    public Double getDatingPlaceAllRating() {
        return datingPlace.getAverageRatingByUser();
    }

    public Double getSecurityRating() {
        return datingPlace.getSecurityRating();
    }

    public Double getTransportRating() {
        return datingPlace.getTransportRating();
    }

    public Double getParkingRating() {
        return datingPlace.getParkingRating();
    }

    public Double getGoogleRating() {
        return datingPlace.getGoogleRating();
    }

    /**
     * Returns the flag object itself, so later set calls on it reach the views bound to it.
     */
    public ObservableInt getFreeVisibility() {
        return this.freeVisibility;
    }

    public ObservableInt getCheapVisibility() {
        return this.cheapVisibility;
    }

    public ObservableInt getExpensiveVisibility() {
        return this.expensiveVisibility;
    }

    public ObservableInt getVeryExpensiveVisibility() {
        return this.veryExpensiveVisibility;
    }

    /**
     * Static, so it works without an instance; a null score sets zero stars, otherwise the Double
     * is narrowed to float, e.g. 4.5 gives 4.5f.
     */
    public static void setRating(SimpleRatingBar view, Double ratingScore) {
        if (ratingScore != null) {
            view.setRating(ratingScore.floatValue());
        } else {
            view.setRating(0);
        }
    }
}
