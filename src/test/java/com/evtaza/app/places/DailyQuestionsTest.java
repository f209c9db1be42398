/*
 * Drives the daily-question screens of the main activity through Robolectric against the test
 * server, then checks what the server's responses, requests and files hold. Each test signs a
 * member in, reaches a screen by clicking its views and waits on conditions instead of fixed
 * pauses. Recordings are timed by advancing the main looper's clock, so a recording's stored
 * seconds equal the idle time given to record. A create listener collects every MediaPlayer the
 * screens make, so a test can find the one playing a given answer's URL. The fields main and ann
 * are set when a test opens a screen, and the helpers read them.
 */
package com.evtaza.app.places;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.AppTest;
import com.evtaza.app.R;
import com.evtaza.launcher.Microphone;
import com.evtaza.app.dailyQuestions.views.QuestionsFragment;
import com.evtaza.app.dailyQuestions.views.RequestResponseFragment;
import com.evtaza.app.dailyQuestions.views.UserResponsesFragment;
import com.evtaza.app.main.MainActivity;
import com.evtaza.app.payments.PaymentActivity;
import com.evtaza.app.payments.model.DailyQuestionOrderDetails;
import com.evtaza.app.payments.model.OrderDetails;
import com.evtaza.app.user.UpdateVoiceFragment;
import com.evtaza.app.user.ViewProfileFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Daily questions from the main screen's record tab: today's question answered by voice, past
 * questions (by date, my answers played, the unanswered ones answered), asking members to answer,
 * their requests to me, my own answers, and another member's answers bought through checkout.
 * The screens time a recording by the clock, so their classes run on the device's clock.
 */
@Config(instrumentedPackages = {"com.evtaza.app.dailyQuestions.adapters", "com.evtaza.app.user.UpdateVoiceFragment"})
public class DailyQuestionsTest extends PlacesAppTest {

    // Today's and yesterday's question texts: openVoiceTab waits until TODAY shows, and the
    // recorder opened from bob's request must show YESTERDAY.
    private static final String TODAY = "What does your ideal Sunday morning look like?";
    private static final String YESTERDAY = "What is on your bucket list this year?";

    // Set by openVoiceTab or by a test itself; fragment lookups and waitForToast read it, so they
    // can only run after a screen is open.
    private MainActivity main;
    private int ann;
    // Every MediaPlayer created during the test, in order of creation; manageMyAnswers counts them
    // and the playback checks search them.
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void listenToPlayers() {
        // Registered before each test body runs, so players made while a screen first opens are
        // caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    // Signs ann in, opens bottom tab 1 and returns the voice fragment's view once today's question
    // text has loaded.
    private View openVoiceTab() {
        ann = signIn("ann@example.com");
        main = openMain("BOTTOM_NAV", 1);
        View voice = fragment(main, UpdateVoiceFragment.TAG).getView();
        waitFor(() -> TODAY.equals(text(voice, R.id.daily_question_text)));
        return voice;
    }

    // Waits for the fragment and then its view, which appear in that order, and then for a first
    // page of ten questions; the tests that call this rely on that page holding #12 down to #3.
    private RecyclerView openPastQuestions() {
        openVoiceTab().findViewById(R.id.past_questions).performClick();
        waitFor(() -> fragment(main, QuestionsFragment.TAG) != null && fragment(main, QuestionsFragment.TAG).getView() != null);
        RecyclerView list = fragment(main, QuestionsFragment.TAG).getView().findViewById(R.id.question_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Records for the given time with the record button, as a member holding the phone would. */
    private static void record(View recordButton, int seconds) {
        // The first click starts recording and the second stops it; idling the main looper in
        // between moves the clock the screen times with, so 12 seconds here is stored as
        // recordSeconds 12.
        recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recordButton.performClick();
    }

    // The member's answer to a question in the server's responses table, or null if there is none;
    // if several match, the first is taken.
    private JsonObject answer(int userId, int questionId) {
        List<JsonObject> answers = server.db.where("responses", r -> r.get("userId").getAsInt() == userId
                && r.get("questionId").getAsInt() == questionId);
        return answers.isEmpty() ? null : answers.get(0);
    }

    private byte[] audio(JsonObject answer) {
        // Looks up the uploaded bytes by the file id stored under the answer's audioResponse
        // object.
        return server.db.files.get(answer.getAsJsonObject("audioResponse").get("id").getAsInt());
    }

    private void waitForToast(int message) {
        // Compares the latest toast with the string resource's text, retried through waitFor
        // rather than checked once.
        waitFor(() -> main.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answerTodaysQuestionByVoice() {
        View voice = openVoiceTab();
        ((Spinner) voice.findViewById(R.id.spinner_language)).setSelection(1);
        // Lets the main looper process the language selection before recording begins.
        shadowOf(Looper.getMainLooper()).idle();

        // Too short an answer is refused.
        record(voice.findViewById(R.id.start_record_response), 4);
        // A four-second take is saved and refused: some shown dialog must carry the short-answer
        // alert as its message.
        voice.findViewById(R.id.save_recording).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && main.getString(R.string.record_voice_shorta_alert).equals(message(d))));

        // Discards the short take; the 12-second one then uploads under question 12, today's, with
        // the microphone's fixed recording as its audio.
        voice.findViewById(R.id.record_again_text).performClick();
        record(voice.findViewById(R.id.start_record_response), 12);
        voice.findViewById(R.id.save_recording).performClick();
        waitForToast(R.string.upload_voice_success);
        JsonObject answer = answer(ann, 12);
        assertEquals(12, answer.get("recordSeconds").getAsInt());
        assertArrayEquals(Microphone.RECORDING, audio(answer));
    }

    // Text of the dialog's standard message view, or null when the dialog has no such view.
    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void pastQuestionsByDateAndMyAnswerPlays() {
        // The first page lists the ten newest questions, newest first, and the newest row is
        // labelled TODAY in place of a date.
        RecyclerView list = openPastQuestions();
        assertEquals(Arrays.asList("#12", "#11", "#10", "#9", "#8", "#7", "#6", "#5", "#4", "#3"), rows(list, R.id.question_id));
        assertEquals("TODAY", rows(list, R.id.question_date).get(0));

        // Ann has answered question 4, so its play button swaps the play icon for the music
        // progress animation, and a player must then be playing her answer's URL.
        ImageView play = row(list, R.id.question_id, "#4").findViewById(R.id.play_btn);
        assertEquals(R.drawable.ic_play_response, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.progress_animation_music, shadowOf(play.getDrawable()).getCreatedFromResId());
        DataSource myAnswer = DataSource.toDataSource(answer(ann, 4).getAsJsonObject("audioResponse").get("url").getAsString());
        waitFor(() -> players.stream().anyMatch(p -> shadowOf(p).isReallyPlaying() && myAnswer.equals(shadowOf(p).getDataSource())));

        // A page asked for before the filter must not come back into the filtered list.
        waitFor(AppTest::settled);
        // From seven days ago to six days ago, which here matches only questions #6 and #5; the
        // list must end with exactly those two once every call has settled.
        View screen = fragment(main, QuestionsFragment.TAG).getView();
        pick(screen, R.id.from_day, R.id.from_month, R.id.from_year, 7);
        pick(screen, R.id.to_day, R.id.to_month, R.id.to_year, 6);
        screen.findViewById(R.id.filter_questions_btn).performClick();
        waitFor(() -> settled() && rows(list, R.id.question_id).equals(Arrays.asList("#6", "#5")));
    }

    /** Picks the date of the given number of days ago in a day, month and year spinner. */
    private static void pick(View screen, int day, int month, int year, int daysAgo) {
        Calendar date = Calendar.getInstance();
        // Day spinners start at day 1 and year spinners at 2018, so the positions are day minus 1,
        // the zero-based month and year minus 2018; for example day 5 of month index 2 in 2021
        // selects 4, 2 and 3.
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((Spinner) screen.findViewById(day)).setSelection(date.get(Calendar.DAY_OF_MONTH) - 1);
        ((Spinner) screen.findViewById(month)).setSelection(date.get(Calendar.MONTH));
        ((Spinner) screen.findViewById(year)).setSelection(date.get(Calendar.YEAR) - 2018);
    }

    @Test
    public void answerAnUnansweredPastQuestion() {
        RecyclerView list = openPastQuestions();
        // Question 10 has no answer from ann, so its play button opens the recorder dialog instead
        // of playing.
        row(list, R.id.question_id, "#10").findViewById(R.id.play_btn).performClick();
        // The latest dialog is the recorder just opened by that click.
        Dialog recorder = ShadowDialog.getLatestDialog();
        record(recorder.findViewById(R.id.start_record_response), 15);
        recorder.findViewById(R.id.update_response_btn).performClick();
        waitForToast(R.string.upload_voice_success);
        // A successful upload closes the recorder and stores the 15-second take under question 10.
        assertFalse(recorder.isShowing());
        assertEquals(15, answer(ann, 10).get("recordSeconds").getAsInt());
        assertArrayEquals(Microphone.RECORDING, audio(answer(ann, 10)));

        // The next question needs its own recording, not the last one.
        row(list, R.id.question_id, "#9").findViewById(R.id.play_btn).performClick();
        // Saved with nothing recorded for question 9, it gets the short-answer toast; once all
        // calls settle the server holds no answer of ann's to question 9.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_response_btn).performClick();
        waitForToast(R.string.record_voice_shorta_alert);
        waitFor(AppTest::settled);
        assertEquals(null, answer(ann, 9));
    }

    @Test
    public void askMembersToAnswerAQuestion() {
        RecyclerView list = openPastQuestions();
        // The invite button on today's question (#12) opens the request screen.
        row(list, R.id.question_id, "#12").findViewById(R.id.invite_btn).performClick();
        waitFor(() -> fragment(main, RequestResponseFragment.TAG) != null);
        View invite = fragment(main, RequestResponseFragment.TAG).getView();
        EditText userId = invite.findViewById(R.id.request_user_id);
        RecyclerView members = invite.findViewById(R.id.request_user_list);

        // No member has id 999, so the lookup sets the user-not-found error on the id field.
        userId.setText("999");
        invite.findViewById(R.id.invite_user_btn).performClick();
        waitFor(() -> userId.getError() != null);
        assertEquals(main.getString(R.string.user_not_found), userId.getError().toString());

        int bob = memberId("bob@example.com");
        userId.setText(String.valueOf(bob));
        invite.findViewById(R.id.invite_user_btn).performClick();
        // A found member becomes a row labelled with "#" and the id; sending stores exactly one
        // request naming bob, question 12 and ann as requester, and the request screen then
        // closes.
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("#" + bob), rows(members, R.id.user_id));
        invite.findViewById(R.id.send_requests_btn).performClick();
        waitForToast(R.string.requests_sent_successfully);
        assertTrue(server.db.where("responseRequests", r -> r.get("userId").getAsInt() == bob
                && r.get("questionId").getAsInt() == 12 && r.get("requesterId").getAsInt() == ann).size() == 1);
        waitFor(() -> fragment(main, RequestResponseFragment.TAG) == null);
    }

    @Test
    public void acceptOrDeclineRequestsToAnswer() {
        openVoiceTab();
        // Requests to ann show in a dialog when the voice tab opens; that dialog is picked out of
        // the shown ones by its request list view.
        Dialog requests = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.user_request_list) != null).findFirst().get();
        RecyclerView list = requests.findViewById(R.id.user_request_list);
        int bob = memberId("bob@example.com");
        int carla = memberId("carla@example.com");
        // Rows are matched on their full label, "User #" plus the requester id plus this text.
        String asks = " has requested that you record a response to the following daily question:";
        // Declining carla's request marks it seen and not accepted, and removes her row, leaving
        // bob's.
        row(list, R.id.requester_id, "User #" + carla + asks).findViewById(R.id.decline_request_btn).performClick();
        waitFor(() -> request(carla).get("seen").getAsBoolean());
        assertFalse(request(carla).get("accepted").getAsBoolean());
        assertEquals(1, list.getAdapter().getItemCount());

        // Accepting opens the recorder for the requested question, yesterday's; after the upload
        // bob's request is accepted, ann's answer sits under question 11 and the requests dialog
        // is closed.
        row(list, R.id.requester_id, "User #" + bob + asks).findViewById(R.id.accept_request_btn).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertEquals(YESTERDAY, text(recorder.getWindow().getDecorView(), R.id.question));
        record(recorder.findViewById(R.id.start_record_response), 11);
        recorder.findViewById(R.id.update_response_btn).performClick();
        waitForToast(R.string.upload_voice_success);
        waitFor(() -> request(bob).has("accepted") && request(bob).get("accepted").getAsBoolean());
        assertArrayEquals(Microphone.RECORDING, audio(answer(ann, 11)));
        assertFalse(requests.isShowing());
    }

    // The first request made by the given member, whatever question or receiver it names.
    private JsonObject request(int from) {
        return server.db.where("responseRequests", r -> r.get("requesterId").getAsInt() == from).get(0);
    }

    @Test
    public void manageMyAnswers() {
        View voice = openVoiceTab();
        // Players made before the list opens, so the count below sees only those the list adds.
        int before = players.size();
        voice.findViewById(R.id.past_responses).performClick();
        waitFor(() -> fragment(main, UserResponsesFragment.TAG) != null && fragment(main, UserResponsesFragment.TAG).getView() != null);
        RecyclerView list = fragment(main, UserResponsesFragment.TAG).getView().findViewById(R.id.responses_list);
        // Waits for two bound rows as well as two items, so any player a row would create already
        // exists before counting.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The rows play through the list's players: besides the recording's preview, none is made.
        assertEquals(before + 1, players.size());
        String third = "What song always puts you in a good mood?";
        String fourth = "What is your favourite way to spend a rainy day?";
        // Ann's answers are listed with question 4 before question 3.
        assertEquals(Arrays.asList(fourth, third), rows(list, R.id.question));

        // Editing re-records the answer to question 4: the 20-second take and the fixed recording
        // replace the stored ones.
        row(list, R.id.question, fourth).findViewById(R.id.edit_button).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        record(recorder.findViewById(R.id.start_record_response), 20);
        recorder.findViewById(R.id.update_response_btn).performClick();
        waitForToast(R.string.successfully_updated);
        assertEquals(20, answer(ann, 4).get("recordSeconds").getAsInt());
        assertArrayEquals(Microphone.RECORDING, audio(answer(ann, 4)));

        // Deleting needs the confirm dialog's button; afterwards the server has no answer to
        // question 3 and the list drops that row.
        row(list, R.id.question, third).findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_response_btn).performClick();
        waitForToast(R.string.successfully_deleted);
        assertEquals(null, answer(ann, 3));
        assertEquals(Arrays.asList(fourth), rows(list, R.id.question));
    }

    @Test
    public void buyAnotherMembersAnswersThroughCheckout() {
        // Opens on bottom tab 0 and shows bob's profile directly, not through the voice tab.
        ann = signIn("ann@example.com");
        int bob = memberId("bob@example.com");
        main = openMain("BOTTOM_NAV", 0);
        main.showViewProfileFragment(bob);
        RecyclerView answers = profileAnswers();
        assertEquals(5, answers.getAdapter().getItemCount());
        // None is bought yet: all five are offered, at most three at once.
        List<CheckBox> offered = new ArrayList<>();
        // Ticks four of bob's five answers; a row not yet bought shows its question as a visible
        // checkbox.
        for (int i = 0; i < 4; i++) {
            CheckBox box = rowAt(answers, i).findViewById(R.id.question_text);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
            offered.add(box);
        }
        // The fourth tick is refused with the selection-limit toast and stays unchecked, so three
        // remain chosen.
        assertEquals(main.getString(R.string.selection_validation_error), ShadowToast.getTextOfLatestToast());
        assertFalse(offered.get(3).isChecked());

        // Buying starts checkout with a DailyQuestionOrderDetails stored under OrderDetails'
        // canonical name, holding the three chosen response ids.
        fragment(main, ViewProfileFragment.TAG).getView().findViewById(R.id.buy_response_button).performClick();
        Intent checkout = nextStarted(main);
        DailyQuestionOrderDetails order = (DailyQuestionOrderDetails) checkout.getSerializableExtra(OrderDetails.class.getCanonicalName());
        assertEquals(3, order.getResponseIds().size());
        // Billing is set to paid so the payment succeeds and the checkout activity finishes.
        server.billing.paid = true;
        PaymentActivity payment = start(PaymentActivity.class, checkout);
        // Pays only once checkout shows the masked default card, as PaymentsTest.pay does.
        waitFor(() -> text(payment.getWindow().getDecorView(), R.id.payment_method).contains("****"));
        payment.findViewById(R.id.pay).performClick();
        waitFor(payment::isFinishing);

        // Reopening the profile reloads it; a bought row hides its checkbox, so counting hidden
        // boxes gives three of five.
        main.showViewProfileFragment(bob);
        RecyclerView after = profileAnswers();
        int unlocked = 0;
        for (int i = 0; i < 5; i++) {
            unlocked += rowAt(after, i).findViewById(R.id.question_text).getVisibility() == View.VISIBLE ? 0 : 1;
        }
        assertEquals(3, unlocked);
        // A bought answer plays.
        rowAt(after, 0).findViewById(R.id.play_response).performClick();
        // The first row is expected to be bob's answer to question 6, and a player must be playing
        // its URL.
        DataSource bought = DataSource.toDataSource(answer(bob, 6).getAsJsonObject("audioResponse").get("url").getAsString());
        waitFor(() -> players.stream().anyMatch(p -> shadowOf(p).isReallyPlaying() && bought.equals(shadowOf(p).getDataSource())));

        // Leaving the profile ends the answer's player.
        MediaPlayer playing = players.stream().filter(p -> shadowOf(p).isReallyPlaying()).findFirst().get();
        // Back must remove the profile's view, and the player that was playing must then be in the
        // END state.
        Fragment profile = fragment(main, ViewProfileFragment.TAG);
        main.onBackPressed();
        waitFor(() -> profile.getView() == null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    // Scrolls the row into range and gives the main looper 50 ms to lay it out before asking for
    // its view holder, which exists only for a laid-out row.
    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Waits until bob's profile has its view and its answer list holds five items, then taps the
    // daily-question button and idles 50 ms so the list shows before it is returned.
    private RecyclerView profileAnswers() {
        waitFor(() -> {
            Fragment profile = fragment(main, ViewProfileFragment.TAG);
            return profile != null && profile.getView() != null
                    && ((RecyclerView) profile.getView().findViewById(R.id.user_responses_list)).getAdapter().getItemCount() == 5;
        });
        View profile = fragment(main, ViewProfileFragment.TAG).getView();
        profile.findViewById(R.id.daily_question_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView answers = profile.findViewById(R.id.user_responses_list);
        return answers;
    }
}
