/*
 * Lets its implementer hand over an AuthenticationDto through authentication().
 */
package com.evtaza.app.dailyQuestions.listeners;

import com.evtaza.app.authentication.dto.AuthenticationDto;

public interface OnDailyQuestionFragmentInteractionListener{

    AuthenticationDto authentication();
}
