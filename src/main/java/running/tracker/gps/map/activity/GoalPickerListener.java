package running.tracker.gps.map.activity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Forwards each picker value change to the goal screen.
 */
class GoalPickerListener implements NumberPickerView.b {
    final GoalProgressActivity activity;

    GoalPickerListener(GoalProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(NumberPickerView picker, int oldVal, int newVal) {
        // Both the old and the new value are passed on untouched.
        activity.applyPickerChange(oldVal, newVal);
    }
}
