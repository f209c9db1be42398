/*
 * Loads a place by id through DatingPlaceDetailsViewModel, which this fragment observes, and shows
 * a shimmer with the details hidden while it waits. When the model notifies, update wraps the
 * loaded place in a second view model for the layout, sets the not-rated labels, loads the cover
 * image and reveals the details. Clicks on map, gallery, reviews and the review button read the
 * place stored by update. The host activity must supply the authentication the loader uses.
 */
package com.evtaza.app.datingPlaces.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evtaza.app.R;
import com.evtaza.app.databinding.DatingPlaceDetailsBinding;
import com.evtaza.app.datingPlaces.adapters.PlaceReviewAdapter;
import com.evtaza.app.datingPlaces.listeners.OnDatingPlaceFragmentInteractionListener;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.viewModels.DatingPlaceDetailsViewModel;
import com.evtaza.app.main.BaseBackFragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Details of one dating place, loaded by id: counts, age, price, ratings, cover picture and
 * reviews, with actions to see it on a map, see its picture, read the reviews and write one.
 */
public class DatingPlacesDetailsFragment extends BaseBackFragment implements Observer, View.OnClickListener {
    public static final String TAG = DatingPlacesDetailsFragment.class.getName();
    /**
     * Argument key for the id read in onCreate.
     */
    private static final String ARG_PLACE_ID = "placeId";

    private OnDatingPlaceFragmentInteractionListener interactionListener;
    private DatingPlaceDetailsBinding binding;
    private DatingPlaceDetailsViewModel viewModel;
    /**
     * Set by update; null until the first load has been delivered.
     */
    private DatingPlace datingPlace;
    private String placeId;
    private String imageUrl;

    public DatingPlacesDetailsFragment() {
    }

    public static Fragment newInstance(String placeId) {
        DatingPlacesDetailsFragment fragment = new DatingPlacesDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLACE_ID, placeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            placeId = getArguments().getString(ARG_PLACE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dating_place_details, container, false);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The shimmer runs and the details stay hidden until update shows the loaded place.
        binding.progressBar.startShimmerAnimation();
        binding.eventDetailsLayout.setVisibility(View.GONE);
        binding.viewMap.setOnClickListener(this);
        binding.viewGallery.setOnClickListener(this);
        binding.reviewsBtn.setOnClickListener(this);
        binding.attendEventBtn.setOnClickListener(this);

        // interactionListener was set in onAttach, which runs before onCreateView.
        viewModel = new DatingPlaceDetailsViewModel(interactionListener.authentication(), getContext(), binding.progressBar);
        // The observer is added before the request, so the answer cannot arrive unseen.
        viewModel.addObserver(this);
        viewModel.findDatingPlacesById(placeId);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation in the layout's own toolbar leads to onBack.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * The toolbar is the layout's own, titled by the binding, so the back_toolbar set-up is
     * skipped.
     */
    @Override
    public void initializeToolbar() {
    }

    @Override
    public void addTitle() {
    }

    /**
     * Opened over the map the back stack returns there; opened as its own screen the activity ends.
     */
    @Override
    public void onBack() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDatingPlaceFragmentInteractionListener) {
            // The host must implement the listener; any other context fails at once.
            interactionListener = (OnDatingPlaceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDatingPlaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late answer must not touch the views that are gone.
        viewModel.deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so a detached fragment keeps no reference to its activity.
        interactionListener = null;
    }

    @Override
    public void update(Observable observable, Object arg) {
        datingPlace = viewModel.getDatingPlace();
        // The layout binds a view model built around the loaded place, separate from the one that
        // fetched it.
        binding.setPlace(new DatingPlaceDetailsViewModel(datingPlace, getContext()));
        // Each rating gets its own label, checked by the same rule in showNotRated.
        showNotRated(binding.datingPlaceNotRated, datingPlace.getAverageRatingByUser());
        showNotRated(binding.securityNotRated, datingPlace.getSecurityRating());
        showNotRated(binding.parkingNotRated, datingPlace.getParkingRating());
        showNotRated(binding.transportNotRated, datingPlace.getTransportRating());

        // Cover precedence: coverPictureUrl first, then coverPicture.url, else none; e.g. no
        // coverPictureUrl and a coverPicture with a url uses that url.
        imageUrl = datingPlace.getCoverPictureUrl() != null ? datingPlace.getCoverPictureUrl()
                : (datingPlace.getCoverPicture() != null ? datingPlace.getCoverPicture().getUrl() : null);
        if (imageUrl != null) {
            // fit waits for the image view's size, and centerCrop fills it without distortion,
            // cropping the overflow.
            Picasso.get().load(imageUrl).fit().centerCrop().into(binding.eventImage);
        } else {
            // Without a picture the default background drawable is shown.
            binding.eventImage.setImageResource(R.drawable.places_default_background);
        }
        // The gallery action is offered only when there is a picture to open.
        binding.viewGallery.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
        binding.eventDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The binding hides a rating bar with no rating; its "not rated" label shows instead.
     */
    private void showNotRated(TextView notRated, Double rating) {
        // e.g. null or 0.0 shows the label, while 3.5 hides it.
        notRated.setVisibility(rating != null && rating > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_map:
                showOnMap();
                break;
            case R.id.view_gallery:
                // The full picture is shown in a plain dialog; adjustViewBounds keeps its
                // proportions.
                ImageView picture = new ImageView(getContext());
                picture.setAdjustViewBounds(true);
                Picasso.get().load(imageUrl).into(picture);
                new AlertDialog.Builder(getContext()).setView(picture).show();
                break;
            case R.id.reviews_btn:
                showReviews();
                break;
            case R.id.attend_event_btn:
                // The review form opens as a dialog on the activity's fragment manager, given the
                // place's id and name.
                AddReviewsFragment.newInstance(datingPlace.getDatingPlacesId(), datingPlace.getPlaceName())
                        .show(getActivity().getSupportFragmentManager(), AddReviewsFragment.TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the place's position to the device's map app, e.g. "geo:40.7,-74.0?q=40.7,-74.0(Cafe)".
     */
    private void showOnMap() {
        String position = datingPlace.getLatitude() + "," + datingPlace.getLongitude();
        // Uri.encode turns spaces and characters such as & or ? in the name into escapes, so the
        // query stays intact.
        Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(datingPlace.getPlaceName()) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles geo: links.
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    private void showReviews() {
        // A new list and dialog are built on every tap, filled from the reviews loaded with the
        // place.
        RecyclerView reviewList = new RecyclerView(getContext());
        reviewList.setLayoutManager(new LinearLayoutManager(getContext()));
        PlaceReviewAdapter adapter = new PlaceReviewAdapter();
        reviewList.setAdapter(adapter);
        adapter.setPlaceReviewList(datingPlace.getReviewList());
        new AlertDialog.Builder(getContext())
                .setTitle(binding.reviewsBtn.getText())
                .setView(reviewList)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
