/*
 * Asks the user for an email address during a social sign-in and hands it back to the hosting
 * activity. newInstance stores the request and provider in the fragment arguments, and
 * onCreateDialog reads them back, inflates the layout and routes both buttons to onClick. On
 * continue, the input is checked, the email is written into the request and the activity, captured
 * as the listener in onAttach, receives it; the other button just closes the dialog. showProgress
 * shows or hides the progress view with a short fade.
 */
package com.evtaza.app.authentication.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.SocialAccessTokenRequest;
import com.evtaza.app.common.SocialProvider;
import com.evtaza.app.utils.Utils;

public class ChangeEmailDialog extends DialogFragment implements View.OnClickListener {
    private final String TAG = ChangeEmailDialog.class.getSimpleName();


    /**
     * Argument keys under which newInstance stores the request and the provider for onCreateDialog
     * to read back.
     */
    private static final String ARG_SOCIAL_FILTER = "socialAccessTokenRequest";
    private static final String ARG_SOCIAL_PROVIDER = "arg_social_provider";
    /**
     * The host activity, cast in onAttach; it receives the completed request when the user taps
     * continue.
     */
    private OnSocialLoginListener onSocialLoginListener;
    private View mProgressView;
    private EditText emailEdit;
    private SocialAccessTokenRequest socialAccessTokenRequest;
    private SocialProvider provider;

    /**
     * Both values go through putSerializable, so they survive the fragment being recreated by the
     * framework.
     */
    public static ChangeEmailDialog newInstance(SocialAccessTokenRequest socialAccessTokenRequest,
                                                SocialProvider provider) {
        ChangeEmailDialog fragment = new ChangeEmailDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOCIAL_FILTER, socialAccessTokenRequest);
        args.putSerializable(ARG_SOCIAL_PROVIDER, provider);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnSocialLoginListener {
        void onSocialLogin(SocialProvider provider, SocialAccessTokenRequest socialAccessTokenRequest);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // OnSocialLoginListener.
        onSocialLoginListener = (OnSocialLoginListener) this.getActivity();
    }

    /**
     * On API 13 and later, sets the visibility at once, then animates alpha to 1 or 0 over the
     * platform's short animation time; older versions only switch visibility.
     */
    protected void showProgress(final boolean show) {
        int shortAnimTime;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the final visibility again once the fade ends, so the view is left in
                    // the requested state.
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = View.inflate(getActivity().getApplicationContext(), R.layout.login_email_dialog, null);
        // Without arguments, as when created outside newInstance, the request and provider fields
        // stay null.
        if (getArguments() != null) {
            socialAccessTokenRequest = (SocialAccessTokenRequest) getArguments().getSerializable(ARG_SOCIAL_FILTER);
            provider = (SocialProvider) getArguments().getSerializable(ARG_SOCIAL_PROVIDER);
        }

        mProgressView = v.findViewById(R.id.update_user_progress);


        emailEdit = (EditText) v.findViewById(R.id.emailEditText);
        Button continueBtn = (Button) v.findViewById(R.id.continue_btn);
        Button noThanksBtn = (Button) v.findViewById(R.id.no_thanx_btn);
        TextView subtitleText = (TextView) v.findViewById(R.id.SubtitleText);
        continueBtn.setOnClickListener(this);
        noThanksBtn.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Not cancelable, so back presses and outside taps do nothing; only the no-thanks button
        // closes it.
        builder.setView(v).setCancelable(false);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.continue_btn:

                if (checkIfValidInput()) {
                    // The request passed to newInstance is changed in place and the same object
                    // goes to the listener.
                    socialAccessTokenRequest.setEmail(emailEdit.getText().toString());
                    // The provider argument is always the INSTAGRAM constant here.
                    onSocialLoginListener.onSocialLogin(SocialProvider.INSTAGRAM, socialAccessTokenRequest);
                }
                break;

            case R.id.no_thanx_btn:
                // Closes the dialog without calling the listener.
                this.dismiss();
        }

    }

    /**
     * Returns false and shows the invalid-email error on the field when the text is null, empty or
     * rejected by Utils.isValidEmail; for example, an empty field fails the equals("") check.
     */
    private boolean checkIfValidInput() {

        Log.i(TAG, "");
        boolean valid = true;
        if (emailEdit.getText() == null || emailEdit.getText().toString().equals("") || !Utils.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getActivity().getResources().getString(R.string.error_invalid_email));
            valid = false;
        }
        return valid;
    }


}
