// Stands in for Google Maps' OnMapReadyCallback (play-services-maps needs Google Play services to make
// a map, so a plain map stands in): told once the stand-in map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
