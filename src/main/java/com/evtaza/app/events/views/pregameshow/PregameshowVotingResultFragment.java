/*
 * Shows the result of a pre-game show vote: photos and vote counts for up to three contestants,
 * plus a vertical list of musicians, all taken from one VotingSummary. The summary is stored as a
 * serializable argument by newInstance, read back in onCreate and used in onCreateView, so the
 * arguments must be set before the view is built. The hosting context must implement
 * OnVotingSummaryFragmentInteractionListener. onAttach stores it and onDetach clears it, and the
 * button click and the adapter callbacks reach it only while it is set.
 */
package com.evtaza.app.events.views.pregameshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.events.adapters.LiveEvenMusicianRecyclerViewAdapter;
import com.evtaza.app.events.models.VotingSummary;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PregameshowVotingResultFragment extends Fragment implements View.OnClickListener, LiveEvenMusicianRecyclerViewAdapter.OnLiveEventMusicianAdapterInteractionListener {

    private static final String ARG_VOTING_SUMMARY = "votingSummary";
    private VotingSummary votingSummary;
    private TextView mSelectedContestantView;
    private OnVotingSummaryFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private ImageView mContestantImageView1;
    private ImageView mContestantImageView2;
    private ImageView mContestantImageView3;
    private TextView mContestantTextView1;
    private TextView mContestantTextView2;
    private TextView mContestantTextView3;

    /**
     * Kept empty and public so the framework can recreate the fragment; the data then comes back
     * from the arguments, not from constructor parameters.
     */
    public PregameshowVotingResultFragment() {
    }


    /**
     * Building the fragment through this method puts the summary in the argument Bundle, so it
     * survives the fragment being recreated.
     */
    public static PregameshowVotingResultFragment newInstance(VotingSummary votingSummary) {
        PregameshowVotingResultFragment fragment = new PregameshowVotingResultFragment();
        Bundle args = new Bundle();
            args.putSerializable(ARG_VOTING_SUMMARY, votingSummary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments votingSummary stays null, and onCreateView would then throw when
            // it reads the contestants.
            votingSummary  =  (VotingSummary)getArguments().getSerializable(ARG_VOTING_SUMMARY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pregameshow_voting_result, container, false);


        final Context context = view.getContext();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mContestantImageView1 = (ImageView)view.findViewById(R.id.contestant_image1);
        mContestantImageView2 = (ImageView)view.findViewById(R.id.contestant_image2);
        mContestantImageView3 = (ImageView)view.findViewById(R.id.contestant_image3);
        mContestantTextView1 = (TextView) view.findViewById(R.id.vote1);
        mContestantTextView2 = (TextView) view.findViewById(R.id.vote2);
        mContestantTextView3 = (TextView) view.findViewById(R.id.vote3);
        // Fills the three fixed slots in list order. With two contestants the third slot keeps its
        // layout defaults, and with a null or empty list no slot is touched. Each label is the
        // vote count, a space, then the votes string resource.
        if (votingSummary.getContestants()!= null &&votingSummary.getContestants().size() > 0) {
               setImage(context, votingSummary.getContestants().get(0).getPhotoUrl(), mContestantImageView1);
               mContestantTextView1.setText(votingSummary.getContestants().get(0).getVotingCount() + " " + getString(R.string.votes));
           if (votingSummary.getContestants().size() > 1){
               setImage(context, votingSummary.getContestants().get(1).getPhotoUrl(), mContestantImageView2);
               mContestantTextView2.setText(votingSummary.getContestants().get(1).getVotingCount() + " " + getString(R.string.votes));
           }
           if (votingSummary.getContestants().size() > 2){
               setImage(context, votingSummary.getContestants().get(2).getPhotoUrl(), mContestantImageView3);
               mContestantTextView3.setText(votingSummary.getContestants().get(2).getVotingCount() + " " + getString(R.string.votes));
           }
        }

        mSelectedContestantView = (TextView) view.findViewById(R.id.votedContestant);
        recyclerView = (RecyclerView) view.findViewById(R.id.votingResultList);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fragment is the adapter's listener, so the adapter's authentication and progress
        // requests go through the methods below to the host.
        recyclerView.setAdapter(new LiveEvenMusicianRecyclerViewAdapter(votingSummary.getMusicians(), this));

        Button backToRadioBtn = (Button) view.findViewById(R.id.to_radio_btn);
        backToRadioBtn.setOnClickListener(this);
        return view;
    }

    /**
     * A non-empty URL is loaded by Picasso, scaled to the view's bounds with a centre crop, shown
     * with the progress placeholder while loading, and given corners of radius 55 with no margin.
     * A null or empty URL clears the view instead, so no earlier image stays.
     */
    private void setImage(Context context, String url, ImageView imageView){
        if (!TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .transform(new RoundedCornersTransformation(55, 0))
                    .into(imageView);
        }else {
            imageView.setImageResource(0);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with a RuntimeException when the host lacks the listener, rather than
        // failing later on a click.
        if (context instanceof OnVotingSummaryFragmentInteractionListener) {
            mListener = (OnVotingSummaryFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means any click or adapter callback after detach is ignored
        // instead of reaching a detached host.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Only the back-to-radio button is handled, and clicks from any other view id fall
            // through.
            case R.id.to_radio_btn:
                // Go back to the radio page
                if(mListener != null)
                    mListener.toBackToRadioPage();
            break;
        }
    }

    @Override
    public AuthenticationDto authentication() {
        // Returns null when the fragment is detached, so callers must allow for no authentication.
        if(mListener != null)
            return mListener.authentication();
        return null;
    }

    @Override
    public void showProgress(boolean visible) {
        if(mListener != null)
            mListener.showProgress(visible);
    }

    /**
     * The host provides authentication data and the progress indicator to the adapter, and handles
     * navigation back to the radio page.
     */
    public interface OnVotingSummaryFragmentInteractionListener {
        AuthenticationDto authentication();
        void showProgress(boolean visible);
        void toBackToRadioPage();
    }
}
