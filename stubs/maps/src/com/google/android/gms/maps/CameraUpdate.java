/*
 * Stand-in for the Google Maps SDK (not served by a registry): a move of a map's camera.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    interface Move {
        void apply(GoogleMap map, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
