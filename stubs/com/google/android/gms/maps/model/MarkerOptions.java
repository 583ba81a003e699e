// Stands in for Google Maps' MarkerOptions (play-services-maps needs Google Play services to make a
// map, so a plain map stands in): where and how a marker's icon is put on the map.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    float rotation;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean flat;
    BitmapDescriptor icon;
    float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
