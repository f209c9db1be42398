/*
 * Chooses which event screen to show on each resume, using the launching intent's extras and a
 * one-time paid flag in shared preferences: confirmation for a paid event, details otherwise. Back
 * and the events-list request both close the activity.
 */
package com.evtaza.app.events;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.evtaza.app.R;
import com.evtaza.app.events.listeners.OnEventFragmentInteractionListener;
import com.evtaza.app.events.models.EventType;
import com.evtaza.app.events.views.EventsConfirmationFragment;
import com.evtaza.app.events.views.EventsDetailsFragment;
import com.evtaza.app.main.BaseBackActivity;

public class EventsActivity extends BaseBackActivity implements
		OnEventFragmentInteractionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, not only on creation, so a payment recorded while away
		// switches the screen. Without extras, nothing is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Absent keys give 0 and false, so a launch without "paid" opens the details screen.
			Integer eventId = bundle.getInt("eventId");
			Boolean isEventConfirmed = bundle.getBoolean("paid");
			EventType eventType = (EventType) bundle.getSerializable("eventType");

			// A payment completed elsewhere is recorded once in the preferences
			if (getSharedPreferences().getBoolean("paid", false)) {
				isEventConfirmed = true;
				// The flag is written back to the intent so later resumes stay on confirmation
				// after the preference is removed.
				getIntent().putExtra("paid", true);

				SharedPreferences.Editor editor = getSharedPreferences().edit();
				editor.remove("paid");
				editor.commit();
			}

			if (isEventConfirmed != null && isEventConfirmed) {
				// Kept when already shown: it may be waiting for its photo upload (back from the picker)
				if (!(getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EventsConfirmationFragment)) {
					showConfirmedEventDetails(eventId);
				}
			} else {
				showEventDetails(eventId, eventType);
			}
		}
	}

	private void showEventDetails(Integer eventId, EventType eventType) {
		showFragment(EventsDetailsFragment.newInstance(eventId, eventType), false,
		             EventsDetailsFragment.TAG);
	}

	private void showConfirmedEventDetails(Integer eventId) {
		showFragment(EventsConfirmationFragment.newInstance(eventId), false,
		             EventsConfirmationFragment.TAG);
	}

	/**
	 * Finishes at once, whichever fragment is shown.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void showEventsFragment() {
		finish();
	}
}
