/*
 * Option-dialog callback for the unit setting. When the chosen index differs from the item's
 * current entry index, it saves the unit, logs an analytics event, rebuilds the activity's setting
 * list, stores the new index on the item and refreshes the adapter.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils.OnOptionSelectedListener;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;

class UnitSelectListener implements OnOptionSelectedListener {
    final WorkoutSettingActivity activity;
    final ListItemVo settings;

    UnitSelectListener(WorkoutSettingActivity workoutSettingActivity, ListItemVo listItemVo) {
        this.activity = workoutSettingActivity;
        this.settings = listItemVo;
    }

    @Override // running.tracker.gps.map.utils.DialogUtils.OnOptionSelectedListener
    public void onSelected(int i) {
        // Picking the index that is already selected skips saving, logging and redrawing.
        if (i != this.settings.getEntryIndex()) {
            WorkoutUtils.saveUnitType(this.activity, i, true);
            AnalyticsHelper.logFirebaseEvent(this.activity, "workout_setting_page", "unit:" + i);
            this.activity.buildSettings(this.activity.settingItems);
            this.settings.setEntryIndex(i);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
