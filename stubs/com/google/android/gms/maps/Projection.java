// Stands in for Google Maps' Projection (play-services-maps needs Google Play services to make a map,
// so a plain map stands in): Web Mercator from the camera and the view's size, fixed when taken, so
// it can be used from any thread. At zoom z the world is 256 dp * 2^z wide; the camera's target is
// at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.worldSize = 256 * density * Math.pow(2, zoom);
        this.centreX = x(target.longitude);
        this.centreY = y(target.latitude);
        this.width = width;
        this.height = height;
    }

    /** The longitude's place from 0 (180 W) to 1 (180 E). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude's place from 0 (far north) to 1 (far south). */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /**
     * Ignores the camera's tilt and bearing, which the real Projection takes into account.
     */
    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - centreX;
        // The shorter way round the world.
        dx -= Math.rint(dx);
        double dy = y(location.latitude) - centreY;
        return new Point((int) Math.round(width / 2.0 + dx * worldSize), (int) Math.round(height / 2.0 + dy * worldSize));
    }
}
