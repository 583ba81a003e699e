/*
 * Holds one static method that accepts a Context and does nothing.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

public class NoopHelper {

    public static void noop(Context context) {}

}
