/*
 * The constructor does all the work once: it copies the non-null points into fullPath, then builds
 * shortPath by simplifying a copy of fullPath. Both getters return the stored lists themselves,
 * not copies.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.PolylineUtils;

/**
 * A recorded path split into the full path and a short (simplified) path for thumbnails and route
 * matching. The simplification tolerance grows with the run's distance: one metre per 500 m run,
 * at least 5 m.
 */
public class PathSplitResult {
    private final List<LatLng> fullPath;
    private final List<LatLng> shortPath;

    public PathSplitResult(List<LatLng> points, float distance) {
        fullPath = new ArrayList<>();
        if (points != null) {
            for (LatLng point : points) {
                if (point != null) {
                    fullPath.add(point);
                }
            }
        }
        // A path of two points or fewer is copied without simplifying. A null points list gives
        // two empty lists.
        if (fullPath.size() > 2) {
            // For a 10000 m run the tolerance is 20. For a 1000 m run, 1000 / 500 = 2, which is
            // raised to the 5 m floor.
            double tolerance = Math.max(5.0, distance / 500.0);
            shortPath = PolylineUtils.simplify(new ArrayList<>(fullPath), tolerance);
        } else {
            shortPath = new ArrayList<>(fullPath);
        }
    }

    public List<LatLng> getFullPath() {
        return fullPath;
    }

    public List<LatLng> getShortPath() {
        return shortPath;
    }
}
