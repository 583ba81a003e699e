package running.tracker.gps.map.base;

/**
 * Remembers the simple name of the activity created last.
 */
public class ActivityTracker {
    private static ActivityTracker instance;
    public String currentActivityName = "";

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }
}
