/*
 * Stand-in for the Google Maps SDK (not served by a registry): makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((map, width, height) -> map.setCamera(latLng, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((map, width, height) -> map.setCamera(map.target, map.zoom + 1));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, width, height) -> map.setCamera(map.target, zoom));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, width, height) -> {
            double spanX = GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude);
            double spanY = GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude);
            double room = Math.max(Math.min(width, height) - 2 * padding, 1);
            double span = Math.max(spanX, spanY);
            float zoom = span <= 0 ? GoogleMap.MAX_ZOOM : (float) (Math.log(room / (GoogleMap.TILE * span)) / Math.log(2));
            map.setCamera(bounds.getCenter(), zoom);
        });
    }
}
