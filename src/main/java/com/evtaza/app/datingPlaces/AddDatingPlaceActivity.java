/*
 * Hosts the screens for adding a dating place and switches between them as fragments. When started
 * with extras, it reads placeName and asks AddDatingPlaceViewModel for matching places. The
 * onSuccess callback then shows either a results list or the add form; without extras, the add
 * form opens at once. The fragments call back through the listener methods to move between the add
 * form, the submit screen, the search results and a review dialog. The last page of results and
 * the fromSearch flag are kept in fields so a later back step can restore them.
 */
package com.evtaza.app.datingPlaces;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.common.PageResponse;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.AddDatingPlaceRequest;
import com.evtaza.app.datingPlaces.models.DatingPlaceLight;
import com.evtaza.app.datingPlaces.viewModels.AddDatingPlaceViewModel;
import com.evtaza.app.datingPlaces.views.AddPlaceFragment;
import com.evtaza.app.datingPlaces.views.AddReviewsFragment;
import com.evtaza.app.datingPlaces.views.DatingPlaceSearchResultFragment;
import com.evtaza.app.datingPlaces.views.SubmitAddPlaceFragment;
import com.evtaza.app.main.BaseBackActivity;

public class AddDatingPlaceActivity extends BaseBackActivity implements SubmitAddPlaceFragment.OnSubmitAddPlaceFragmentInteractionListener
        , OnDatingPlaceFragmentInteractionListener
        , DatingPlaceSearchResultFragment.OnListFragmentInteractionListener
        , AddPlaceFragment.OnFragmentInteractionListener
        , AddDatingPlaceViewModel.DatingPlaceView {

    /**
     * Set only by onSuccess when the search finds something; backToSearchScreen shows it again.
     */
    PageResponse<DatingPlaceLight> datingPlaceLightPage;

    String placeName = null;
    private AddDatingPlaceViewModel addDatingPlaceViewModel;

    /**
     * Becomes true once the user picks adding a new place from the results. It is passed on when
     * returning to the add form so the form opens in the same mode.
     */
    boolean fromSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            placeName = extras.getString("placeName");
            // The view model is built only on this branch, with this activity as the view that
            // receives onSuccess and onFail.
            addDatingPlaceViewModel = new AddDatingPlaceViewModel(this.authentication(), this);
            addDatingPlaceViewModel.searchPlaceNames(1, 50, placeName);
        } else {
            showAddPlace(null, false);
        }
    }

    private void showAddPlace(AddDatingPlaceRequest datingPlace, boolean fromSearch) {
        AddPlaceFragment addPlaceFragment = AddPlaceFragment.newInstance(datingPlace, fromSearch);
        showFragment(addPlaceFragment, false, AddPlaceFragment.TAG);
    }

    private void showSearchResultPlaces(PageResponse<DatingPlaceLight> result) {
        DatingPlaceSearchResultFragment searchResultFragment = DatingPlaceSearchResultFragment.newInstance(result);
        // Uses the add form's tag, so the results list and the add form share one tag.
        showFragment(searchResultFragment, false, AddPlaceFragment.TAG);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        //Just interface methods.
    }

    @Override
    public void backToAddPlace(AddDatingPlaceRequest datingPlace) {
        showAddPlace(datingPlace, fromSearch);
    }

    @Override
    public void toSubmitPlaceScreen(AddDatingPlaceRequest datingPlace) {
        SubmitAddPlaceFragment submitAddPlaceFragment = SubmitAddPlaceFragment.newInstance(datingPlace);
        showFragment(submitAddPlaceFragment, false, SubmitAddPlaceFragment.TAG);
    }

    @Override
    public void backToSearchScreen() {
        showSearchResultPlaces(datingPlaceLightPage);
    }

    @Override
    public void onSuccess(PageResponse<DatingPlaceLight> datingPlaceLightPage) {

        // A total of zero means no match: the add form opens empty, is not marked as coming from
        // search, and the page is not kept.
        if (datingPlaceLightPage.getTotalElements().intValue() == 0) {
            showAddPlace(null, false);
        } else {
            this.datingPlaceLightPage = datingPlaceLightPage;
            showSearchResultPlaces(datingPlaceLightPage);
        }
    }

    @Override
    public void onFail(int message) {

    }


    @Override
    public void addReview(DatingPlaceLight item) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Opens the review screen for the picked place through a fragment transaction, passing
        // only its id and name.
        AddReviewsFragment.newInstance(item.getId(), item.getName()).show(ft, AddReviewsFragment.TAG);
    }

    @Override
    public void addPlace() {
        // Recorded before showing the form so that backToAddPlace later reopens it in search mode
        // too.
        fromSearch = true;
        showAddPlace(null, true);
    }
}
