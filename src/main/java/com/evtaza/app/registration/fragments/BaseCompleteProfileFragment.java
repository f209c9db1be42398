/*
 * Base fragment for the profile completion screens, with empty toolbar and title hooks and a back
 * action routed to onBackButtonPressed.
 */
package com.evtaza.app.registration.fragments;

import com.evtaza.app.main.BaseBackFragment;

public class BaseCompleteProfileFragment extends BaseBackFragment {


    @Override
    public void addTitle() {

    }
    @Override
    public void initializeToolbar() {

    }

    public void onBackButtonPressed() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Calls onBackButtonPressed, which does nothing here, so subclasses override it to handle
     * back.
     */
    @Override
    public void onBack() {
        onBackButtonPressed();
    }
}
