/*
 * Stand-in for the Google Maps SDK (not served by a registry): a circle on a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private boolean visible = true;
    private final Runnable onChange;

    /**
     * onChange is run when the circle's look changes, so that the map redraws it.
     */
    public Circle(CircleOptions options, Runnable onChange) {
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
        this.onChange = onChange;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }
}
