/*
 * Drives the couple dashboard: it shows and edits the partner email, starts a CoupleEmailApiTask
 * to save it, and forwards gift, song and message requests to the host activity. The profile
 * arrives in the arguments bundle from newInstance and is read in onCreate. onCreateView fills the
 * email field and picks the save button label from the profile's status and last-updated time. The
 * host must implement OnDashboardFragmentInteractionListener, which onAttach enforces, and it
 * supplies authentication, progress, toasts and navigation. The email task reports back through
 * onSuccessSaveEmail or onFailSaveEmail, and a success replaces the held profile.
 */
package com.evtaza.app.couples.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.ApprovalStatus;
import com.evtaza.app.common.CredentialsUtils;
import com.evtaza.app.couples.api.CoupleEmailApiTask;
import com.evtaza.app.couples.model.CouplesProfile;
import com.evtaza.app.utils.DateUtils;

import java.util.Date;

/**
 * {@link Fragment} to manage couple dashboard.
 * Activities that contain this fragment must implement the
 * {@link CoupleDashboardFragment.OnDashboardFragmentInteractionListener} interface
 *
 */
public class CoupleDashboardFragment extends Fragment implements CoupleEmailApiTask.OnCoupleRegistrationLinstener,
        View.OnClickListener {

    private static final String ARG_COUPLE_PROFILE = "coupleProfile";
    private Button mSaveBtn;
    private Button mBackBtn;
    private EditText mPartnerEmailView;
    private Button mSendGiftBtn;
    private Button mSendMessageBtn;
    private Button mSendMusicBtn;
    /**
     * Stays null when the fragment has no arguments. It is replaced by the server's profile after
     * a successful save.
     */
    private CouplesProfile mCoupleProfile;
    /**
     * Holds the task only so it can be started. onDetach clears the reference but does not cancel
     * the task.
     */
    private CoupleEmailApiTask coupleEmailApiTask;
    private OnDashboardFragmentInteractionListener mListener;

    public CoupleDashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CoupleDashboardFragment.
     */
    public static CoupleDashboardFragment newInstance(CouplesProfile couplesProfile) {
        CoupleDashboardFragment fragment = new CoupleDashboardFragment();
        Bundle args = new Bundle();
        // Stored as Serializable so the profile comes back through the arguments bundle when the
        // fragment is recreated.
        args.putSerializable(ARG_COUPLE_PROFILE, couplesProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCoupleProfile= (CouplesProfile)getArguments().getSerializable(ARG_COUPLE_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupel_dashboard, container, false);
        mSaveBtn = (Button) view.findViewById(R.id.save_email_btn);
        mBackBtn = (Button) view.findViewById(R.id.couple_back_btn);
        mSendGiftBtn = (Button) view.findViewById(R.id.send_gift_btn);
        mSendMessageBtn = (Button) view.findViewById(R.id.send_message_btn);
        mSendMusicBtn = (Button) view.findViewById(R.id.send_music_btn);
        mPartnerEmailView = (EditText) view.findViewById(R.id.partner_email_edit);
        // Prefills the field only for a non-empty saved email. Otherwise the field keeps whatever
        // text the layout gives it.
        if (mCoupleProfile != null && !TextUtils.isEmpty(mCoupleProfile.getPartnerEmail())) {
            mPartnerEmailView.setText(mCoupleProfile.getPartnerEmail());
        }

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            // The toolbar's navigation icon leads to the same destination as the back button,
            // toCoupleDetails.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.toCoupleDetails();
                    }
                }
            });
        }

        mSendGiftBtn.setOnClickListener(this);
        mSendMessageBtn.setOnClickListener(this);
        mSendMusicBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // The label is chosen as follows. An approved partner gets "send". A non-empty, unapproved
        // email gets the resend label only when daysAfter(lastUpdated, now, 1) holds. An
        // empty-string email gets the resend label and is enabled. With no email or no profile,
        // the button is only enabled and keeps its current text.
        if (mCoupleProfile != null && mCoupleProfile.getPartnerEmail() != null) {
            if (!TextUtils.isEmpty(mCoupleProfile.getPartnerEmail())) {
                if (mCoupleProfile.getStatus() == ApprovalStatus.APPROVED) {
                    mSaveBtn.setText(R.string.send);
                } else if (DateUtils.daysAfter(new Date(mCoupleProfile.getLastUpdated()), new Date(), 1)) {
                    mSaveBtn.setText(R.string.resend_invite);
                }
            } else {
                mSaveBtn.setEnabled(true);
                mSaveBtn.setText(R.string.resend_invite);

            }
        } else {
            mSaveBtn.setEnabled(true);
        }

        // The watcher is added after the field is prefilled, so the setText above does not trigger
        // it.
        mPartnerEmailView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() !=0 && (mCoupleProfile == null || !s.toString().equals(mCoupleProfile.getPartnerEmail()))) {
                    mSaveBtn.setText(R.string.save);
                    mSaveBtn.setEnabled(true);
                } else{
                    mSaveBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host does not implement the listener, because
        // every action depends on it.
        if (context instanceof OnDashboardFragmentInteractionListener) {
            mListener = (OnDashboardFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback and click handler checks mListener for null, so results that arrive after
        // detach become no-ops.
        mListener = null;
        coupleEmailApiTask = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the support action bar again when the view goes away.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_btn:
                sendPartnerGift();
                break;
            case R.id.save_email_btn:
                saveEmail();
                break;
            case R.id.send_music_btn:
                sendPartnerSong();
                break;
            case R.id.send_message_btn:
                sendPartnerMessage();
                break;
            case R.id.couple_back_btn:
                if (null != mListener) {
                    mListener.toCoupleDetails();
                }
                break;
        }
    }

    /**
     * Stops at the first failure and sets the error on the field: first an empty field, then a
     * malformed address.
     */
    private boolean isPartnerEmailValid() {
        if (TextUtils.isEmpty(mPartnerEmailView.getText())) {
            mPartnerEmailView.setError(getString(R.string.error_field_required));
            return false;
        }

        if (!CredentialsUtils.isEmailValid(mPartnerEmailView.getText().toString())) {
            mPartnerEmailView.setError(getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }

    /**
     * Runs the same two checks as isPartnerEmailValid. It then rejects an address equal to the
     * stored one, ignoring case, when the partner is approved or daysAfter holds, showing a
     * different toast for each case. Only a new address, or a stale unapproved one, passes through
     * to saving.
     */
    private boolean isPartnerEmailExists() {
        if (TextUtils.isEmpty(mPartnerEmailView.getText())) {
            mPartnerEmailView.setError(getString(R.string.error_field_required));
            return false;
        }

        if (!CredentialsUtils.isEmailValid(mPartnerEmailView.getText().toString())) {
            mPartnerEmailView.setError(getString(R.string.error_invalid_email));
            return false;
        }

        if (mPartnerEmailView.getText().toString().equalsIgnoreCase(mCoupleProfile.getPartnerEmail()) &&
                mCoupleProfile.getStatus() == ApprovalStatus.APPROVED) {
            if (null != mListener) {
                mListener.showToast(R.string.partner_recieved_invitation);
            }
            return false;
        }

        if (mPartnerEmailView.getText().toString().equalsIgnoreCase(mCoupleProfile.getPartnerEmail()) &&
                DateUtils.daysAfter(new Date(mCoupleProfile.getLastUpdated()), new Date(), 1)) {
            if (null != mListener) {
                mListener.showToast(R.string.partner_recieved_waiting_invitation);
            }
            return false;
        }

        return true;
    }

    /**
     * Needs a valid email in the field and a profile whose partner id is neither null nor 0. For
     * example, a partner id of 0 puts the required-field error on the save button and blocks the
     * send actions.
     */
    private boolean isPartnerId() {
        if(isPartnerEmailValid()) {
            if (mCoupleProfile != null && mCoupleProfile.getPartnerId() != null && mCoupleProfile.getPartnerId()!= 0){
                return true;
            } else {
                mSaveBtn.setError(getString(R.string.error_field_required));
                return false;
            }
        }
        return false;
    }

    private void sendPartnerGift(){
        // The listener check comes first, so validation errors are not shown while the fragment is
        // detached.
        if (null != mListener && isPartnerId()) {
            mListener.sendPartnerGift(mCoupleProfile.getPartnerId());
        }
    }

    private void sendPartnerSong(){
        if (null != mListener && isPartnerId()) {
            mListener.sendPartnerSong(mCoupleProfile.getPartnerId());
        }
    }

    private void sendPartnerMessage(){
        if (null != mListener && isPartnerId()) {
            mListener.sendPartnerMessage(mCoupleProfile.getPartnerId());
        }
    }

    private void saveEmail(){
        if (null != mListener && isPartnerEmailExists()) {
            // Progress is shown before the task starts, and both callbacks hide it again.
            mListener.showProgress(true);
            // Sends the text currently in the field, not the stored email, using the host's
            // authentication.
            coupleEmailApiTask = new CoupleEmailApiTask(mPartnerEmailView.getText().toString(), mListener.authentication(),this);
            coupleEmailApiTask.execute();
        }
    }

    @Override
    public void onFailSaveEmail(int message) {
        if (null != mListener) {
            mListener.showProgress(false);
            mListener.showToast(message);
        }
    }

    @Override
    public void onSuccessSaveEmail(CouplesProfile user) {
        if (null != mListener) {
            mListener.showProgress(false);
            mSaveBtn.setText(R.string.resend_invite);
            mCoupleProfile=user;
            mListener.onSavePartner(user);
        }
    }

    /**
     * The host contract. Navigation, progress, toasts, authentication and persisting the saved
     * partner are all delegated here.
     */
    public interface OnDashboardFragmentInteractionListener {
        void toCoupleDetails();
        void sendPartnerGift(Integer partnerId);
        void sendPartnerSong(Integer partnerId);
        void sendPartnerMessage(Integer partnerId);
        void showProgress(boolean show);
        AuthenticationDto authentication();
        void showToast(int message);
        void onSavePartner(CouplesProfile couplesProfile);
    }
}
