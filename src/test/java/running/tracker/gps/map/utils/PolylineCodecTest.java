/*
 * Checks that a route of LatLng points survives the polyline encoder and decoder at five-decimal
 * precision. It also checks that bounds built from unordered points keep their north-east and
 * south-west corners through BoundsCodec's encode and decode. Neither test runs under Robolectric,
 * because both codecs work on plain values.
 */
package running.tracker.gps.map.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Routes are stored as encoded polylines ("locs") and their bounds ("path_bounds"). */
public class PolylineCodecTest {

    @Test
    public void routeRoundTripsAtFiveDecimals() {
        List<LatLng> route = Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95),
                new LatLng(43.252, -126.453));
        // The encoder rounds each coordinate to 1e-5 degrees, so the third point decodes back
        // within 1e-6 of its input.
        String encoded = PolylineUtils.encodePolyline(route);
        // The well-known reference string for these three points.
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", encoded);
        List<LatLng> decoded = PolylineUtils.decodePolyline(encoded);
        assertEquals(3, decoded.size());
        assertEquals(43.252, decoded.get(2).latitude, 1e-6);
        assertEquals(-126.453, decoded.get(2).longitude, 1e-6);
    }

    @Test
    public void boundsKeepTheirCornersWhateverTheOrder() {
        // The points are in no order; the north-east corner must get the largest latitude and
        // longitude and the south-west corner the smallest.
        LatLngBounds bounds = BoundsCodec.boundsOf(Arrays.asList(new LatLng(10.0, 20.0),
                new LatLng(-5.123456, 30.5), new LatLng(2.0, 25.0)));
        LatLngBounds decoded = BoundsCodec.decodeBounds(BoundsCodec.encodeBounds(bounds));
        assertEquals(10.0, decoded.northeast.latitude, 1e-6);
        assertEquals(30.5, decoded.northeast.longitude, 1e-6);
        // -5.123456 comes back as -5.12346, so the encoded bounds are rounded to five decimals
        // like the route.
        assertEquals(-5.12346, decoded.southwest.latitude, 1e-6);
        assertEquals(20.0, decoded.southwest.longitude, 1e-6);
    }
}
