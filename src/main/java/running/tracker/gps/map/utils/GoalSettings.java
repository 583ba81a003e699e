/*
 * Weekly and yearly distance goals, cached in static fields and persisted as ints through
 * PrefsHelper. Each goal is kept in the unit used when i is 0; any other i makes values pass
 * through UnitConverter on the way in and out. Getters load lazily from preferences and fall back
 * to defaults, while setters update cache and preferences together. The remaining methods map a
 * 0–100 position onto each goal range and test its ends.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import unnamed.UnitConverter;

public class GoalSettings {
  /**
   * -1 marks a cache that is not yet loaded; the getters read preferences only while it is
   * negative.
   */
  private static float weeklyGoal = -1.0f;
  private static float yearlyGoal = -1.0f;

  public static float getWeeklyGoal(Context context, int i) {
    TraceLogger.log("weeklyGoal:" + weeklyGoal);
    float weeklyGoalKm = weeklyGoal;
    if (weeklyGoalKm < 0.0f) {
      // A missing key yields -1, which selects the defaults below: 5 when i is 0, or 3 in the
      // other unit, returned as 3 while the cache keeps its converted value.
      float fWeeklyGoalKm = (float) PrefsHelper.getInt2(context, "key_goal_week", -1);
      weeklyGoal = fWeeklyGoalKm;
      if (fWeeklyGoalKm < 0.0f) {
        if (i != 0) {
          weeklyGoal = UnitConverter.milesToKm(3.0f);
          return 3.0f;
        }
        weeklyGoal = 5.0f;
      }
    }
    return i == 0 ? weeklyGoal : UnitConverter.kmToMiles(weeklyGoal);
  }

  public static float getYearlyGoal(Context context, int i) {
    float yearlyGoalKm = yearlyGoal;
    if (yearlyGoalKm < 0.0f) {
      float fYearlyGoalKm = (float) PrefsHelper.getInt2(context, "key_goal_year", -1);
      yearlyGoal = fYearlyGoalKm;
      if (fYearlyGoalKm < 0.0f) {
        if (i != 0) {
          yearlyGoal = UnitConverter.milesToKm(30.0f);
          return 30.0f;
        }
        yearlyGoal = 50.0f;
      }
    }
    return i == 0 ? yearlyGoal : UnitConverter.kmToMiles(yearlyGoal);
  }

  public static void setYearlyGoal(Context context, float goal, int i) {
    if (i != 0) {
      yearlyGoal = UnitConverter.milesToKm(goal);
    } else {
      yearlyGoal = goal;
    }
    // The (int) cast drops the fraction, so the cached float can hold more than the stored int
    // until a new process reloads it.
    PrefsHelper.putInt2(context, "key_goal_year", (int) yearlyGoal);
  }

  public static void setWeeklyGoal(Context context, float goal, int i) {
    if (i != 0) {
      weeklyGoal = UnitConverter.milesToKm(goal);
    } else {
      weeklyGoal = goal;
    }
    TraceLogger.log("setWeekGoal:" + weeklyGoal);
    PrefsHelper.putInt2(context, "key_goal_week", (int) weeklyGoal);
    // Records when the weekly goal was last set, in milliseconds since the epoch.
    PrefsHelper.putLong2(context, "key_goal_week_lmt", Long.valueOf(System.currentTimeMillis()));
  }

  public static int weeklyGoalToProgress(int value, int i) {
    float f2 = ((float) i) == 0.0f ? 500.0f : 300.0f;
    float f4 = ((float) i) == 0.0f ? 5.0f : 3.0f;
    // Maps a position 0–100 linearly onto 5–500 (i is 0) or 3–300: position 50 with i 0 gives 0.5
    // × 495 + 5 = 252.5, truncated to 252.
    return (int) (((float) value) / 100.0f * (f2 - f4) + f4);
  }

  public static int progressToWeeklyGoal(int value, int i) {
    float f = ((float) i) == 0.0f ? 500.0f : 300.0f;
    float f2 = ((float) i) == 0.0f ? 5.0f : 3.0f;
    // Inverse mapping: 252 with i 0 gives (252 − 5) / 495 × 100 ≈ 49.9, truncated to 49, so a
    // round trip can lose one step.
    return (int) (((((float) value) - f2) / (f - f2)) * 100.0f);
  }

  public static int yearlyGoalToProgress(int value, int i) {
    float f = ((float) i) == 0.0f ? 5000.0f : 3000.0f;
    float f2 = ((float) i) == 0.0f ? 50.0f : 30.0f;
    // Same mapping over 50–5000 or 30–3000: position 50 with i 0 gives 0.5 × 4950 + 50 = 2525.
    return (int) (((float) value) / 100.0f * (f - f2) + f2);
  }

  public static int progressToYearlyGoal(int value, int i) {
    float f = ((float) i) == 0.0f ? 5000.0f : 3000.0f;
    float f2 = ((float) i) == 0.0f ? 50.0f : 30.0f;
    return (int) (((((float) value) - f2) / (f - f2)) * 100.0f);
  }

  public static boolean isWeeklyValueAtLeast(int value, int i) {
    if (i == 0) {
      // True once the value reaches the top of the weekly range; isWeeklyValueAtMost tests the
      // bottom.
      return value >= 500;
    }
    return value >= 300;
  }

  public static boolean isWeeklyValueAtMost(int value, int i) {
    if (i == 0) {
      return value <= 5;
    }
    return value <= 3;
  }

  public static boolean isYearlyValueAtLeast(int value, int i) {
    if (i == 0) {
      return value >= 5000;
    }
    return value >= 3000;
  }

  public static boolean isYearlyValueAtMost(int value, int i) {
    if (i == 0) {
      return value <= 50;
    }
    return value <= 30;
  }
}
