/*
 * Dialog button handler that calls the activity's saveReminder on each click, whichever button
 * index it receives.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

class WaterNotificationDialogListener implements DialogInterface.OnClickListener {
    final WaterNotificationSetActivity activity;

    WaterNotificationDialogListener(WaterNotificationSetActivity waterNotificationSetActivity) {
        activity = waterNotificationSetActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.saveReminder();
    }
}
