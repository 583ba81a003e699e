package running.tracker.gps.map.utils;

import java.lang.reflect.Field;

/**
 * Test support. The preference helpers keep their open files and some values in static fields,
 * which outlive a Robolectric test while each test starts with a new application and empty
 * preference files. Clearing them lets a test see only its own application's files.
 */
public final class StoreCaches {

    public static void clear() {
        set(PrefsHelper.class, "cachedPrefs", null);
        set(WeightStore.class, "prefsCache", null);
        set(WaterGoalStore.class, "prefsRef", null);
        set(WaterGoalStore.class, "instance", null);
        set(GoalSettings.class, "weeklyGoal", -1f);
        set(GoalSettings.class, "yearlyGoal", -1f);
        set(WalkGoalHelper.class, "cachedWalkGoal", -1);
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getSimpleName() + "." + name, e);
        }
    }
}
