/*
 * Clears the host DebugLogView's log entries and then refreshes its list; it reaches the view
 * through the item-click listener that created it.
 */
package running.tracker.gps.map.utils;

import android.content.DialogInterface;

class ClearLogClickListener implements DialogInterface.OnClickListener {
    final LogItemClickListener parent;


    ClearLogClickListener(LogItemClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.host.logEntries.clear();
        parent.host.refreshLogs();
    }
}
