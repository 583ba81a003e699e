/*
 * A dialog button callback that finishes the ReminderActivity when pressed, closing the screen
 * without saving; the dialog and action arguments are not used.
 */
package running.tracker.gps.map.activity;

class ReminderCancelListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ReminderActivity activity;


    ReminderCancelListener(ReminderActivity reminderactivity) {
        activity = reminderactivity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialdialog, com.afollestad.materialdialogs.DialogAction dialogaction) {
        activity.finish();
    }
}
