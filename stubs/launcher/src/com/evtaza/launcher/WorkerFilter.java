/*
 * Part of the app's host under Robolectric (see StartApp): lets android.widget.Filter run its own
 * framework code, filtering on its worker thread and publishing on the main thread as on a
 * device, in place of Robolectric's shadow, which filters on the calling thread.
 */
package com.evtaza.launcher;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

@Implements(Filter.class)
public class WorkerFilter {
}
