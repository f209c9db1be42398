/*
 * Base for full-screen framework dialog fragments. onCreate applies a style without a title,
 * onStart stretches the window to the screen, and onClick dismisses the dialog when the clicked
 * view is closeButton. One progress dialog is made on first use, reused, and closed when the view
 * is destroyed.
 */
package com.evtaza.app.common.fragments;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtaza.app.R;

/**
 * A framework dialog fragment that fills the screen (its hosts are framework activities). A click
 * on closeButton, when a subclass sets it, closes the dialog; showProgress shows a wait dialog.
 */
public abstract class BaseFullScreenFragment extends DialogFragment implements View.OnClickListener {

    protected View closeButton;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs on every start, so the dialog also fills the screen when it comes back.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (closeButton != null && v == closeButton) {
            dismiss();
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            // Without an activity no dialog is made, and the show below does nothing.
            if (progressDialog == null && getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.loading));
                // Not cancelable: only showProgress(false) or the destruction of the view closes
                // it.
                progressDialog.setCancelable(false);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the wait dialog from outliving the fragment's view.
        showProgress(false);
        super.onDestroyView();
    }
}
