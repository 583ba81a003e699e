package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

class ReminderTimeListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ReminderActivity activity;

    ReminderTimeListener(ReminderActivity reminderactivity) {
        activity = reminderactivity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialdialog, com.afollestad.materialdialogs.DialogAction dialogaction) {
        // The selections are stored in the edited reminder first, and the label is then built from that
        // stored value, so the text always matches what was saved.
        activity.reminder.repeat = activity.getSelectedDays();
        activity.dayListText.setText(UiUtils.joinSelected(activity.reminder.repeat, activity.daySummaryNames));
    }
}
