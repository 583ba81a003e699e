// Stands in for Google Maps' BitmapDescriptorFactory (play-services-maps needs Google Play services to
// make a map, so a plain map stands in): marker images from bitmaps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
