/*
 * View contract for couple registration, switching between its first-step and second-step
 * fragments.
 */
package com.evtaza.app.registration.view;

public interface CoupleRegistrationView {
    void showFirstStepFragment();

    void showSecondStepFragment();
}
