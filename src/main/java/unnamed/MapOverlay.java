/*
 * attach takes no map argument, so each implementation must already hold the map it draws on.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * An overlay a live map can carry: it is attached once the map is ready and gives the bounds the
 * camera should fit.
 */
public interface MapOverlay {
    void attach();

    LatLngBounds getBounds();
}
