/*
 * Shows a dialog of share buttons and hands the tapped choice to the Shareable library. The caller
 * sets the url and title through the setters before showing the fragment. onCreateDialog inflates
 * the button layout and registers this fragment as the click listener for every button. onClick
 * turns the button id into a channel number, and share builds a one-off Shareable request that
 * carries the title as its message, the url and that channel.
 */
package com.evtaza.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evtaza.app.R;
import com.robertsimoes.shareable.Shareable;

public class ShareDialog extends DialogFragment implements View.OnClickListener {
    private final String TAG = ShareDialog.class.getSimpleName();
    /**
     * Link passed to Shareable; it is read only when a button is tapped, so it can be set at any
     * time before that.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    private ImageButton faceBookBtn,twitterBtn,plusBtn,mailBtn,tumblrBtn,redditBtn;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog attaches the view itself through setView
        // below.
        View reveal = View.inflate(getActivity().getApplicationContext(),
                R.layout.fragment_share_dialog, null);
        faceBookBtn =  (ImageButton) reveal.findViewById(R.id.button_facebook);
        faceBookBtn.setOnClickListener(this);

        twitterBtn = (ImageButton) reveal.findViewById(R.id.button_twitter);
        twitterBtn.setOnClickListener(this);

        plusBtn =  (ImageButton) reveal.findViewById(R.id.button_gplus);
        plusBtn.setOnClickListener(this);

        mailBtn =  (ImageButton) reveal.findViewById(R.id.button_email);
        mailBtn.setOnClickListener(this);

        tumblrBtn =  (ImageButton) reveal.findViewById(R.id.button_tumblr);
        tumblrBtn.setOnClickListener(this);

        redditBtn =  (ImageButton) reveal.findViewById(R.id.button_reddit);
        redditBtn.setOnClickListener(this);

        Button shareCancelButton = (Button) reveal.findViewById(R.id.share_cancel);
        shareCancelButton.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setView(reveal).setCancelable(false);
        return builder.create();
    }

    /**
     * Ids not listed fall through the switch and do nothing. Only share_cancel dismisses; the
     * share buttons leave the dialog open, so several channels can be used in turn.
     */
    @Override
    public void onClick(View view) {
        // channel numbers are the Shareable library's social channel ids
        switch (view.getId()) {
            case R.id.share_cancel:
                dismiss();
                break;
            case R.id.button_facebook:
                share(1);
                break;
            case R.id.button_twitter:
                share(2);
                break;
            case R.id.button_tumblr:
                share(3);
                break;
            case R.id.button_gplus:
                share(5);
                break;
            case R.id.button_reddit:
                share(6);
                break;
            case R.id.button_email:
                share(8);
                break;
        }
    }

    /**
     * A new Shareable is built on every tap, so values changed through the setters while the
     * dialog is open apply to the next tap.
     */
    private void share(int channel) {
        new Shareable.Builder(getActivity())
                .message(shareTitle)
                .url(url)
                .socialChannel(channel)
                .build()
                .share();
}
}
