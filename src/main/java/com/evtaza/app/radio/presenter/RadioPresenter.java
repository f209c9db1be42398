/*
 * Contract between the radio screen and its presenter: load a filtered page of stations, like,
 * unlike, block or unblock a station, count ad and content views, and release held references
 * through onDestroy.
 */
package com.evtaza.app.radio.presenter;

import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.radio.model.RadioFilter;

public interface RadioPresenter  {
    void loadRadioPage(Integer page, RadioFilter radioFilter, Boolean hasFilter, AuthenticationDto authenticationDto);
    void likeUser(Integer radioStationId, AuthenticationDto authentication);
    void blockUser(Integer radioStationId, AuthenticationDto authentication);
    void unlikeUser(Integer radioStationId, AuthenticationDto authentication);
    void unBlockUser(Integer radioStationId, AuthenticationDto authentication);
    void incrementViews(Integer adId, AuthenticationDto user);
    void incrementRadioViews(Integer radioStationId, Long radioContentId, Long radioFileId, Integer duration_seconds, AuthenticationDto user);
    void onDestroy();
}
