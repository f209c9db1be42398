/*
 * Stand-in for the Google Maps SDK (not served by a registry): a marker on a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private final Runnable onChange;

    /**
     * onChange is run when the marker's look changes, so that the map redraws it.
     */
    public Marker(MarkerOptions options, Runnable onChange) {
        position = options.position;
        icon = options.icon;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
