/*
 * Part of the app's host under Robolectric (see StartApp): lets TabHost and its TabSpec run their
 * own framework code, as on a device, in place of Robolectric's legacy shadow, which keeps tabs in
 * a list of its own and finds no TabWidget in a tab host that is not yet in an activity's window.
 * The start command and the tests use it.
 */
package com.evtaza.launcher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
