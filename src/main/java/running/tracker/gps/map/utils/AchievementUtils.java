/*
 * Computes best times over fixed windows of a run's splits, merges them into a stored per-distance
 * JSON record array, and turns that array into display items. buildBestTimesJson produces one time
 * per entry of distances, with 999999999 when a run is too short or gives no positive time.
 * fillTimeRecords folds such an array into the stored records, keeping the smaller time per slot
 * along with the track id and end time. buildAchievements reads the stored records back and keeps
 * placeholders where isValidTime rejects a time. Index k means the same entry in distances, units,
 * labels, the icon arrays and every JSON array here.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.vo.TrackRecordVo;
import unnamed.RunRecord;

public class AchievementUtils {
    /**
     * Parallel arrays of nine entries; reordering or resizing one of them without the others
     * shifts every stored JSON slot to a different label and icon.
     */
    public static final int[] distances = new int[]{4, 5, 10, 16, 20, 50, 100, 210, 420};
    public static final String[] units = new String[]{"M", "K", "k", "MI", "K", "K", "K", "K", "K"};
    public static final String[] labels = new String[]{"400", "1/2", "1", "1", "2", "5", "10", "21", "42"};

    public static final int[] bestIcons = new int[]{R.drawable.ic_best_400, R.drawable.ic_best_2_1, R.drawable.ic_best_1k, R.drawable.ic_best_1mi, R.drawable.ic_best_2k, R.drawable.ic_best_5k, R.drawable.ic_best_10k, R.drawable.ic_best_21k, R.drawable.ic_best_42k};
    public static final int[] noRecordIcons = new int[]{R.drawable.ic_nohave_400m, R.drawable.ic_nohave_1_2k, R.drawable.ic_nohave_1k, R.drawable.ic_nohave_1mile, R.drawable.ic_nohave_2k, R.drawable.ic_nohave_5k, R.drawable.ic_nohave_10k, R.drawable.ic_nohave_21k, R.drawable.ic_nohave_42k};

    public static String buildBestTimesJson(List<RunRecord.KmSplit> recordSplits) {
        Map<Integer, Long> best = new HashMap<>();

        JSONArray bestArray = new JSONArray();

        // Each window time is raw[i] minus raw[i - distances[k]], so a window ending at i is
        // possible only once i reaches the window length; an empty or short list leaves every slot
        // at the default.
        for (int i = 0; i < recordSplits.size(); i++) {
            for (int k = 0; k < distances.length; k++) { //对每个距离计算以i结尾的用时
                // distances[k] counts split entries. Example: distance 4 at i=4 gives index 0,
                // so time = raw[4] - raw[0]; at i=10 it is raw[10] - raw[6].
                if (i >= distances[k]) {
                    int index = i - distances[k]; //起始位置
                    if (index < 0) {
                        index = 0;
                    }

                    long bestTime = recordSplits.get(i).getRawTime() - recordSplits.get(index).getRawTime();

                    // Only the smallest difference seen for a given window length is kept across
                    // all end positions i.
                    if (best.containsKey(distances[k])) {
                        long oldBest = best.get(distances[k]);
                        if (bestTime < oldBest) {
                            best.put(distances[k], bestTime);
                        }
                    } else {
                        best.put(distances[k], bestTime);
                    }
                }
            }
        }

        for (int k = 0; k < distances.length; k++) {
            // Sentinel for no result; isValidTime rejects it, and a zero or negative smallest
            // difference also falls back to it.
            long bestTime = 999_999_999; //没有成绩时的默认值
            if (best.containsKey(distances[k])) {
                Long bestCurTime = best.get(distances[k]);
                if (bestCurTime > 0) {
                    bestTime = bestCurTime;
                }
            }
            // The output array always has nine numbers in distances order, which is the order
            // fillTimeRecords and buildAchievements index by.
            bestArray.put(bestTime);
        }

        return bestArray.toString();
    }

    //如果最佳的值比元素小，就更新
    public static JSONArray fillTimeRecords(String trackJsonId, long endTime, JSONArray bestArray, JSONArray bestCurRecord) {
        // Merges by position. A slot beyond the stored array's current length is always filled; an
        // existing slot is replaced only when the new time is strictly smaller. The passed
        // bestCurRecord is modified in place and also returned.
        try {
            for (int i = 0; i < bestArray.length(); i++) {
                // Times are read as int; the 999999999 default fits in an int.
                int newTime = bestArray.getInt(i);
                boolean fillIt = false;
                //初始化默认值,或者更新最新值
                if (i < bestCurRecord.length()) {
                    JSONObject curRecord = bestCurRecord.getJSONObject(i);
                    int oldTime = curRecord.getInt("time");
                    if (newTime < oldTime) {
                        fillIt = true;
                    }
                } else {
                    fillIt = true;
                }

                if (fillIt) {
                    JSONObject record = new JSONObject();
                    record.put("time", newTime);
                    record.put("id", trackJsonId);
                    record.put("endTime", endTime);
                    // put(i, ...) overwrites slot i, keeping the array aligned with distances even
                    // when it grows.
                    bestCurRecord.put(i, record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bestCurRecord;
    }

    //builder time records
    public static List<TrackRecordVo> buildAchievements(Context context, JSONArray bestRecords) {//9个距离成就，最佳时间
        // Builds nine placeholder items first, so the result always has one item per distance even
        // when bestRecords is empty or cannot be read.
        List<TrackRecordVo> records = new ArrayList<>();

        //从0-8成就来显示最新成就时间，没有的就默认，默认值是999999999
        for (int k = 0; k < distances.length; k++) {//给默认元素,以及标题
            TrackRecordVo record = new TrackRecordVo();
            record.sourceType = k;
            record.title = labels[k] + units[k];
            // filePath holds a formatted string resource with the label inserted and the unit
            // appended, not a file location.
            record.filePath = context.getString(R.string.best_achievement, labels[k]) + units[k];
            record.createdAt = 999999999;// 成绩时间
            records.add(record);
        }

        //给数据项赋值
        try {
            // If the stored array holds more than nine entries, nothing is copied and only
            // placeholders are returned.
            if (bestRecords.length() <= records.size()) {
                for (int i = 0; i < bestRecords.length(); i++) {
                    JSONObject bestRecord = bestRecords.getJSONObject(i);
                    long time = bestRecord.getLong("time");
                    if (isValidTime(time)) { //默认值表示没有成绩
                        TrackRecordVo record = records.get(i);
                        record.createdAt = bestRecord.getLong("time");// 成绩时间
                        record.updatedAt = bestRecord.getLong("endTime");//运动的日期
                        record.remark = bestRecord.getString("id");//trackjson id
                        // deleted is set to true only on items that received a valid time, so it
                        // marks which distances have a result.
                        record.deleted = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Both 999999999 and 999999 count as no result; every other value, including zero or a
     * negative one, is accepted.
     */
    public static boolean isValidTime(long time){
        return time != 999999999 && time != 999999;
    }
}
