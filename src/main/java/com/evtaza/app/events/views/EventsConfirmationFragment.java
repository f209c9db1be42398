/*
 * Shows the confirmation page for one event, lets the user pick photos to upload, and opens the
 * event's images dialog. newInstance records the event id and page flags in GlobalUtils and in the
 * arguments. onCreateView builds an EventsViewModel with the shimmer loader, requests the event
 * and registers this fragment as its Observer. update binds each fetched event and, after a
 * successful upload, shows a toast and fetches the event again. Adding photos first checks the
 * storage permission and then starts the multi-image selector, whose result in onActivityResult
 * starts the upload. The host context must implement OnEventFragmentInteractionListener.
 */
package com.evtaza.app.events.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.sample.com.multipleimageuploader.MultiImageSelector;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.databinding.EventConfirmationBinding;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.viewModels.EventsConfirmationViewModel;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EventsConfirmationFragment extends BaseBackFragment implements Observer, View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach. onCreateView calls authentication() on it, so it
     * must be attached by then.
     */
    private OnEventFragmentInteractionListener interactionListener;
    public static final String TAG = EventsConfirmationFragment.class.getName();

    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 401;

    private EventsViewModel viewModel;
    private EventConfirmationBinding eventConfirmationBinding;

    private MultiImageSelector mMultiImageSelector;
    /**
     * Maximum number of images the selector lets the user pick.
     */
    private final int MAX_IMAGE_SELECTION_LIMIT = 100;
    /**
     * Passed to the selector through origin and replaced by each selection result.
     */
    private ArrayList<String> mSelectedImagesList = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the selector's result.
     */
    private final int REQUEST_IMAGE = 301;
    /**
     * Latest event delivered through update. The view-photos button reads its picture URLs and
     * title.
     */
    private Event event;
    private int eventId;


    public EventsConfirmationFragment() {
        // Required empty public constructor
    }


    /**
     * putInt unboxes eventId, so a null id throws NullPointerException.
     */
    public static EventsConfirmationFragment newInstance(Integer eventId) {
        GlobalUtils.selectedEventsId = eventId;
        // Marks the confirmation page as active and the details page as inactive. The toolbar's
        // back click clears the confirmation flag again.
        GlobalUtils.isEventsConfirmationPage = true;
        GlobalUtils.isEventsDetailsPage = false;
        EventsConfirmationFragment fragment = new EventsConfirmationFragment();
        Bundle args = new Bundle();
        args.putInt("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addTitle() {

    }

    @Override
    public void initializeToolbar() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays 0 when no arguments were supplied.
            eventId = getArguments().getInt("eventId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        eventConfirmationBinding = DataBindingUtil.inflate(inflater, R.layout.event_confirmation, container, false);
        ShimmerFrameLayout evenDetailsLoader = eventConfirmationBinding.detailsProgressLayout;
        this.mMultiImageSelector = MultiImageSelector.create();
        evenDetailsLoader.startShimmerAnimation();
        // The details stay hidden behind the shimmer until update binds the first event.
        eventConfirmationBinding.eventDetailsLayout.setVisibility(View.GONE);
        // interactionListener is non-null here because onAttach runs before onCreateView and
        // throws if the host lacks the interface.
        viewModel = new EventsViewModel(interactionListener.authentication(), getContext(), evenDetailsLoader);
        viewModel.fetchEventById(eventId);
        setupObserver(viewModel);
        eventConfirmationBinding.eventAddPhotosBtn.setOnClickListener(this);
        eventConfirmationBinding.viewPhotosBtn.setOnClickListener(this);
        return eventConfirmationBinding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEventFragmentInteractionListener) {
            interactionListener = (OnEventFragmentInteractionListener) context;
        } else {
            // Fails fast when the host does not implement the listener. The message is only the
            // context's toString.
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    GlobalUtils.isEventsConfirmationPage = false;
                    onBack();
                }
            }
        });

    }

    @Override
    public void onBack() {
        // Does nothing after onDetach has cleared the listener.
        if (interactionListener != null) {
            interactionListener.showEventsFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is reset and dropped with the view.
        if (viewModel != null) {
            viewModel.reset();
            viewModel = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, a later onBack does nothing.
        interactionListener = null;
    }


    @Override
    public void update(Observable observable, Object o) {
        // Only EventsViewModel notifications are handled; any other Observable is ignored.
        if (observable instanceof EventsViewModel) {
            EventsViewModel viewModel = (EventsViewModel) observable;
            event = viewModel.getEvent();
            eventConfirmationBinding.setEvent(new EventsConfirmationViewModel(event));
            eventConfirmationBinding.eventDetailsLayout.setVisibility(View.VISIBLE);

            // After an upload, and only while the activity is present and not finishing, it shows
            // a success toast and fetches the same event again by id.
            if (viewModel.isUploaded() && getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), R.string.upload_photos_success, Toast.LENGTH_SHORT).show();
                viewModel.fetchEventById(eventId);
            }
        }

    }

    /**
     * java.util.Observable does not add an observer that is already registered, so calling this
     * again for the same model has no extra effect.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_add_photos_btn:
                // Without the permission, this tap only sends the request and returns false. The
                // user has to tap again once it is granted.
                if (checkAndRequestPermissions(getContext(), (AppCompatActivity) getActivity())) {
                    mMultiImageSelector.showCamera(true);
                    mMultiImageSelector.count(MAX_IMAGE_SELECTION_LIMIT);
                    mMultiImageSelector.multi();
                    mMultiImageSelector.origin(mSelectedImagesList);
                    mMultiImageSelector.start(this, REQUEST_IMAGE);
                }
                break;
            case R.id.view_photos_btn:
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Passes the user picture URLs and title from the last event received in
                    // update.
                    EventImagesFragment dialogFragment = EventImagesFragment.newInstance(event.getEventUserPictureUrl(), event.getEventTitle());
                    dialogFragment.show(transaction, EventImagesFragment.TAG);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                try {
                    // If the selector returns no data, or the extra is missing, the null
                    // dereference is caught below. The list is then reset and a "no image
                    // selected" toast is shown. Picking 3 images shows "3 Photos uploading".
                    mSelectedImagesList = data.getStringArrayListExtra("select_result");
                    String message = mSelectedImagesList.size() + " Photos uploading";
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    viewModel.uploadEventImages(eventId, mSelectedImagesList);
                    // Registers again with the same model. Observable ignores the duplicate.
                    setupObserver(viewModel);
                } catch (NullPointerException exception) {
                    mSelectedImagesList = new ArrayList<>();
                    Toast.makeText(getContext(), R.string.no_image_selected, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean checkAndRequestPermissions(Context context, AppCompatActivity activity) {
        // Despite the variable name, only WRITE_EXTERNAL_STORAGE is checked.
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Returns false after sending the request, so the caller does not start the selector on
        // this tap.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

}
