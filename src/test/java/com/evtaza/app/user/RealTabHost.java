package com.evtaza.app.user;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as the device runs it. Robolectric's own shadows of it and of its tab specs find the
 * tab row only once the view is in the activity, which a fragment's onCreateView is not yet.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
