/*
 * Applies a height confirmed in the picker to StepLengthActivity. It stores height and unit,
 * refreshes the description, marks the height as changed and shows the confirm button. The stride
 * then follows: it is recomputed from height when the switch is on, or re-clamped when only the
 * unit changed.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.HeightPickerDialog;
import unnamed.UnitPrefs;

class StepLengthDialogCallback implements MaterialDialog.SingleButtonCallback {

    final StepLengthActivity activity;

    StepLengthDialogCallback(StepLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // The previous unit is kept so that a unit switch can be detected after the picker's value
        // overwrites it.
        int origin = this.activity.unit;
        HeightPickerDialog heightPickerDialog = (HeightPickerDialog) dialog;
        // The value from getTenths becomes the activity's unit. When it is non-zero (feet and
        // inches), height comes from getHeightCm; otherwise it comes from getFirstValue.
        int tenths = heightPickerDialog.getTenths();
        this.activity.height = tenths != 0 ? heightPickerDialog.getHeightCm() : heightPickerDialog.getFirstValue();
        this.activity.unit = tenths;
        this.activity.showCalcDescription(WorkoutUtils.formatHeightText(dialog.getContext(), this.activity.height, this.activity.unit));
        this.activity.changed = true;
        this.activity.confirmButton.setVisibility(View.VISIBLE);
        if (this.activity.strideSwitch.isChecked()) {
            this.activity.stepLength = UnitPrefs.calculateStepLength(dialog.getContext(), this.activity.height);
            this.activity.showStepLengthText(WorkoutUtils.formatHeightText(dialog.getContext(), this.activity.stepLength, this.activity.unit));
        } else if (origin != this.activity.unit) {
            // Clamping is done with the previous unit and the flag true; the result is then
            // formatted in the new unit.
            this.activity.stepLength = WorkoutUtils.clampValue(this.activity.stepLength, origin, true, 10, 100);
            this.activity.showStepLengthText(WorkoutUtils.formatHeightText(dialog.getContext(), this.activity.stepLength, this.activity.unit));
        }
    }

}
