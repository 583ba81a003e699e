/*
 * Empty abstract Runnable base; subclasses supply run().
 */
package running.tracker.gps.map.views;

abstract class PlaceholderRunnable implements Runnable {
    PlaceholderRunnable() {
    }
}
