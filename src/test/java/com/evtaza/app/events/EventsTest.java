/*
 * Drives the events screens through the test server: every test signs a member in, then opens the
 * main screen on the events tab or the my-events drawer item, clicks views and waits for lists,
 * dialogs, toasts and started intents to reach expected states. Started activities are not run by
 * the click itself; the tests take the recorded intent and start the screen from it, so each step
 * of a flow is explicit. Server tables (members, events, orders, eventPhotos) are shared state:
 * helpers read ids from them or insert orders directly, and tests assert on the rows the app
 * writes.
 */
package com.evtaza.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sample.com.multipleimageuploader.MultiImageSelectorActivity;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.events.models.Event;
import com.evtaza.app.events.models.EventType;
import com.evtaza.app.events.views.EventImagesFragment;
import com.evtaza.app.events.views.EventsDetailsFragment;
import com.evtaza.app.events.views.EventsMapsFragment;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.EventOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.payments.model.ProductType;
import com.google.android.gms.maps.MapTaps;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The events tab: browsing, the map, an event's details and checkout, photos of an attended
 * event, and my events.
 */
public class EventsTest extends EventsBase {

    /**
     * Row texts come from the base helper after a layout pass; a row that is not laid out yields
     * null, so comparing with a full list of titles fails until every row is bound.
     */
    private static List<String> titles(Activity activity, int list) {
        return texts(activity.findViewById(list), R.id.event_name);
    }

    /**
     * The click must open its dialog synchronously; otherwise the latest dialog recorded earlier
     * is returned instead.
     */
    private static Dialog dialogAfterClick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scans the server's events table for an exact title match; the first match wins.
     */
    private int eventId(String title) {
        for (JsonObject event : server.db.table("events")) {
            if (event.get("eventTitle").getAsString().equals(title)) {
                return event.get("id").getAsInt();
            }
        }
        // An unknown title fails the test at once, with the title as the message.
        throw new AssertionError(title);
    }

    /** A paid ticket kept by the server, as checkout leaves it. */
    private void ticket(String email, String title) {
        // The row is written straight into the orders table, so the my-events lists see a paid
        // ticket without the details or payment screens being run.
        JsonObject order = new JsonObject();
        order.addProperty("userId", id(email));
        order.addProperty("productType", "events");
        order.addProperty("productId", eventId(title));
        order.addProperty("status", "PAID");
        server.db.insert("orders", order);
    }

    /** The events tab with its first page shown. */
    private static MainActivity eventsTab() {
        // Waiting for four titles covers both the first page arriving and every row being laid
        // out, which the tall screen of the base config allows.
        MainActivity main = main("BOTTOM_NAV", 3);
        waitFor(() -> titles(main, R.id.event_list).size() == 4);
        return main;
    }

    /** Opens a row's event as the list does; returns the screen it starts. */
    private static EventsActivity openEvent(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.event_list);
        // The row's position is looked up among the visible titles, so the title must be one of
        // the four on the first page.
        row(list, titles(main, R.id.event_list).indexOf(title)).performClick();
        // The click only records the intent; the details screen is created here from that intent
        // and returned.
        return start(EventsActivity.class, nextStarted(main));
    }

    /**
     * Each marker's tag holds the Event it was drawn for; titles are returned in the order MapTaps
     * gives the markers, which the map test compares with the list's row order.
     */
    private static List<String> markerTitles(SupportMapFragment map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : MapTaps.markers(map)) {
            titles.add(((Event) marker.getTag()).getEventTitle());
        }
        return titles;
    }

    /**
     * A press and a release at the same point and instant, with no move between them, so the map
     * sees a tap at (x, y) rather than a drag.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Ann's first page lists four events; date and distance sorts reorder or narrow it, and the
     * attended filter swaps it for her past event.
     */
    @Test
    public void browseByDateByDistanceAndTheAttendedFilter() {
        signIn("ann@example.com");
        gps(false);
        MainActivity main = eventsTab();
        assertEquals(Arrays.asList("Rooftop Singles Mixer", "Speed Dating Night", "Pregame Show Live",
                "Sunset Singles Picnic"), titles(main, R.id.event_list));
        // With location allowed but GPS off the screen warns by toast, then fills the search field
        // with the profile's city instead.
        assertEquals(main.getString(R.string.location_switched_off), ShadowToast.getTextOfLatestToast());
        waitFor(() -> "New York, NY, US".equals(text(main.getWindow().getDecorView(), R.id.event_search)));

        // Sorting by date keeps all four events, only reordered.
        dialogAfterClick(main, R.id.sort_by).findViewById(R.id.date).performClick();
        waitFor(() -> titles(main, R.id.event_list).equals(Arrays.asList("Speed Dating Night",
                "Sunset Singles Picnic", "Rooftop Singles Mixer", "Pregame Show Live")));

        // GPS off: the distance is counted from Ann's profile address in New York (50 miles)
        dialogAfterClick(main, R.id.sort_by).findViewById(R.id.distance).performClick();
        // Sunset Singles Picnic, which the map test places in Santa Monica, falls outside the
        // distance result.
        waitFor(() -> titles(main, R.id.event_list).equals(Arrays.asList("Rooftop Singles Mixer",
                "Pregame Show Live", "Speed Dating Night")));

        // Applying the filter with no option picked is rejected: a toast asks for a choice and the
        // dialog stays open.
        Dialog filter = dialogAfterClick(main, R.id.event_filter);
        filter.findViewById(R.id.apply_button).performClick();
        assertEquals(main.getString(R.string.select_an_option), ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.events_attended).performClick();
        filter.findViewById(R.id.apply_button).performClick();
        // The attended filter shows Jazz Brunch, which is not among the four upcoming events, and
        // its row keeps the New York location.
        waitFor(() -> titles(main, R.id.event_list).equals(Arrays.asList("Jazz Brunch")));
        assertEquals("New York, NY, US", text(row(main.findViewById(R.id.event_list), 0), R.id.event_location));
    }

    /**
     * A new member has no profile address, so with GPS off there is no point to measure from.
     */
    @Test
    public void withGpsOffAndNoProfileAddressTheDistanceSortAsksForNothing() {
        signIn("new@example.com");
        gps(false);
        MainActivity main = eventsTab();
        dialogAfterClick(main, R.id.sort_by).findViewById(R.id.distance).performClick();
        // Once the app has settled, the list is empty and the only feedback is the location toast.
        waitFor(AppTest::settled);
        assertEquals(main.getString(R.string.location_switched_off), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.event_list)).getAdapter().getItemCount());
    }

    @Test
    public void theMapShowsTheEventsAndOpensOneFromItsMarker() {
        // Dan's distance result holds a single event, so the map has one marker to hit.
        signIn("dan@example.com");
        gps(false);
        MainActivity main = eventsTab();
        dialogAfterClick(main, R.id.sort_by).findViewById(R.id.distance).performClick();
        waitFor(() -> titles(main, R.id.event_list).equals(Arrays.asList("Sunset Singles Picnic")));

        main.findViewById(R.id.map_results).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(EventsMapsFragment.TAG) != null);
        View map = main.getSupportFragmentManager().findFragmentByTag(EventsMapsFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.events_map).getView();
        // A layout pass gives the map view its size before the tap coordinates are computed from
        // it.
        frame();
        // One event: the camera centres on its marker
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 2);
        // The marker tap opens an info dialog whose fields are filled afterwards, hence the wait
        // on its name.
        Dialog alert = ShadowDialog.getLatestDialog();
        waitFor(() -> text(alert.getWindow().getDecorView(), R.id.event_name).equals("Sunset Singles Picnic"));
        assertEquals("Santa Monica, CA, US", text(alert.getWindow().getDecorView(), R.id.event_location));

        // The details button replaces the main frame's content with the details fragment; the cost
        // is formatted with a dollar sign and two decimals.
        alert.findViewById(R.id.event_details_btn).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EventsDetailsFragment
                && main.findViewById(R.id.event_cost) != null && text(main.getWindow().getDecorView(), R.id.event_cost).equals("$10.00"));
        assertEquals("Santa Monica, CA", text(main.getWindow().getDecorView(), R.id.event_address));

        // Back returns from the details to the map fragment rather than finishing the main screen.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EventsMapsFragment);
        assertFalse(main.isFinishing());
    }

    /**
     * The markers follow the same list and filter as the rows: same titles in the same order, then
     * only Jazz Brunch once the attended filter is applied.
     */
    @Test
    public void theMapHasAMarkerAnEventAndItsAttendedFilterShowsThePastOnes() {
        signIn("ann@example.com");
        gps(false);
        MainActivity main = eventsTab();
        List<String> shown = titles(main, R.id.event_list);
        main.findViewById(R.id.map_results).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(EventsMapsFragment.TAG) != null);
        SupportMapFragment map = (SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag(EventsMapsFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.events_map);
        waitFor(() -> !MapTaps.markers(map).isEmpty());
        assertEquals(shown, markerTitles(map));

        dialogAfterClick(main, R.id.event_filter).findViewById(R.id.events_attended).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_button).performClick();
        waitFor(() -> markerTitles(map).equals(Arrays.asList("Jazz Brunch")));
    }

    /**
     * Bob has no ticket for Speed Dating Night, so the details show the price and zero attendees
     * and the attend button leads to checkout.
     */
    @Test
    public void aRegularEventGoesToCheckoutAndOncePaidIsConfirmedAndUpcoming() {
        signIn("bob@example.com");
        gps(false);
        EventsActivity details = openEvent(eventsTab(), "Speed Dating Night");
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.event_cost).equals("$15.00"));
        assertEquals("0 " + details.getString(R.string.attendees), text(details.getWindow().getDecorView(), R.id.attendees_count));

        details.findViewById(R.id.attend_event_btn).performClick();
        Intent toCheckout = nextStarted(details);
        // The order travels as a Serializable extra keyed by OrderDetails' canonical name; it
        // carries the event product type and the 15.00 price shown on the details.
        EventOrderDetails order = (EventOrderDetails) toCheckout.getSerializableExtra(OrderDetails.class.getCanonicalName());
        assertEquals(ProductType.events, order.getProductType());
        assertEquals(15.0, order.getPrice(), 0.001);

        // The flag is set before the payment screen starts so that the pay click completes.
        server.billing.paid = true;
        PaymentActivity checkout = start(PaymentActivity.class, toCheckout);
        // The masked card number appears once the payment method has loaded; paying before that
        // point is not exercised.
        waitFor(() -> text(checkout.getWindow().getDecorView(), R.id.payment_method).contains("****"));
        checkout.findViewById(R.id.pay).performClick();
        // Paying starts the event screen again, now showing the confirmation; the add-photos
        // button stays hidden for an event that has not happened yet.
        EventsActivity confirmed = start(EventsActivity.class, nextStarted(checkout));
        waitFor(() -> confirmed.findViewById(R.id.confirmed_text) != null
                && confirmed.findViewById(R.id.confirmed_text).isShown());
        assertFalse(confirmed.findViewById(R.id.event_add_photos_btn).isShown());

        // Drawer item 9 opens my events, where the paid event now appears as upcoming.
        MainActivity myEvents = main("LEFTSIDE_NAV", 9);
        waitFor(() -> titles(myEvents, R.id.upcoming_list).equals(Arrays.asList("Speed Dating Night")));
    }

    /**
     * The pregame show event offers a watch-and-vote button, and its attend flow leads through the
     * payment screen without the billing flag being set.
     */
    @Test
    public void aFreePregameShowEventIsAttendedWithoutPayingAndLeadsToTheShow() {
        signIn("new@example.com");
        gps(false);
        EventsActivity details = openEvent(eventsTab(), "Pregame Show Live");
        waitFor(() -> details.findViewById(R.id.watch_and_vote_btn) != null && details.findViewById(R.id.watch_and_vote_btn).isShown());
        details.findViewById(R.id.watch_and_vote_btn).performClick();
        // Watch and vote starts a screen with the pregameshow product type as a string extra keyed
        // by ProductType's canonical name.
        assertEquals(ProductType.pregameshow.name(), nextStarted(details).getStringExtra(ProductType.class.getCanonicalName()));

        details.findViewById(R.id.attend_event_btn).performClick();
        PaymentActivity checkout = start(PaymentActivity.class, nextStarted(details));
        checkout.findViewById(R.id.pay).performClick();
        Intent confirmed = nextStarted(checkout);
        // The confirmation intent is marked paid, and the last orders row belongs to this member
        // and this event.
        assertTrue(confirmed.getBooleanExtra("paid", false));
        JsonObject ticket = server.db.table("orders").get(server.db.table("orders").size() - 1);
        assertEquals(id("new@example.com"), ticket.get("userId").getAsInt());
        assertEquals(eventId("Pregame Show Live"), ticket.get("productId").getAsInt());
    }

    /**
     * Upcoming events are listed Rooftop Singles Mixer first although its ticket is inserted
     * second, so the list order does not follow insertion order.
     */
    @Test
    public void myUpcomingAndMyPastEvents() {
        signIn("ann@example.com");
        ticket("ann@example.com", "Pregame Show Live");
        ticket("ann@example.com", "Rooftop Singles Mixer");
        MainActivity main = main("LEFTSIDE_NAV", 9);
        waitFor(() -> titles(main, R.id.upcoming_list).equals(Arrays.asList("Rooftop Singles Mixer", "Pregame Show Live")));
        waitFor(() -> titles(main, R.id.past_event_list).equals(Arrays.asList("Jazz Brunch")));

        // The ticket image of the first upcoming row starts EventsActivity for that event, marked
        // paid and typed REGULAR.
        row(main.findViewById(R.id.upcoming_list), 0).findViewById(R.id.ticket_image).performClick();
        Intent ticket = nextStarted(main);
        assertEquals(EventsActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(eventId("Rooftop Singles Mixer"), ticket.getIntExtra("eventId", 0));
        assertTrue(ticket.getBooleanExtra("paid", false));
        assertEquals(EventType.REGULAR, ticket.getSerializableExtra("eventType"));

        // Signing in again overwrites the stored session; Bob holds no ticket in this test's data,
        // so both lists load and stay empty.
        signIn("bob@example.com");
        MainActivity none = main("LEFTSIDE_NAV", 9);
        waitFor(() -> none.findViewById(R.id.upcoming_list).isShown() && none.findViewById(R.id.past_event_list).isShown());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.upcoming_list)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.past_event_list)).getAdapter().getItemCount());
    }

    /**
     * Ann's past event opens with the add-photos button and without the confirmation text.
     */
    @Test
    public void photosOfAnAttendedEventAreUploadedAndShown() throws Exception {
        signIn("ann@example.com");
        MainActivity main = main("LEFTSIDE_NAV", 9);
        waitFor(() -> titles(main, R.id.past_event_list).equals(Arrays.asList("Jazz Brunch")));
        row(main.findViewById(R.id.past_event_list), 0).findViewById(R.id.add_image_btn).performClick();
        EventsActivity event = start(EventsActivity.class, nextStarted(main));
        waitFor(() -> event.findViewById(R.id.event_add_photos_btn) != null && event.findViewById(R.id.event_add_photos_btn).isShown());
        assertFalse(event.findViewById(R.id.confirmed_text).isShown());

        // The picker opens once storage may be written
        event.findViewById(R.id.event_add_photos_btn).performClick();
        // Without WRITE_EXTERNAL_STORAGE the click asks for the permission, which Robolectric
        // records as an activity started with this action; the picker is not opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(event).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        event.findViewById(R.id.event_add_photos_btn).performClick();
        Intent picker = nextStarted(event);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Cancelling the picker ends in a toast and no upload.
        shadowOf(event).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(event.getString(R.string.no_image_selected), ShadowToast.getTextOfLatestToast());

        // Two small files are written in the app's files directory; their paths are handed back as
        // the picker's select_result list.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(event.getFilesDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            picked.add(file.getPath());
        }
        event.findViewById(R.id.event_add_photos_btn).performClick();
        shadowOf(event).receiveResult(nextStarted(event), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // The first toast counts the chosen files, and a success toast follows once the uploads
        // are answered, with one eventPhotos row per file owned by Ann.
        assertEquals("2 Photos uploading", ShadowToast.getTextOfLatestToast());
        waitFor(() -> event.getString(R.string.upload_photos_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.db.table("eventPhotos").size());
        assertEquals(id("ann@example.com"), server.db.table("eventPhotos").get(0).get("userId").getAsInt());

        // The click sits inside the wait so it is repeated until the images dialog exists and
        // lists both uploaded photos.
        waitFor(() -> {
            event.findViewById(R.id.view_photos_btn).performClick();
            frame();
            DialogFragment photos = (DialogFragment) event.getSupportFragmentManager().findFragmentByTag(EventImagesFragment.TAG);
            return photos != null && photos.getView() != null && ((RecyclerView) photos.getView()
                    .findViewById(R.id.event_images_list)).getAdapter().getItemCount() == 2;
        });
    }
}
