/*
 * Declares an empty package-private class with no fields or behavior.
 */
package running.tracker.gps.map.plan.utils;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
