/*
 * Callback to toggle a progress display and supply the current AuthenticationDto.
 */
package com.evtaza.app.datingPlaces.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;

public interface OnDatingPlaceFragmentInteractionListener {

    void showProgress(boolean show);


    AuthenticationDto authentication();
}
