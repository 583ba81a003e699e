/*
 * Applies the interval picked in the drop-down. It turns index i into 30 × i + 30 minutes on the
 * reminder, logs the new value to analytics, and shows it on the label in hours. If the reminder
 * is gone, nothing happens.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.LanguageUtils;

import unnamed.OptionDialog;

class WaterIntervalListener implements OptionDialog.OnOptionSelectedListener {
    final WaterIntervalClickListener clickListener;

    WaterIntervalListener(WaterIntervalClickListener watertimeclicklistener) {
        clickListener = watertimeclicklistener;
    }

    @Override
    public void onOptionSelected(int i) {
        if (clickListener.activity.reminder != null) {
            // The inverse of the click listener's index formula: i = 2 gives 90 minutes.
            clickListener.activity.reminder.interval = 30 * i + 30;
            AnalyticsHelper.logFirebaseEvent(clickListener.activity, "water_goal_page", (new StringBuilder())
                    .append("reminder_interVal:")
                    .append(clickListener.activity.reminder.interval).toString());
            // Dividing by 60F keeps half hours, so 90 minutes shows as 1.5 hours, where integer
            // division would give 1.
            clickListener.activity.intervalValue.setText(LanguageUtils.formatEveryXHours(clickListener.activity, clickListener.activity.reminder.interval / 60F));
        }
    }
}
