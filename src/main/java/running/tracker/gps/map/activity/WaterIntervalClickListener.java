/*
 * Opens a drop-down of eight water-reminder intervals, from half an hour to four hours, with the
 * current interval preselected. The choice goes to WaterIntervalListener. Without a reminder, a
 * click does nothing.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.LanguageUtils;

import unnamed.SingleChoiceDialogs;

class WaterIntervalClickListener implements android.view.View.OnClickListener {
    final WaterNotificationSetActivity activity;

    WaterIntervalClickListener(WaterNotificationSetActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.reminder != null) {
            // The page is marked as changed as soon as the picker opens, before any choice is
            // made.
            activity.changed = true;
            String pickers[] = new String[8];
            for (int i = 0; i < 8; i++) {
                // Entry i stands for 0.5 + 0.5 × i hours, so i = 0 is 0.5 hours and i = 7 is 4
                // hours.
                pickers[i] = LanguageUtils.formatEveryXHours(activity, 0.5F + 0.5F * (float)i);
            }
            // Maps minutes back to an entry index: 90 minutes gives (90 - 30) / 30 = 2, the
            // 1.5-hour entry.
            int selected = (activity.reminder.interval - 30) / 30;
            SingleChoiceDialogs.showDropDown(activity, activity.intervalValue, pickers, selected, new WaterIntervalListener(this));
        }
    }
}
