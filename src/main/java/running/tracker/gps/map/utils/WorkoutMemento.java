/*
 * Saves a snapshot of the running workout so it can be restored after the process ends. The
 * snapshot is a JSON string in the "memento" preferences file, while a separate flag under the
 * same key name lives in PrefsHelper's preferences. enableMemento sets the flag and clears old
 * text, and saveWorkout then writes snapshots while recording. hasMemento reports whether both are
 * present, restore loads the text into the shared RunRecord and LocationFilter, and disableMemento
 * clears both.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugConfig;
import unnamed.LocationFilter;
import unnamed.RunRecord;

public class WorkoutMemento {
    /**
     * Held only in memory: after a restart it is false until enableMemento runs again, so
     * saveWorkout writes nothing even if the stored flag is still true.
     */
    private boolean mementoEnabled = false;
    private static WorkoutMemento instance = null;

    synchronized private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("memento", 0);
    }

    public static WorkoutMemento getInstance() {
        if (WorkoutMemento.instance == null) {
            instance = new WorkoutMemento();
        }
        return WorkoutMemento.instance;
    }

    /**
     * Needs both the flag and non-empty snapshot text, so a flag that is set while the text is
     * cleared counts as no memento.
     */
    public boolean hasMemento(Context context) {
        boolean booleanValue;
        boolean z = PrefsHelper.getBoolean2(context, "workout_memento", false);
        if (TextUtils.isEmpty(readMemento(context, ""))) {
            booleanValue = false;
        } else {
            booleanValue = true;
        }
        return z && booleanValue;
    }

    synchronized public boolean restore(Context context) {
        String crashlogs = readMemento(context, "");
        // The raw snapshot text goes to the crash log before parsing, empty or not.
        CrashLogger.getInstance().appendCrashLog(context, "memento restore::" + crashlogs);
        if (TextUtils.isEmpty(crashlogs)) {
            return false;
        } else {
            DebugConfig.simulationLocation = PrefsHelper.getBoolean2(context, "debug_test_simulation_location", false);
            RunRecord.getInstance().getTime();
            try {
                // Only this parse can throw JSONException; the opt reads below give 0, NaN or
                // empty values for missing keys instead of failing.
                JSONObject temp = new JSONObject(crashlogs);
                float ceEnd = (float) temp.optDouble("cal");
                long value = temp.optLong("allTime");
                // Decoded points are appended to the current RunRecord and fed to LocationFilter
                // in route order; the bounds array is taken only after the last one.
                for (LatLng point : PolylineUtils.decodePolyline(temp.optString("locs"))) {
                    RunRecord.getInstance().addPathPoint(point, false);
                    LocationFilter.getInstance().onLocationUpdate(point, null, false);
                }
                RunRecord.getInstance().pathCoords = LocationFilter.getInstance().getBoundsArray();
                RunRecord.getInstance().setMinSplitsJson(temp.optString("min_change"));
                RunRecord.getInstance().setKmSplitsJson(temp.optString("km_change"));
                RunRecord.getInstance().setMileSplitsJson(temp.optString("mile_change"));
                // Keys and fields pair with saveWorkout by position, not by name: allTime to
                // setValue, moveTime to setTime, altitude to speed, addAltitude to maxSpeed,
                // lessAltitude to minSpeed; a change on one side needs the same change on the
                // other.
                RunRecord.getInstance().setValue(value);
                RunRecord.getInstance().setCalories(ceEnd);
                RunRecord.getInstance().setTime(temp.optLong("moveTime"));
                RunRecord.getInstance().lastUpdateTime = temp.optLong("sWorkoutD");
                RunRecord.getInstance().totalTime = temp.optLong("sWorkoutSD");
                RunRecord.getInstance().avgSpeed = (float) temp.optDouble("speed");
                RunRecord.getInstance().distance = (float) temp.optDouble("distance");
                RunRecord.getInstance().speed = (float) temp.optDouble("altitude");
                RunRecord.getInstance().maxSpeed = (float) temp.optDouble("addAltitude");
                RunRecord.getInstance().minSpeed = (float) temp.optDouble("lessAltitude");
                JSONArray planInfos = temp.optJSONArray("plan_info");
                // plan_info is optional; a snapshot without it restores no plan entries.
                if (planInfos != null) {
                    for (int i = 0; i < planInfos.length(); i = i + 1) {
                        RunRecord.getInstance().addPlanInfo(new RunRecord.PlanInfo(planInfos.optJSONObject(i)));
                    }
                }
                LocationFilter.getInstance().addValue(RunRecord.getInstance().distance);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public void enableMemento(Context context) {
        PrefsHelper.putBoolean2(context, "workout_memento", true);
        // Clearing the text here means hasMemento stays false until the first saveWorkout of this
        // run.
        writeMemento(context, "");
        this.mementoEnabled = true;
    }

    synchronized private static void writeMemento(Context context, String text) {
        // apply writes in the background, so a process killed right after may lose this snapshot.
        WorkoutMemento.getPrefs(context).edit().putString("workout_memento", text).apply();
    }

    public void disableMemento(Context context) {
        PrefsHelper.putBoolean2(context, "workout_memento", false);
        writeMemento(context, "");
        this.mementoEnabled = false;
    }

    synchronized public boolean saveWorkout(Context context, RunRecord runRecord) {
        // Nothing is written unless enableMemento ran on this instance, nor for a null record.
        if (!this.mementoEnabled) {
            return false;
        } else if (runRecord == null) {
            return false;
        } else {
            try {
                JSONObject temp = new JSONObject();
                temp.put("sWorkoutD", runRecord.lastUpdateTime);
                temp.put("sWorkoutSD", runRecord.totalTime);
                temp.put("speed", (double) runRecord.avgSpeed);
                temp.put("distance", (double) runRecord.distance);
                temp.put("altitude", (double) runRecord.speed);
                temp.put("cal", (double) runRecord.getCalories());
                temp.put("allTime", runRecord.getStartTime());
                temp.put("moveTime", runRecord.getElapsedTime());
                temp.put("addAltitude", (double) runRecord.maxSpeed);
                temp.put("lessAltitude", (double) runRecord.minSpeed);
                // restore reads locs, min_change, km_change, mile_change and plan_info, none of
                // which are put here, so they have to come from writeJson into the same object.
                runRecord.writeJson(temp);
                writeMemento(context, temp.toString());
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    synchronized private static String readMemento(Context context, String defaultValue) {
        return WorkoutMemento.getPrefs(context).getString("workout_memento", defaultValue);
    }
}
