/*
 * Hosts the pregame show screens in one frame and shows either the contestant list or the voting
 * summary, depending on the launch extras. Both screens are swapped in through showFragment. The
 * summary is first fetched asynchronously from the authenticated service and only then shown. The
 * fragments call back through the two listener interfaces to move to the summary or to leave for
 * the radio screen.
 */
package com.evtaza.app.events;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtaza.app.R;
import com.evtaza.app.common.AbstractActivity;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.events.models.VotingSummary;
import com.evtaza.app.events.service.PregameShowService;
import com.evtaza.app.events.views.pregameshow.PregameContestantsFragment;
import com.evtaza.app.events.views.pregameshow.PregameshowVotingResultFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PregameshowActivity extends AbstractActivity implements PregameshowVotingResultFragment.OnVotingSummaryFragmentInteractionListener,
        PregameContestantsFragment.OnPregameShowContestantsFragmentInteractionListener {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregameshow);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's navigation icon runs the same back handling as the system back button, so
        // it always closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // A fragment is chosen only on first creation, because after recreation the fragment
        // manager restores the current fragment itself. Without extras, no fragment is shown at
        // all.
        if (savedInstanceState == null && extras != null) {
            // getInt yields 0 and getBoolean yields false when a key is missing, so extras without
            // these keys lead to the contestant list for event 0.
            Integer eventId = extras.getInt("eventId");
            Boolean userVoted = extras.getBoolean("voted");
            if (!userVoted) {
                showViewContestantsFragment(eventId);
            } else {
                votingResult(eventId);
            }
        }
    }

    public void votingResult(Integer eventId) {
        // Progress stays visible until one of the two callbacks hides it.
        showProgress(true);

        PregameShowService service = ApiClient.getAuthenticatedClient(authentication())
                .create(PregameShowService.class);

        Callback<VotingSummary> cb = new Callback<VotingSummary>() {

            @Override
            public void onResponse(Call<VotingSummary> call, Response<VotingSummary> response) {
                showProgress(false);
                // A non-success HTTP status only hides the progress, with no fragment and no
                // message.
                if (response.isSuccessful()) {
                    toViewVotingSummaryScreen(response.body());
                }
            }

            @Override
            public void onFailure(Call<VotingSummary> call, Throwable t) {
                showProgress(false);

                showToast(R.string.request_failed);

            }
        };

        Call<VotingSummary> call = service.votingSummary(eventId);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread.
        call.enqueue(cb);
    }

    public void showViewContestantsFragment(Integer eventId) {
        showFragment(PregameContestantsFragment.newInstance(eventId), true);
    }

    public void showFragment(Fragment fragmentToShow, Boolean addToBackStack) {
        // Skipping when the activity is finishing avoids a transaction during teardown, e.g. when
        // the summary response arrives after the user has left.
        if (isFinishing()) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().replace(
                R.id.pregameshow_frame, fragmentToShow, null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // Allowing state loss lets a commit from a network callback that lands after
        // onSaveInstanceState go through instead of throwing IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void toViewVotingSummaryScreen(VotingSummary votingSummary) {
        showFragment(PregameshowVotingResultFragment.newInstance(votingSummary), true);
    }

    @Override
    public void toBackToRadioPage() {
        toRadioActivity();
    }

    @Override
    public void onBackPressed() {
        // super pops a fragment back stack entry if there is one, and finish then closes the
        // activity anyway, so back always leaves the pregame show.
        super.onBackPressed();
        finish();
    }
}
