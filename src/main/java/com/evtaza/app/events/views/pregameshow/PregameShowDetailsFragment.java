/*
 * Shows one event's details through a data-bound layout, reusing fields and observer wiring from
 * EventsDetailsFragment. onCreateView starts a shimmer placeholder, hides the details layout,
 * builds an EventsViewModel with the host's credentials, applies the custom fonts, requests the
 * event by eventId and subscribes to the view model. When the view model notifies, update binds
 * the event, reveals the layout and fills in the description and picture.
 */
package com.evtaza.app.events.views.pregameshow;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evtaza.app.R;
import com.evtaza.app.databinding.PreshwEventDetailsBinding;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.viewModels.EventsDetailsViewModel;
import com.evtaza.app.events.viewModels.EventsViewModel;
import com.evtaza.app.events.views.EventsDetailsFragment;
import com.evtaza.app.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.util.Observable;

public class PregameShowDetailsFragment extends EventsDetailsFragment {

    private PreshwEventDetailsBinding eventDetailsBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        eventDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.preshw_event_details, container, false);
        FontUtils fontUtils = new FontUtils(getContext());
        ShimmerFrameLayout detailsProgressLayout = eventDetailsBinding.detailsProgressLayout;
        detailsProgressLayout.startShimmerAnimation();
        eventDetailsBinding.eventDetailsLayout.setVisibility(View.GONE);
        // The shimmer layout is handed to the view model; update never stops it.
        eventsViewModel = new EventsViewModel(interactionListener.authentication(), getContext(), detailsProgressLayout);
        // textView is an inherited field; pointing it at the description view lets update put the
        // parsed HTML there.
        textView = eventDetailsBinding.eventDescription;
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventAddress);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDate);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventTime);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDescriptionTitle);
        fontUtils.changeFontOfTextViewToNexaRegular(eventDetailsBinding.eventDescription);
        fontUtils.changeFontOfButtonToNexaBold(eventDetailsBinding.attendEventBtn);
        fontUtils.changeFontOfButtonToNexaBold(eventDetailsBinding.watchAndVoteBtn);
        eventsViewModel.fetchEventById(eventId);
        setupObserver(eventsViewModel);

        return eventDetailsBinding.getRoot();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications from any other Observable are ignored.
        if (observable instanceof EventsViewModel) {
            EventsViewModel eventsViewModel = (EventsViewModel) observable;
            Event event = eventsViewModel.getEvent();
            eventDetailsBinding.setEvent(new EventsDetailsViewModel(event, getContext()));
            eventDetailsBinding.eventDetailsLayout.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so its tags become styled text in the view.
            Spanned description = Html.fromHtml(event.getEventDescription());
            textView.setText(description);
            // Only the first location picture is shown, and an empty list falls back to the
            // bundled default background. getLocationPicturesUrls() must not return null.
            if (event.getLocationPicturesUrls().size() > 0) {
                Picasso.get().load(event.getLocationPicturesUrls().get(0)).fit()
                        .into(eventDetailsBinding.eventImage);
            } else {
                eventDetailsBinding.eventImage.setImageResource(R.drawable.event_default_background);
            }
        }
    }
}
