/*
 * Receives sample pages from VoiceSamplePresenter: append adds a page, and removeAndAddList
 * replaces the list after a page-1 reload.
 */
package com.evtaza.app.registration.view;

import com.evtaza.app.registration.dto.LovstampSampleDto;

import java.util.List;

public interface VoiceSampleView {
    void append(List<LovstampSampleDto> lovstampSampleDtoList);

    void removeAndAddList(List<LovstampSampleDto> lovstampSampleDtoList);

    void showToast(int message);

}
