/*
 * Builds synthetic finished runs in the RunRecord singleton and stores them through
 * WorkoutRecordDao, for tests that need saved workouts. finishRun resets the singleton and feeds
 * it one sample per 10 m. store calls finishRun, inserts the record, and resets the singleton
 * again so the run does not linger for the next caller.
 */
package running.tracker.gps.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import unnamed.RunRecord;
import unnamed.WorkoutRecordDao;

/** Test fixture: finished runs as the recorder leaves them in RunRecord, stored by the app's DAO. */
public final class StoredRuns {
    private StoredRuns() {
    }

    /**
     * Fills the shared RunRecord with a run of {@code metres} at {@code secondsPerKm}, sampled every
     * 10 m, ending at {@code endMs}; with {@code gps} it gets a straight route heading north-east.
     */
    public static RunRecord finishRun(float metres, int secondsPerKm, long endMs, boolean gps) {
        // The singleton outlives a test: start from a new one.
        RunRecord.getInstance().resetState(true);
        RunRecord record = RunRecord.getInstance();
        // Metres times seconds per km gives milliseconds: 3000 m at 300 s/km is 900000 ms, that is
        // 900 s.
        long totalMs = (long) (metres * secondsPerKm);
        record.lastUpdateTime = endMs - totalMs;
        record.pausedTime = endMs;
        // Metres per second: 300 s/km gives about 3.33 m/s.
        float speed = 1000f / secondsPerKm;
        int steps = (int) (metres / 10);
        for (int i = 0; i <= steps; i++) {
            if (gps) {
                record.addPathPoint(new LatLng(31.2300 + i * 0.00006, 121.4700 + i * 0.00006), false);
            }
            // Elapsed time at i times 10 m: each 10 m at 300 s/km adds 3000 ms.
            long ms = (long) (i * 10f * secondsPerKm);
            // The final-sample flag is true only on the last step, which closes the run.
            record.addSample(ms, ms, i * 0.6f, speed, i * 10f, speed, i == steps);
        }
        return record;
    }

    /** Stores such a run as a free run and returns its uuid. */
    public static String store(Context context, float metres, int secondsPerKm, long endMs, boolean gps) {
        RunRecord record = finishRun(metres, secondsPerKm, endMs, gps);
        String[] result = WorkoutRecordDao.insertWorkout(context, record, null);
        record.resetState(true);
        // Index 1 of the DAO result is returned as the uuid that callers later match against
        // details intents.
        return result[1];
    }
}
