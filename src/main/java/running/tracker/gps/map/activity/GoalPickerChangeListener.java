/*
 * Keeps the activity's goalValue in step with the pickers on every change. With the unit picker at
 * 0, the value picker's number is used as it is; otherwise getPickerGoal works it out. The old and
 * new values passed in are not used.
 */
package running.tracker.gps.map.activity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class GoalPickerChangeListener implements NumberPickerView.OnValueChangeListener {
    final GoalProgressActivity activity;

    GoalPickerChangeListener(GoalProgressActivity goalProgressActivity) {
        this.activity = goalProgressActivity;
    }

    @Override
    public void onValueChange(NumberPickerView numberPickerView, int i, int i2) {
        if (this.activity.unitPicker.getValue() == 0) {
            this.activity.goalValue = this.activity.valuePicker.getValue();
        } else {
            this.activity.goalValue = this.activity.getPickerGoal();
        }
    }
}
