/*
 * Lazily created singleton; level starts at FULL, and setLevel returns this so calls can be
 * chained.
 */
package unnamed;

/**
 * Holds the app's log level, set once at startup.
 */
public class LogSettings {
    private static LogSettings instance;
    private LogLevel level = LogLevel.FULL;

    public static synchronized LogSettings getInstance() {
        if (instance == null) {
            instance = new LogSettings();
        }
        return instance;
    }

    public LogSettings setLevel(LogLevel level) {
        this.level = level;
        return this;
    }
}
