/*
 * Button callback for the step-length picker. It copies the dialog's value and unit into
 * StepLengthActivity, shows the formatted text and makes the confirm button visible, and unchecks
 * the stride switch when the value no longer matches the initial one. On a unit change it marks
 * the screen changed, recomputes the height and saves the unit.
 */
package running.tracker.gps.map.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import running.tracker.gps.map.utils.WorkoutUtils;
import unnamed.HeightPickerDialog;

class StepLengthSelectListener implements MaterialDialog.SingleButtonCallback {
    final StepLengthActivity activity;

    StepLengthSelectListener(StepLengthActivity stepLengthActivity) {
        this.activity = stepLengthActivity;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog lVar, DialogAction cVar) {
        // Unit before this pick, compared at the end to detect a unit change.
        int i = this.activity.unit;
        HeightPickerDialog heightPickerDialog = (HeightPickerDialog) lVar;
        int tenths = heightPickerDialog.getTenths();
        // A nonzero tenths value selects getHeightCm and zero selects getFirstValue; the same
        // tenths value also becomes the new unit on the next line.
        this.activity.stepLength = tenths != 0 ? heightPickerDialog.getHeightCm() : heightPickerDialog.getFirstValue();
        this.activity.unit = tenths;
        this.activity.showStepLengthText(WorkoutUtils.formatHeightText(lVar.getContext(), this.activity.stepLength, this.activity.unit));
        this.activity.confirmButton.setVisibility(0);
        // With the same unit the raw values are compared; with a new unit the step length first
        // goes through clampValue with bounds 10 and 100.
        if ((this.activity.unit == this.activity.initialUnit && this.activity.stepLength != this.activity.initialStepLength
                || this.activity.unit != this.activity.initialUnit
                && WorkoutUtils.clampValue(this.activity.stepLength, this.activity.unit, true, 10, 100) != this.activity.initialStepLength)
                && this.activity.strideSwitch.isChecked()) {
            this.activity.strideSwitch.setChecked(false);
        }
        if (i != this.activity.unit) {
            this.activity.changed = true;
            this.activity.height = WorkoutUtils.clampValue(this.activity.height, i, true, 25, 250);
            this.activity.showCalcDescription(WorkoutUtils.formatHeightText(lVar.getContext(), this.activity.height, this.activity.unit));
            WorkoutUtils.saveUnitType(this.activity, this.activity.unit, false);
        }
    }
}
