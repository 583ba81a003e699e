/*
 * Reminder dialog callback. When the activity exists and is not destroyed, it logs the
 * "result_page" / "dialog_go_reminder" analytics event and opens ReminderActivity.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;

import running.tracker.gps.map.activity.ReminderActivity;

import unnamed.ReminderDialog;

final class ReminderDialogListener implements ReminderDialog.ReminderCallback {
    final Activity activity;

    ReminderDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoReminder() {
        if (this.activity != null) {
            if (!this.activity.isDestroyed()) {
                AnalyticsHelper.logFirebaseEvent(this.activity, "result_page", "dialog_go_reminder");
                ReminderActivity.launch(this.activity);
            }
        }
    }
}
