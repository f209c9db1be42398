/*
 * Base fragment for the profile start steps. Each resume looks up eight circle images and the next
 * button, attaches the click listener and then calls the subclass's init. Tapping next plays a
 * sound and calls the subclass's onNext.
 */
package com.evtaza.app.registration.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evtaza.app.R;
import com.evtaza.app.common.SoundManager;

public abstract class BaseStartProfileFragment extends Fragment implements View.OnClickListener {

    protected ImageView mCircleImage1;
    protected ImageView mCircleImage2;
    protected ImageView mCircleImage3;
    protected ImageView mCircleImage4;
    protected ImageView mCircleImage5;
    protected ImageView mCircleImage6;
    protected ImageView mCircleImage7;
    protected ImageView mCircleImage8;
    protected Button nextButton;




    public abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the activity is finishing. Otherwise the layout must contain all eight
        // circle ids and next_submit, or nextButton is null and the setOnClickListener call
        // throws.
        if (getActivity() != null &&
                !getActivity().isFinishing()) {

            mCircleImage1 = getView().findViewById(R.id.circleImg1);
            mCircleImage2 = getView().findViewById(R.id.circleImg2);
            mCircleImage3 = getView().findViewById(R.id.circleImg3);
            mCircleImage4 = getView().findViewById(R.id.circleImg4);
            mCircleImage5 = getView().findViewById(R.id.circleImg5);
            mCircleImage6 = getView().findViewById(R.id.circleImg6);
            mCircleImage7 = getView().findViewById(R.id.circleImg7);
            mCircleImage8 = getView().findViewById(R.id.circleImg8);

            nextButton = getView().findViewById(R.id.next_submit);
            nextButton.setOnClickListener(this);

            // Called last so subclasses can already use the looked-up views and button.
            init();
        }
    }

    public abstract void init();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Only the next button is handled. Subclasses that register other views with this listener
        // must override onClick.
        if(view.getId() == R.id.next_submit){
            SoundManager.getInstance().playNextButton();
            onNext();
        }
    }

    public abstract void onNext();

    /**
     * Hands back handling to the hosting activity.
     */
    public void onBack() {
        getActivity().onBackPressed();
    }

}
