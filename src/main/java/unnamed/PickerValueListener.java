/*
 * Keeps HeightPicker.heightValue in step with its pickers: each value change ignores the event's
 * values and stores getPrimaryValue when the unit picker is at index 0, otherwise getHeightCm.
 */
package unnamed;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

class PickerValueListener implements NumberPickerView.OnValueChangeListener
{
    final HeightPicker heightPicker;

    PickerValueListener(final HeightPicker picker)
    {
        heightPicker = picker;
    }

    @Override
    public void onValueChange(final NumberPickerView numberPickerView, final int oldValue, final int newValue)
    {
        if (heightPicker.unitPicker.getValue() == 0)
        {
            heightPicker.heightValue = heightPicker.getPrimaryValue();
        }
        else
        {
            heightPicker.heightValue = heightPicker.getHeightCm();
        }
    }
}
