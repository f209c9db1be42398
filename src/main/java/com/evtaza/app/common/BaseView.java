package com.evtaza.app.common;

/**
 * What every screen offers its presenter: a progress indicator and a toast.
 */
public interface BaseView {
    void showProgress(boolean show);

    void showToast(int resId);
}
