// Stands in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services to make a
// map, so a plain map stands in): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
