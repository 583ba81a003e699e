/*
 * A PlanData is built bare by of, or from one day of the plan asset by fromJson; callers then read
 * its identity, goal and the two segment lists. The duration helpers only look at the main list:
 * getDuration sums milliseconds, and the per-type getters sum whole seconds through secondsOf.
 * compareTo orders by week, then day, and ignores the plan id.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One workout day of a training plan (plan id, 1-based week and day) with its timed segments.
 * Segment types: 0 warm-up, 1 walk, 2 slow run, 3 normal run, 4 sprint, 5/6 cool-down, 7 other.
 * Lists sort by week, then day.
 */
public class PlanData implements Serializable, Comparable<PlanData> {
    private int planId;
    private int week;
    private int day;
    private int sportType;
    private int goalValue;
    private int goalUnit;
    private ArrayList<WorkoutSegment> segments = new ArrayList<>();
    /**
     * Filled from "reverse_segments". getReverseSegments and getAltSegments both return this same
     * list object.
     */
    private ArrayList<WorkoutSegment> altSegments = new ArrayList<>();

    /** Set when a finished workout of this plan, week and day is stored. */
    public boolean completed;
    /** Set when this day has been unlocked ahead of the current one. */
    public boolean unlocked;

    /**
     * Sets identity only. The segment lists stay empty and the goal and sport fields stay 0 until
     * fromJson fills them.
     */
    public static PlanData of(int planId, int week, int day) {
        PlanData data = new PlanData();
        data.planId = planId;
        data.week = week;
        data.day = day;
        return data;
    }

    /**
     * Reads one day of the plan asset. Segments are objects {"type", "time" (ms)} in "segments";
     * "reverse_segments" is optional.
     */
    public static PlanData fromJson(JSONObject json, int planId, int week, int day) {
        PlanData data = of(planId, week, day);
        // optInt returns 0 for a missing key, so a sparse asset entry still parses, with zero
        // values.
        data.sportType = json.optInt("sport_type");
        data.goalValue = json.optInt("goal_value");
        data.goalUnit = json.optInt("goal_unit");
        data.segments = readSegments(json.optJSONArray("segments"));
        data.altSegments = readSegments(json.optJSONArray("reverse_segments"));
        return data;
    }

    /**
     * A missing array gives an empty list. Entries that are not objects are skipped, so list
     * indices can differ from the asset's indices.
     */
    private static ArrayList<WorkoutSegment> readSegments(JSONArray array) {
        ArrayList<WorkoutSegment> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            int type = item.optInt("type");
            int time = item.optInt("time");
            list.add(type == 0 || type == 6 ? new WarmUpSegment(type, time) : new WorkoutSegment(type, time));
        }
        return list;
    }

    public int getPlanId() {
        return planId;
    }

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }

    public int getSportType() {
        return sportType;
    }

    public int getGoalValue() {
        return goalValue;
    }

    public int getGoalUnit() {
        return goalUnit;
    }

    public ArrayList<WorkoutSegment> getSegments() {
        return segments;
    }

    public ArrayList<WorkoutSegment> getReverseSegments() {
        return altSegments;
    }

    public ArrayList<WorkoutSegment> getAltSegments() {
        return altSegments;
    }

    /** Total planned time in milliseconds. */
    public long getDuration() {
        long total = 0;
        for (WorkoutSegment segment : segments) {
            // Two segments of 300000 ms and 600000 ms give 900000 ms. The sum is a long, so large
            // totals do not wrap as they would in an int.
            total += segment.durationMs;
        }
        return total;
    }

    /** Seconds of all segments of the given types. */
    private int secondsOf(int... types) {
        int total = 0;
        for (WorkoutSegment segment : segments) {
            for (int type : types) {
                if (segment.type == type) {
                    total += segment.durationMs / 1000;
                }
            }
        }
        return total;
    }

    public int getWarmUpDuration() {
        return secondsOf(0);
    }

    public int getWalkDuration() {
        return secondsOf(1);
    }

    public int getRunDuration() {
        return secondsOf(2);
    }

    public int getExtraRunDuration() {
        return secondsOf(3);
    }

    public int getSprintDuration() {
        return secondsOf(4);
    }

    public int getCoolDownDuration() {
        return secondsOf(5, 6);
    }

    /**
     * Week 1 day 3 sorts before week 2 day 1. Two entries from different plans with the same week
     * and day compare as 0.
     */
    @Override
    public int compareTo(PlanData other) {
        if (week != other.week) {
            return week < other.week ? -1 : 1;
        }
        return day < other.day ? -1 : (day == other.day ? 0 : 1);
    }
}
