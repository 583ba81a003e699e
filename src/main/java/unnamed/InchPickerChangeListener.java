/*
 * Ignores the values it is given and has the dialog recompute heightCm from all its columns, so
 * heightCm matches the pickers after each change.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * The inch column shows only in feet mode, so a change there re-reads feet and inches as a total
 * in inches.
 */
class InchPickerChangeListener implements NumberPickerView.OnValueChangeListener {
    final HeightPickerDialog outer;

    InchPickerChangeListener(HeightPickerDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
        this.outer.heightCm = this.outer.getHeightCm();
    }
}
