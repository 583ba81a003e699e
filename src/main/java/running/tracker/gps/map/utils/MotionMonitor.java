/*
 * Detects whether the smoothed location-filter value has changed recently. start seeds a
 * timestamped sample map and registers a shake listener. Each detectChange call compares the
 * current value with the samples inside a mode-dependent time window, then records the current
 * value and drops expired samples. A shake recorded by MotionSensorListener within the last 3000
 * ms counts as motion even when the value is unchanged. The instance is a lazily created singleton
 * shared by all callers.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppState;
import unnamed.LocationFilter;

/**
 * 记录 {@link LocationFilter} 的数值，并结合 {@link ShakeDetector} 的晃动时间进行检查。
 * <p>
 * {@link MotionMonitor#detectChange()} 返回 1：时间窗口内数值发生了变化；2：数值未变化，但最近 3000 毫秒内有晃动；0：其他情况
 */
public class MotionMonitor {

    private static MotionMonitor instance;

    /**
     * Maps a sample time in ms to its smoothed value; two samples taken in the same millisecond
     * share one entry.
     */
    private Map<Long, Float> samples = new HashMap();

    /**
     * Time of the last shake, written by MotionSensorListener; 0 means no shake since start, so
     * the 3000 ms check cannot pass.
     */
    long lastChangeTime = 0;

    private MotionMonitor() {
    }

    /**
     * Window length by AppState.mode: 0 gives 6000, 1 gives 5000, 2 gives 4000, 3 gives 3000 ms,
     * and any other mode gives 6000 ms.
     */
    private int getWindowMillis() {
        int mode = AppState.mode;
        if (mode == 0) {
            return 6000;
        }
        if (mode != 1) {
            return mode != 2 ? mode != 3 ? 6000 : 3000 : 4000;
        } else {
            return 5000;
        }
    }

    public void stop(Activity activity) {
        this.samples.clear();
        this.lastChangeTime = 0;
        ShakeDetector.getInstance(activity).clearListeners();
        ShakeDetector.getInstance(activity).stopListening();
    }

    public static MotionMonitor getInstance() {
        if (instance == null) {
            instance = new MotionMonitor();
        }
        return instance;
    }

    public void start(Activity activity) {
        this.samples.clear();
        this.samples.put(System.currentTimeMillis(), LocationFilter.getInstance().getSmoothedDefault());
        this.lastChangeTime = 0;
        ShakeDetector.getInstance(activity).startListening();
        ShakeDetector.getInstance(activity).addListener(new MotionSensorListener(this));
    }

    public synchronized int detectChange() {
        boolean changed = false;
        int result = 0;
        float smoothedDefault = LocationFilter.getInstance().getSmoothedDefault();
        long currentTimeMillis = System.currentTimeMillis();
        List<Long> arrayList = new ArrayList<>();
        int windowMillis = getWindowMillis();
        for (Map.Entry<Long, Float> entry : this.samples.entrySet()) {
            // Example in mode 2: a sample 3500 ms old holding 5.0, compared with a current 5.2,
            // sets changed; a sample 4500 ms old is only queued for removal.
            if (currentTimeMillis - entry.getKey().longValue() <= ((long) windowMillis)) {
                if (entry.getValue().floatValue() != smoothedDefault) {
                    changed = true;
                }
            } else {
                arrayList.add(entry.getKey());
            }
        }
        // The current value is added after the scan so it is never compared with itself; expired
        // keys are removed after iteration to avoid ConcurrentModificationException.
        this.samples.put(Long.valueOf(currentTimeMillis), Float.valueOf(smoothedDefault));
        for (Long l : arrayList) {
            this.samples.remove(l);
        }
        arrayList.clear();
        // Returns 1 for a changed value, 2 for no change but a shake within 3000 ms, and 0
        // otherwise.
        if (changed || currentTimeMillis - this.lastChangeTime <= 3000) {
            result = changed ? 1 : 2;
        }
        return result;
    }
}
