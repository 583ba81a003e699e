/*
 * Relays number-picker changes to GoalProgressActivity.applyPickerChange with the old and new
 * values. The picker reference itself is not passed on.
 */
package running.tracker.gps.map.activity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class GoalPickerListener implements NumberPickerView.OnValueChangeListener {
    final GoalProgressActivity activity;

    GoalPickerListener(GoalProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        activity.applyPickerChange(oldVal, newVal);
    }
}
