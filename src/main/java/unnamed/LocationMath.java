/*
 * Stateless static helpers that treat null input by returning false or 0 rather than throwing.
 */
package unnamed;

import android.location.Location;

/**
 * Small location sums for LocationFilter.
 */
class LocationMath {

    /**
     * A usable fix has a latitude within ±90, a longitude within ±180, is not the 0,0 placeholder
     * and carries a time.
     */
    static boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // NaN fails every comparison, so it is tested explicitly; a latitude of exactly 90.0 still
        // counts as valid.
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return false;
        }
        if (lat == 0 && lng == 0) {
            return false;
        }
        // A time of 0 or less means the fix carries no time.
        return location.getTime() > 0;
    }

    /**
     * Metres between two fixes; 0 when either is missing.
     */
    static float distanceBetween(Location from, Location to) {
        if (from == null || to == null) {
            return 0f;
        }
        // distanceTo gives the approximate metres between the two positions.
        return from.distanceTo(to);
    }

    /**
     * Metres per second over a gap in milliseconds: 10 m in 2000 ms gives 5. A gap of 0 or less
     * gives 0.
     */
    static float calculateSpeed(float distanceMeters, long millis) {
        if (millis <= 0) {
            return 0f;
        }
        // Multiplying by 1000 turns per millisecond into per second.
        return distanceMeters * 1000f / millis;
    }
}
