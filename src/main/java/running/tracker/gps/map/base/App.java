/*
 * Application class that adds nothing to BaseApp, where all startup work happens.
 */
package running.tracker.gps.map.base;

public class App extends BaseApp {
}
