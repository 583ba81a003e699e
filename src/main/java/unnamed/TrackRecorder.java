/*
 * Records a workout. Construction starts a worker HandlerThread and registers with the
 * LocationFilter singleton, which delivers positions to onPosition; onPosition appends them to the
 * current RunRecord and forwards them to the TrackListener. updateStats advances total and moving
 * time and pulls speed, distance and altitude from the filter. start() resets the counters and
 * either restores them from the RunRecord singleton or opens a new record. stop() writes bounds
 * and a final sample into the record and detaches it. release() clears the handlers and quits the
 * thread.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.MotionMonitor;

public class TrackRecorder implements LocationFilter.PositionListener {

    public interface TrackListener {
        void onLocation(LatLng latLng, boolean isPause);
        void onStats(long totalTime, float distance, float currentSpeed, float calories);
    }

    /**
     * The application context, so the recorder holds no activity. release() sets it to null.
     */
    Context appContext;
    TrackListener listener;
    public RunRecord currentRecord;

    private Location lastLocation;
    /**
     * -1 means no tick yet, so the next updateStats call only records the clock and adds no time.
     */
    private long lastElapsed = -1;
    public long totalTime = 0;
    long movingTime = 0;
    /**
     * -1 after start() until the first nonzero speed, then 0 while speed is nonzero. After that,
     * it holds the elapsedRealtime of the first zero reading.
     */
    private long zeroSpeedSince = -1;
    private int stepCount = 0;

    boolean paused = false;

    public float currentSpeed = 0.0f;
    public float currentDistance = 0.0f;
    public float lastAltitude = 0.0f;
    /**
     * The largest rounded DistanceCalculator result seen so far. It goes into the record through
     * addSample and is restored from getCalories() when a workout continues.
     */
    public float peakValue = 0.0f;
    public float totalAscent = 0.0f;
    public float totalDescent = 0.0f;

    int pointCount = 0;
    /**
     * The last value from MotionMonitor.detectChange(); start() and stop() reset it to 0.
     */
    private int signalStatus = 0;

    boolean active = false;
    private HandlerThread workerThread;

    Handler workerHandler;
    Handler uiHandler = new UiHandler(this);
    WorkOutService service;

    int type;

    public TrackRecorder(Context context) {
        this.appContext = context.getApplicationContext();

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        initWorker();
    }

    private void initWorker() {
        // Each recorder starts its own thread, and release() quits it.
        workerThread = new HandlerThread("handler-thread");
        workerThread.start();

        // PollHandler runs on the worker thread's looper and receives message 101 once here.
        workerHandler = new PollHandler(this, workerThread.getLooper());
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(101);
        }
        LocationFilter.getInstance().setListener(this);
    }

    final boolean updateStats() {
        LocationFilter locationFilter = LocationFilter.getInstance();
        // The first call only seeds lastElapsed. Later calls add the gap to totalTime, and also to
        // movingTime when detectChange returns nonzero. Example: ticks at 1000 and 3000 with state
        // 0 add 2000 ms to totalTime only.
        if (lastElapsed < 0L) {
            lastElapsed = SystemClock.elapsedRealtime();
        } else {
            long currentElapsed = SystemClock.elapsedRealtime();
            totalTime += (currentElapsed - lastElapsed);
            int state = MotionMonitor.getInstance().detectChange();
            signalStatus = state;
            if (state != 0) {
                movingTime += (currentElapsed - lastElapsed);
            }
            lastElapsed = currentElapsed;
        }
        Location location = locationFilter.getLatestLocation();
        LatLng latLng = null;
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // Without a location, false is returned and nothing else is updated, although time has
        // already advanced.
        if (latLng == null) {
            return false;
        }
        float speed = locationFilter.getSpeed();
        // A zero speed keeps the previous speed until it has lasted 2 seconds
        boolean isMoving = true;
        // Example: after speed 3.0, a zero at 10000 ms sets zeroSpeedSince to 10000 and keeps 3.0.
        // A zero at 11000 still keeps 3.0. A zero at 12500 passes 10000 + 2000, so currentSpeed
        // becomes 0. Before the first nonzero speed, zeros are taken at once.
        if (speed == 0.0f && (zeroSpeedSince <= 0L || lastElapsed <= zeroSpeedSince + 2000)) {
            isMoving = false;
        }
        if (!isMoving && zeroSpeedSince >= 0) {
            if (zeroSpeedSince == 0) {
                zeroSpeedSince = SystemClock.elapsedRealtime();
            }
        } else {
            if (speed != 0.0f) {
                zeroSpeedSince = 0L;
            }
            currentSpeed = speed;
        }
        // The distance is replaced with the filter's value, not summed here.
        currentDistance = locationFilter.getSmoothedDefault();
        // Altitude is tracked only once the filter has one. The first reading seeds lastAltitude
        // and goes to updateSpeed on the record. Later readings add rises to totalAscent and drops
        // to totalDescent. Example: 100, 103, 101 give an ascent of 3 and a descent of 2.
        if (!locationFilter.isAltitudeUnset()) {
            float altitude = locationFilter.getAltitude();
            stepCount++;
            if (stepCount > 1) {
                if (altitude > lastAltitude) {
                    totalAscent += (altitude - lastAltitude);
                } else {
                    totalDescent += (lastAltitude - altitude);
                }
            } else if (stepCount == 1 && currentRecord != null) {
                currentRecord.updateSpeed(altitude);
            }
            lastAltitude = altitude;
        }
        // The result is rounded half-up to one decimal, so 12.34 gives 12.3 and 12.36 gives 12.4.
        double calcDistance = DistanceCalculator.calculate(appContext, currentDistance, movingTime,
                totalAscent, totalDescent);
        float distance = new BigDecimal(calcDistance)
                .setScale(1, RoundingMode.HALF_UP).floatValue();
        // peakValue only grows; the rounded value is not kept anywhere else.
        if (peakValue <= distance) {
            peakValue = distance;
        }
        return true;
    }

    /**
     * Every counter is reset first, so a continued workout starts only from what the record holds.
     */
    public void start(boolean continueWorkout) {
        lastElapsed = -1;
        totalTime = 0;
        zeroSpeedSince = -1;
        stepCount = 0;
        movingTime = 0;
        currentSpeed = 0;
        currentDistance = 0;
        lastAltitude = 0;
        peakValue = 0;
        totalAscent = 0;
        totalDescent = 0;
        signalStatus = 0;
        pointCount = 0;
        if (service != null) {
            service.stopForegroundService();
        }

        if (continueWorkout) {
            currentRecord = RunRecord.getInstance();
            long elapsedTime = SystemClock.elapsedRealtime();
            // elapsedRealtime restarts at boot, so a clock below the record's saved
            // elapsedRealtime stamp makes lastElapsed get rebuilt from the wall-clock time since
            // lastUpdateTime. Otherwise lastElapsed is the saved stamp plus getStartTime().
            if (elapsedTime < currentRecord.totalTime) {
                lastElapsed =
                        SystemClock.elapsedRealtime() - (System.currentTimeMillis() - currentRecord.lastUpdateTime);
            } else {
                lastElapsed = currentRecord.totalTime + currentRecord.getStartTime();
            }
            // Restores totalTime from getStartTime, movingTime from getElapsedTime, and altitude,
            // peak, descent and ascent from speed, getCalories, minSpeed and maxSpeed.
            totalTime = currentRecord.getStartTime();
            movingTime = currentRecord.getElapsedTime();
            currentSpeed = currentRecord.avgSpeed;
            currentDistance = currentRecord.distance;
            lastAltitude = currentRecord.speed;
            peakValue = currentRecord.getCalories();
            totalDescent = currentRecord.minSpeed;
            totalAscent = currentRecord.maxSpeed;
        } else {
            RunRecord.getInstance().getTime();
            currentRecord = RunRecord.getInstance();
            // A new record stores elapsedRealtime in totalTime and wall-clock milliseconds in
            // lastUpdateTime; the continue branch above compares and combines these two.
            currentRecord.totalTime = SystemClock.elapsedRealtime();
            currentRecord.lastUpdateTime = System.currentTimeMillis();
            // stop() uses lastLocation to give a record that has no path points a single point.
            lastLocation = LocationFilter.smoothLocation();
        }
        setActive(false);
    }

    public int getSignalStatus() {
        return signalStatus;
    }

    /**
     * Setting lastElapsed to now means the next updateStats adds only the time since resume.
     */
    public void resume() {
        paused = false;
        lastElapsed = SystemClock.elapsedRealtime();
        LocationFilter.getInstance().setListener(this);
        // The service dropped the fixes while paused; the first fix after it only seeds the
        // filter, so the ground between the pause and resume points is left out too.
        LocationFilter.getInstance().setLastFix(null);
        if (service != null) {
            service.setPaused(false);
        }
    }

    /**
     * Only sets the flag and informs the service; time counting is not touched here.
     */
    public void pause() {
        paused = true;
        if (service != null) {
            service.setPaused(true);
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Sends a null position with pause false, and only while a record is set.
     */
    public void notifyListener() {
        if (listener != null) {
            if (currentRecord != null) {
                listener.onLocation(null, false);
            }
        }
    }

    public void setListener(TrackListener trackListener) {
        listener = trackListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setService(WorkOutService service) {
        if (service != null) {
            service.stopForegroundService();
        }
        this.service = service;
    }

    /**
     * Points reach the record even when no listener is set. Null positions go to the record but
     * never to the listener.
     */
    @Override
    public void onPosition(LatLng locationLatLng, boolean bool) {
        if (currentRecord != null) {
            currentRecord.addPathPoint(locationLatLng, bool);
        }
        if (listener != null && locationLatLng != null) {
            listener.onLocation(locationLatLng, bool);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Clears the context and listener, empties both handlers' queues and quits the worker thread.
     * Any exception is only printed.
     */
    public void release() {
        try {
            appContext = null;
            listener = null;
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler = null;
            }
            if (workerThread != null) {
                workerThread.quit();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Finishes the current record: it adds a single point from lastLocation when the path is
     * empty, stores the bounds, writes a final sample, then detaches the record.
     */
    public void stop() {
        final RunRecord currentRecord = this.currentRecord;
        if (currentRecord != null) {
            Location location = lastLocation;
            if (location != null) {
                if (currentRecord.getPathPoints().size() <= 0) {
                    this.currentRecord.addPathPoint(
                            new LatLng(location.getLatitude(), lastLocation.getLongitude()), false);
                }
            }
            this.currentRecord.pathCoords =
                    LocationFilter.getInstance().getBoundsArray();
            // Bounds from the filter are kept only when they hold 4 values. Otherwise they are
            // rebuilt from the record's path points, if there are any, at scale 1.
            if (this.currentRecord.pathCoords.length != 4) {
                if (this.currentRecord.getPathPoints() != null) {
                    if (this.currentRecord.getPathPoints().size() > 0) {
                        LocationFilter.CoordinateBounds bounds =
                                new LocationFilter.CoordinateBounds();
                        for (LatLng latlng : this.currentRecord.getPathPoints()) {
                            bounds.include(latlng);
                        }
                        this.currentRecord.pathCoords = bounds.getScaledBounds(1.0f);
                    }
                }
            }
            this.currentRecord.pausedTime = System.currentTimeMillis();
            this.currentRecord.addSample(totalTime, movingTime, peakValue, currentSpeed,
                    currentDistance, lastAltitude, true);

        }
        signalStatus = 0;
        // With the record cleared, onPosition and notifyListener leave it alone until the next
        // start().
        this.currentRecord = null;
        pointCount = 0;
        LocationFilter.smoothLocation();
        if (service != null) {
            service.stopForegroundService();
        }
        setActive(false);
    }
}
