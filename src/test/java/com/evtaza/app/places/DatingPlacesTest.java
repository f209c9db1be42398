/*
 * Drives the dating-places screens through Robolectric against the test server: the list in the
 * main activity with its option buttons, sort dialog, address search, advanced filter and map,
 * plus the separate add-place and place-details activities. Most tests begin with
 * openNearUnionSquare, which fills the fields main and list; shown() then reads place names off
 * the list's rows. Checks wait on settled() together with the names expected, so they are judged
 * only after pending server calls have finished. The add and review flows are checked on screen
 * and then in the server's places table and stored files.
 */
package com.evtaza.app.places;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.app.common.UserSelectionManager;
import com.evtaza.app.datingPlaces.AddDatingPlaceActivity;
import com.evtaza.app.datingPlaces.DatingPlaceActivity;
import com.evtaza.app.datingPlaces.models.AddDatingPlaceRequest;
import com.evtaza.app.datingPlaces.models.DatingPlace;
import com.evtaza.app.datingPlaces.views.AddReviewsFragment;
import com.evtaza.app.datingPlaces.views.AdvancedFilterFragment;
import com.evtaza.app.datingPlaces.views.AutoCompleteDialog;
import com.evtaza.app.datingPlaces.views.DatingPlacesDetailsFragment;
import com.evtaza.app.datingPlaces.views.DatingPlacesFragment;
import com.evtaza.app.datingPlaces.views.DatingPlacesMapsFragment;
import com.evtaza.app.datingPlaces.views.SubmitAddPlaceFragment;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.utils.GlobalUtils;
import com.google.android.gms.maps.MapTaps;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dating places from the main screen's last tab (or the drawer): the list near the member with its
 * pages, quick options and sorts, the search around another address, the advanced filter, the map
 * and a place's details, a new place proposed with its picture, and a review.
 */
public class DatingPlacesTest extends PlacesAppTest {

    /**
     * Both set by open; list is the places RecyclerView whose rows shown() reads.
     */
    private MainActivity main;
    private RecyclerView list;

    /**
     * The member opens dating places with the GPS on. The list loads without a position first; the
     * device reports its position once that has settled, and the place nearest it comes first.
     */
    private void openNearUnionSquare() {
        // Bottom tab 4 holds the dating places.
        open("ann@example.com", "BOTTOM_NAV", 4);
        waitFor(() -> settled() && list.getAdapter().getItemCount() > 0);
        // Reported only after the first load has settled, so the list reloads by distance from
        // NY_LATITUDE and NY_LONGITUDE.
        gpsAt(NY_LATITUDE, NY_LONGITUDE);
        waitFor(() -> settled() && "Union Square Park".equals(shown().get(0)));
    }

    /** The member opens dating places from a tab or the drawer. */
    private void open(String email, String extra, int value) {
        signIn(email);
        main = openMain(extra, value);
        // Looked up right after openMain, so the chosen tab or drawer item must show
        // DatingPlacesFragment with its view at once.
        DatingPlacesFragment places = fragment(main, DatingPlacesFragment.TAG);
        list = places.getView().findViewById(R.id.places_list);
    }

    private List<String> shown() {
        return rows(list, R.id.place_name);
    }

    @Test
    public void browseNearMePagedWithQuickOptionsAndSorts() {
        openNearUnionSquare();
        // The search field shows an address found for the reported position, and that position is
        // saved in UserSelectionManager.
        assertEquals("New York, NY, 10003, US", main.<EditText>findViewById(R.id.event_search).getText().toString());
        assertEquals(NY_LATITUDE, new UserSelectionManager(main).getCurrentLocation().get(UserSelectionManager.CURRENT_LATITUDE), 1e-9);
        // Pages hold ten places: scrolling to the last row loads the next page, bringing the count
        // to twelve.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor(() -> settled() && list.getAdapter().getItemCount() == 12);

        // A quick option toggles: featured filters to two places, a second click returns a full
        // first page of ten, and female then filters anew.
        main.findViewById(R.id.featured_option).performClick();
        waitFor(() -> settled() && shown().equals(Arrays.asList("The Campbell", "Cafe Lalo")));
        main.findViewById(R.id.featured_option).performClick();
        waitFor(() -> settled() && shown().size() == 10);
        main.findViewById(R.id.female_option).performClick();
        waitFor(() -> settled() && shown().equals(Arrays.asList("Tacombi", "The Campbell")));

        // The sort dialog's rating choice puts the highest rated first; only the first two
        // positions are checked.
        main.findViewById(R.id.sort_by).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rating_desc).performClick();
        waitFor(() -> settled() && shown().indexOf("Cafe Lalo") == 0 && shown().indexOf("Brooklyn Bridge Park") == 1);

        main.findViewById(R.id.sort_by).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.distance).performClick();
        // The quick option chosen before still applies to the distance order.
        waitFor(() -> settled() && shown().equals(Arrays.asList("Tacombi", "The Campbell")));
    }

    @Test
    public void localKeepsToTheAreaWorldwideReachesEverywhere() {
        openNearUnionSquare();
        // Local narrows to eight places with Union Square Park still first; worldwide gives back a
        // first page of ten without Hollywood Bowl, which only the next page brings, as position
        // 11.
        main.findViewById(R.id.local_option).performClick();
        waitFor(() -> settled() && shown().size() == 8 && shown().get(0).equals("Union Square Park"));
        main.findViewById(R.id.worldwide_option).performClick();
        waitFor(() -> settled() && shown().size() == 10 && !shown().contains("Hollywood Bowl"));
        list.scrollToPosition(9);
        waitFor(() -> settled() && shown().size() == 12);
        assertEquals("Hollywood Bowl", shown().get(11));
    }

    @Test
    public void withTheGpsOffPlacesNearTheProfileAddressFromTheDrawer() {
        // The GPS provider is off before the app starts, so the list is built around the member's
        // profile address and a location-off toast shows; dan's list must start with Grand Central
        // Market.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // LEFTSIDE_NAV 11 opens dating places from the drawer.
        open("dan@example.com", "LEFTSIDE_NAV", 11);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && "Grand Central Market".equals(shown().get(0)));
        assertEquals(main.getString(R.string.location_switched_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAroundAnotherAddressSavesTheChoice() {
        openNearUnionSquare();
        // Tapping the search field adds AutoCompleteDialog as a tagged fragment; typing "los" must
        // give exactly one suggestion, the address below.
        main.findViewById(R.id.event_search).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(AutoCompleteDialog.TAG) != null);
        AutoCompleteDialog dialog = (AutoCompleteDialog) main.getSupportFragmentManager().findFragmentByTag(AutoCompleteDialog.TAG);
        RecyclerView suggestions = dialog.getView().findViewById(R.id.place_suggestions);
        ((EditText) dialog.getView().findViewById(R.id.place_search)).setText("los");
        String address = "S Broadway, Los Angeles, CA 90012, USA";
        waitFor(() -> suggestions.getChildCount() == 1);
        // Choosing it reloads the list with four Los Angeles places leading and saves the choice
        // three ways: the field's text, the coordinates and address in UserSelectionManager, and
        // GlobalUtils.selectedAddress.
        row(suggestions, R.id.place_address, address).performClick();

        List<String> losAngeles = Arrays.asList("Grand Central Market", "The Walt Disney Concert Hall",
                "Griffith Observatory", "Hollywood Bowl");
        waitFor(() -> shown().size() > 4 && shown().subList(0, 4).equals(losAngeles));
        assertEquals(address, main.<EditText>findViewById(R.id.event_search).getText().toString());
        UserSelectionManager selection = new UserSelectionManager(main);
        assertEquals(34.0522, selection.getUserSelectionCoordinates().get(UserSelectionManager.SELECTED_LATITUDE), 1e-9);
        assertEquals(address, selection.getUserSelectionString().get(UserSelectionManager.SELECTED_ADDRESS));
        assertEquals(address, GlobalUtils.selectedAddress);
        // Once a suggestion is chosen the dialog is being removed or already gone.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void advancedFilter() {
        openNearUnionSquare();
        main.findViewById(R.id.event_filter).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(AdvancedFilterFragment.TAG) != null);
        View filter = main.getSupportFragmentManager().findFragmentByTag(AdvancedFilterFragment.TAG).getView();
        // Free price, the advanced section opened and the security spinner's third entry; idling
        // delivers the spinner selection before submit, and only Brooklyn Bridge Park and Griffith
        // Observatory may match.
        filter.findViewById(R.id.price_free).performClick();
        filter.findViewById(R.id.advanced_filters).performClick();
        ((Spinner) filter.findViewById(R.id.security_values)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.submit_review_btn).performClick();
        waitFor(() -> shown().equals(Arrays.asList("Brooklyn Bridge Park", "Griffith Observatory")));
    }

    @Test
    public void mapMarkersOpenPlaceDetailsWithReviews() {
        openNearUnionSquare();
        // The map's markers cover every name the list shows; names() reads them from each marker's
        // DatingPlace tag.
        main.findViewById(R.id.map_results).performClick();
        waitFor(() -> fragment(main, DatingPlacesMapsFragment.TAG) != null);
        SupportMapFragment map = (SupportMapFragment) fragment(main, DatingPlacesMapsFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.places_map);
        waitFor(() -> !MapTaps.markers(map).isEmpty());
        assertTrue(names(MapTaps.markers(map)).containsAll(shown()));

        // Local places only: the map closes in on New York, around the position the list saved.
        Marker before = MapTaps.markers(map).get(0);
        // The first old marker stands for the old set: once it is gone, the markers were rebuilt
        // for the local option.
        fragment(main, DatingPlacesMapsFragment.TAG).getView().findViewById(R.id.local_option).performClick();
        waitFor(() -> !MapTaps.markers(map).isEmpty() && !MapTaps.markers(map).contains(before));
        List<Marker> local = MapTaps.markers(map);
        // Eight local markers, as the list's local option gave.
        assertEquals(8, names(local).size());
        // Idles the main looper so work left from the marker update has run before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a marker shows an alert with the place's name; its details button opens the
        // details fragment.
        MapTaps.tap(map, local.get(names(local).indexOf("Union Square Park")));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "Union Square Park".equals(((TextView) alert.findViewById(R.id.place_name)).getText().toString()));
        alert.findViewById(R.id.event_details_btn).performClick();
        waitFor(() -> fragment(main, DatingPlacesDetailsFragment.TAG) != null
                && fragment(main, DatingPlacesDetailsFragment.TAG).getView() != null);
        View details = fragment(main, DatingPlacesDetailsFragment.TAG).getView();
        TextView reviews = details.findViewById(R.id.reviews_btn);
        // The reviews button shows the count loaded for the place, one here; its dialog lists
        // reviewers by name, ann's email.
        waitFor(() -> reviews.getText().toString().equals(main.getString(R.string.reviews) + " (1)"));
        assertEquals("Union Square Park", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());

        reviews.performClick();
        RecyclerView reviewList = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(Arrays.asList("ann@example.com"), rows(reviewList, R.id.reviewer_name));
    }

    @Test
    public void proposeANewPlaceWithItsPicture() throws Exception {
        openNearUnionSquare();
        main.findViewById(R.id.add_place).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.add_place_btn).performClick();
        // An empty name is refused on the field and nothing starts.
        assertEquals(main.getString(R.string.error_field_required), ((EditText) ask.findViewById(R.id.add_place_et)).getError().toString());
        ((EditText) ask.findViewById(R.id.add_place_et)).setText("cafe");
        ask.findViewById(R.id.add_place_btn).performClick();
        // The typed name goes to AddDatingPlaceActivity as the placeName extra.
        Intent intent = nextStarted(main);
        assertEquals("cafe", intent.getStringExtra("placeName"));

        // A place with a name like it is offered first.
        AddDatingPlaceActivity add = start(AddDatingPlaceActivity.class, intent);
        waitFor(() -> add.findViewById(R.id.search_result_list) != null);
        // A search for "cafe" lists the existing Cafe Lalo before the member chooses to add a new
        // place.
        assertEquals(Arrays.asList("Cafe Lalo"), rows(add.findViewById(R.id.search_result_list), R.id.place_name));
        add.findViewById(R.id.add_new_place_btn).performClick();
        waitFor(() -> add.findViewById(R.id.place_pic) != null);

        // Picked as a plain file URI, before any field is filled.
        File picture = pickPicture(add, false);

        // The form's checks, in order.
        EditText name = add.findViewById(R.id.place_name);
        EditText street = add.findViewById(R.id.street_address);
        EditText zip = add.findViewById(R.id.zipcode);
        EditText phone = add.findViewById(R.id.phone_number);
        EditText email = add.findViewById(R.id.emailAddress);
        String required = add.getString(R.string.error_field_required);
        // Each submit stops at the first empty required field: its error is checked, then that
        // field is filled, so the next submit reaches the next field.
        for (EditText field : new EditText[]{name, street, zip, phone}) {
            add.findViewById(R.id.submit_place).performClick();
            assertEquals(required, field.getError().toString());
            field.setText(field == name ? "Cafe Nero" : field == street ? "12 E 17th St" : field == zip ? "99999" : "555-0199");
        }
        // An address with no "@" is refused on the email field.
        email.setText("owner.example.com");
        add.findViewById(R.id.submit_place).performClick();
        assertEquals(add.getString(R.string.error_invalid_email), email.getError().toString());
        email.setText("owner@example.com");
        // Zip 99999 passes the field checks but is refused only after a server call, hence the
        // wait; 10003 then lets the form reach the submit step with the owner/reviewer group.
        add.findViewById(R.id.submit_place).performClick();
        waitFor(() -> zip.getError() != null && zip.getError().toString().equals(add.getString(R.string.error_zipcode)));
        zip.setText("10003");
        add.findViewById(R.id.submit_place).performClick();
        waitFor(() -> add.findViewById(R.id.owner_reviewer_group) != null);

        // The submit step's checks, in order.
        int[] messages = {R.string.error_field_reviewer_owner_required, R.string.error_field_security_rating_required,
                R.string.error_field_parking_rating_required, R.string.error_field_transportation_rating_required,
                R.string.error_field_overall_rating_required, R.string.error_field_age_required,
                R.string.error_field_gender_required, R.string.error_field_price_required, R.string.error_field_required,
                R.string.error_field_required};
        // messages[i] is the toast shown while answer i is missing; each answer is given and the
        // looper idled, so the next submit reaches the next check. The last two share the generic
        // required message, for atmosphere and then food.
        Runnable[] answers = {() -> add.findViewById(R.id.owner_manager).performClick(),
                () -> rate(add, R.id.security_rating, 4), () -> rate(add, R.id.parking_rating, 2),
                () -> rate(add, R.id.transport_rating, 5), () -> rate(add, R.id.dating_place_rating, 4),
                () -> add.findViewById(R.id.age_range2).performClick(),
                () -> add.findViewById(R.id.gender_both).performClick(),
                () -> add.findViewById(R.id.price_cheap).performClick(),
                () -> tick(add, R.id.atmosphere_list, add.getString(R.string.datingplace_atmosphere_dancing)),
                () -> tick(add, R.id.food_list, add.getString(R.string.datingplace_food_mediterranean))};
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.submit_place).performClick();
            assertEquals(add.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            answers[i].run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) add.findViewById(R.id.place_review_text)).setText("Great coffee.");
        // With a review text the place is stored and the activity finishes.
        add.findViewById(R.id.submit_place).performClick();
        waitFor(add::isFinishing);

        // The stored place: city New York, the form's email, the ticked atmosphere and food, the
        // review, and cover picture bytes equal to the cropped file's.
        JsonObject place = server.db.where("places", p -> "Cafe Nero".equals(p.get("placeName").getAsString())).get(0);
        assertEquals("New York", place.get("city").getAsString());
        assertEquals("owner@example.com", place.get("createEmail").getAsString());
        assertEquals("Dancing", place.getAsJsonArray("atmosphereDtoCollection").get(0).getAsJsonObject().get("atmosphereName").getAsString());
        assertEquals("Mediterranean", place.getAsJsonArray("foodTypesCollection").get(0).getAsJsonObject().get("foodTypeName").getAsString());
        JsonObject review = place.getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("Great coffee.", review.get("comment").getAsString());
        // The four ratings given were 4, 2, 5 and 4, a plain mean of 3.75; the server stores 3.8.
        assertEquals(3.8, place.get("overAllRating").getAsDouble(), 1e-9);
        int file = place.getAsJsonObject("coverPicture").get("id").getAsInt();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.db.files.get(file));
    }

    /**
     * The form's picture: picked from the gallery, as a file or as content that gives no file
     * path, then cropped; returns the cropped file.
     */
    private static File pickPicture(AddDatingPlaceActivity add, boolean content) throws Exception {
        // Writes a 640x480 PNG into the activity's external pictures directory to serve as the
        // gallery image.
        File gallery = new File(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(gallery)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the picture view starts ACTION_PICK for a result; the result hands back the file
        // as a file URI, or through FileProvider under the com.evtaza.app authority as a content
        // URI without a file path.
        add.findViewById(R.id.place_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content
                ? FileProvider.getUriForFile(add, "com.evtaza.app", gallery) : Uri.fromFile(gallery)));
        // The pick result makes the activity start the cropper; UCropActivity is created from that
        // intent, and its result code and intent are fed back as the crop result.
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // UCrop.getOutput reads the cropped image's URI from the cropper's result intent.
        return new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
    }

    /**
     * The add form still submits after a trip through the back stack; filled again from the
     * submit step it keeps its picture; a zip code refused after it has gone is let be.
     */
    @Test
    public void theAddFormOutlivesTheBackStackKeepsItsPictureAndALateRefusal() throws Exception {
        // Started without extras, so no place name is preset.
        signIn("ann@example.com");
        AddDatingPlaceActivity add = start(AddDatingPlaceActivity.class, new Intent());
        waitFor(() -> add.findViewById(R.id.place_pic) != null);
        // A blank fragment put over the form on the back stack removes the form's view; popping
        // brings the form back, and it must still work.
        add.showFragment(new Fragment(), true, null);
        waitFor(() -> add.findViewById(R.id.place_pic) == null);
        add.getSupportFragmentManager().popBackStack();
        waitFor(() -> add.findViewById(R.id.place_pic) != null);
        // A content URI this time, so the picture arrives without a file path.
        File picture = pickPicture(add, true);
        String[] values = {"Cafe Nero", "12 E 17th St", "10003", "555-0199", "owner@example.com"};
        int[] fields = {R.id.place_name, R.id.street_address, R.id.zipcode, R.id.phone_number, R.id.emailAddress};
        // All five fields get values that pass, zip 10003 included.
        for (int i = 0; i < fields.length; i++) {
            add.<EditText>findViewById(fields[i]).setText(values[i]);
        }
        add.findViewById(R.id.submit_place).performClick();
        waitFor(() -> add.findViewById(R.id.owner_reviewer_group) != null);

        // Back from the submit step, the filled form goes on again without a new picture.
        add.onBackPressed();
        waitFor(() -> add.findViewById(R.id.place_pic) != null);
        // Submitted again without a new pick: the submit fragment's arguments hold the request
        // under the key placeName, and its cover picture path must still be the cropped file.
        add.findViewById(R.id.submit_place).performClick();
        waitFor(() -> add.findViewById(R.id.owner_reviewer_group) != null);
        Fragment submit = add.getSupportFragmentManager().findFragmentByTag(SubmitAddPlaceFragment.TAG);
        assertEquals(picture.getPath(), ((AddDatingPlaceRequest) submit.getArguments().getSerializable("placeName")).getCoverPictureUrl());

        // The form leaves while the server checks a zip code it then refuses.
        add.onBackPressed();
        waitFor(() -> add.findViewById(R.id.place_pic) != null);
        // Submit, then replace the form at once: executePendingTransactions makes the replacement
        // happen before the server's reply, and once everything settles the form's view must not
        // come back.
        add.<EditText>findViewById(R.id.zipcode).setText("99999");
        add.findViewById(R.id.submit_place).performClick();
        add.showFragment(new Fragment(), false, null);
        add.getSupportFragmentManager().executePendingTransactions();
        waitFor(AppTest::settled);
        assertEquals(null, add.findViewById(R.id.place_pic));
    }

    @Test
    public void reviewAPlaceChangesItsRatings() {
        openNearUnionSquare();
        // Tapping a list row starts DatingPlaceActivity; its intent carries datingPlaceId, used
        // below to read the place from the server.
        row(list, R.id.place_name, "Union Square Park").performClick();
        Intent intent = nextStarted(main);
        DatingPlaceActivity details = start(DatingPlaceActivity.class, intent);
        waitFor(() -> ((TextView) details.findViewById(R.id.reviews_btn)).getText().toString().endsWith("(1)"));
        // This button opens AddReviewsFragment, whose person-type list loads twelve entries.
        details.findViewById(R.id.attend_event_btn).performClick();
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag(AddReviewsFragment.TAG) != null);
        DialogFragment reviewForm = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(AddReviewsFragment.TAG);
        View form = reviewForm.getView();
        RecyclerView personTypes = form.findViewById(R.id.person_type_list);
        waitFor(() -> personTypes.getAdapter().getItemCount() == 12);

        // Unrated, the review is refused and the form stays.
        form.findViewById(R.id.submit_review_btn).performClick();
        // The latest dialog is the progress shown while submitting; once it hides, the form must
        // still be added.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(reviewForm.isAdded());
        // All four bars at five stars, plus the female and couple answers and a comment; the form
        // then closes.
        for (int bar : new int[]{R.id.security_rating, R.id.parking_rating, R.id.transport_rating, R.id.dating_place_rating}) {
            ((SimpleRatingBar) form.findViewById(bar)).setRating(5);
        }
        form.findViewById(R.id.gender_female).performClick();
        form.findViewById(R.id.couple_yes).performClick();
        ((EditText) form.findViewById(R.id.place_review_text)).setText("Lovely at sunset.");
        form.findViewById(R.id.submit_review_btn).performClick();
        waitFor(() -> !reviewForm.isAdded());

        // Two reviews now, the earlier one and this one; femaleCount counts this review's female
        // answer, and a fresh DatingPlaceActivity must show the count (2) and the server's overall
        // 4.2.
        JsonObject place = server.db.find("places", intent.getStringExtra("datingPlaceId"));
        assertEquals(2, place.getAsJsonArray("reviews").size());
        assertEquals(4.2, place.get("overAllRating").getAsDouble(), 1e-9);
        assertEquals(1, place.get("femaleCount").getAsInt());
        DatingPlaceActivity again = start(DatingPlaceActivity.class, intent);
        waitFor(() -> ((TextView) again.findViewById(R.id.reviews_btn)).getText().toString().endsWith("(2)"));
        assertEquals(4.2f, ((SimpleRatingBar) again.findViewById(R.id.overall_rating)).getRating(), 1e-6);
    }

    private static void rate(Activity activity, int bar, float stars) {
        ((SimpleRatingBar) activity.findViewById(bar)).setRating(stars);
    }

    /** Ticks the box of the list's row with the label. */
    private static void tick(Activity activity, int listId, String label) {
        // Finds the row whose check_box shows the label, then clicks that row's checkbox.
        row(activity.findViewById(listId), R.id.check_box, label).findViewById(R.id.check_box).performClick();
    }

    /** The names of the places the markers stand for. */
    private static List<String> names(List<Marker> markers) {
        // Reads each marker's tag as a DatingPlace, keeping the markers' order.
        List<String> names = new ArrayList<>();
        for (Marker marker : markers) {
            names.add(((DatingPlace) marker.getTag()).getPlaceName());
        }
        return names;
    }
}
