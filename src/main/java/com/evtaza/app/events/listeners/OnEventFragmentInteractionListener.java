/*
 * Callbacks the events fragments call on their host to toggle progress, show a toast, read the
 * current authentication and switch to the events view.
 */
package com.evtaza.app.events.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;

public interface OnEventFragmentInteractionListener {
    void showProgress(boolean show);

    void showToast(int message);

    AuthenticationDto authentication();

    void showEventsFragment();
}
