/*
 * Resets static fields of the app's preference helpers, the event buses, the sync poster and
 * FileProvider by reflection, so each Robolectric test starts without state from an earlier one.
 * Tests call clear() from @Before, or first thing in the test, before touching preferences. Cached
 * preference handles go back to null, cached goal values to -1, and FileProvider's root cache to a
 * new empty map.
 */
package running.tracker.gps.map.utils;

import java.lang.reflect.Field;

/**
 * Test support. The preference helpers keep their open files and some values in static fields,
 * which outlive a Robolectric test while each test starts with a new application and empty
 * preference files. Clearing them lets a test see only its own application's files; the event
 * buses are renewed for the same reason.
 */
public final class StoreCaches {

    /**
     * Field names are matched exactly; a renamed field makes set() throw, so every test that
     * clears caches fails instead of quietly keeping old state.
     */
    public static void clear() {
        set(PrefsHelper.class, "cachedPrefs", null);
        set(WeightStore.class, "prefsCache", null);
        set(WaterGoalStore.class, "prefsRef", null);
        set(WaterGoalStore.class, "instance", null);
        set(GoalSettings.class, "weeklyGoal", -1f);
        set(GoalSettings.class, "yearlyGoal", -1f);
        set(WalkGoalHelper.class, "cachedWalkGoal", -1);
        set(unnamed.NameValidator.SimilarPrefs.class, "cachedPrefs", null);
        // Screens an earlier test left open stay subscribed to the shared buses and would answer
        // this test's events (event 1006 even ends the process): each test gets new buses.
        set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        set(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // The sync handle's owner would hand this test's saves to an earlier test's unfinished sync.
        set(unnamed.MainThreadPoster.class, "instance", null);
        // FileProvider keeps the roots of the first application it served, whose folders are gone.
        set(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    /**
     * Writes a static field whatever its access modifier; the null target works only for static
     * fields. Any lookup or access failure is rethrown unchecked with Class.field as the message.
     */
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
