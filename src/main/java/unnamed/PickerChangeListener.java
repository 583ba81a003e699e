package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class PickerChangeListener implements NumberPickerView.OnValueChangeListener {
    final HeightPickerDialog outer;

    PickerChangeListener(HeightPickerDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
        // When the third picker is at 0, the first picker's value is used directly. Otherwise the
        // feet and inches are combined and the truncated int is passed on.
        if (0 == this.outer.pickers[2].getValue()) {
            this.outer.heightCm = this.outer.getFirstValue();
        } else {
            this.outer.heightCm = this.outer.getHeightCm();
            this.outer.updateFeetPicker((int) this.outer.heightCm);
        }

    }
}
