package com.evtaza.app.common;

/**
 * Life cycle calls a screen forwards to its presenter.
 */
public interface Presenter {
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
