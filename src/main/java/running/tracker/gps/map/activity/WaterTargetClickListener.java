package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.WaterGoalStore;

import unnamed.SingleChoiceDialogs;

/**
 * Opens the dropdown of daily water goals on the water settings screen. It lists 17 amounts in the
 * currently selected unit and anchors the list to the goal text.
 */
class WaterTargetClickListener implements View.OnClickListener {
    final WaterSetActivity activity;

    WaterTargetClickListener(final WaterSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The screen is marked as changed as soon as the list opens, even if no option is then
        // picked.
        this.activity.resultChanged = true;
        final String[] items = new String[17];
        for (int i = 0; i < 17; ++i) {
            // Unit 0 is shown in millilitres, and any other unit in fluid ounces. In both cases
            // the amount for index i comes from calculateMl for the current unit.
            if (this.activity.unit == 0) {
                items[i] = LanguageUtils.formatMilliliters(this.activity, WaterGoalStore.getInstance().calculateMl(this.activity.unit, i));
            }
            else {
                items[i] = LanguageUtils.formatFlOz(this.activity, WaterGoalStore.getInstance().calculateMl(this.activity.unit, i));
            }
        }
        // The list opens with the current target position already selected.
        SingleChoiceDialogs.showDropDown(this.activity, this.activity.targetText, items, this.activity.targetPosition, new WaterTargetCallback(this));
    }
}
