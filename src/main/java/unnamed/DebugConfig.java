/*
 * Static, mutable flags shared across the whole process. Any code can read or flip them at run
 * time, and they go back to these values each time the process starts.
 */
package unnamed;

/**
 * Debug and test switches. All are off in a normal run; the test screens turn some on.
 */
public class DebugConfig {
    /** The FileProvider authority is the package name followed by this. */
    public static final String PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

    public static boolean debug = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean showDebugToast = false;
    public static boolean testFlag = false;
    public static boolean simulationLocation = false;
    public static boolean mockLocationEnabled = false;
    public static boolean selectLocationEnabled = false;
    /** 1 stops the service handler's periodic refresh. */
    public static int f_mask = 0;
}
