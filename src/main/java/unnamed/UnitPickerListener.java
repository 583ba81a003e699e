/*
 * Updates the panel's selectedValue whenever a picker changes. With unit 0 it reads the value
 * picker directly; otherwise it uses the panel's converted value.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class UnitPickerListener implements NumberPickerView.OnValueChangeListener {
  final UnitSettingsPanel owner;

  UnitPickerListener(UnitSettingsPanel panel) {
    owner = panel;
  }

  @Override
  public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    if (owner.unitPicker.getValue() == 0) {
      owner
          .selectedValue = owner
          .valuePicker
          .getValue();
    } else {
      owner
          .selectedValue = owner
          .getConvertedValue();
    }
  }
}
