/*
 * Passes changes of HeightPicker's unit column straight to applyUnit and keeps no state of its
 * own.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Height page's unit column: converts the height from the old unit and lays the pickers out for
 * the new one.
 */
class UnitPickerListener2 implements NumberPickerView.OnValueChangeListener {
    final HeightPicker heightPicker;

    UnitPickerListener2(HeightPicker picker) {
        heightPicker = picker;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
        // Both values go on, because the old one tells applyUnit which unit the current height is
        // in.
        heightPicker.applyUnit(oldValue, newValue);
    }
}
