/*
 * Applies the unit chosen in the option dialog: position 0 selects unit 0 and any other position
 * selects unit 1. The analytics event is logged only when the unit actually changes. The unit is
 * saved and the screen's units refreshed on every selection, even an unchanged one.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.OptionDialog;

class WaterUnitSelectListener implements OptionDialog.OnOptionSelectedListener {
    final WaterUnitClickListener owner;

    WaterUnitSelectListener(WaterUnitClickListener waterUnitClickListener) {
        owner = waterUnitClickListener;
    }

    public void onOptionSelected(int position) {
        if (position == 0) {
            if (owner.activity.unitType != 0) {
                owner.activity.unitType = 0;
                AnalyticsHelper.logFirebaseEvent(owner.activity, "water_goal_page", "unit:" + owner.activity.unitType);
            }
        } else if (owner.activity.unitType != 1) {
            owner.activity.unitType = 1;
            AnalyticsHelper.logFirebaseEvent(owner.activity, "water_goal_page", "unit:" + owner.activity.unitType);
        }
        WorkoutUtils.saveUnitType(owner.activity, owner.activity.unitType, false);
        owner.activity.refreshUnits();
    }
}
