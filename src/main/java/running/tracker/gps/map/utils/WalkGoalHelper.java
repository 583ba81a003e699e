/*
 * Counts per-minute distances into three bands and keeps the weekly walking-minute goal, which
 * defaults to 150, cached in a static field backed by PrefsHelper.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import java.util.List;

import unnamed.RunRecord;

public class WalkGoalHelper {
    // 每周步行分钟目标的缓存，-1 表示尚未读取
    private static int cachedWalkGoal = -1;

    /**
     * Fills the caller's three-slot array and returns true, or returns false without writing if
     * the array is not exactly three long or the list is null.
     */
    public static boolean tallySegments(List<RunRecord.MinSplit> mMinChanges, int[] segments) {
        if (segments == null || segments.length != 3 || mMinChanges == null) {
            return false;
        }
        int short_pace = 0;
        int mic_pace = 0;
        int long_pace = 0;

        float preMeter = 0;
        for (int i = 0; i < mMinChanges.size(); i++) {
            RunRecord.MinSplit split = mMinChanges.get(i);
            // 累计值相减得到这一分钟的距离
            float diff = split.getRawSpeed() - preMeter;
            preMeter = split.getRawSpeed();
            // 按每分钟距离分为三档
            if (diff < 67.056f) {
                short_pace++;
            } else if (diff >= 67.056f && diff < 107.2896f) {
                mic_pace++;
            } else if (diff >= 107.2896f) {
                long_pace++;
            }
        }
        segments[0] = short_pace;
        segments[1] = mic_pace;
        segments[2] = long_pace;
        return true;
    }

    /**
     * 获取每周步行分钟目标，默认 150
     */
    public static int getWalkGoal(Context context) {
        // After the first read the cached value is returned for any context.
        if (cachedWalkGoal >= 0) {
            return cachedWalkGoal;
        }
        cachedWalkGoal = PrefsHelper.getInt2(context, "walk_min_week_goal", 150);
        return cachedWalkGoal;
    }

    public static void setWalkGoal(Context context, int goal) {
        cachedWalkGoal = goal;
        // The cache is updated first, so the next getWalkGoal returns the new value without
        // reading storage; the time of the change is saved under a second key.
        PrefsHelper.putInt2(context, "walk_min_week_goal", goal);
        PrefsHelper.putLong2(context, "walk_min_week_goal_lmt",
                System.currentTimeMillis());
    }

    public static int getHalfWalkGoal(Context context) {
        // Integer division, so a goal of 151 gives 75.
        return getWalkGoal(context) / 2;
    }
}
