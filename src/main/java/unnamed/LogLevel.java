/*
 * FULL is the only level and the default held by LogSettings.
 */
package unnamed;

/**
 * How much the app's logger writes.
 */
public enum LogLevel {
    FULL
}
