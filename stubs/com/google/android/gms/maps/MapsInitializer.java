// Stands in for Google Maps' MapsInitializer (play-services-maps needs Google Play services to make a
// map, so a plain map stands in): the stand-in map needs no set-up, so it always succeeds (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        // Always 0 (success) here; the real initialize can return a failure code.
        return 0;
    }
}
