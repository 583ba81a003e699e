/*
 * Value-change listener on HeightPicker's first column. Whenever that column moves, it rewrites
 * heightPicker.heightValue from the pickers.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Height page's first column (cm, or feet in feet mode): re-reads the height; in feet mode the
 * inch column is narrowed at the range ends.
 */
class PrimaryPickerListener implements NumberPickerView.OnValueChangeListener {
    final HeightPicker heightPicker;

    PrimaryPickerListener(HeightPicker picker) {
        heightPicker = picker;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
        // Unit value 0 means the column's own value is the height. Otherwise the height is
        // recomputed in cm, and the inch range is synced to its truncated value, so 170.7 becomes
        // 170.
        if (heightPicker.unitPicker.getValue() == 0) {
            heightPicker.heightValue = heightPicker.getPrimaryValue();
        } else {
            heightPicker.heightValue = heightPicker.getHeightCm();
            heightPicker.syncInchRange((int) heightPicker.heightValue);
        }
    }
}
