/*
 * Displays the user to be blocked, with their details and a gender icon, and a button that asks
 * BlockFlagUserPresenter to block them by id. The host activity must implement
 * OnFragmentInteractionListener. onAttach enforces that, and onCreateView takes the host's
 * authentication() to build the presenter. The target ToUser travels in the arguments Bundle from
 * newInstance to onCreate. Of the BlockFlagView callbacks, only block success and progress do
 * anything here; success shows a dialog whose OK button hands control back through
 * onSuccessAction().
 */
package com.evtaza.app.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.PageResponse;
import com.evtaza.app.gift.model.ToUser;
import com.evtaza.app.main.BaseBackFragment;
import com.evtaza.app.user.model.UserBlockedDto;
import com.evtaza.app.user.presenter.BlockFlagUserPresenter;
import com.evtaza.app.user.views.BlockFlagView;

/**
 * Use the {@link BlockUserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BlockUserFragment extends BaseBackFragment implements BlockFlagView {
    // the fragment initialization parameters
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_FROM_PAGE = "fromPage";
    private String mFromPage;
    /**
     * Target user read back from the arguments in onCreate; onCreateView and the block button
     * dereference it, so the fragment must be created through newInstance.
     */
    private ToUser mToUser;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the callbacks below check it for
     * null because it is null whenever the fragment is not attached.
     */
    private OnFragmentInteractionListener mListener;
    private BlockFlagUserPresenter blockFlagUserPresenter;

    public BlockUserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BlockUserFragment.
     */
    public static BlockUserFragment newInstance(ToUser toUser) {
        BlockUserFragment fragment = new BlockUserFragment();
        Bundle args = new Bundle();
        // The key is named for a user id but holds the whole serializable ToUser, and onCreate
        // reads it back with the same key.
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
    public void onResume() {
        // The title is reapplied on every resume, not only at creation, so it comes back whenever
        // the fragment returns to the foreground.
        addTitle();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_block_user, container, false);
        // Relies on mListener, which onAttach sets before the framework calls onCreateView.
        blockFlagUserPresenter = new BlockFlagUserPresenter(this, mListener.authentication());

        TextView userDetails = (TextView) view.findViewById(R.id.user_details);
        userDetails.setText(mToUser.getUserDetails());
        ImageView userGender = (ImageView) view.findViewById(R.id.user_gender);
        // Gender is compared with the enum constant's name, so any string other than MALE's name
        // gets the female icon.
        userGender.setImageResource(mToUser.getGender().equals(Gender.MALE.name()) ? R.drawable.male_icon : R.drawable.female_icon);

        view.findViewById(R.id.block_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is sent; the outcome comes back through the BlockFlagView callbacks
                // such as onSuccessBlockUser.
                blockFlagUserPresenter.block(mToUser.getId());
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        setTitle(getString(R.string.title_activity_block_user));
    }

    @Override
    public void onSuccessBlockUser(Integer userId) {
        // No dialog is built once the activity is gone or finishing, since the dialog needs a live
        // window to show in.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mListener != null) {
            mListener.showProgress(false);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(R.string.block_user_success_title);
        alertDialog.setMessage(getResources().getString(R.string.block_user_success_body));
        // Where to go after a block is left to the host: pressing OK calls onSuccessAction if the
        // fragment is still attached.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onSuccessAction();
                        }
                    }
                });

        alertDialog.show();

        // getButton only returns the button after show() has created the dialog's views, so the
        // recolor must come after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorAccent));

    }

    @Override
    public void onBack() {
        // Back closes the whole host activity instead of popping this fragment.
        getActivity().finish();
    }


    /**
     * Flag, unblock and page-load results belong to other screens sharing BlockFlagView and are
     * ignored here.
     */
    @Override
    public void onSuccessFlagUser(Integer userId) {

    }

    @Override
    public void onSuccessUnBlockUser(Integer userId) {

    }

    @Override
    public void onSuccessLoadBlockedPage(PageResponse<UserBlockedDto> response) {

    }

    @Override
    public void onSuccessLoadFlaggedPage(PageResponse<UserBlockedDto> response) {

    }


    @Override
    public void showProgress(boolean show) {
        if (mListener != null) {
            mListener.showProgress(show);
        }
    }

    /**
     * Toast requests are dropped on this screen, whereas the flag screen forwards them to its
     * host.
     */
    @Override
    public void showToast(int resId) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        AuthenticationDto authentication();

        /**
         * Called when the user dismisses the block-success dialog; the host decides where to go
         * next.
         */
        void onSuccessAction();

        void showProgress(boolean show);

    }
}
