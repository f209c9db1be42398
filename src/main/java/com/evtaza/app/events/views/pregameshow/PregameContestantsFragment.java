/*
 * Shows the contestants of one upcoming show and lets the user pick one and vote. The host
 * activity must implement OnPregameShowContestantsFragmentInteractionListener, which supplies
 * credentials, shows progress and receives the voting summary. Every callback checks that
 * listener, so results arriving after onDetach are dropped. The list loads on each onResume;
 * selecting a row through the adapter callback enables the vote button, which sends the vote for
 * the stored event and contestant ids. Vote errors are shown in a local AlertDialog.
 */
package com.evtaza.app.events.views.pregameshow;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApiClient;
import com.evtaza.app.events.adapters.LiveEvenContestantsRecyclerViewAdapter;
import com.evtaza.app.events.models.LiveEventContestant;
import com.evtaza.app.events.models.VotingSummary;
import com.evtaza.app.events.service.PregameShowService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PregameContestantsFragment extends Fragment implements View.OnClickListener, LiveEvenContestantsRecyclerViewAdapter.OnLiveEventContestantAdapterInteractionListener {

    private static final String ARG_EVENTID = "eventId";
    /**
     * Set in onAttach and cleared in onDetach. Null means the fragment is detached, and
     * authentication() then returns null.
     */
    private OnPregameShowContestantsFragmentInteractionListener mListener;

    private RecyclerView recyclerView;
    private Button mVotingButton;
    private Integer eventId;

    /**
     * Null until the adapter reports a selection; onClick ignores the vote button while it is
     * null.
     */
    private Integer selectedContestantId;

    public PregameContestantsFragment() {
    }

    @SuppressWarnings("unused")
    public static PregameContestantsFragment newInstance(Integer eventId) {
        PregameContestantsFragment fragment = new PregameContestantsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.eventId = getArguments().getInt(ARG_EVENTID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pregameshow_voting_page, container, false);
        mVotingButton = view.findViewById(R.id.vote);
        mVotingButton.setOnClickListener(this);
        // Dimmed and disabled until onSelectContestants runs, so a vote cannot be sent before a
        // contestant is chosen.
        mVotingButton.setAlpha(.5f);
        mVotingButton.setClickable(false);
        mVotingButton.setEnabled(false);

        Context context = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView = view.findViewById(R.id.ccntestants_list);
        recyclerView.setLayoutManager(layoutManager);
        // This fragment is the adapter's listener, so row selections arrive in
        // onSelectContestants.
        recyclerView.setAdapter(new LiveEvenContestantsRecyclerViewAdapter(new ArrayList<>(), this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot supply credentials and progress display, rather
        // than later inside a network callback.
        if (context instanceof OnPregameShowContestantsFragmentInteractionListener) {
            mListener = (OnPregameShowContestantsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Needs both the vote button's id and a chosen contestant; eventId comes from the
        // arguments.
        if (v.getId() == R.id.vote && selectedContestantId != null) {
            vote(eventId, selectedContestantId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once. Each result replaces the adapter's list.
        loadCurrentContestants(eventId);
    }

    private AuthenticationDto authentication() {
        if (mListener != null) {
            return mListener.authentication();
        }

        return null;
    }

    public void vote(Integer eventId, Integer contestantId) {
        showProgress(true);
        // authentication() is read at call time, so the credentials reflect the host's state when
        // the vote is sent.
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).vote(eventId, contestantId).enqueue(new Callback<VotingSummary>() {
            @Override
            public void onResponse(Call<VotingSummary> call, Response<VotingSummary> response) {
                showProgress(false);
                if (response.isSuccessful()) {
                    if (mListener != null) {
                        // A 2xx reply passes its body, which Retrofit leaves null for an empty
                        // reply, straight to the host.
                        mListener.toViewVotingSummaryScreen(response.body());
                    }
                } else if (mListener != null) {
                    // The error dialog appears only for non-2xx replies, and only while the page is
                    // attached. Transport failures just hide progress.
                    showMessage(getString(R.string.error), getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<VotingSummary> call, Throwable t) {
                // No message is shown on a transport failure. The vote button stays enabled, so
                // the user can press it again.
                showProgress(false);
            }
        });
    }

    public void loadCurrentContestants(Integer eventId) {
        showProgress(true);
        ApiClient.getAuthenticatedClient(authentication()).create(PregameShowService.class).viewContestants(eventId).enqueue(new Callback<List<LiveEventContestant>>() {
            @Override
            public void onResponse(Call<List<LiveEventContestant>> call, Response<List<LiveEventContestant>> response) {
                showProgress(false);
                // response.body() is null for non-2xx replies; the list is then left as it was.
                if (response.body() != null) {
                    onSuccessLoadContestants(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<LiveEventContestant>> call, Throwable t) {
                showProgress(false);
            }
        });
    }

    /**
     * selectedContestantId is not reset here, so a choice made before a reload stays active for
     * the vote button.
     */
    public void onSuccessLoadContestants(List<LiveEventContestant> contestants) {
        // mListener is cleared in onDetach, so results arriving after detach are dropped.
        if (mListener != null) {
            mListener.showProgress(false);
            LiveEvenContestantsRecyclerViewAdapter adapter = (LiveEvenContestantsRecyclerViewAdapter)this.recyclerView.getAdapter();
            adapter.setList(contestants);
            adapter.notifyDataSetChanged();
        }
    }

    public void showProgress(boolean show) {
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }

    public void showBecomeContestantPopup() {
        showMessage(getString(R.string.request_submited), getString(R.string.become_contestant_request_message));
    }

    /**
     * The OK button only dismisses the dialog.
     */
    private void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final AlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

        // The colour is set after show() because AlertDialog creates its buttons only when shown;
        // before that, getButton returns null.
        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    public void onButtonPressed(Uri uri) {
    }

    /**
     * Each selection overwrites the previous id. The button stays enabled until the view is
     * recreated in onCreateView.
     */
    @Override
    public void onSelectContestants(Integer id) {
        selectedContestantId = id;
        mVotingButton.setAlpha(1f);
        mVotingButton.setClickable(true);
        mVotingButton.setEnabled(true);
    }

    @Override
    public void onVoteContestant(Integer id, LiveEvenContestantsRecyclerViewAdapter.ViewHolder holder, boolean isLove) {
        // ignore
    }

    /**
     * Implemented by the host activity; onAttach rejects hosts that do not implement it.
     */
    public interface OnPregameShowContestantsFragmentInteractionListener {
        AuthenticationDto authentication();
        void showProgress(boolean show);
        void toViewVotingSummaryScreen(VotingSummary votingSummary);
    }
}
