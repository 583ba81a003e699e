package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class PickerChangeListener implements NumberPickerView.b {
    final HeightPickerDialog outer;

    PickerChangeListener(HeightPickerDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void a(NumberPickerView picker, int oldValue, int newValue) {
        // When the third picker is at 0, calculateHeight is used directly. Otherwise the converted
        // height is used and its truncated int is passed on.
        if (0 == this.outer.pickers[2].getValue()) {
            this.outer.height = this.outer.calculateHeight();
        } else {
            this.outer.height = this.outer.calculateConvertedHeight();
            HeightPickerDialog.access$2400(this.outer, (int) this.outer.height);
        }

    }
}
