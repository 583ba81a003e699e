/*
 * Mutable static flags and counters read and written across screens. No field is volatile or
 * guarded by a lock. The int fields start at 0 and the booleans at false, except isOutdoorMode,
 * which starts true.
 */
package unnamed;

/**
 * Process-wide state of the running workout and the screens around it, shared through static
 * fields. Each field keeps the name its readers and writers use.
 */
public class AppState {
    /** Free-run recording: 0 not started, 1 running. */
    public static int workoutState;
    /** Free run: 1 while paused, 0 otherwise. */
    public static int pauseState;
    /** 0 for a GPS (outdoor) workout. */
    public static int workoutType;
    /** Distance and pace are spoken only in outdoor mode, the only mode the app records. */
    public static boolean isOutdoorMode = true;
    /**
     * The three location flags are separate fields; setting one does not update the others.
     */
    public static boolean locationEnabled;
    public static boolean locationGranted;
    public static boolean locationPermissionGranted;
    /** Last GPS signal level shown. */
    public static int lastSignal;
    /** Whether the workout status is spoken once the next workout starts. */
    public static boolean speakPending;
    public static boolean speakStatus;
    /** Plan workout: 1 while paused. */
    public static int paused;
    public static int planStatus;
    public static int state;
    public static int stage;
    public static int mode;
    public static int trackingMode;
    public static int sessionState;
    public static int sessionSubState;
    /** Count of visible screens; reminders are not shown while it is positive. */
    public static int activeCount;
    public static int resumeCount;
    public static int initCount;
    public static boolean noRecords;
}
