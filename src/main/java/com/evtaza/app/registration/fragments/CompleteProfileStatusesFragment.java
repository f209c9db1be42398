/*
 * Asks six yes/no questions through paired radio buttons and records each answer as "Y" or "N" in
 * a UserCompleteProfile received through the fragment arguments, editing that object in place.
 * newInstance packs the profile and page type, onCreate unpacks them, and onCreateView picks the
 * layout, attaches listeners and restores any saved answers. The next button checks that all six
 * answers are present before submitting through CompleteProfilePresenter, and the back button
 * hands the same profile to the host. The host must implement
 * OnProfileStatusesFragmentInteractionListener (enforced in onAttach), and every navigation, toast
 * and progress call goes through it.
 */
package com.evtaza.app.registration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.registration.view.CompleteProfileView;
import com.evtaza.app.user.model.UserCompleteProfile;
import com.evtaza.app.user.model.UserStatuses;
import com.evtaza.app.user.presenter.CompleteProfilePresenter;
import com.evtaza.app.user.support.ProfilePages;

public class CompleteProfileStatusesFragment extends BaseCompleteProfileFragment implements View.OnClickListener, RadioButton.OnCheckedChangeListener, CompleteProfileView {
    private static final String ARG_COMPLETE_PROFILE = "completeProfile";
    private static final String ARG_PROFILE_TYPE = "profileType";


    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach; each use checks for null so that callbacks arriving
     * after detach do nothing.
     */
    private OnProfileStatusesFragmentInteractionListener mListener;

    /**
     * Shared profile being built across pages: onCheckedChanged writes into its statuses, back
     * passes it to the previous page, and next submits it.
     */
    private UserCompleteProfile completeProfileRequest;
    private Button mNextButton;
    private Button mBackButton;
    /**
     * One yes/no pair per question; each button's check events set that question's single status
     * field.
     */
    RadioButton yesEmployed, noEmployed, yesRiskTaker, noRiskTaker, yesReligious, noReligious
            , yesHaveKids, noHaveKids, yesWantKids, noWantKids, yesAttractPeople, noAttractPeople;
    private CompleteProfilePresenter completeProfilePresenter;

    /**
     * Selects the layout: CompleteProfile uses the registration layout, and any other value,
     * including null, uses the my-profile layout.
     */
    private ProfilePages profilePage;

    public CompleteProfileStatusesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are stored as Serializable values in the Bundle, so onCreate can read them back,
     * including when the system recreates the fragment.
     */
    public static CompleteProfileStatusesFragment newInstance(UserCompleteProfile completeProfile, ProfilePages profilePage) {
        CompleteProfileStatusesFragment fragment = new CompleteProfileStatusesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMPLETE_PROFILE, completeProfile);
        args.putSerializable(ARG_PROFILE_TYPE, profilePage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments completeProfileRequest stays null, yet onCreateView reads it straight
        // away, so instances are expected to come from newInstance.
        if (getArguments() != null) {
            completeProfileRequest = (UserCompleteProfile) getArguments().getSerializable(ARG_COMPLETE_PROFILE);
            profilePage = (ProfilePages) getArguments().getSerializable(ARG_PROFILE_TYPE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        if(profilePage == ProfilePages.CompleteProfile) {
            view = inflater.inflate(R.layout.fragment_complete_statuses, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_my_profile_statuses, container, false);
        }

        mNextButton = (Button) view.findViewById(R.id.profile_next);
        mBackButton = (Button) view.findViewById(R.id.profile_back);
        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);

        yesEmployed = (RadioButton) view.findViewById(R.id.yes_employed);
        noEmployed = (RadioButton) view.findViewById(R.id.no_employed);
        yesRiskTaker = (RadioButton) view.findViewById(R.id.yes_riskTaker);
        noRiskTaker = (RadioButton) view.findViewById(R.id.no_riskTaker);
        yesReligious = (RadioButton) view.findViewById(R.id.yes_religious);
        noReligious = (RadioButton) view.findViewById(R.id.no_religious);
        yesHaveKids = (RadioButton) view.findViewById(R.id.yes_have_kids);
        noHaveKids = (RadioButton) view.findViewById(R.id.no_have_kids);
        yesWantKids = (RadioButton) view.findViewById(R.id.yes_want_kids);
        noWantKids = (RadioButton) view.findViewById(R.id.no_want_kids);
        yesAttractPeople = (RadioButton) view.findViewById(R.id.yes_attract_people);
        noAttractPeople = (RadioButton) view.findViewById(R.id.no_attract_people);

        // Check listeners are attached before the saved answers are restored below, so each
        // restore that changes a button's state fires onCheckedChanged. For example, a saved "y"
        // checks yesEmployed and is written back as "Y".
        setOnCheckChangeListenersOnRadioButtons();
        setOnClickListenersOnRadioButtons();

        // With no saved statuses, an empty UserStatuses is attached so onCheckedChanged can call
        // getStatuses() without a null check. Nothing is pre-checked in that case.
        UserStatuses statuses = completeProfileRequest.getStatuses();
        if(statuses != null) {
            if (statuses.getEmployed() != null) {
                // equalsIgnoreCase makes "y" and "Y" both check the yes button. A value other than
                // Y or N leaves both buttons unchecked, but it is still non-empty and so passes
                // the next-button check.
                yesEmployed.setChecked((statuses.getEmployed().equalsIgnoreCase("Y")));
                noEmployed.setChecked((statuses.getEmployed().equalsIgnoreCase("N")));
            }

            if (statuses.getRisktaker() != null) {
                yesRiskTaker.setChecked((statuses.getRisktaker().equalsIgnoreCase("Y")));
                noRiskTaker.setChecked((statuses.getRisktaker().equalsIgnoreCase("N")));
            }

            if (statuses.getBelieveingod() != null) {
                yesReligious.setChecked((statuses.getBelieveingod().equalsIgnoreCase("Y")));
                noReligious.setChecked((statuses.getBelieveingod().equalsIgnoreCase("N")));
            }

            if (statuses.getHavekids() != null) {
                yesHaveKids.setChecked((statuses.getHavekids().equalsIgnoreCase("Y")));
                noHaveKids.setChecked((statuses.getHavekids().equalsIgnoreCase("N")));
            }

            if (statuses.getWantkids() != null) {
                yesWantKids.setChecked((statuses.getWantkids().equalsIgnoreCase("Y")));
                noWantKids.setChecked((statuses.getWantkids().equalsIgnoreCase("N")));
            }

            if (statuses.getAttractmany() != null) {
                yesAttractPeople.setChecked((statuses.getAttractmany().equalsIgnoreCase("Y")));
                noAttractPeople.setChecked((statuses.getAttractmany().equalsIgnoreCase("N")));
            }
        } else {
            UserStatuses newStatuses = new UserStatuses();
            completeProfileRequest.setStatuses(newStatuses);
        }

        // onAttach runs before onCreateView, so a listener is normally present here. Without it
        // there is no presenter, and submitting would fail.
        if(mListener != null) {
            completeProfilePresenter = new CompleteProfilePresenter(this, mListener.authentication());
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws rather than running without a host, since navigation, toasts and authentication
        // all come from the listener.
        if (context instanceof OnProfileStatusesFragmentInteractionListener) {
            mListener = (OnProfileStatusesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is dropped together with the listener because it was built from the
        // listener's authentication.
        mListener = null;
        completeProfilePresenter = null;

    }

    @Override
    public void onClick(View view) {
        // Radio clicks only play a sound here; the answer itself is recorded by onCheckedChanged,
        // which also fires on programmatic changes.
        switch (view.getId()){
            case R.id.yes_employed:
            case R.id.no_employed:
            case R.id.yes_riskTaker:
            case R.id.no_riskTaker:
            case R.id.yes_religious:
            case R.id.no_religious:
            case R.id.yes_have_kids:
            case R.id.no_have_kids:
            case R.id.yes_want_kids:
            case R.id.no_want_kids:
            case R.id.yes_attract_people:
            case R.id.no_attract_people:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                break;
            case R.id.profile_next:
                SoundManager.getInstance().playNextButton();
                onNextButtonPressed();
                break;
            case R.id.profile_back:
                SoundManager.getInstance().playBackButton();
                onBackButtonPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The error sound plays even when detached; the toast needs the host.
     */
    private void showError() {
        SoundManager.getInstance().playError();
        if(mListener != null) {
            mListener.showToast(R.string.please_answer_above_questions);
        }
    }


    /**
     * Checks the questions in screen order and stops at the first unanswered one, focusing its yes
     * button and showing a single error. TextUtils.isEmpty treats both null and "" as unanswered.
     * Once all six are filled, the button reads "saving" and the presenter submits. Results come
     * back through onUpdateProfile, showToast and showProgress.
     */
    public void onNextButtonPressed() {
        if (mListener != null) {
            UserStatuses statuses = completeProfileRequest.getStatuses();
            if(TextUtils.isEmpty(statuses.getEmployed())) {
                yesEmployed.requestFocus();
                showError();
                return;
            }

            if(TextUtils.isEmpty(statuses.getRisktaker())) {
                yesRiskTaker.requestFocus();
                showError();
                return;
            }

            if(TextUtils.isEmpty(statuses.getBelieveingod())) {
                yesReligious.requestFocus();
                showError();
                return;
            }

            if(TextUtils.isEmpty(statuses.getHavekids())) {
                yesHaveKids.requestFocus();
                showError();
                return;
            }

            if(TextUtils.isEmpty(statuses.getWantkids())) {
                yesWantKids.requestFocus();
                showError();
                return;
            }

            if(TextUtils.isEmpty(statuses.getAttractmany())) {
                yesAttractPeople.requestFocus();
                showError();
                return;
            }
            // getContext() is non-null here because mListener is only set while the fragment is
            // attached.
            mNextButton.setText(getContext().getResources().getString(R.string.saving));
            completeProfilePresenter.submit(completeProfileRequest);
        }
    }

    @Override
    public void onBackButtonPressed() {
        // The same mutated profile goes back, so the answers given here survive the move to the
        // previous page.
        if (mListener != null) {
            mListener.showPersonalityPrefFragment(completeProfileRequest);
        }
    }

    /**
     * Part of CompleteProfileView but has no use on this page, so it is left empty.
     */
    @Override
    public void showSizePrefFragment() {
        //no implementation
    }

    @Override
    public void showUploadFragment() {
        //no implementation
    }

    /**
     * Host contract: supplies authentication for the presenter, navigation to the neighbouring
     * pages, toasts and the progress indicator.
     */
    public interface OnProfileStatusesFragmentInteractionListener {
        AuthenticationDto authentication();
        void showPersonalityPrefFragment(UserCompleteProfile completeProfile);
        void showUploadFragment();

        void showToast(int id);

        void showProgress(boolean shouldShow);
    }

    /**
     * Both checked and unchecked events are recorded, each button mapping them in opposite
     * directions, so a pair always agrees. Switching from no to yes gives "Y" whichever event
     * comes first: yes checked writes "Y", and no unchecked (b false) also writes "Y". Every case
     * dereferences getStatuses(), which onCreateView guarantees is non-null.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.yes_employed:
                completeProfileRequest.getStatuses().setEmployed(b ? "Y" : "N");
                break;
            case R.id.no_employed:
                completeProfileRequest.getStatuses().setEmployed(b ? "N" : "Y");
                break;
            case R.id.yes_riskTaker:
                completeProfileRequest.getStatuses().setRisktaker(b ? "Y" : "N");
                break;
            case R.id.no_riskTaker:
                completeProfileRequest.getStatuses().setRisktaker(b ? "N" : "Y");
                break;
            case R.id.yes_religious:
                completeProfileRequest.getStatuses().setBelieveingod(b ? "Y" : "N");
                break;
            case R.id.no_religious:
                completeProfileRequest.getStatuses().setBelieveingod(b ? "N" : "Y");
                break;
            case R.id.yes_have_kids:
                completeProfileRequest.getStatuses().setHavekids(b ? "Y" : "N");
                break;
            case R.id.no_have_kids:
                completeProfileRequest.getStatuses().setHavekids(b ? "N" : "Y");
                break;
            case R.id.yes_want_kids:
                completeProfileRequest.getStatuses().setWantkids(b ? "Y" : "N");
                break;
            case R.id.no_want_kids:
                completeProfileRequest.getStatuses().setWantkids(b ? "N" : "Y");
                break;
            case R.id.yes_attract_people:
                completeProfileRequest.getStatuses().setAttractmany(b ? "Y" : "N");
                break;
            case R.id.no_attract_people:
                completeProfileRequest.getStatuses().setAttractmany(b ? "N" : "Y");
                break;
            default:
                break;

        }
    }

    /**
     * Forwards the presenter's update callback to the host, which moves to the upload page.
     */
    @Override
    public void onUpdateProfile() {
        if(mListener != null) {
            mListener.showUploadFragment();
                }
        }

    /**
     * Forwards presenter messages to the host when attached; otherwise they are dropped.
     */
    @Override
    public void showToast(int id) {
        if(mListener != null) {
            mListener.showToast(id);
                }
        }

    /**
     * Same forwarding as showToast, for the host's progress indicator.
     */
    @Override
    public void showProgress(boolean shouldShow) {
        if(mListener != null) {
            mListener.showProgress(shouldShow);
                }
        }


    /**
     * Click listeners exist only for the selection sound; the answer data flows through the check
     * listeners set in the next method.
     */
    private void setOnClickListenersOnRadioButtons() {
        yesEmployed.setOnClickListener(this);
        noEmployed.setOnClickListener(this);
        yesRiskTaker.setOnClickListener(this);
        noRiskTaker.setOnClickListener(this);
        yesReligious.setOnClickListener(this);
        noReligious.setOnClickListener(this);
        yesHaveKids.setOnClickListener(this);
        noHaveKids.setOnClickListener(this);
        yesWantKids.setOnClickListener(this);
        noWantKids.setOnClickListener(this);
        yesAttractPeople.setOnClickListener(this);
        noAttractPeople.setOnClickListener(this);
    }

    /**
     * Routes every pair's check changes into onCheckedChanged. It runs before the saved answers
     * are restored in onCreateView.
     */
    private void setOnCheckChangeListenersOnRadioButtons () {
        yesEmployed.setOnCheckedChangeListener(this);
        noEmployed.setOnCheckedChangeListener(this);
        yesRiskTaker.setOnCheckedChangeListener(this);
        noRiskTaker.setOnCheckedChangeListener(this);
        yesReligious.setOnCheckedChangeListener(this);
        noReligious.setOnCheckedChangeListener(this);
        yesHaveKids.setOnCheckedChangeListener(this);
        noHaveKids.setOnCheckedChangeListener(this);
        yesWantKids.setOnCheckedChangeListener(this);
        noWantKids.setOnCheckedChangeListener(this);
        yesAttractPeople.setOnCheckedChangeListener(this);
        noAttractPeople.setOnCheckedChangeListener(this);
    }

}
