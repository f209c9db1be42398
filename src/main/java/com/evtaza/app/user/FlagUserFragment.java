/*
 * Lets the user report another user by choosing one reason in a radio group, or typing free text
 * for the other choice, and sends the resulting UserFlagRequest to BlockFlagUserPresenter with the
 * target's id. The radio listener rewrites the request on each change so that at most the chosen
 * reason flag is true, and it enables the text field only for the other choice. The flag button
 * then validates the choice and submits it. As on the block screen, the host must implement
 * OnFragmentInteractionListener, supply authentication for the presenter, and receive toasts,
 * progress and the post-success onSuccessAction call.
 */
package com.evtaza.app.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.model.UserBlockedDto;
import com.evtaza.app.user.model.UserFlagRequest;
import com.evtaza.app.user.presenter.BlockFlagUserPresenter;
import com.evtaza.app.user.views.BlockFlagView;

/**
 * Use the {@link FlagUserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FlagUserFragment extends BaseBackFragment implements BlockFlagView {
    // the fragment initialization parameters
    private static final String ARG_USER_ID = "userId";
    /**
     * Target user restored from the arguments in onCreate and dereferenced in onCreateView and on
     * submit, so creation must go through newInstance.
     */
    private ToUser mToUser;

    private OnFragmentInteractionListener mListener;
    private BlockFlagUserPresenter blockFlagUserPresenter;
    /**
     * Single request shared by the radio listener, which sets its reason flags, and the flag
     * button, which adds the other text and submits it; it is rebuilt on each onCreateView.
     */
    private UserFlagRequest userFlagRequest;
    /**
     * Its enabled state also records that the other choice is selected: the flag button reads its
     * text only while it is enabled.
     */
    private EditText mOtherEditText;
    private RadioGroup radioGroup;


    public FlagUserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FlagUserFragment.
     */
    public static FlagUserFragment newInstance(ToUser toUser) {
        FlagUserFragment fragment = new FlagUserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER_ID, toUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mToUser = (ToUser) getArguments().getSerializable(ARG_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flag_user, container, false);
        // mListener is already set here because onAttach runs before onCreateView.
        blockFlagUserPresenter = new BlockFlagUserPresenter(this, mListener.authentication());
        TextView userDetails = (TextView) view.findViewById(R.id.user_details);
        userDetails.setText(mToUser.getUserDetails());
        ImageView userGender = (ImageView) view.findViewById(R.id.user_gender);
        userGender.setImageResource(mToUser.getGender().equals(Gender.MALE.name()) ? R.drawable.male_icon : R.drawable.female_icon);
        userFlagRequest = new UserFlagRequest();

        mOtherEditText = (EditText) view.findViewById(R.id.other_edit_text);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Can access radio buttons using R.id - ids here
                switch (checkedId) {
                    // Every case sets all five flags, not just the chosen one, so switching
                    // choices never leaves two reasons true; for example, picking harassment after
                    // offensive turns offensive back to false. Each fixed reason also disables the
                    // text field, clears its error and empties the others text.
                    case R.id.flag_ans_discriminatory:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(false);
                        userFlagRequest.setOffensive(false);
                        userFlagRequest.setDiscriminatory(true);
                        userFlagRequest.setHarrassment(false);
                        userFlagRequest.setNotRelevant(false);
                        userFlagRequest.setUncivil(false);
                        userFlagRequest.setOthers("");
                        break;
                    case R.id.flag_ans_harrassment:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(false);
                        userFlagRequest.setOffensive(false);
                        userFlagRequest.setDiscriminatory(false);
                        userFlagRequest.setHarrassment(true);
                        userFlagRequest.setNotRelevant(false);
                        userFlagRequest.setUncivil(false);
                        userFlagRequest.setOthers("");
                        break;
                    // Other clears all five flags and enables the field but sets no others text
                    // here; the text is copied in only when the flag button is pressed, so typing
                    // done later is included.
                    case R.id.flag_ans_not_other:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(true);
                        userFlagRequest.setOffensive(false);
                        userFlagRequest.setDiscriminatory(false);
                        userFlagRequest.setHarrassment(false);
                        userFlagRequest.setNotRelevant(false);
                        userFlagRequest.setUncivil(false);
                        break;
                    case R.id.flag_ans_not_relevant:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(false);
                        userFlagRequest.setOffensive(false);
                        userFlagRequest.setDiscriminatory(false);
                        userFlagRequest.setHarrassment(false);
                        userFlagRequest.setNotRelevant(true);
                        userFlagRequest.setUncivil(false);
                        userFlagRequest.setOthers("");
                        break;
                    case R.id.flag_ans_offensive:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(false);
                        userFlagRequest.setOffensive(true);
                        userFlagRequest.setDiscriminatory(false);
                        userFlagRequest.setHarrassment(false);
                        userFlagRequest.setNotRelevant(false);
                        userFlagRequest.setUncivil(false);
                        userFlagRequest.setOthers("");
                        break;
                    case R.id.flag_ans_uncivil:
                        mOtherEditText.setError(null);
                        mOtherEditText.setEnabled(false);
                        userFlagRequest.setOffensive(false);
                        userFlagRequest.setDiscriminatory(false);
                        userFlagRequest.setHarrassment(false);
                        userFlagRequest.setNotRelevant(false);
                        userFlagRequest.setUncivil(true);
                        userFlagRequest.setOthers("");
                        break;
                }
            }
        });
        // Starts disabled so that, before any choice, the button skips the free-text branch.
        mOtherEditText.setEnabled(false);
        view.findViewById(R.id.flag_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With other selected, empty text puts an error on the field and stops before any
                // request is made; otherwise the typed text becomes the others value.
                if(mOtherEditText.isEnabled()){
                    if (TextUtils.isEmpty(mOtherEditText.getText())) {
                        mOtherEditText.setError(getString(R.string.error_field_required));
                        return;
                    }
                    userFlagRequest.setOthers(mOtherEditText.getText().toString());
                }
                // Rejects a submit where no reason flag is true and no other text applies. Because
                // the branch above already stopped on empty text, this check can only fire while
                // the field is disabled, for instance when no radio button has been chosen and the
                // request's flags are still false.
                if(!userFlagRequest.isDiscriminatory() && !userFlagRequest.isOffensive() && !userFlagRequest.isHarrassment() &&
                        !userFlagRequest.isNotRelevant() && !userFlagRequest.isDiscriminatory() && !userFlagRequest.isUncivil() && (!mOtherEditText.isEnabled() || TextUtils.isEmpty(mOtherEditText.getText()))){
                    showToast(R.string.error_field_required);
                    return;
                }
                // The outcome comes back through the BlockFlagView callbacks, such as
                // onSuccessFlagUser.
                blockFlagUserPresenter.flag(mToUser.getId(), userFlagRequest);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Reapplied on each resume so the title survives returning to this screen.
        addTitle();
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later in onCreateView, where authentication and the
        // callbacks are first needed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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
    public void addTitle() {
        setTitle(getString(R.string.title_activity_flag_user));
    }


    /**
     * Block, unblock and page-load results are not used by this screen.
     */
    @Override
    public void onSuccessBlockUser(Integer userId) {

    }

    @Override
    public void onBack() {
        // Back closes the host activity rather than popping the fragment.
        getActivity().finish();
    }

    @Override
    public void onSuccessFlagUser(Integer userId) {
        // Skips the dialog when the activity is gone or finishing, since there is no window left
        // to show it in.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mListener != null) {
            mListener.showProgress(false);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(R.string.flag_user_success_title);
        alertDialog.setMessage(getResources().getString(R.string.flag_user_success_body));
        // Pressing OK hands navigation to the host; FlagUserActivity, for one, opens the radio
        // screen or finishes depending on where it was launched from.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onSuccessAction();
                        }
                    }
                });

        alertDialog.show();

        // The neutral button exists only after show(), so this recolor has to follow it.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorAccent));

    }

    @Override
    public void onSuccessLoadBlockedPage(PageResponse<UserBlockedDto> response) {

    }

    @Override
    public void onSuccessUnBlockUser(Integer userId) {

    }

    @Override
    public void onSuccessLoadFlaggedPage(PageResponse<UserBlockedDto> response) {

    }

    @Override
    public void showToast(int resId) {
        // Forwarded so the submit validation's message reaches the user through the host; it is
        // dropped while the fragment is detached.
        if (mListener != null) {
            mListener.showToast(resId);
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Credentials handed to the presenter when the view is created.
         */
        AuthenticationDto authentication();

        /**
         * Called after the user acknowledges the flag-success dialog.
         */
        void onSuccessAction();

        /**
         * Displays the message for the given string resource id on the fragment's behalf.
         */
        void showToast(int resId);

        void showProgress(boolean show);

    }
}
