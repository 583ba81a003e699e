package running.tracker.gps.map.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Utilities for preprocessing and encoding/decoding Google Polylines.
 */
public class PolylineUtils {

    /**
     * Decodes an encoded location String to a List of LatLng objects.
     *
     * @param encodedString The encoded String.
     * @return A List of LatLng objects corresponding to the encodedString.
     */
    public static List<LatLng> decodePolyline(String encodedString) {
        // Input must be well formed; a truncated value makes charAt throw
        // StringIndexOutOfBoundsException.
        return (List<LatLng>) decodePolylineInternal(encodedString, false);
    }

    /**
     * Decodes an encoded location String to a PolylineOptions object.
     *
     * @param encodedString The encoded String.
     * @return A PolylineOptions object corresponding to the encodedString.
     */

    public static PolylineOptions decodePolylineOptions(String encodedString) {
        return (PolylineOptions) decodePolylineInternal(encodedString, true);
    }

    /**
     * Decodes an encoded location String and converts it either a List of LatLngs
     * or a PolylineOptions object.
     *
     * @param encodedString  The encoded String.
     * @param createPolyline Setting to {@code true} causes this method to create and return an
     *                       object of type {@link PolylineOptions}. Setting to {@code false}
     *                       causes this method to create and return a {@link List} of LatLng.
     * @return The decoded object.
     */
    private static Object decodePolylineInternal(String encodedString, boolean createPolyline) {
        int len = encodedString.length();

        PolylineOptions polyOptions = null;
        List<LatLng> latLngs = null;
        if (createPolyline) {
            polyOptions = new PolylineOptions();
        } else {
            latLngs = new ArrayList<>();
        }

        int index = 0;
        int lat = 0, lng = 0;

        while (index < len) {
            int result = 1;
            int shift = 0;
            int b;
            do {
                // b is the 5-bit chunk minus one. Starting result at 1 lets the 0x20 continuation
                // bits carry upward so these offsets cancel, leaving the plain sum of chunks. b >=
                // 0x1f means the chunk had its continuation bit set.
                b = encodedString.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // A set low bit means negative, which undoes the zigzag form. Each value is a delta
            // from the previous point.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            result = 1;
            shift = 0;
            do {
                b = encodedString.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // Coordinates are integers of 1e-5 degree, e.g. 3769417 gives 37.69417.
            LatLng latLng = new LatLng(lat * 1e-5, lng * 1e-5);

            if (latLngs != null) {
                latLngs.add(latLng);
            } else if (polyOptions != null) {
                polyOptions.add(latLng);
            }
        }

        if (latLngs != null) {
            return latLngs;
        } else if (polyOptions != null) {
            return polyOptions;
        } else {
            return null;
        }
    }

    /**
     * Throws on an empty list; a single point counts as closed.
     */
    public static boolean isClosed(List<LatLng> latLngs) {
        LatLng first = latLngs.get(0);
        LatLng last = latLngs.get(latLngs.size() - 1);
        return first.equals(last);
    }

    /**
     * Great-circle distance from the haversine central angle, using a mean earth radius in meters.
     */
    private static double distanceMeters(LatLng origin, LatLng dest) {
        // Take earth's radius as 6371009 meters constant
        return centralAngle(origin, dest) * 6371009.0;
    }

    static double haversineTerm(double angle) {
        // hav(x) = sin²(x/2).
        double sineFunction = Math.sin(angle * 0.5);
        return sineFunction * sineFunction;
    }

    /**
     * Encodes a sequence of LatLngs into an encoded components String.
     *
     * @param locations The locations to encode.
     * @return A String representing the encoded locations.
     */
    public static String encodePolyline(List<LatLng> locations) {
        StringBuffer result = new StringBuffer();
        long lastLatitude = 0;
        long lastLongitude = 0;
        for (LatLng location : locations) {
            // Rounds to 1e-5 degree, e.g. 12.345678 becomes 1234568. Each point stores only its
            // difference from the previous one.
            long latitude = Math.round(location.latitude * 1e5);
            long longitude = Math.round(location.longitude * 1e5);

            long dLatitude = latitude - lastLatitude;
            long dLongitude = longitude - lastLongitude;

            encodeValue(dLatitude, result);
            encodeValue(dLongitude, result);

            lastLatitude = latitude;
            lastLongitude = longitude;
        }

        return result.toString();
    }

    public static void encodeValue(long v, StringBuffer result) {
        long value = v;
        // Zigzag: shift left and invert negatives so the sign sits in bit 0, e.g. -1 becomes 1 and
        // 1 becomes 2.
        value = (value < 0) ? ~(value << 1) : (value << 1);
        // Emits 5 bits per character, lowest first, with 0x20 marking that more follow. Adding 63
        // keeps characters printable, e.g. 1 becomes '@'.
        while (value >= 0x20) {
            result.append(Character.toChars((int) ((0x20 | (value & 0x1f)) + 63)));
            value >>= 5;
        }
        result.append(Character.toChars((int) (value + 63)));
    }

    /**
     * Uses the Ramer–Douglas–Peucker algorithm to simplify a track.
     *
     * @param sourcePoints An iterable of type {@code LatLng} in which the order is respected
     *                     (ascending or descending).
     * @param tolerance    The Ramer–Douglas–Peucker algorithm tolerance value, in meters.
     * @return A list consisting of the simplified {@link LatLng} instances belonging to
     * {@literal sourcePoints}. The order of the simplified set corresponds to the
     * one of the input set.
     */
    public static List<LatLng> simplify(List<LatLng> sourcePoints, double tolerance) {
        // Throws for an empty list or a tolerance ≤ 0. sourcePoints must be modifiable, because a
        // closed polyline's last point is swapped during the run and restored before returning.
        int sourceSize = sourcePoints.size();
        if (sourceSize < 1) {
            throw new IllegalArgumentException("Polyline must have at least 1 point");
        }

        if (tolerance <= 0.0) {
            throw new IllegalArgumentException("Tolerance must be greater than zero");
        }

        final boolean isClosed = isClosed(sourcePoints);

        LatLng closure = null;
        // Nudging the last point by 1e-11 degrees keeps first and last unequal, so segment
        // distances are not all measured to a single point.
        if (isClosed) {
            // Polyline comparisons must treat "closure points" specially.
            closure = sourcePoints.get(sourcePoints.size() - 1);
            sourcePoints.remove(sourcePoints.size() - 1);
            // Close the polyline by adding the epsilon.
            sourcePoints.add(new LatLng(closure.latitude + 1e-11, closure.longitude + 1e-11));
        }

        Stack<int[]> stack = new Stack<>();

        double[] tolerances = new double[sourceSize];
        // Endpoints always survive. Points whose entry stays 0.0 are dropped at the end.
        tolerances[0] = 1.0;
        tolerances[sourceSize - 1] = 1.0;

        if (sourceSize > 2) {
            int first = 0;
            int last = sourceSize - 1;
            int index = 0;

            // An explicit stack replaces recursion; each entry is a [first, last] index pair still
            // to be split.
            stack.push(new int[]{first, last});

            double maxDistance = 0.0;
            while (stack.size() > 0) {
                int[] positions = stack.pop();
                maxDistance = 0.0;

                for (int i = positions[0] + 1; i < positions[1]; i++) {
                    double distance = perpendicularDistance(
                            sourcePoints.get(i),
                            sourcePoints.get(positions[0]),
                            sourcePoints.get(positions[1]));
                    if (distance > maxDistance) {
                        maxDistance = distance;
                        index = i;
                    }
                }

                // Only a point farther than tolerance splits its span, and its distance doubles as
                // the keep marker.
                if (maxDistance > tolerance) {
                    tolerances[index] = maxDistance;
                    stack.push(new int[]{positions[0], index});
                    stack.push(new int[]{index, positions[1]});
                }
            }
        }

        if (isClosed) {
            // Restore the closure points.
            sourcePoints.remove(sourcePoints.size() - 1);
            sourcePoints.add(closure);
        }

        List<LatLng> simplifiedPoints = new CopyOnWriteArrayList<>();

        int index = 0;
        for (LatLng point : sourcePoints) {
            if (tolerances[index] != 0.0) {
                simplifiedPoints.add(point);
            }

            index++;
        }
        return simplifiedPoints;
    }

    /**
     * Calculates the distance between a point and a line defined by two
     * other points.
     *
     * @param point  The point for which the distance to the line will be calculated.
     * @param start  The first point defining the line.
     * @param finish The seconds point defining the line.
     * @return The distance, in meters, between the line and the point.
     */
    public static double perpendicularDistance(LatLng point, LatLng start, LatLng finish) {
        // Equal endpoints would make the denominator of u zero, so the distance to that point is
        // returned instead.
        if (start.equals(finish)) {
            return distanceMeters(finish, point);
        }

        double lat0 = Math.toRadians(point.latitude);
        double lng0 = Math.toRadians(point.longitude);

        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);

        double lat2 = Math.toRadians(finish.latitude);
        double lng2 = Math.toRadians(finish.longitude);

        double dx = lat2 - lat1;
        double dy = lng2 - lng1;
        // u is the projection parameter along start→finish, computed on radian lat/lng as a flat
        // plane. Values below 0 or above 1 clamp to an endpoint.
        double u = ((lat0 - lat1) * dx + (lng0 - lng1) * dy) / (dx * dx + dy * dy);

        LatLng from = point;
        LatLng closestPoint;

        if (u <= 0) {
            closestPoint = start;
        } else if (u >= 1) {
            closestPoint = finish;
        } else {
            // Compare the offsets relative to the start point
            from = new LatLng(point.latitude - start.latitude, point.longitude - start.longitude);
            // Inside the segment, the point and its projection are both expressed as offsets from
            // start before measuring.
            closestPoint = new LatLng((finish.latitude - start.latitude) * u,
                    u * (finish.longitude - start.longitude));
        }

        return distanceMeters(from, closestPoint);
    }

    static double centralAngle(LatLng origin, LatLng dest) {
        // All that we need here is the angle formed by the two points on the
        // center of the Earth
        return haversineAngle(Math.toRadians(origin.latitude),
                Math.toRadians(origin.longitude),
                Math.toRadians(dest.latitude),
                Math.toRadians(dest.longitude));
    }

    /**
     * All angles are in radians.
     */
    private static double haversineAngle(double lat0, double lng0, double lat1, double lng1) {
        return centralAngleFromHav(haversineSum(lat0, lat1, lng0 - lng1));
    }

    static double centralAngleFromHav(double haversineCentralAngle) {
        // Inverse haversine: θ = 2·asin(√h).
        return 2.0 * Math.asin(Math.sqrt(haversineCentralAngle));
    }

    static double haversineSum(double lat0, double lat1, double longitudesDelta) {
        // hav(θ) = hav(Δlat) + cos(lat0)·cos(lat1)·hav(Δlng).
        return haversineTerm(lat0 - lat1) +
                haversineTerm(longitudesDelta) * Math.cos(lat0) * Math.cos(lat1);
    }
}
