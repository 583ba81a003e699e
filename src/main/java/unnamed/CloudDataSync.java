/*
 * Syncs the user's profile, goals, weight and water histories and workout records with a cloud
 * copy stored as JSON. buildUploadJson gathers local state into {"user", "data"}, and putGoals
 * adds each goal together with a last-modified time. mergeRemoteData takes downloaded text apart
 * again. It merges the histories through mergeHistory and mergeSorted, and lets applyRemoteGoals
 * take only goals newer than the local ones. It then inserts or deletes workout records through
 * WorkoutRecordDao. Small preference helpers keep the sync md5, data version and last sync time
 * between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDataSync {
    /**
     * The path is built from the signed-in user's uid, so uid "abc" gives "user/abc/data". With
     * nobody signed in the result is null, which callers need to check.
     */
    public static String getUserDataPath(Context context) {
        FirebaseUser currentUser = AuthHelper.getCurrentUser(context);
        if (currentUser == null) {
            return null;
        }
        return "user/" + currentUser.getUid() + "/data";
    }

    public static void setDataVersion(Context context, String version) {
        running.tracker.gps.map.utils.PrefsHelper.putStringAsync(context, "firebase_data_version", version);
    }

    public static String getSyncMd5(Context context) {
        return running.tracker.gps.map.utils.PrefsHelper.getString2(context, "firebase_sync_data_md5", "");
    }

    public static void setLastSyncTime(Context context, long timestamp) {
        running.tracker.gps.map.utils.PrefsHelper.putLong2(context, "last_sync_data_time", Long.valueOf(timestamp));
    }

    /**
     * A remote goal wins only when its ...Lmt time is strictly later than the local one, so ties
     * and a missing Lmt (read as 0) keep the local goal. For example, a local walk goal set at
     * 2000 survives a remote walkWeekGoalLmt of 1500 but is replaced by one of 2500.
     */
    private static void applyRemoteGoals(Context context, JSONObject json) {
        try {
            // The goal block travels as a JSON string inside the user object, matching putGoals,
            // so it has to be parsed a second time here.
            String goalJson = json.optString("goal");
            if (!TextUtils.isEmpty(goalJson)) {
                JSONObject goalObj = new JSONObject(goalJson);
                if (goalObj.has("waterGoalPosition") && running.tracker.gps.map.utils.WaterGoalStore.getInstance().getTodayGoalUpdateTime(context) < goalObj.optLong("waterGoalPositionLmt", 0)) {
                    running.tracker.gps.map.utils.WaterGoalStore.getInstance().setTodayGoalPosition(context, goalObj.optInt("waterGoalPosition"));
                }
                if (goalObj.has("cupselectMlPosition") && running.tracker.gps.map.utils.WaterGoalStore.getInstance().getSelectMlUpdateTime(context) < goalObj.optLong("cupselectMlPositionLmt", 0)) {
                    running.tracker.gps.map.utils.WaterGoalStore.getInstance().setSelectMlPosition(context, goalObj.optInt("cupselectMlPosition"));
                }
                if (goalObj.has("walkWeekGoal") && running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "walk_min_week_goal_lmt", Long.valueOf(0L)) < goalObj.optLong("walkWeekGoalLmt", 0)) {
                    running.tracker.gps.map.utils.WalkGoalHelper.setWalkGoal(context, goalObj.optInt("walkWeekGoal"));
                    running.tracker.gps.map.utils.WorkoutUtils.resetPlanAnimationFlag(context);
                }
                if (goalObj.has("distanceWeekGoal") && running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "key_goal_week_lmt", Long.valueOf(0L)) < goalObj.optLong("distanceWeekGoalLmt", 0)) {
                    // optInt drops any fraction of the float that putGoals wrote, so a
                    // distanceWeekGoal of 12.5 is applied as 12.
                    running.tracker.gps.map.utils.GoalSettings.setWeeklyGoal(context, goalObj.optInt("distanceWeekGoal"), 0);
                    running.tracker.gps.map.utils.WorkoutUtils.resetDistanceAnimationFlag(context);
                }
                if (goalObj.has("userGoalUnit") && running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "user_goal_unit_lmt", Long.valueOf(0L)) < goalObj.optLong("userGoalUnitLmt", 0)) {
                    running.tracker.gps.map.utils.WorkoutUtils.setGoalUnit(context, goalObj.optInt("userGoalUnit"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean remoteUpdated = false;
        try {
            // Each water history entry is an object whose first key is a millisecond timestamp
            // that maps to that day's drink list. The merged result replaces the stored history
            // whether or not today's list is reloaded.
            String remoteHistoryStr = json.optString("water_history");
            String localHistoryStr = running.tracker.gps.map.utils.WaterGoalStore.getInstance().getWaterHistory(context);
            JSONArray merged = mergeHistory(remoteHistoryStr, localHistoryStr);
            running.tracker.gps.map.utils.WaterGoalStore.getInstance().setWaterHistory(context, merged.toString());
            if (merged != null && merged.length() > 0) {
                JSONObject last = merged.getJSONObject(merged.length() - 1);
                long lastTime = getRecordTime(last);
                // Today's drink list can only need replacing when the newest merged entry falls on
                // today.
                if (running.tracker.gps.map.utils.DateTimeUtils.isSameDay(new Date(lastTime), new Date())) {
                    try {
                        JSONArray localArr = new JSONArray(localHistoryStr);
                        if (localArr.length() > 0) {
                            long localLast = getRecordTime(localArr.getJSONObject(localArr.length() - 1));
                            // Suppose local and remote both have a today entry. If local is 10:05
                            // and remote 09:30, the merge keeps 10:05, localLast equals lastTime,
                            // and the local list stays. If remote is 11:00 instead, it is newer
                            // and gets loaded.
                            if (running.tracker.gps.map.utils.DateTimeUtils.isSameDay(new Date(localLast), new Date()) && localLast >= lastTime) {
                                remoteUpdated = false;
                            } else {
                                remoteUpdated = true;
                            }
                        } else {
                            remoteUpdated = true;
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        remoteUpdated = true;
                    }
                    // Today's drink list is taken from the merged history unless the local one is at least as recent.
                    if (remoteUpdated) {
                        // The drink list sits under the entry's own timestamp key, rebuilt here
                        // from lastTime as a string.
                        JSONArray list = last.getJSONArray(lastTime + "");
                        running.tracker.gps.map.utils.WaterGoalStore.getInstance().loadDrinkList(context, list);
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public static void setSyncMd5(Context context, String md5) {
        running.tracker.gps.map.utils.PrefsHelper.putStringAsync(context, "firebase_sync_data_md5", md5);
    }

    /**
     * Builds {"user": {...}, "data": records}. When encrypt is true, the JSON text is passed
     * through com.zj.lib.guidetips.a.a with RunRecordMapper.periodChars before it is returned. A
     * JSONException yields an empty string.
     */
    public static String buildUploadJson(Context context, boolean encrypt) {
        try {
            JSONObject userObj = new JSONObject();
            userObj.put("gender", running.tracker.gps.map.utils.WorkoutUtils.getGenderCode(context));
            userObj.put("height", running.tracker.gps.map.utils.WorkoutUtils.getHeight(context));
            userObj.put("weight", running.tracker.gps.map.utils.WeightStore.getCurrentWeight(context));
            userObj.put("weight_history", running.tracker.gps.map.utils.WeightStore.getWeightJson(context));
            // water_history goes up as the raw string from WaterGoalStore, and mergeHistory parses
            // it back on download.
            userObj.put("water_history", running.tracker.gps.map.utils.WaterGoalStore.getInstance().getWaterHistory(context));
            putGoals(context, userObj);
            userObj.put("unit", running.tracker.gps.map.utils.WorkoutUtils.getUnitType(context));
            userObj.put("step_length", running.tracker.gps.map.utils.WorkoutUtils.getStepStride(context));
            JSONObject root = new JSONObject();
            root.put("user", userObj);
            root.put("data", WorkoutRecordDao.loadRecordsAsJson(context));
            return encrypt ? com.zj.lib.guidetips.a.a(root.toString(), running.tracker.gps.map.utils.RunRecordMapper.periodChars) : root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each goal is written next to a ...Lmt last-modified time, which applyRemoteGoals compares on
     * download to decide which side wins. If a put fails, no goal key is added and the rest of the
     * user object is still uploaded.
     */
    private static void putGoals(Context context, JSONObject userObj) {
        try {
            JSONObject goalObj = new JSONObject();
            int waterGoalPosition = running.tracker.gps.map.utils.WaterGoalStore.getInstance().getTodayGoalPosition(context);
            long waterGoalTime = running.tracker.gps.map.utils.WaterGoalStore.getInstance().getTodayGoalUpdateTime(context);
            goalObj.put("waterGoalPosition", waterGoalPosition);
            goalObj.put("waterGoalPositionLmt", waterGoalTime);
            int cupPos = running.tracker.gps.map.utils.WaterGoalStore.getInstance().getSelectMlPosition(context);
            long cupTime = running.tracker.gps.map.utils.WaterGoalStore.getInstance().getSelectMlUpdateTime(context);
            goalObj.put("cupselectMlPosition", cupPos);
            goalObj.put("cupselectMlPositionLmt", cupTime);
            int walkGoal = running.tracker.gps.map.utils.WalkGoalHelper.getWalkGoal(context);
            long walkTime = running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "walk_min_week_goal_lmt", Long.valueOf(0L));
            goalObj.put("walkWeekGoal", walkGoal);
            goalObj.put("walkWeekGoalLmt", walkTime);
            float weeklyGoal = running.tracker.gps.map.utils.GoalSettings.getWeeklyGoal(context, 0);
            long weeklyTime = running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "key_goal_week_lmt", Long.valueOf(0L));
            goalObj.put("distanceWeekGoal", weeklyGoal);
            goalObj.put("distanceWeekGoalLmt", weeklyTime);
            int goalUnit = running.tracker.gps.map.utils.WorkoutUtils.getGoalUnit(context);
            long unitTime = running.tracker.gps.map.utils.PrefsHelper.getLong2(context, "user_goal_unit_lmt", Long.valueOf(0L));
            goalObj.put("userGoalUnit", goalUnit);
            goalObj.put("userGoalUnitLmt", unitTime);
            userObj.put("goal", goalObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in order: weight history merge, then goals and water history, then workout
     * records. It returns false when the JSON or its user or data object cannot be read. It
     * returns true without touching records when getDeletedFlags gives null. Only JSONException is
     * caught here.
     */
    public static boolean mergeRemoteData(Context context, String jsonStr, String md5, MessageListener listener) {
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject userObj = root.getJSONObject("user");
            // Weight merge failures are logged and skipped, so goals and records still sync.
            try {
                JSONArray newHistory = mergeHistory(userObj.optString("weight_history"), running.tracker.gps.map.utils.WeightStore.getWeightJson(context));
                running.tracker.gps.map.utils.WeightStore.saveWeightJson(context, newHistory.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyRemoteGoals(context, userObj);
            JSONObject dataObj = root.getJSONObject("data");
            // localFlags holds a deletion flag for each local record key, where 1 means deleted.
            JSONObject localFlags = WorkoutRecordDao.getDeletedFlags(context);
            if (localFlags == null || dataObj == null) {
                return true;
            }
            List<running.tracker.gps.map.utils.RunRecordMapper.SyncRecord> toInsert = new ArrayList<>();
            List<String> toDelete = new ArrayList<>();
            Iterator<String> it = dataObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject itemObj = dataObj.getJSONObject(key);
                // A key already known locally is never inserted again. It is removed when either
                // copy is marked deleted and otherwise left alone, so a key flagged 0 whose remote
                // copy is not deleted stays untouched. Unknown keys are inserted, so the insert
                // and delete lists never share a key.
                if (localFlags.has(key)) {
                    boolean localDeleted = localFlags.getInt(key) == 1;
                    boolean remoteDeleted = ((running.tracker.gps.map.utils.RunRecordMapper.SyncRecord) null).isDeletedIn(itemObj);
                    if (remoteDeleted || localDeleted) {
                        toDelete.add(key);
                    }
                } else {
                    toInsert.add(new running.tracker.gps.map.utils.RunRecordMapper.SyncRecord(key, itemObj));
                }
            }
            // The listener may be null. It gets the insert count before inserting and the delete
            // count before deleting.
            if (listener != null) {
                listener.onMessage("新增数据:" + toInsert.size());
            }
            if (toInsert.size() > 0) {
                running.tracker.gps.map.utils.WorkoutUtils.resetHomeProgressAnimation(context);
            }
            if (toDelete.size() > 0) {
                running.tracker.gps.map.utils.WorkoutUtils.resetPlanAnimationFlag(context);
                running.tracker.gps.map.utils.WorkoutUtils.resetDistanceAnimationFlag(context);
            }
            boolean debug = DebugConfig.debug;
            // Inserts run before deletes, and md5 is handed to insertRecords along with the new
            // records.
            WorkoutRecordDao.insertRecords(context, md5, toInsert);
            if (listener != null) {
                listener.onMessage("更新数据:" + toDelete.size());
            }
            WorkoutRecordDao.deleteRecords(context, toDelete);
            return true;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Empty or unparsable text on either side counts as an empty array, so a bad remote history
     * still yields the local entries. The remote array goes in as arr1.
     */
    private static JSONArray mergeHistory(String remote, String local) {
        JSONArray leftArr = new JSONArray();
        JSONArray rightArr = new JSONArray();
        if (!TextUtils.isEmpty(remote)) {
            try {
                leftArr = new JSONArray(remote);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(local)) {
            try {
                rightArr = new JSONArray(local);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return mergeSorted(0, 0, new JSONArray(), leftArr, rightArr, false);
    }

    // Merges two time-ordered histories, switching the roles of the arrays on each recursion;
    // of two entries from the same day only one is kept.
    private static JSONArray mergeSorted(int i, int j, JSONArray mergedArr, JSONArray arr1, JSONArray arr2, boolean swapped) {
        // If the other array still has entries (swapped false), the roles flip so its tail is
        // walked against an index past the end of this one. swapped true means both arrays are
        // done.
        if (i >= arr1.length()) {
            if (swapped) {
                return mergedArr;
            }
            return mergeSorted(j, i, mergedArr, arr2, arr1, true);
        }
        for (; i < arr1.length(); i++) {
            JSONObject obj2 = null;
            JSONObject obj1 = null;
            long time1;
            try {
                obj1 = arr1.getJSONObject(i);
                time1 = getRecordTime(obj1);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or unreadable entry, including a read past the end of an array, gets
                // Long.MAX_VALUE. That value sorts after every real time and is never put into the
                // result.
                time1 = Long.MAX_VALUE;
            }
            long time2;
            try {
                obj2 = arr2.getJSONObject(j);
                time2 = getRecordTime(obj2);
            } catch (JSONException e2) {
                e2.printStackTrace();
                time2 = Long.MAX_VALUE;
            }
            boolean sameDay = running.tracker.gps.map.utils.DateTimeUtils.isSameDay(new Date(time1), new Date(time2));
            boolean shouldAdd1 = false;
            // For two entries from the same day, the later one is kept and the other skipped, and
            // on equal times arr1's entry wins. For example, arr1 at day1 09:00 against arr2 at
            // day1 10:00 puts 10:00, then recursion walks arr2 from j+1 with arr1 at i+1.
            if (sameDay) {
                if (time1 >= time2 && time1 != Long.MAX_VALUE) {
                    mergedArr.put(obj1);
                    j++;
                    continue;
                }
                if (time2 != Long.MAX_VALUE) {
                    mergedArr.put(obj2);
                    return mergeSorted(j + 1, i + 1, mergedArr, arr2, arr1, false);
                }
            } else if (time1 < time2) {
                shouldAdd1 = true;
            }
            if (!shouldAdd1 && (time1 != Long.MAX_VALUE || time2 != Long.MAX_VALUE)) {
                if (time2 != Long.MAX_VALUE) {
                    mergedArr.put(obj2);
                }
                return mergeSorted(j + 1, i, mergedArr, arr2, arr1, false);
            }
            if (time1 != Long.MAX_VALUE) {
                mergedArr.put(obj1);
            }
        }
        // arr1 is used up here, so the remaining arr2 entries are appended with the roles swapped
        // and swapped set.
        return mergeSorted(j, arr1.length(), mergedArr, arr2, arr1, true);
    }

    /**
     * An entry's time is its first key parsed as a long. No keys or a non-numeric key gives
     * Long.MAX_VALUE, which mergeSorted drops.
     */
    private static long getRecordTime(JSONObject obj) {
        try {
            Iterator<String> it = obj.keys();
            if (it.hasNext()) {
                return Long.valueOf(it.next()).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Receives progress text from mergeRemoteData, once with the number of inserted records and
     * once with the number of deletions.
     */
    public interface MessageListener {
        void onMessage(String str);
    }
}
