/*
 * Keeps HeightPickerDialog's shared heightCm in step with its unit column: the height is converted
 * out of the old unit, the pickers are rebuilt, then the feet picker is adjusted.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * A unit change converts the current height from the old unit into the new one and lays the
 * pickers out again for it; in feet mode the inch column is then narrowed at the range ends.
 */
class UnitPickerChangeListener implements NumberPickerView.OnValueChangeListener {
    final HeightPickerDialog outer;
    final boolean showUnitPicker;

    UnitPickerChangeListener(HeightPickerDialog dialog, boolean showUnitPicker) {
        this.outer = dialog;
        this.showUnitPicker = showUnitPicker;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
        // The conversion must come first, because updateUnits lays the pickers out from heightCm.
        this.outer.heightCm = this.outer.convertHeight(this.outer.heightCm, oldValue, true);
        this.outer.updateUnits(newValue, this.outer.heightCm, this.showUnitPicker, this.outer.useFeet);
        // Unit 0 skips the feet step. The cast drops the fraction, so a height of 170.6 is passed
        // as 170.
        if (newValue != 0) {
            this.outer.updateFeetPicker((int) this.outer.heightCm);
        }
    }
}
