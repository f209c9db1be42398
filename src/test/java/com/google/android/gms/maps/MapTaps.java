package com.google.android.gms.maps;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Test aid: the markers a map fragment shows, and a finger's tap on one of them.
 */
public final class MapTaps {

    private MapTaps() {
    }

    public static List<Marker> markers(SupportMapFragment fragment) {
        return ((MapLayout) fragment.getView()).map.markers;
    }

    /** Taps the marker's point. */
    public static void tap(SupportMapFragment fragment, Marker marker) {
        MapLayout view = (MapLayout) fragment.getView();
        float[] point = view.map.toScreen(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
        }
    }
}
