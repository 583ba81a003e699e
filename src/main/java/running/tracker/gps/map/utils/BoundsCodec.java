/*
 * Converts LatLngBounds to and from a compact string by encoding the northeast and southwest
 * corners as a two-point polyline, so corners round to 1e-5 degrees. Decoding rebuilds the
 * smallest bounds holding the decoded points.
 */
package running.tracker.gps.map.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BoundsCodec {

    /**
     * An empty list reaches LatLngBounds.Builder.build with no points, which throws
     * IllegalStateException.
     */
    public static LatLngBounds boundsOf(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public static String encodeBounds(LatLngBounds bounds) {
        List<LatLng> points = new ArrayList<>();
        points.add(bounds.northeast);
        points.add(bounds.southwest);
        return PolylineUtils.encodePolyline(points);
    }

    public static LatLngBounds decodeBounds(String encoded) {
        return boundsOf(PolylineUtils.decodePolyline(encoded));
    }
}
