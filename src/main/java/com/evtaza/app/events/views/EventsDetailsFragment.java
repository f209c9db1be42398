/*
 * Shows the details of one event. newInstance picks this class or PregameShowDetailsFragment
 * depending on the event type. onCreateView applies fonts, hides the details behind a shimmer
 * loader, builds an EventsViewModel, fetches the event by id and registers this fragment as its
 * Observer. update binds the event, renders the HTML description, and loads the first location
 * picture or falls back to a default background. Back navigation finishes the hosting activity.
 * Several fields are protected for subclasses.
 */
package com.evtaza.app.events.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.databinding.EventDetailsBinding;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.models.EventType;
import com.evtaza.app.events.viewModels.EventsDetailsViewModel;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.events.views.pregameshow.PregameShowDetailsFragment;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.utils.FontUtils;
import com.evtaza.app.utils.GlobalUtils;
import com.squareup.picasso.Picasso;

import java.util.Observable;
import java.util.Observer;

public class EventsDetailsFragment extends BaseBackFragment implements Observer {
    public static final String TAG = EventsDetailsFragment.class.getName();
    /**
     * Set in onAttach and cleared in onDetach. onCreateView calls authentication() on it.
     */
    protected OnEventFragmentInteractionListener interactionListener;
    /**
     * Created in onCreateView, then reset and dropped in onDestroyView.
     */
    protected EventsViewModel eventsViewModel;
    /**
     * Holds the description view so update can set the rendered HTML text on it.
     */
    protected TextView textView;
    protected int eventId;
    private EventDetailsBinding eventDetailsBinding;


    public EventsDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Every type other than REGULAR, including null, gets PregameShowDetailsFragment. Both kinds
     * receive the same eventId argument.
     */
    public static EventsDetailsFragment newInstance(Integer eventId, EventType eventType) {
        // Marks the details page as active and the confirmation page as inactive. The toolbar's
        // back click clears the details flag.
        GlobalUtils.selectedEventsId = eventId;
        GlobalUtils.isEventsDetailsPage = true;
        GlobalUtils.isEventsConfirmationPage = false;
        EventsDetailsFragment fragment;
        if (eventType == EventType.REGULAR) {
            fragment = new EventsDetailsFragment();
        } else {
            fragment = new PregameShowDetailsFragment();
        }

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
        eventDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.event_details, container, false);
        // A new FontUtils is created each time the view is created and is used only within this
        // method.
        FontUtils fontUtils = new FontUtils(getContext());
        ShimmerFrameLayout evenDetailsLoader = eventDetailsBinding.detailsProgressLayout;
        evenDetailsLoader.startShimmerAnimation();
        // The details stay hidden behind the shimmer until update binds the event.
        eventDetailsBinding.eventDetailsLayout.setVisibility(View.GONE);
        eventsViewModel = new EventsViewModel(interactionListener.authentication(), getContext(), evenDetailsLoader);
        textView = eventDetailsBinding.eventDescription;
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventAddress);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDate);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventTime);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.attendeesCount);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventCost);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDescriptionTitle);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDescription);
        fontUtils.changeFontOfButtonToNexaBold(eventDetailsBinding.attendEventBtn);
        // The fetch starts before this fragment registers as an observer on the line below.
        eventsViewModel.fetchEventById(eventId);
        setupObserver(eventsViewModel);
        return eventDetailsBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Clears the details flag before leaving the page.
                    GlobalUtils.isEventsDetailsPage = false;
                    onBack();
                }
            }
        });

    }

    @Override
    public void onBack() {
        // Finishes the activity only if it is not already finishing, so repeated back clicks do
        // not call finish twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEventFragmentInteractionListener) {
            interactionListener = (OnEventFragmentInteractionListener) context;
        } else {
            // Fails fast when the host does not implement the listener needed in onCreateView.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The model is reset and released together with the view it feeds.
        super.onDestroyView();
        if (eventsViewModel != null) {
            eventsViewModel.reset();
            eventsViewModel = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, no further calls reach the host through the listener.
        interactionListener = null;
    }


    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof EventsViewModel) {
            EventsViewModel viewModel = (EventsViewModel) observable;
            Event event = viewModel.getEvent();
            eventDetailsBinding.setEvent(new EventsDetailsViewModel(event, getContext()));
            eventDetailsBinding.eventDetailsLayout.setVisibility(View.VISIBLE);
            // Turns HTML tags into styled spans. For example, "<b>Live</b> music" shows "Live" in
            // bold followed by " music".
            Spanned spanned = Html.fromHtml(event.getEventDescription());
            textView.setText(spanned);
            // An empty list shows the default background. Otherwise only the first location
            // picture is loaded, fitted to the image view's size.
            if (event.getLocationPicturesUrls().size() > 0) {
                Picasso.get().load(event.getLocationPicturesUrls().get(0)).fit().into(eventDetailsBinding.eventImage);
            } else {
                eventDetailsBinding.eventImage.setImageResource(R.drawable.event_default_background);
            }
        }
    }

    /**
     * Observable skips an observer that is already registered, so repeated calls add it only once.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }
}
