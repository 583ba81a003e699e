/*
 * A dialog button callback that, when pressed, has ReminderActivity store its reminder through
 * saveReminder; the dialog and action arguments are not used.
 */
package running.tracker.gps.map.activity;

class ReminderSaveListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ReminderActivity activity;

    ReminderSaveListener(ReminderActivity reminderactivity) {
        activity = reminderactivity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialdialog, com.afollestad.materialdialogs.DialogAction dialogaction) {
        activity.saveReminder();
    }
}
