/*
 * bindEvents sets up both pickers on PickerViewHolder's views. applyRange rebuilds the value
 * picker's labels and bounds for a unit and places a value inside them. The getters read the
 * pickers directly, so they match what is shown and convert to kg or lb on request.
 */
package unnamed;

import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Onboarding weight page: a whole-number value picker and a kg / lb unit picker (0 kg, 1 lb).
 * Starts at the stored weight in the stored unit; a unit change converts the picked value.
 */
public class WeightHolder extends PickerViewHolder {
    /**
     * The bounds are kept in kg. applyRange gets the lb bounds by rounding kgToPounds of these, so
     * both units cover the same span of weights.
     */
    private static final int MIN_KG = 20;
    private static final int MAX_KG = 300;

    public WeightHolder(View view) {
        super(view);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        unitPicker.setDisplayedValues(new String[]{context.getString(R.string.unit_kg), context.getString(R.string.unit_lbs)});
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(1);
        int unitType = WorkoutUtils.getUnitType(context) == 0 ? 0 : 1;
        unitPicker.setValue(unitType);
        applyRange(unitType, Math.round(WeightStore.getCurrentWeight(context)));
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The current value is still in the old unit. It is converted, rounded to a whole
            // number and then clamped by applyRange to the new bounds.
            float value = valuePicker.getValue();
            applyRange(newVal, Math.round(newVal == 0 ? UnitConverter.poundsToKg(value) : UnitConverter.kgToPounds(value)));
        });
    }

    private void applyRange(int unitType, int value) {
        int min = unitType == 0 ? MIN_KG : Math.round(UnitConverter.kgToPounds(MIN_KG));
        int max = unitType == 0 ? MAX_KG : Math.round(UnitConverter.kgToPounds(MAX_KG));
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + i);
        }
        // The range collapses to 0..0 before the labels change, so the old bounds never span more
        // values than the new label array holds.
        valuePicker.setMinValue(0);
        valuePicker.setMaxValue(0);
        valuePicker.setDisplayedValues(labels);
        valuePicker.setMinValue(min);
        valuePicker.setMaxValue(max);
        // Values outside the range are clamped, so a stored weight of 10 kg shows as 20.
        valuePicker.setValue(Math.max(min, Math.min(max, value)));
    }

    public int getUnitType() {
        return unitPicker.getValue();
    }

    public float getMetricValue() {
        float value = valuePicker.getValue();
        // The picker holds whole numbers, so only the converted reading can carry a fraction.
        return getUnitType() == 0 ? value : UnitConverter.poundsToKg(value);
    }

    public float getImperialValue() {
        float value = valuePicker.getValue();
        return getUnitType() == 1 ? value : UnitConverter.kgToPounds(value);
    }

    /**
     * Shown again after going back: the picked value and unit are kept, only the page is made
     * fully visible.
     */
    public void reset() {
        // Both translations are reset along with alpha, which puts the page back at its laid-out
        // position.
        getView().setAlpha(1.0f);
        getView().setTranslationX(0);
        getView().setTranslationY(0);
    }
}
