// Stands in for Google Maps' CameraUpdate (play-services-maps needs Google Play services to make a
// map, so a plain map stands in): a camera move that GoogleMap applies, to a place and zoom or to fit
// a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Null keeps the camera's target. */
    final LatLng target;
    /** NaN keeps the camera's zoom. */
    final float zoom;
    /** When set, the camera fits these bounds into width x height (0: the map's size) less padding. */
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
