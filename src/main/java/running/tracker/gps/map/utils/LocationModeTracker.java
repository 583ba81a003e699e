/*
 * Singleton that picks which of two location sources, Android or Google, is in use; it starts in
 * Google mode. Every fix stamps its source's elapsed-realtime time. A fix from the active source
 * clears locations. Fixes from the other source pile up, and at three or more, if the active
 * source has been silent for over 5 seconds, the mode switches. A nonzero
 * TestWorkoutActivity.mockLocationCount stops all recording and forces the mode: 1 for Android, 2
 * for Google.
 */
package running.tracker.gps.map.utils;

import android.location.Location;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import running.tracker.gps.map.activity.TestWorkoutActivity;

public class LocationModeTracker {
    private static LocationModeTracker instance;
    private int mode = MODE_GOOGLE;
    private long lastGpsTime = 0L;
    private long lastAndroidTime = 0L;

    private static final int MODE_GOOGLE = 1;
    private static final int MODE_ANDROID = 2;

    /**
     * Holds only fixes from the inactive source received since the last fix from the active
     * source.
     */
    private List<Location> locations = new CopyOnWriteArrayList<>();
    public static LocationModeTracker getInstance() {
        if (instance == null) {
            instance = new LocationModeTracker();
        }
        return instance;
    }
    /**
     * For example, "lsm:Google::Size:2" means Google mode with two Android fixes waiting.
     */
    public String describe(){
        StringBuilder sb = new StringBuilder();
        sb.append("lsm:").append(isAndroidMode() ? "Android":"Google");
        sb.append("::Size:").append(locations.size());
        return sb.toString();
    }

    public LocationModeTracker addAndroidLocation(Location location){
        if (location != null && TestWorkoutActivity.mockLocationCount == 0  ) {
            lastAndroidTime = SystemClock.elapsedRealtime();

            if (isAndroidMode()) {
                locations.clear();
            } else {
                locations.add(location);
                // Example: the last Google fix at 10000 ms, then Android fixes at 12000, 14000 and
                // 16000. The third fix gives size 3 and a 6000 ms gap, which is over 5000, so the
                // mode becomes Android.
                if (locations.size() >= 3 && (lastAndroidTime - lastGpsTime) > 5000) {
                    locations.clear();
                    mode = MODE_ANDROID;
                }
            }
        }
        return this;
    }

    public boolean isAndroidMode(){
        // With the mock count set, the stored mode is ignored: any value other than 1 reports
        // false here, and any value other than 2 reports false in isGoogleMode.
        if (TestWorkoutActivity.mockLocationCount != 0){
            return TestWorkoutActivity.mockLocationCount == 1;
        }
        return mode == MODE_ANDROID;
    }
    public boolean isGoogleMode(){
        if (TestWorkoutActivity.mockLocationCount != 0){
            return TestWorkoutActivity.mockLocationCount == 2;
        }
        return mode == MODE_GOOGLE;
    }

    public LocationModeTracker addGoogleLocation(Location location){
        if (location != null && TestWorkoutActivity.mockLocationCount == 0  ) {
            lastGpsTime = SystemClock.elapsedRealtime();

            if (isGoogleMode()) {
                locations.clear();
            } else {
                locations.add(location);
                // This is the mirror of the Android switch: three Google fixes arriving more than
                // 5000 ms after the last Android fix switch the mode back to Google.
                if (locations.size() >= 3 && (lastGpsTime - lastAndroidTime ) > 5000) {
                    locations.clear();
                    mode = MODE_GOOGLE;
                }
            }
        }
        return this;
    }
}
