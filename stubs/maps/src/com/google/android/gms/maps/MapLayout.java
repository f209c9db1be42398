/*
 * Stand-in for the Google Maps SDK (not served by a registry): the plain view of a GoogleMap. It
 * draws the circles and markers, passes taps on to the map's listeners and holds the map's
 * controls (view 1, the compass, and view 2, the my-location button, in one RelativeLayout).
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MapLayout extends FrameLayout {

    GoogleMap map;
    private final ImageView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pinRadius;

    MapLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xffe8e4d8);
        pinRadius = 8 * getResources().getDisplayMetrics().density;
        RelativeLayout controls = new RelativeLayout(context);
        ImageView compass = new ImageView(context);
        compass.setId(1);
        compass.setImageResource(android.R.drawable.ic_menu_compass);
        compass.setVisibility(GONE);
        controls.addView(compass, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        myLocationButton = new ImageView(context);
        myLocationButton.setId(2);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(v -> moveToMyLocation());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        controls.addView(myLocationButton, params);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setMyLocationButtonShown(boolean shown) {
        myLocationButton.setVisibility(shown ? VISIBLE : GONE);
    }

    @SuppressLint("MissingPermission")
    private void moveToMyLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                map.setCamera(new LatLng(location.getLatitude(), location.getLongitude()), Math.max(map.zoom, 15));
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Circle circle : map.circles) {
            if (circle.isVisible()) {
                float[] centre = map.toScreen(circle.getCenter());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(centre[0], centre[1], (float) (circle.getRadius() / map.metresPerPixel()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : map.markers) {
            float[] point = map.toScreen(marker.getPosition());
            if (marker.getIcon() != null) {
                Bitmap icon = marker.getIcon().getBitmap();
                canvas.drawBitmap(icon, point[0] - icon.getWidth() / 2f, point[1] - icon.getHeight(), null);
            } else {
                canvas.drawCircle(point[0], point[1] - pinRadius, pinRadius, paint);
            }
        }
    }

    /**
     * A tap on a marker goes to the marker listener; unless that consumes it, the camera centres on
     * the marker. A tap elsewhere goes to the map click listener with the point tapped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
            performClick();
            Marker marker = markerAt(event.getX(), event.getY());
            if (marker != null) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
                    // Unlike the Maps SDK, which by default also opens the marker's info window,
                    // this stub only centres the camera, and a marker's title is never shown.
                    map.setCamera(marker.getPosition(), map.zoom);
                }
            } else if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(map.fromScreen(event.getX(), event.getY()));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Marker markerAt(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            float[] point = map.toScreen(marker.getPosition());
            float halfWidth = pinRadius;
            float height = 2 * pinRadius;
            if (marker.getIcon() != null) {
                halfWidth = marker.getIcon().getBitmap().getWidth() / 2f;
                height = marker.getIcon().getBitmap().getHeight();
            }
            if (Math.abs(x - point[0]) <= halfWidth && y <= point[1] && y >= point[1] - height) {
                return marker;
            }
        }
        return null;
    }
}
