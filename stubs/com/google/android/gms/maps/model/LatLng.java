// Stands in for Google Maps' LatLng (play-services-maps needs Google Play services to make a map, so a
// plain map stands in): a latitude clamped to [-90, 90] and a longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model;

/**
 * Has no equals or hashCode here, so two LatLngs with the same coordinates are unequal, unlike the
 * real LatLng.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude >= -180 && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
