/*
 * Sends each TraceLogger tag and message to the Android log at error level.
 */
package running.tracker.gps.map.utils;

import android.util.Log;

final class LogcatWriter implements TraceLogger.LogWriter {
        @Override
        public void write(String tag, String message) {
            Log.e(tag, message);
        }
    }
