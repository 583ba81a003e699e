package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DistanceCalculator;
import unnamed.RunRecord;
import unnamed.WorkoutRecordDao;

public class SimulationHelper {
  public static boolean simulationRunning;
  public static boolean useSimulatedLocation = true;
  public static boolean replayEnabled = true;
  /**
   * The nested arrays (ROW_DSISTANCES, ROW_ALTITUDES) are JSON strings inside the object, so they
   * need a second parse after the row is read.
   */
  public static String sampleWorkoutOne = "{\"ROW_END_DATE\":1537958045000,\"ROW_DSISTANCE\":9438.7177734375,\"ROW_ALLTIME\":264475,\"ROW_SPEED\":0.75271987915039,\"ROW_ALTITUDE\":360,\"ROW_CAL\":1625,\"ROW_FEEL\":1,\"ROW_SHAREIMAGE\":\"\",\"ROW_FEELTEXT\":\"\",\"ROW_START_DATE\":1537957780525,\"ROW_LOCS\":\"wpucF~uthV?fK?nWqWVcX?yQ?_X?_X?aX?wW?M?uW?I??`Q?r^?H|c@?P?zW?B?bW?Z?zW?lW?T?`W?\\\\?fp@?pX?`X?hE?\",\"ROW_DSISTANCES\":\"[0,173.77895,518.8976,955.6704,955.6704,1402.0586,1735.8511,1735.8511,2179.6316,2179.6316,2624.0671,2624.0671,3068.2588,3508.2334,3508.2334,3515.6362,3515.6362,3953.7466,3953.7466,3959.7842,3959.7842,3959.7842,4215.212,4215.212,4661.729,4661.729,4665.9644,5321.587,5321.587,5321.587,5331.8423,5331.8423,5774.0254,5774.0254,5774.0254,5776.012,5776.012,5776.012,6204.2993,6204.2993,6204.2993,6219.9043,6219.9043,6219.9043,6219.9043,6219.9043,6219.9043,6219.9043,6661.4873,7095.967,7095.967,7107.809,7534.7524,7534.7524,7551.7334,7551.7334,8427.021,8427.021,8881.455,8881.455,9326.1,9326.1,9438.718,9438.718,9438.718,9438.718]\",\"ROW_ALTITUDES\":\"[100,100,100,100,100,100,100,100,100,100,10,10,10,10,10,10,10,10,10,10,10,10,-10,-10,-10,-10,-10,-10,-10,-10,-10,-10,60,60,60,60,60,60,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,120,120,120,120,120,120,120,120,120,120]\"};";
  public static String sampleWorkoutTwo = "{\"ROW_END_DATE\":1506422045000,\"ROW_DSISTANCE\":5612.8681640625,\"ROW_ALLTIME\":185985,\"ROW_SPEED\":30.339828491210938,\"ROW_ALTITUDE\":280,\"ROW_CAL\":1404,\"ROW_FEEL\":1,\"ROW_SHAREIMAGE\":\"\",\"ROW_FEELTEXT\":\"\",\"ROW_START_DATE\":1506421859015,\"ROW_LOCS\":\"wsqcFfjshV?|D?H?bE?bE?dE_EHGdEeE@aE?eE?cE?kE?iE?G`EeEDA~DcEFcE?iE?eE?G`E?D?|D?hE?hE?bE{DHkE?GdEkK@`E?bK?LeW?fD?bE?ac@jKc@gW?yE?cK?uK?GhK\",\"ROW_DSISTANCES\":\"[0,83.69625,175.37369,456.39737,544.3363,872.43756,1206.2286,1402.1544,1704.9451,2012.6853,2189.14,2469.5483,2670.7715,2890.4153,3554.3608,4225.3525,4877.051,5212.7627,5438.731,5612.868]\",\"ROW_ALTITUDES\":\"[-20,-20,-20,-20,-20,10,10,40,40,40,80,80,80,80,0,0,0,100,100,100]\"}";

  /**
   * Stores a workout row (its ROW_* keys are the record's columns) as a new record, the way a
   * finished run is stored: the row's fixes (ROW_DSISTANCES with ROW_ALTITUDES, spread evenly over
   * ROW_ALLTIME) and its route go into a run record, from which the store writes distance, times,
   * splits, best paces and path; the row's altitude and feeling are then put on the new record.
   * movingShare is the part of the time spent moving.
   */
  public static void configureSimulation(Context context, String str, double movingShare) {
    try {
      JSONObject row = new JSONObject(str);
      JSONArray distances = new JSONArray(row.getString("ROW_DSISTANCES"));
      JSONArray altitudes = new JSONArray(row.getString("ROW_ALTITUDES"));
      long allTime = row.getLong("ROW_ALLTIME");
      float calories = (float) row.getDouble("ROW_CAL");
      float speed = (float) row.getDouble("ROW_SPEED");
      // A copy, so that a run being recorded keeps the shared record.
      RunRecord record = RunRecord.getInstance().clone();
      record.resetState(false);
      record.lastUpdateTime = row.getLong("ROW_START_DATE");
      record.pausedTime = row.getLong("ROW_END_DATE");
      int last = distances.length() - 1;
      for (int i = 0; i <= last; i++) {
        long time = allTime * i / last;
        record.addSample(time, Math.round(time * movingShare), calories, speed,
            (float) distances.getDouble(i), (float) altitudes.getDouble(i), i == last);
      }
      for (LatLng point : PolylineUtils.decodePolyline(row.getString("ROW_LOCS"))) {
        record.addPathPoint(point, false);
      }
      String uuid = WorkoutRecordDao.insertWorkout(context, record, null)[1];
      WorkoutRecordDao.updateFeedback(context, uuid, row.getInt("ROW_FEEL"),
          BitmapUtils2.isOneFlag(row.getString("ROW_SHAREIMAGE")), row.getString("ROW_FEELTEXT"), "");
      ContentValues values = new ContentValues();
      values.put("altitude", row.getDouble("ROW_ALTITUDE"));
      context.getContentResolver().update(WorkoutRecordDao.WORKOUT_URI, values, "uuid=?", new String[]{uuid});
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores one workout of pace minutes per km over distance km, ending now, in the samples' row
   * form: a fix every 10 m on a straight route north from the simulation's starting point, all of
   * its time moving.
   */
  public static void prepareSimulation(Context context, int pace, int distance) throws JSONException {
    long allTime = pace * distance * 60000L;
    long end = System.currentTimeMillis();
    Location start = simulateLocation(null, true);
    LatLng from = new LatLng(start.getLatitude(), start.getLongitude());
    JSONArray distances = new JSONArray();
    JSONArray altitudes = new JSONArray();
    for (int i = 0; i <= distance * 100; i++) {
      distances.put(i * 10);
      altitudes.put(0);
    }
    JSONObject row = new JSONObject();
    row.put("ROW_START_DATE", end - allTime);
    row.put("ROW_END_DATE", end);
    row.put("ROW_ALLTIME", allTime);
    row.put("ROW_SPEED", distance * 1000000.0 / allTime);
    row.put("ROW_ALTITUDE", 0);
    row.put("ROW_CAL", DistanceCalculator.calculate(context, distance * 1000f, allTime, 0, 0));
    row.put("ROW_FEEL", 0);
    row.put("ROW_FEELTEXT", "");
    row.put("ROW_SHAREIMAGE", "0");
    row.put("ROW_LOCS", PolylineUtils.encodePolyline(Arrays.asList(from, SphericalUtil.computeOffset(from, distance * 1000, 0))));
    row.put("ROW_DSISTANCES", distances.toString());
    row.put("ROW_ALTITUDES", altitudes.toString());
    configureSimulation(context, row.toString(), 1);
  }

  public static void startSimulation(final Activity activity) {
    new PassThroughThread().start();
  }

  /**
   * Builds the next fake fix from the previous one. Every call returns a new Location with
   * provider "simulation".
   */
  public static Location simulateLocation(Location oldLocation, boolean straight) {
    Location location = new Location("simulation");
    if (oldLocation == null) {
      // Fixed starting point when there is no previous fix
      location.setLatitude(39.0159983d);
      location.setLongitude(-122.0519999d);
      location.setAccuracy(23.317f);
      location.setAltitude(0.0d);
      location.setSpeed(0.0f);
    } else {
      float latDraw = RandomUtil.getInstance().randomFloatBelow(5);
      float lngDraw = RandomUtil.getInstance().randomFloatBelow(5);
      float altitudeDraw = RandomUtil.getInstance().randomFloatBelow(10);
      float speedDraw = RandomUtil.getInstance().randomFloatBelow(10);
      // With straight set, only latitude grows, so the track runs in a straight line. A draw of 3
      // adds 0.0003 degrees.
      if (straight) {
        location.setLatitude(oldLocation.getLatitude() + ((double) (latDraw / 10000.0f)));
        location.setLongitude(oldLocation.getLongitude());
      } else {
        // Otherwise both axes shift by (draw - 2) / 10000. A draw of 0 moves back 0.0002 degrees
        // and a draw of 4 moves forward 0.0002 degrees.
        location.setLatitude(oldLocation.getLatitude() + ((double) ((latDraw - 2.0f) / 10000.0f)));
        location.setLongitude(oldLocation.getLongitude() + ((double) ((lngDraw - 2.0f) / 10000.0f)));
      }
      // Accuracy stays equal to that of the starting fix.
      location.setAccuracy(23.317f);
      location.setAltitude((oldLocation.getAltitude() + ((double) altitudeDraw)) - 5.0d);
      location.setSpeed(speedDraw);
    }
    return location;
  }
}
