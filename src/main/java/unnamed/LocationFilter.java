/*
 * Keeps one shared filter that turns raw GPS fixes into a smoothed track, running speed and
 * distance. processFix is the entry point: it rejects invalid fixes, stores the first one as
 * lastFix, and caches fixes with accuracy worse than 40. After several such fixes in a row it
 * blends the new fix with the best cached one, then computes speed and distance from lastFix.
 * Accepted positions go through onLocationUpdate, which records bearing and altitude, notifies the
 * listener and widens the bounding box. processFix and appendSpeedDebug share the cache, lastFix
 * and speed, while the window methods share distance.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import running.tracker.gps.map.utils.BitmapUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LocationFilter {

    /**
     * Zero-length array used only as the monitor for creating and clearing the singleton.
     */
    private static final byte[] lock = new byte[0];
    private static LocationFilter instance;
    /**
     * Reported by getSpeed instead of speed while appendSpeedDebug has set useDummySpeed;
     * processFix clears the flag for each valid fix.
     */
    private float dummySpeed = 0;
    /**
     * Counts randomised speeds produced by appendSpeedDebug; once it passes 3, the speed is taken
     * from the cache instead.
     */
    private int dummyCount = 0;
    private boolean useDummySpeed = false;
    private float speed;
    /**
     * Creates the instance on first use; after reset() the next call builds a fresh one with empty
     * state.
     */
    public static LocationFilter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the singleton, keeping only the listener, the last fix and an altitude that was
     * set. It then replays the latest location with isUpdate true, so the listener sees it but the
     * bounds stay empty. Cache, speed, distance and window values start over. Returns the replayed
     * location, or null if there was none.
     */
    public static Location smoothLocation() {

        PositionListener listener = getInstance().listener;
        Location loc = getInstance().getLatestLocation();
        Location fix = getInstance().getLastFix();

        float alt = getInstance().getAltitude();
        boolean altUnset = getInstance().isAltitudeUnset();

        // Everything kept is captured above, because reset drops the old instance and the next
        // getInstance call creates a new one.
        reset();
        getInstance().setListener(listener);
        getInstance().setLastFix(fix);

        if (!altUnset) {
            getInstance().setAltitude(alt);
        }

        if (loc != null)
            getInstance().onLocationUpdate(new LatLng(loc.getLatitude(), loc.getLongitude()), loc, true);

        return loc;
    }


    /**
     * Axis-aligned box around every included position; all four fields stay null until the first
     * include.
     */
    public static class CoordinateBounds {

        private Double minLng = null;
        private Double maxLng = null;
        private Double minLat = null;
        private Double maxLat = null;

        public CoordinateBounds() {

        }

        public void include(LatLng latLng) {
            if (latLng == null)
                return;

            double newLat = latLng.latitude;
            double newLng = latLng.longitude;

            if (minLat == null) {
                minLat = newLat;
            } else if (minLat > newLat) {
                minLat = newLat;
            }

            if (maxLat == null) {
                maxLat = newLat;
            } else if (maxLat < newLat) {
                maxLat = newLat;
            }

            if (minLng == null) {
                minLng = newLng;
            } else if (minLng > newLng) {
                minLng = newLng;
            }

            if (maxLng == null) {
                maxLng = newLng;
            } else if (maxLng < newLng) {
                maxLng = newLng;
            }
        }

        /**
         * Returns an empty array until something is included; otherwise the order is min lng, min
         * lat, max lng, max lat.
         */
        public double[] getScaledBounds(float marginPercents) {
            if (minLat == null || maxLat == null || minLng == null || maxLng == null) {
                return new double[] {};
            }

            // each bound is multiplied by the given factor
            return new double[] {minLng * marginPercents, minLat * marginPercents, maxLng * marginPercents, maxLat * marginPercents};
        }
    }


    public interface PositionListener {
        void onPosition(LatLng l, boolean isLast);
    }

    private PositionListener listener;


    public float getAltitude() {
        return altitude;
    }

    /**
     * Only this setter marks altitude as known, so a stored 0 can be told apart from never having
     * had a reading.
     */
    private void setAltitude(float altitude) {

        this.altitude = altitude;
        altitudeSet = true;
    }


    public boolean isAltitudeUnset() {
        return !altitudeSet;
    }


    /**
     * Index -1 is outside the window slots, so this returns the running distance.
     */
    public float getSmoothedDefault() {
        return getWindowValue(-1);
    }

    public Location getLastFix() {
        return lastFix;
    }


    public float getBearing() {
        return bearing;
    }

    public Location getLatestLocation() {
        return latestLocation;
    }

    /**
     * Creates an empty box on demand, so the result is an empty array until a non-update position
     * has been included.
     */
    public double[] getBoundsArray() {
        if (bounds == null) {
            bounds = new CoordinateBounds();
        }
        return bounds.getScaledBounds(1);
    }

    private CoordinateBounds bounds = null;
    private float altitude = 0;
    private boolean altitudeSet = false;

    public float getSpeed() {
        return useDummySpeed ? dummySpeed : speed;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Records bearing and altitude from loc, notifies the listener, and widens the bounds only
     * when isUpdate is false, so replays from smoothLocation do not extend them. The listener and
     * bounds use position even when loc is null.
     */
    public synchronized void onLocationUpdate(LatLng position, Location loc, boolean isUpdate) {

        if (loc != null) {
            setLatestLocation(loc);

            if (loc.hasBearing()) {
                bearing = loc.getBearing();
            } else {
                // Without a reported bearing, it is derived from the previous position; on the
                // very first fix bearing keeps its old value.
                if (lastPosition != null) {
                    bearing = (float) bearingBetween(lastPosition.getLatitude(), lastPosition.getLongitude(), loc.getLatitude(), loc.getLongitude());
                }
            }

            if (loc.hasAltitude()) {
                setAltitude((float) loc.getAltitude());
            }

            lastPosition = loc;
        }

        if (listener != null) {
            listener.onPosition(position, isUpdate);
        }

        if (!isUpdate) {
            if (bounds == null) {
                bounds = new CoordinateBounds();
            }
            bounds.include(position);
        }
    }

    public void setLastFix(Location lastFix) {
        this.lastFix = lastFix;
    }


    public void setListener(PositionListener listener) {
        this.listener = listener;
    }


    /**
     * Negative indexes count from the end: with size 5, -1 gives index 4, while -6 gives -1, which
     * is out of range and returns null, as does an empty list.
     */
    public static <T> T elementAt(List<T> arr, int i) {
        int sz = arr.size();
        if (sz > 0) {
            if (i < 0) {
                i+=sz;
            }
            if (i >= 0 && i < sz) {
                return arr.get(i);
            }
        }

        return null;
    }

    /**
     * Initial great-circle bearing in degrees from the first point toward the second.
     */
    private double bearingBetween(double lat1, double lng1, double lat2, double lng2) {

        // convert degrees to radians
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // delta of longitude value
        double deltaLng = Math.toRadians(lng2 - lng1);

        // calculate bearing
        double bearing = Math.toDegrees(Math.atan2(Math.sin(deltaLng) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLng)));

        // normalize bearing value
        if (bearing < 0) {
            // atan2 yields -180 to 180, so for example -90 becomes 270, giving a range from 0 up
            // to 360.
            bearing += 360.0;
        }

        return bearing;
    }

    /**
     * Gives a speed between accepted fixes. With a last fix and cached inaccurate fixes, it walks
     * the cache from its newest entry until it meets the entry equal to lastFix, keeping the
     * lowest accuracy value seen, and sets useDummySpeed so getSpeed returns dummySpeed. With no
     * last fix or an empty cache, it switches back to the filtered speed.
     */
    public void appendSpeedDebug(StringBuilder sb) {
        int index = 0;
        if (lastFix != null && cache.size() != 0) {
            useDummySpeed = true;

            // most accurate cached fix newer than the last fix
            Location best = cache.peek();
            for (Location cached : cache) {
                if (cached.getLatitude() == lastFix.getLatitude() && cached.getLongitude() == lastFix.getLongitude() && cached.getTime() == lastFix.getTime()) {
                    break;
                }
                index++;
                if (best.getAccuracy() > cached.getAccuracy()) {
                    best = cached;
                }
            }
            // best can equal lastFix only when lastFix is the newest cached entry, because the
            // loop stops before evaluating the matching entry.
            if (best.getLatitude() == lastFix.getLatitude() && best.getLongitude() == lastFix.getLongitude() && best.getTime() == lastFix.getTime()) {
                // no better fix cached, vary the last speed slightly
                Random random = new Random();
                float base = speed;
                // Jitter stays within ±0.5% of the current speed; for example 4.0 gives a value
                // between 3.98 and 4.02.
                dummySpeed = base + 0.01f * base * (random.nextFloat() - 0.5f);
                dummyCount++;
                sb.append(",random ").append(dummyCount).append(", dummy speed ").append(dummySpeed);
                // Once more than three random values have been produced, the speed comes from the
                // cached fix and the cache is dropped, ending this fallback until new inaccurate
                // fixes arrive.
                if (dummyCount > 3) {
                    speed = best.getSpeed();
                    cache.clear();
                }
            } else {
                // Speed is computed on a copy, measured from the old lastFix before lastFix moves
                // to best, so the cached entry itself is unchanged.
                long sdt = best.getTime() - lastFix.getTime();
                Location copy = new Location(best);
                updateSpeed(copy, sdt, sb);
                dummySpeed = copy.getSpeed();
                lastFix = best;
                sb.append(", ").append(index).append(" as last");
                sb.append(", dummy speed ").append(dummySpeed);
            }
            return;
        }
        useDummySpeed = false;
    }

    /**
     * Copies of inaccurate fixes, newest at the head because push adds to the front; the tail
     * holds the oldest.
     */
    private Deque<Location> cache = new ArrayDeque<>();
    /**
     * Inaccurate fixes since the last attempt, capped at the cache size.
     */
    private int dropCount = 0;
    private Location lastFix = null;
    /**
     * Running distance, also overwritten by addWindowValue.
     */
    private float distance = 0;
    private Location latestLocation = null;
    private Location lastPosition = null;
    private float bearing = 0;

    /**
     * Returns 0 for a fix with accuracy 40 or better, which also clears the cache and counter. A
     * worse fix is cached: -1 tells the caller to skip it, and 1, after the third drop, tells it
     * to blend with the best cached fix. lastFix must be set.
     */
    private int checkAccuracy(Location l, StringBuilder sb) {
        if (l.getAccuracy() > 40 ) {
            cache.push(new Location(l));
            int addSize = cache.size();
            sb.append(", cache ").append(addSize);
            sb.append(", drop ").append(dropCount);
            // cache cleaning
            Iterator<Location> ii = cache.descendingIterator();
            while (ii.hasNext()) {
                Location qq = ii.next();

                // Walking from the oldest entry, anything more than 40 s older than lastFix is
                // removed; the first entry within 40 s stops the sweep.
                long sa = lastFix.getTime() - qq.getTime();
                if (sa > 40000) {
                    ii.remove();
                } else {
                    break;
                }
            }

            dropCount++;
            int avgCount = cache.size();
            // If cleaning left fewer entries than drops, the counter is lowered to match; for
            // example a count of 3 with 1 entry left becomes 1, which delays the next try.
            if (dropCount > avgCount) {
                dropCount = avgCount;
                sb.append(", new cache ").append(avgCount);
            }
            // Three drops in a row give -1, -1, then 1, and the counter reset restarts the cycle.
            if (dropCount < 3) {
                sb.append(", skip");
                return -1;
            } else {
                dropCount = 0;
                // new attempt
                sb.append(", try");
                return 1;
            }
        } else {
            dropCount = 0;
            cache.clear();
            // continue
            return 0;
        }
    }

    /**
     * Updates the filter with a new incoming GPS signal
     * @param newSignal incoming gps signal
     * @param isUpdateMap true - updates map
     * @param skipFilters true - accepts the signal even if it is less than 500 ms newer than the last fix
     * @return
     * -1 - signal was cached and skipped
     * 0 - signal was not taken as a new position
     * 1 - signal was taken as a new position
     */
    public int processFix(Location newSignal, boolean isUpdateMap, boolean skipFilters, StringBuilder sb) {

        synchronized (this) {

            Location l = newSignal;
            int r = 0;
            boolean doAddLocation = true;

            // validate basic GPS signal
            if (!LocationMath.isValidLocation(newSignal)) {
                // signal skip
                sb.append(", D");
                return 0;
            }

            // A valid fix ends any fallback speed set by appendSpeedDebug.
            useDummySpeed = false;

            // The first valid fix only seeds lastFix and the latest location; speed and distance
            // start from the next one.
            if (lastFix == null) {
                // first signal
                sb.append(", FR");
                setLatestLocation(newSignal);
                lastFix = newSignal;

                return 0; // treat this as skip

            }

            // check if location is accurate enough, or should be cached
            int v = checkAccuracy(l, sb);

            // skip this signal
            if (v < 0) {
                return v;
            } else if (v > 0) {

                // Starts from the newest cached entry, the copy of this signal pushed by
                // checkAccuracy, and takes the lowest accuracy among entries newer than lastFix;
                // the walk stops at the entry matching lastFix.
                Location bestFix = cache.peek();
                int avgCount = 0;
                for (Location qq : cache) {
                    if (lastFix.getTime() == qq.getTime() && lastFix.getLatitude() == qq.getLatitude() && lastFix.getLongitude() == qq.getLongitude()) {
                        break;
                    }
                    avgCount++;
                    if (qq.hasAccuracy() && bestFix.hasAccuracy()) {
                        if (qq.getAccuracy() < bestFix.getAccuracy()) {
                            bestFix = qq;
                        }
                    }
                }

                lastFix = bestFix;

                if (lastFix.hasAccuracy() && newSignal.hasAccuracy()) {
                    float fa = lastFix.getAccuracy();
                    float fb = newSignal.getAccuracy();

                    // The new signal is weighted by the other fix's share of the combined
                    // accuracy, so the more accurate point dominates: fa 10 and fb 50 give ratio
                    // 1/6, so the result is 1/6 new signal and 5/6 best fix.
                    float ratio = fa / (fa + fb);
                    // Blending a copy leaves the caller's Location unchanged.
                    l = new Location(newSignal);
                    l.setLatitude(ratio * l.getLatitude() + (1f - ratio) * lastFix.getLatitude());
                    l.setLongitude(ratio * l.getLongitude() + (1f - ratio) * lastFix.getLongitude());

                    sb.append(String.format(Locale.getDefault(), ", to (%.4f, %.4f)", WorkoutUtils.fractionalPart(l.getLatitude()), WorkoutUtils.fractionalPart(l.getLongitude())));
                }
                // signal adjusted, the best cached fix stays as last fix
                doAddLocation = false;
                sb.append(", ").append(avgCount).append(" AL");
            }

            sb.append(", ? ").append(isUpdateMap ? "1" : "0");

            long sdt = l.getTime() - lastFix.getTime(); // signed
            sb.append(", dt ").append(sdt / 1000);
            // too close to the last fix
            if (sdt < 500 && !skipFilters) {
                // signal older than the last fix
                if (sdt < 0) {
                    // A fix older than lastFix still adds its distance, fills a missing bearing
                    // and takes over the speed without smoothing. Both this branch and a gap of 0
                    // to 499 ms return 0.
                    distance = distance + lastFix.distanceTo(l);
                    if (!l.hasBearing())
                        l.setBearing(lastFix.bearingTo(l));
                    speed = l.getSpeed();
                    if (doAddLocation)
                        lastFix = l;

                    cache.clear();

                    if (isUpdateMap) {
                        onLocationUpdate(new LatLng(l.getLatitude(), l.getLongitude()), l, false);
                    }
                }
                return r;
            }
            // location is viable, need to calculate last speed used for averaging purposes
            float addDist = updateSpeed(l, sdt, sb);

            // The bearing from lastFix is filled only when the fix has none, and must be set
            // before lastFix is replaced below.
            if (!l.hasBearing())
                l.setBearing(lastFix.bearingTo(l));

            // increase distance aggregator
            distance = distance + addDist;

            // speed filtering and smoothing
            if (l.getSpeed() == 0 || speed == 0) {
                // A zero on either side restarts smoothing from the fix's own speed, so a stop is
                // reported at once.
                speed = l.getSpeed();
            } else {
                // Weights the new speed at 0.9: previous 5 and new 3 give 0.5 + 2.7 = 3.2.
                speed = 0.1f * speed+0.9f*l.getSpeed();
                sb.append(", BS -> ").append(speed);
            }

            // After a blend, lastFix stays the best cached fix, so the next gap and distance are
            // measured from it.
            if (doAddLocation)
                lastFix = l;

            if (isUpdateMap) {
                onLocationUpdate(new LatLng(l.getLatitude(), l.getLongitude()), l, false);
            }
            return 1;
        }
    }

    /**
     * Measures the distance from lastFix to newFix and converts it with the signed gap sdt. The
     * computed speed replaces the fix's own only when that is missing or not positive. Returns the
     * distance, which callers add to the total.
     */
    private float updateSpeed(Location newFix, long sdt, StringBuilder sb) {
        float addDist = LocationMath.distanceBetween(lastFix, newFix);
        float speedCalc = LocationMath.calculateSpeed(addDist, sdt);
        if (!newFix.hasSpeed()) {
            sb.append(", - -> ").append(speedCalc);
            newFix.setSpeed(speedCalc);
        } else if (newFix.getSpeed() <= 0) {
            sb.append(", 0 -> ").append(speedCalc);
            newFix.setSpeed(speedCalc);
        } else {
            sb.append(", ?-> ").append(speedCalc);
        }
        return addDist;
    }



    /**
     * Window index -1 routes to the adjusting branch of updateWindow.
     */
    public void addValue(float dist) {
        addWindowValue(-1, dist);
    }

    /**
     * For a slot 0 to 3, stores dist there and returns the sum of all four slots as the new total.
     * Otherwise it spreads the change from last to dist over the slots from the first: a slot that
     * would go negative becomes 0 and passes the deficit on, and the first slot that can absorb it
     * keeps the rest; it returns dist. Example: slots [2,3,0,0], last 10 and dist 7 give -3+2, so
     * slot 0 = 0, then -1+3, so slot 1 = 2.
     */
    private static float updateWindow(float[] arr, int window, float last, float dist) {
        float addDist = 0;

        if (window >= 0 && window <= 3) {
            arr[window] = dist;
            for (float num : arr) {
                addDist += num;
            }
            return addDist;
        } else {
            addDist += dist - last;
            for (int i = 0; i < 4; i++) {
                addDist += arr[i];
                if (addDist >= 0) {
                    arr[i] = addDist;
                    return dist;
                } else {
                    arr[i] = 0;
                }
            }
            // Reached only when the slots together cannot absorb the decrease, leaving all four at
            // 0.
            return dist;
        }
    }

    /**
     * Indexes outside 0 to 3 read the default, which getWindowValue passes as the running
     * distance.
     */
    private float windowValue(float[] arr, int window, float defaultValue) {
        return (window >= 0 && window <= 3) ? arr[window] : defaultValue;
    }

    public float[] windowValues = new float[4];

    public float getWindowValue(int window) {
        return windowValue(windowValues, window, distance);
    }

    /**
     * Both branches overwrite distance: with a slot index it becomes the slot sum, with -1 it
     * becomes dist.
     */
    public void addWindowValue(int window, float dist) {
        distance = updateWindow(windowValues, window, distance, dist);
    }

    /**
     * Same index rule as elementAt: negative positions count from the end, and anything out of
     * range, or an empty list, gives null.
     */
    public LatLng getLatLngAt(List<LatLng> positions, int pos) {
        int sz = positions.size();
        if (sz > 0) {
            if (pos < 0) {
                pos+=sz;
            }
            if (pos >= 0 && pos < sz) {
                return positions.get(pos);
            }
        }

        return null;
    }

    /**
     * Flat, centre-anchored marker whose icon is the drawable resource turned into a bitmap by
     * BitmapUtils.
     */
    public MarkerOptions createMarkerOptions(Context ctx, int drawableId) {

        final MarkerOptions params = new MarkerOptions();
        params.flat(true);
        params.anchor(0.5f, 0.5f);
        params.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(ctx, drawableId)));
        return params;
    }

    /**
     * Returns null when pos is out of range; pos -1 places the marker on the last point.
     */
    public MarkerOptions createMarkerAt(Context ctx, List<LatLng> positions, int pos, int drawableId) {

        LatLng p = getLatLngAt(positions, pos);

        if (p != null) {
            MarkerOptions options = createMarkerOptions(ctx, drawableId);
            options.position(new LatLng(p.latitude, p.longitude));
            return options;
        }

        return null;
    }

    /**
     * After the first call, the stored object is updated in place with Location.set, so a
     * reference from getLatestLocation sees later fixes; null is ignored.
     */
    public void setLatestLocation(Location latestLocation) {
        if (latestLocation != null) {
            if (this.latestLocation == null) {
                this.latestLocation = new Location(latestLocation);
            } else {
                this.latestLocation.set(latestLocation);
            }
        }
    }

    /**
     * Drops the singleton under the same lock; existing references to the old instance keep
     * working, but getInstance no longer returns it.
     */
    public static void reset() {
        synchronized (LocationFilter.lock) {
            LocationFilter.instance = null;
        }
    }

}
